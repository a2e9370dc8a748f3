// Stand-in for the Baidu speech engine: the engine modes.
package com.baidu.tts.client;

public enum TtsMode { MIX }
