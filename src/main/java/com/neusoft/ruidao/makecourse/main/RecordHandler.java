/*
 * Runs recording steps by msg.what. 1 and 4 start a Timer that runs RecordTickTask every 1000 ms.
 * 2 stores a finished segment and may invoke a follow-up method on the activity. 3 cancels the
 * timer. 5 begins recording under a given name.
 */
package com.neusoft.ruidao.makecourse.main;

import android.os.Handler;
import android.os.Message;

import com.neusoft.ruidao.makecourse.api.MethodCallInfo;
import com.neusoft.ruidao.makecourse.api.RecordSegment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Timer;

/**
 * 
 * @Description 处理录音片段时间
 */
class RecordHandler extends Handler {
	final CourseMakeActivity activity;

	RecordHandler(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		case 4:
			// Each start makes a new Timer; case 3 cancels only the one held in recordTimer.
			activity.recordTimer = new Timer();
			activity.recordTimer.schedule(new RecordTickTask(activity), 0,
					1000);
			com.d.a.f.b(activity,
					"Make_Course_Record_Time");
			break;
		case 2:
			MethodCallInfo info = (MethodCallInfo) msg.obj;
			// Segment length is the length of the recorded mp3: 32 kbps CBR is 4 bytes per ms
			// (Mp3EncodeThread, Mp3Cutter). lastSegmentTime then moves up to start the next segment.
			activity.recordByKey.put(info.filePath, new RecordSegment(
					info.filePath, (int) (new File(info.filePath).length() / 4)));
			// The segment boundary moves to the current elapsed time.
			activity.lastSegmentTime = activity.recordElapsed;

			activity.bindRecordSegment(info.filePath);
			activity.setRecordingUi(true);
			// The method from MethodCallInfo is invoked on the activity, with its args when
			// present; reflection failures are printed and swallowed so the handler keeps running.
			if (info.method != null) {
				try {
					if (info.args != null) {
						info.method.invoke(activity, info.args);
					} else {
						info.method.invoke(activity);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			break;
		case 3:
			activity.recordTimer.cancel();
			com.d.a.f.c(activity,
					"Make_Course_Record_Time");
			break;
		case 5:
			MethodCallInfo call_info = (MethodCallInfo) msg.obj;
			// Uses the name carried in MethodCallInfo as the new recording's file name.
			activity.beginRecording(call_info.name);
			activity.setRecordingUi(false);
			break;

		}
	}

}
