/*
 * Lets the user edit a course's name and description. Both fields are prefilled from the launching
 * intent's "name" and "abstract" extras. The confirm view gets a SaveClickListener2 built with
 * this activity. onPause and onResume pass this class's name and the activity to f, and onDestroy
 * drops the view references.
 */
package com.neusoft.ruidao.makecourse.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.d.a.f;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

public class CourseInfoEditActivity extends Activity {
	
	// 名称编辑框
    EditText nameEdit;
    // 简介编辑框
    EditText abstractEdit;
    // 保存按钮
    private TextView submitView;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MakeCourseResourceIds.getInstance().getCourseInfoEditLayoutId());
        
        initViews();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		nameEdit = null;
		abstractEdit = null;
		submitView = null;
	}

	private void initViews() {
		nameEdit = (EditText)findViewById(MakeCourseResourceIds.getInstance().getCourseInfoNameId());
		// A missing extra yields null, which setText shows as an empty field.
		nameEdit.setText(getIntent().getStringExtra("name"));
		abstractEdit = (EditText)findViewById(MakeCourseResourceIds.getInstance().getCourseInfoDescriptionId());
		abstractEdit.setText(getIntent().getStringExtra("abstract"));
		
		submitView = (TextView)findViewById(MakeCourseResourceIds.getInstance().getCourseInfoConfirmId());
		submitView.setOnClickListener(new SaveClickListener2(this));
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		f.b("CourseInfoEditActivity");
		f.a(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		f.a("CourseInfoEditActivity");
		f.b(this);
	}
}
