package com.dr.project.IM.service;

import android.os.Binder;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * The XMPP connection of the IM service (Smack 3.2.1) and the account it logs in with.
 * IMServiceProxy.getService hands it to the chat window, which reads getUserInfo.
 */
public class IMServiceStub extends Binder {

	/**
	 * The one setting of the XMPP server: the system property "ruidao.im.server", as "host:port"
	 * (e.g. "127.0.0.1:5222"). Unset, the host is the user's domain and the port 5222. The XMPP
	 * domain (service name) is always the one the login reply gives.
	 */
	public static final String SERVER_PROPERTY = "ruidao.im.server";

	private static final String RESOURCE = "RuiDao";

	private final XMPPConnection connection;
	private final UserInfo userInfo;

	public IMServiceStub(String userId, String domain) {
		userInfo = new UserInfo(userId, domain);
		String host = domain;
		int port = 5222;
		String setting = System.getProperty(SERVER_PROPERTY);
		if (setting != null && setting.length() > 0) {
			int colon = setting.lastIndexOf(':');
			if (colon > 0) {
				host = setting.substring(0, colon);
				port = Integer.parseInt(setting.substring(colon + 1));
			} else {
				host = setting;
			}
		}
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, domain);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		// no file transfer here: Smack must not open its local SOCKS5 proxy port
		SmackConfiguration.setLocalSocks5ProxyEnabled(false);
		connection = new XMPPConnection(config);
	}

	/** Opens the stream; blocks, so it runs off the main thread. Listeners go on after it. */
	public void connect() throws XMPPException {
		connection.connect();
	}

	/** Logs in and sends the available presence; blocks like connect. */
	public void login(String password) throws XMPPException {
		connection.login(userInfo.userId, password, RESOURCE);
	}

	public boolean isLoggedIn() {
		return connection.isConnected() && connection.isAuthenticated();
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void disconnect() {
		connection.disconnect();
	}
}
