// Stand-in for the Baidu speech engine: the answer of the licence check.
package com.baidu.tts.answer.auth;

import com.baidu.tts.client.SpeechError;

public class AuthInfo {
	private final SpeechError error;

	public AuthInfo(SpeechError error) {
		this.error = error;
	}

	public boolean isSuccess() {
		return error == null;
	}

	public SpeechError getTtsError() {
		return error;
	}
}
