/*
 * Logging sink that discards every message it receives.
 */
package com.neusoft.ruidao.makecourse.util;

public class LogUtil {
	// 日志输出已关闭，不做任何处理
	public static void log(String msg) {
	}
}
