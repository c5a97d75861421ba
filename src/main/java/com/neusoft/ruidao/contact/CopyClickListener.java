/*
 * Copies the long-pressed message's text to the system clipboard, then closes the popup menu.
 */
package com.neusoft.ruidao.contact;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * 复制
 * 
 */
class CopyClickListener implements View.OnClickListener {
	final ChatMenuView menu;

	/**
	 * 构造
	 */
	CopyClickListener(ChatMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View view) {
		ClipboardManager cm = (ClipboardManager) menu.activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// ChatMenuView.show set pendingText before the menu appeared.
		cm.setText(menu.pendingText);
		menu.activity.dismissPopup();
	}
}
