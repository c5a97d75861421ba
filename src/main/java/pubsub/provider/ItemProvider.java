/*
 * Parses a pubsub item element into an Item or a PayloadItem keyed by its id attribute. The first
 * child decides the path: if a provider is registered for its name and namespace, Smack parses it.
 * Otherwise the events up to the item's end tag are gathered as text into a SimplePayload.
 */
package pubsub.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.pubsub.Item;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.SimplePayload;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) 
			throws Exception {
		PacketExtension result = null;
		
		String id = parser.getAttributeValue(null, "id");
		
		String initialElement = parser.getName();
		int type = parser.next();
		// An item with no content at all yields a bare Item.
		if(type == XmlPullParser.END_TAG)
			return new Item(id);
		String elementName = parser.getName();
    	String namespace = parser.getNamespace();
    	
    	boolean done = false;
    	// no registered provider: keep the payload as raw text
    	if(ProviderManager.getInstance().getExtensionProvider(elementName, namespace) == null) {
    		StringBuilder data = new StringBuilder();
    		while(!done) {
    			// Stops at the end tag named like the item element; the text of every other event,
    			// except start tags of empty elements, goes into the payload.
    			if (type == XmlPullParser.END_TAG && parser.getName().equals(initialElement)) {
                    done = true;
                }
    			else if(type == XmlPullParser.START_TAG) {
    				if(!parser.isEmptyElementTag()) {
    					data.append(parser.getText());
    				}
    			} else 
    				data.append(parser.getText());
    			if(!done)
    				type = parser.next();
    		}
    		result = new PayloadItem(id, new SimplePayload(elementName, namespace, data.toString()));
    	} else {
    		result = new PayloadItem(id, org.jivesoftware.smack.util.PacketParserUtils.parsePacketExtension(elementName, namespace, parser));
    	}
    	return result;
    }

}
