/*
 * Turns an embedded pubsub element into a FormNode: the type comes from the element name and
 * namespace, the node from its attribute, and the form from the first child, which must be a
 * DataForm.
 */
package pubsub.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.DataForm;
import org.jivesoftware.smackx.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smackx.pubsub.FormNode;
import org.jivesoftware.smackx.pubsub.FormNodeType;
import org.jivesoftware.smackx.Form;

import java.util.List;
import java.util.Map;

public class PublishProvider extends EmbeddedExtensionProvider {

	@Override
	protected PacketExtension createReturnExtension(String elementName, String namespace, 
			Map attributes, List elements) {
		
		return new FormNode(FormNodeType.valueOfFromElementName(elementName, namespace), 
				(String) attributes.get("node"), new Form((DataForm) elements.iterator().next()));
	}

}
