// Stand-in for the Baidu speech engine: there is no licence, so auth always refuses, the engine never initialises and speak says nothing.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;

public class SpeechSynthesizer {
	public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
	public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
	public static final String PARAM_SPEAKER = "spk";
	public static final String SPEAKER_FEMALE = "0";
	/** 引擎未初始化 */
	public static final int ERROR_NOT_INIT = -1;
	private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

	public static SpeechSynthesizer getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
	}

	public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
	}

	public int setParam(String key, String value) {
		return 0;
	}

	public void setAppId(String appId) {
	}

	public void setApiKey(String apiKey, String secretKey) {
	}

	public AuthInfo auth(TtsMode mode) {
		return new AuthInfo(new SpeechError("no licence"));
	}

	/** 授权不会通过，所以不会初始化 */
	public int initTts(TtsMode mode) {
		return ERROR_NOT_INIT;
	}

	public int speak(String text) {
		return ERROR_NOT_INIT;
	}

	/** 此替身不留下上下文与监听器，没有要释放的 */
	public int release() {
		return 0;
	}
}
