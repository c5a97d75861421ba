/*
 * Removes the message at the position tagged on the clicked row, then closes the popup.
 */
package com.neusoft.ruidao.contact;

import android.view.View;

/**
 * 删除
 * 
 */
class DeleteClickListener implements View.OnClickListener {
	final ChatMenuView menu;

	/**
	 * 构造
	 */
	DeleteClickListener(ChatMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View view) {
		// ChatMenuView.show sets this Integer tag, so it must run before any click.
		int position = ((Integer) view.getTag()).intValue();
		menu.activity.removeMessage(position);
		menu.activity.dismissPopup();
	}
}
