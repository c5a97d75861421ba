/*
 * Opens the paper screen in analysis mode for the paper in the tapped row, whose tag is the
 * PaperHolder set by PaperListAdapter. The extras carry the paper's id, its name as paperDirPath
 * and its end time as answerFilePath.
 */
package com.neusoft.ruidao.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.course.question.PaperActivity;

class PaperAnalyseClickListener implements View.OnClickListener {
	final PaperListAdapter adapter;

	PaperAnalyseClickListener(PaperListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, PaperActivity.class);
		intent.putExtra("isAnalyse", true);
		intent.putExtra("paperID", ((PaperHolder) v.getTag()).paper.id);
		intent.putExtra("paperDirPath", ((PaperHolder) v.getTag()).paper.name);
		intent.putExtra("answerFilePath", ((PaperHolder) v.getTag()).paper.endTime);

		adapter.activity.startActivity(intent);
	}
}
