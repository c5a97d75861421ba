/*
 * Watches roster presence and applies changes only for the contact shown in the chat window; the
 * callbacks for added, updated and deleted entries do nothing.
 */
package com.neusoft.ruidao.contact;

import org.jivesoftware.smack.util.StringUtils;

import com.dr.project.IM.service.PresenceAdapter;
import com.dr.project.IM.service.aidl.RosterListenerStub;

import java.util.List;

class PresenceListener extends RosterListenerStub {
	final IMChatWindowActivity activity;

	public PresenceListener(IMChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEntriesAdded(List addresses) {
	}

	@Override
	public void onEntriesUpdated(List addresses) {
	}

	@Override
	public void onEntriesDeleted(List addresses) {
	}

	@Override
	public void onPresenceChanged(PresenceAdapter presence) {
		// parseBareAddress drops any resource part, so presence from any resource of the contact
		// matches.
		String contactAddress = StringUtils.parseBareAddress(presence
				.getFrom());
		String contactAddress2 = this.activity.contact.getJid();

		if (contactAddress2.equals(contactAddress)) {
			// Posted to the activity's handler, so the contact is updated on the handler's thread
			// rather than the callback's.
			this.activity.handler.post(new PresenceUpdateTask(this, presence));
		}
	}
}
