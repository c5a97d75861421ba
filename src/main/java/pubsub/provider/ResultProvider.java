/*
 * Wraps the first embedded child as an EventElement whose type is that child's element name, so an
 * items child gives EventElementType.items; an empty child list makes get(0) throw.
 */
package pubsub.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.EventElementType;
import org.jivesoftware.smackx.pubsub.NodeExtension;

import java.util.List;
import java.util.Map;

public class ResultProvider extends EmbeddedExtensionProvider {

	@Override
	protected PacketExtension createReturnExtension(String elementName, String namespace, 
			Map attributes, List elements) {
		
		return new EventElement(EventElementType.valueOf(((PacketExtension)elements.get(0)).getElementName()), 
				(NodeExtension) elements.get(0));
	}

}
