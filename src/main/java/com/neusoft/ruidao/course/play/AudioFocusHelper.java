/*
 * Requests and releases music-stream audio focus and turns focus changes into calls on a
 * PlayStateListener. Focus gain calls onPlayEnd, full or transient loss calls
 * onVisibilityChanged(false), and a loss that allows ducking calls onVisibilityChanged(true).
 * Other values, and every change when the listener is null, are ignored.
 */
package com.neusoft.ruidao.course.play;

import android.content.Context;
import android.media.AudioManager;

/**
 * 
 * 
 * 收到短信、电子邮件、Phone等外界触发的时候，MediaPlayer需要有一种途径来判断是否
 * 应该继续播放、调低播放音量或者彻底暂停。 Android可以通过请求用户音频焦点来实现。
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	
	/**
	 * 保持对AudioManager的引用
	 */
	AudioManager audioManager;

	/**
	 * 保持监听者的引用，这样我们可以在焦点改变的时候通知它
	 */
	PlayStateListener listener;

	public AudioFocusHelper(Context ctx, PlayStateListener listener) {
		
		// 通过上下文得到AudioManager
		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		this.listener = listener;
	}

	/**
	 * 请求音频焦点
	 */
	public boolean requestFocus() {
		// Returns true only when the system grants focus; any other result returns false.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
	}

	/**
	 * 放弃音频焦点
	 */
	public boolean abandonFocus() {
		// Passing this releases the same listener that requestFocus registered.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager
				.abandonAudioFocus(this);
	}

	/**
	 * 当接口从其它地方接到一个焦点改变事件的时候，检查出改变的事件的类型，
	 * 并传递下去，
	 * 
	 * 通过我们之前注册的自己来处理。
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {

		if (this.listener != null) {
			switch (focusChange) {

			// 焦点收回
			case AudioManager.AUDIOFOCUS_GAIN:
				listener.onPlayEnd();
				break;
			// 暂时失去焦点，但马上又会回来。
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS:
				listener.onVisibilityChanged(false);
				break;
			// 暂时失去焦点，但可以安静的重新播放，需要关闭音量
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				// 现在我们失去焦点
				listener.onVisibilityChanged(true);
				break;
			}
		}
	}
}
