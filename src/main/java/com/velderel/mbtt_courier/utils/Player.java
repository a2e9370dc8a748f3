/*
 * Plays audio from a server path with one reused MediaPlayer; each call resets the player, so a
 * new URL stops the one playing.
 */
package com.velderel.mbtt_courier.utils;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 语音播放
 */
public class Player {
	private MediaPlayer mPlayer = new MediaPlayer();

	public void playUrl(String url) {
		try {
			// reset returns the player to its idle state, which setDataSource requires after
			// earlier use.
			mPlayer.reset();
			mPlayer.setDataSource(MyUrlUtils.getFullURL(url));
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Preparing runs asynchronously; playback starts in onPrepared, and setup errors are
			// only logged.
			mPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e("Player", "play " + url, e);
		}
	}
}
