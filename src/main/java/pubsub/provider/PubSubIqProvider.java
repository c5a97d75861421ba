/*
 * Parses a pubsub IQ child element into a PubSubIq. The element's namespace sets the type, and
 * each child element is parsed as an extension until the closing pubsub tag.
 */
package pubsub.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import pubsub.core.PubSubIq;
import pubsub.core.PubSubType;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PubSubIqProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser)
			throws Exception {
		PubSubIq pubsubIq = new PubSubIq();
		
		String namespace = parser.getNamespace();
		pubsubIq.setType(PubSubType.fromNamespace(namespace));
		
		boolean done = false;
		int eventType;
		while(!done) {
			eventType = parser.next();
			if(eventType == XmlPullParser.START_TAG) {
				// Children are looked up under the pubsub element's namespace rather than their
				// own; a null result is dropped.
				PacketExtension packetExtension = PacketParserUtils.parsePacketExtension(parser.getName(), namespace, parser);
				if(packetExtension != null)
					pubsubIq.addExtension(packetExtension);
			} else if(eventType == XmlPullParser.END_TAG) {
				if(parser.getName().equals("pubsub"))
					done = true;
			}
		}
		
		return pubsubIq;
	}
	
}
