/*
 * Empty Fragment subclass that CourseInputDialogView uses as its host to reach an Activity.
 */
package com.neusoft.ruidao.course.play;

import android.support.v4.app.Fragment;

public class CoursePlayFragment2 extends Fragment {
}
