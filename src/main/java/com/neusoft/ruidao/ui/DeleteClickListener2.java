/*
 * Delete button handler: removes the popup's stored conversation from the owning view, then hides
 * the popup.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
	DeleteClickListener2(DeletePopupView2 deleteView) {
		owner = deleteView;
	}

	final DeletePopupView2 owner;

	@Override
	public void onClick(View v) {
		owner.owner.removeConversation(owner.contactId, owner.label);
		owner.owner.dismissPopup();
	}
}
