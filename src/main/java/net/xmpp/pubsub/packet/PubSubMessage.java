package net.xmpp.pubsub.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.pubsub.SimplePayload;
import org.xmlpull.v1.XmlPullParser;

/**
 * Payload of a course message item: element "message" in namespace "pubsub:course:message",
 * whose text is the message JSON (CourseNotifier.buildMessageJson). toXML gives the JSON itself.
 */
public class PubSubMessage extends SimplePayload {

	public PubSubMessage(String elementName, String namespace, String payload) {
		super(elementName, namespace, payload);
	}

	/** Reads the payload element of a received item back into a PubSubMessage. */
	public static class Provider implements PacketExtensionProvider {
		@Override
		public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
			String name = parser.getName();
			String namespace = parser.getNamespace();
			return new PubSubMessage(name, namespace, parser.nextText());
		}
	}
}
