/*
 * Click handler on the popup's delete icon. It hides the delete popup first, because the same
 * popup controller then shows the waiting dialog for the removal request.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	
	final DeletePopupView deletePopup;
	
	DeleteClickListener(final DeletePopupView deletePopup) {
		this.deletePopup = deletePopup;
	}

	@Override
	public void onClick(final View view) {
		deletePopup.friendView.hideDeletePopup();
		
		deletePopup.removeFriend(deletePopup.contactId, deletePopup.contactJid);
	}
}
