package pubsub.core;

import c.d.a.as;
import c.d.a.au;
import c.d.a.b.f;
import c.d.a.c.j;
import c.d.a.g_2;
import c.d.a.p;

public final class SyncPacketSender {

	private SyncPacketSender() {}
	
	
	public static j sendAndWait(g_2 connection, j packet) throws au {
		return sendAndWait(connection, packet, as.b());
	}
	

	public static j sendAndWait(g_2 connection, j packet, long timeout) throws au {
		// The collector is registered before sending so a fast reply cannot arrive unseen.
		p collector = connection.a(new f(packet.j()));
		connection.a(packet);
		j result = collector.a(timeout);
		collector.a();
		// A null result means the wait timed out.
		if(result == null) {
			throw new au("No response from server.");
		} else if(result.m() != null) {
			throw new au(result.m());
		}
		return result;
	}
	
}
