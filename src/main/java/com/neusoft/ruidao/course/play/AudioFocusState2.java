package com.neusoft.ruidao.course.play;

/**
 * 音频焦点状态
 */
enum AudioFocusState2 {
	/**
	 * updateVolumeAndPlayback maps these to: pause, play at 0.1 volume, play at full volume.
	 */
	NoFocusNoDuck, // Other players is playing, and don't duck
	NoFocusCanDuck, // may keep playing at lowered volume
	Focused// already have audio focus
}
