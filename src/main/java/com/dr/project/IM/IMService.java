package com.dr.project.IM;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dr.project.IM.service.IMServiceStub;
import com.dr.project.IM.service.aidl.FileDownloader;
import com.neusoft.ruidao.Login;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.CourseNotifier;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.util.LogUtil;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * IM service: logs the current user (AppState.getUserInfo: userId, password, domain) in to the
 * XMPP server and keeps the connection. Chat messages go to the chat sessions, other messages with
 * a body are system notices (broadcast with extra "body"), pubsub events go to CourseNotifier.
 * Broadcasts the login result (Login.CONNECT_STATUS_ACTION, boolean "status") and
 * "IMConnectionClosed".
 */
public class IMService extends Service {

	/** Broadcast of a system notice; extra "body" is the notice JSON (SystemMessageManager). */
	public static final String SYSTEM_MESSAGE_ACTION = "im_system_message";

	public static final String CONNECTION_CLOSED_ACTION = "IMConnectionClosed";

	private static final String PUBSUB_EVENT_NS = "http://jabber.org/protocol/pubsub#event";

	/** Set once logged in, null again when the connection closes. */
	volatile IMServiceStub connection;
	private Thread loginThread;
	/** Set in onDestroy; guarded by this. */
	private boolean destroyed;
	final ChatSessionManager chatManager = new ChatSessionManager(this);
	final RosterSubscription subscription = new RosterSubscription();
	private final FileDownloader binder = new ServiceBinder(this);

	@Override
	public void onCreate() {
		super.onCreate();
		login();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		login();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		final IMServiceStub stub;
		synchronized (this) {
			destroyed = true;
			stub = connection;
		}
		if (stub != null) {
			// sends the unavailable presence: not on the main thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					stub.disconnect();
				}
			}, "IMService-logout").start();
		}
	}

	/** Starts logging in unless logged in or a login is running. */
	private synchronized void login() {
		if (connection != null || (loginThread != null && loginThread.isAlive())) {
			return;
		}
		final UserInfo2 user = AppState.getUserInfo();
		if (user == null || user.userId == null) {
			return;
		}
		loginThread = new Thread(new Runnable() {
			@Override
			public void run() {
				connect(user);
			}
		}, "IMService-login");
		loginThread.start();
	}

	private void connect(UserInfo2 user) {
		IMServiceStub stub = new IMServiceStub(user.userId, user.domain);
		boolean ok = false;
		try {
			stub.connect();
			// before login, so that the messages stored while offline are not missed
			stub.getConnection().addPacketListener(new MessageListener(),
					new PacketTypeFilter(Message.class));
			stub.login(user.password);
			stub.getConnection().getRoster().addRosterListener(subscription);
			boolean gone;
			synchronized (this) {
				gone = destroyed;
				if (!gone) {
					connection = stub;
				}
			}
			if (gone) {
				stub.disconnect();
				return;
			}
			stub.getConnection().addConnectionListener(new ClosedListener(stub,
					new CourseNotifier(this, stub.getConnection(), stub.getUserInfo().domain)));
			ok = true;
		} catch (XMPPException e) {
			LogUtil.logError("IM login error : " + e.toString());
			stub.disconnect();
		}
		Intent status = new Intent(Login.CONNECT_STATUS_ACTION);
		status.putExtra("status", ok);
		sendBroadcast(status);
	}

	private void onConnectionClosed(IMServiceStub stub, CourseNotifier notifier) {
		synchronized (this) {
			if (connection == stub) {
				connection = null;
			}
		}
		CourseNotifier.release(notifier);
		sendBroadcast(new Intent(CONNECTION_CLOSED_ACTION));
	}

	/** Chat and error messages to the sessions, other messages with a body as system notices. */
	private class MessageListener implements PacketListener {
		@Override
		public void processPacket(Packet packet) {
			Message message = (Message) packet;
			if (message.getType() == Message.Type.chat || message.getType() == Message.Type.error) {
				chatManager.onMessage(message);
			} else if (message.getBody() != null
					&& message.getExtension("event", PUBSUB_EVENT_NS) == null) {
				Intent intent = new Intent(SYSTEM_MESSAGE_ACTION);
				intent.putExtra("body", message.getBody());
				sendBroadcast(intent);
			}
		}
	}

	private class ClosedListener implements ConnectionListener {
		private final IMServiceStub stub;
		private final CourseNotifier notifier;

		ClosedListener(IMServiceStub stub, CourseNotifier notifier) {
			this.stub = stub;
			this.notifier = notifier;
		}

		@Override
		public void connectionClosed() {
			onConnectionClosed(stub, notifier);
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			onConnectionClosed(stub, notifier);
		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionSuccessful() {
		}

		@Override
		public void reconnectionFailed(Exception e) {
		}
	}
}
