/*
 * Parses a subscription element's jid, node, subid and subscription attributes into a
 * Subscription, and marks it required when a subscribe-options child starts with a required
 * element.
 */
package pubsub.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.pubsub.Subscription;
import org.jivesoftware.smackx.pubsub.Subscription.State;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubscriptionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) 
			throws IOException, XmlPullParserException {
		
		String jid = parser.getAttributeValue(null, "jid");
		String node = parser.getAttributeValue(null, "node");
		String subid = parser.getAttributeValue(null, "subid");
		String subscriptionAttr = parser.getAttributeValue(null, "subscription");
		
		boolean subscriptionRequired = false;
		// Only the first child is checked; the loop below then skips the rest of the options up to
		// and past their end tag.
		if(parser.next() == XmlPullParser.START_TAG && parser.getName().equals("subscribe-options")) {
			if(parser.next() == XmlPullParser.START_TAG && parser.getName().equals("required"))
				subscriptionRequired = true;
			while(parser.getEventType() != XmlPullParser.END_TAG || !"subscribe-options".equals(parser.getName())) {
				parser.next();
			}
			parser.next();
		}
		
		// Advances to the next end tag, which is taken as the close of the subscription element.
		while(parser.getEventType() != XmlPullParser.END_TAG) {
			parser.next();
		}
		
		// The subscription attribute must match a State constant name, such as subscribed; without
		// the attribute the state is null.
		return new Subscription(jid, node, subid, 
				subscriptionAttr != null ? State.valueOf(subscriptionAttr) : null, subscriptionRequired);
	}
	
}
