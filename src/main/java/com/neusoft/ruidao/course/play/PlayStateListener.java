/*
 * Declares callbacks for a visibility change and for the end of playback.
 */
package com.neusoft.ruidao.course.play;

public interface PlayStateListener {
	public void onVisibilityChanged(boolean visible);

	public void onPlayEnd();
}
