/*
 * Sends a packet and blocks for the reply that carries the same packet ID. It uses the Smack reply
 * timeout unless one is given, and turns a missing reply or an error reply into an XMPPException.
 */
package pubsub.core;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;

public final class SyncPacketSender {

	private SyncPacketSender() {}
	
	
	public static Packet sendAndWait(Connection connection, Packet packet) throws XMPPException {
		return sendAndWait(connection, packet, SmackConfiguration.getPacketReplyTimeout());
	}
	

	public static Packet sendAndWait(Connection connection, Packet packet, long timeout) throws XMPPException {
		// The collector is registered before sending so that a reply arriving at once is not
		// missed.
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(packet.getPacketID()));
		connection.sendPacket(packet);
		Packet result = collector.nextResult(timeout);
		collector.cancel();
		if(result == null) {
			throw new XMPPException("No response from server.");
		} else if(result.getError() != null) {
			throw new XMPPException(result.getError());
		}
		return result;
	}
	
}
