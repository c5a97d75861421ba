/*
 * Stand-in for the app's back-end server (local runs and tests only): the one place where the
 * server meets the XMPP server (prosody). Each user's JID is <userId>@<domain>, the domain the
 * login reply sends (seed.json "domain").
 *
 * No XMPP code yet. When the IM work lands, this class is where
 *  - createAccount/changePassword create and update the user's account on prosody
 *    (e.g. `prosodyctl register <userId> <domain> <password>` or in-band registration), and
 *  - sendSystemMessage sends the notice JSON as the body of a message from the system JID to
 *    the user's JID (the IM service broadcasts it with extra "body"; SystemMessageManager reads
 *    request_id, type, from_id, from_name, create_time, body).
 * Until then the accounts and the messages are kept here, and tests read them.
 */
package com.neusoft.ruidao.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ImAccounts {

	private final String domain;
	/** userId -> XMPP password of the accounts that should exist on prosody. */
	private final Map<String, String> accounts = new HashMap<String, String>();
	/** userId -> system message bodies sent to that user's JID, oldest first. */
	private final Map<String, List<String>> sent = new HashMap<String, List<String>>();

	ImAccounts(String domain) {
		this.domain = domain;
	}

	String getDomain() {
		return domain;
	}

	String jid(String userId) {
		return userId + "@" + domain;
	}

	/** Called for every seed user at start and for every registered user. */
	synchronized void createAccount(String userId, String password) {
		// Later: create jid(userId) with this password on prosody.
		accounts.put(userId, password);
	}

	synchronized void changePassword(String userId, String password) {
		// Later: set the new password of jid(userId) on prosody.
		accounts.put(userId, password);
	}

	/** Friend request, accept and removal notices (JSON text) for the user's JID. */
	synchronized void sendSystemMessage(String toUserId, String json) {
		// Later: send json as the message body to jid(toUserId).
		List<String> list = sent.get(toUserId);
		if (list == null) {
			list = new ArrayList<String>();
			sent.put(toUserId, list);
		}
		list.add(json);
	}

	synchronized List<String> getSentMessages(String userId) {
		List<String> list = sent.get(userId);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}
}
