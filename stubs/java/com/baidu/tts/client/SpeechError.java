// Stand-in for the Baidu speech engine: an error with its detail message.
package com.baidu.tts.client;

public class SpeechError {
	private final String detailMessage;

	public SpeechError(String detailMessage) {
		this.detailMessage = detailMessage;
	}

	public String getDetailMessage() {
		return detailMessage;
	}
}
