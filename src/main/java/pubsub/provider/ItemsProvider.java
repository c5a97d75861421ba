/*
 * Builds an items extension from an items element, taking its node attribute and the child
 * extensions that EmbeddedExtensionProvider has already parsed.
 */
package pubsub.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.ItemsExtension.ItemsElementType;

import java.util.List;
import java.util.Map;

public class ItemsProvider extends EmbeddedExtensionProvider {

	@Override
	protected PacketExtension createReturnExtension(String elementName, String namespace, 
			Map attributes, List elements) {
		
		return new ItemsExtension(ItemsElementType.items, (String) attributes.get("node"), 
				elements);
	}

}
