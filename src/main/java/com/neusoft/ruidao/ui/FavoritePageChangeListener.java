package com.neusoft.ruidao.ui;

class FavoritePageChangeListener implements android.support.v4.view.bq {

	final PersonalCardModifyFavoriteActivity activity;

	FavoritePageChangeListener(PersonalCardModifyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int arg0) {
		// Only a settled page change updates the indicator. The other two callbacks are left empty
		// on purpose.
		activity.promptLayout.setPromptIcon(arg0);
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {
	}

	@Override
	public void b(int arg0) {
	}

}
