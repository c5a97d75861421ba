/*
 * Copies the status and status text of one presence update onto the chat activity's contact; it
 * runs through the activity's handler.
 */
package com.neusoft.ruidao.contact;

import com.dr.project.IM.service.PresenceAdapter;

class PresenceUpdateTask implements Runnable {
	private final PresenceAdapter presence;
	final PresenceListener listener;

	PresenceUpdateTask(PresenceListener listener, PresenceAdapter presence) {
		this.listener = listener;
		this.presence = presence;
	}

	@Override
	public void run() {
		// Both values come from the same presence object, captured when the task was posted.
		this.listener.activity.contact.setStatus(this.presence
				.getStatus());
		this.listener.activity.contact.setStatusText(this.presence
				.getStatusText());
	}
}
