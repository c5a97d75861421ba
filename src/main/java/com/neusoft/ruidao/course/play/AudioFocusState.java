package com.neusoft.ruidao.course.play;

/**
 * applyVolume() pauses on NoFocusNoDuck, plays at 0.1 volume on NoFocusCanDuck and plays at full
 * volume on Focused.
 */
enum AudioFocusState {
	/** 不可获焦点，不需要降低音量 */
	NoFocusNoDuck,
	/** 不可获焦点，允许降低音量 */
	NoFocusCanDuck,
	/** 可获焦点 */
	Focused
}
