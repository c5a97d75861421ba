/*
 * Stand-in for the app's back-end server (local runs and tests only): the one place where the
 * server meets the XMPP server, the project's prosody (stubs/prosody). Each user's JID is
 * <userId>@<domain>, the domain the login reply sends (seed.json "domain"), and the XMPP password
 * is the user's login password (the IM service logs in with both).
 *
 * It logs in to prosody as the admin of stubs/prosody/prosody.cfg.lua (registering that account
 * in-band on a fresh server) and
 *  - creates each user's account afresh, as the back-end's own data is fresh at each start: an
 *    existing one is deleted first with the offline messages and roster an earlier run left
 *    (ad-hoc commands admin#delete-user / admin#add-user, XEP-0133), and sets changed passwords,
 *  - sends each system notice JSON as the body of a normal message to the user's JID (prosody
 *    keeps it while the user is offline; the IM service broadcasts it with extra "body"),
 *  - creates the pubsub node of each course on "pubsub." + domain, titled with the course title
 *    and open to every user for following and publishing (prosody lets only admins create nodes).
 * The XMPP server is the app's setting "ruidao.im.server" (host:port), else 127.0.0.1:5222. Without
 * a reachable prosody it logs so and keeps going (the HTTP jobs do not need it); the notices sent
 * are kept for tests either way.
 */
package com.neusoft.ruidao.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.commands.AdHocCommandManager;
import org.jivesoftware.smackx.commands.AdHocCommandNote;
import org.jivesoftware.smackx.commands.RemoteCommand;
import org.jivesoftware.smackx.pubsub.AccessModel;
import org.jivesoftware.smackx.pubsub.ConfigureForm;
import org.jivesoftware.smackx.pubsub.FormType;
import org.jivesoftware.smackx.pubsub.PubSubManager;
import org.jivesoftware.smackx.pubsub.PublishModel;

final class ImAccounts {

	/** The admin account of stubs/prosody/prosody.cfg.lua ("admins"). */
	static final String ADMIN = "ruidao-admin", ADMIN_PASSWORD = "ruidao-admin-secret";
	private static final String ADMIN_NS = "http://jabber.org/protocol/admin#";

	private final String domain;
	private XMPPConnection admin;
	/** userId -> system message bodies sent to that user's JID, oldest first. */
	private final Map<String, List<String>> sent = new HashMap<String, List<String>>();

	ImAccounts(String domain) {
		this.domain = domain;
		String host = "127.0.0.1";
		int port = 5222;
		String setting = System.getProperty("ruidao.im.server");
		if (setting != null && setting.length() > 0) {
			int colon = setting.lastIndexOf(':');
			host = colon > 0 ? setting.substring(0, colon) : setting;
			port = colon > 0 ? Integer.parseInt(setting.substring(colon + 1)) : port;
		}
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, domain);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		config.setSendPresence(false);
		SmackConfiguration.setLocalSocks5ProxyEnabled(false);
		XMPPConnection connection = new XMPPConnection(config);
		try {
			connection.connect();
			try {
				new AccountManager(connection).createAccount(ADMIN, ADMIN_PASSWORD);
			} catch (XMPPException e) {
				// registered before (conflict): log in with it
			}
			connection.login(ADMIN, ADMIN_PASSWORD, "stub-server");
			admin = connection;
		} catch (XMPPException e) {
			System.err.println("stub server: no XMPP server at " + host + ":" + port
					+ " (stubs/prosody/prosody.sh start): chat, system and course messages are off. " + e);
			connection.disconnect();
		}
	}

	String getDomain() {
		return domain;
	}

	String jid(String userId) {
		return userId + "@" + domain;
	}

	/** Called for every seed user at start and for every registered user. */
	synchronized void createAccount(String userId, String password) {
		if (admin != null) {
			adminCommand("delete-user", userId, password);
			adminCommand("add-user", userId, password);
		}
	}

	synchronized void changePassword(String userId, String password) {
		if (admin != null)
			adminCommand("change-user-password", userId, password);
	}

	/** Friend request, accept and removal notices (JSON text) for the user's JID. */
	synchronized void sendSystemMessage(String toUserId, String json) {
		if (admin != null) {
			Message message = new Message(jid(toUserId), Message.Type.normal);
			message.setBody(json);
			admin.sendPacket(message);
		}
		List<String> list = sent.get(toUserId);
		if (list == null) {
			list = new ArrayList<String>();
			sent.put(toUserId, list);
		}
		list.add(json);
	}

	/** The node of a course (node id = course id, titled with the course title), unless it exists. */
	synchronized void createCourseNode(String courseId, String title) {
		if (admin == null)
			return;
		ConfigureForm form = new ConfigureForm(FormType.submit);
		form.setAccessModel(AccessModel.open);
		form.setPublishModel(PublishModel.open);
		form.setDeliverPayloads(true);
		form.setPersistentItems(true);
		form.setMaxItems(256);
		form.setTitle(title);
		try {
			new PubSubManager(admin, "pubsub." + domain).createNode(courseId, form);
		} catch (XMPPException e) {
			if (e.getXMPPError() == null || !"conflict".equals(e.getXMPPError().getCondition()))
				System.err.println("stub server: course node " + courseId + ": " + e);
		}
	}

	synchronized List<String> getSentMessages(String userId) {
		List<String> list = sent.get(userId);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	synchronized void close() {
		if (admin != null)
			admin.disconnect();
		admin = null;
	}

	/** Runs an admin command on the user's account; false when prosody refuses it. */
	private boolean adminCommand(String command, String userId, String password) {
		try {
			RemoteCommand cmd = AdHocCommandManager.getAddHocCommandsManager(admin)
					.getRemoteCommand(domain, ADMIN_NS + command);
			cmd.execute();
			Form answer = cmd.getForm().createAnswerForm();
			if (command.equals("delete-user")) {
				answer.setAnswer("accountjids", java.util.Collections.singletonList(jid(userId)));
			} else {
				answer.setAnswer("accountjid", jid(userId));
				answer.setAnswer("password", password);
			}
			if (command.equals("add-user"))
				answer.setAnswer("password-verify", password);
			cmd.complete(answer);
			for (AdHocCommandNote note : cmd.getNotes())
				if (note.getType() == AdHocCommandNote.Type.error)
					return false;
			return true;
		} catch (XMPPException e) {
			System.err.println("stub server: " + command + " " + jid(userId) + ": " + e);
			return false;
		}
	}
}
