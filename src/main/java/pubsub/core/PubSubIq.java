/*
 * An IQ whose child element is a pubsub element in the namespace chosen by its PubSubType, which
 * is the base namespace unless setType changes it. The IQ's added extensions are serialized inside
 * that element.
 */
package pubsub.core;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.pubsub.PubSubElementType;

public class PubSubIq extends IQ {
	private PubSubType type = PubSubType.BASIC;
	
	
	public PacketExtension createResponse(PubSubElementType request) {
		// Finds an extension already added to this IQ that matches the request element's name and
		// namespace.
		return getExtension(request.getElementName(), request.getNamespace().getXmlns());
	}
	
	
	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
		buf.append(getExtensionsXML());
		buf.append("</").append(getElementName()).append(">");
		return buf.toString();
	}
	
	
	public void setType(PubSubType type) {
		this.type = type;
	}
	
	
	public String getElementName() {
		return "pubsub";
	}
	
	
	public String getNamespace() {
		return this.type.getNamespace();
	}
	
}
