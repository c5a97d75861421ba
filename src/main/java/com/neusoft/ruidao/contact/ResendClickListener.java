/*
 * Resends a message: it removes the original at the tagged position, sends pendingText again, then
 * closes the popup.
 */
package com.neusoft.ruidao.contact;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
	final ChatMenuView menu;

	ResendClickListener(ChatMenuView chatMenuView) {
		menu=chatMenuView;
	}

	@Override
	public void onClick(View view) {
		int pos = ((Integer) view.getTag()).intValue();
		// Removal happens before sending, while the tagged position still points at the original
		// row.
		this.menu.activity.removeMessage(pos);
		this.menu.activity.sendText(this.menu.pendingText);
		this.menu.activity.dismissPopup();
	}
}
