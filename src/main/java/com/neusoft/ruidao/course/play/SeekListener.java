/*
 * Callbacks from CourseSeekBar: progress while playing, and a user seek starting and ending.
 */
package com.neusoft.ruidao.course.play;

public interface SeekListener {

	void onProgressUpdate(int currentPosition);

	void onSeekEnded(int newPosition);

	void onSeekStarted();
}
