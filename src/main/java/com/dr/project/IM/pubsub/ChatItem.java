package com.dr.project.IM.pubsub;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.pubsub.PayloadItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An item of a course node: the id "itemId-" + publish time in milliseconds, and a payload whose
 * text is the message JSON.
 */
public class ChatItem extends PayloadItem<PacketExtension> {

	private static final String ID_PREFIX = "itemId-";

	public ChatItem(String id, PacketExtension payload) {
		super(id, payload);
	}

	/**
	 * The payload text goes inside its element (escaped), since the pubsub service takes exactly
	 * one element as the payload of an item.
	 */
	@Override
	public String toXML() {
		PacketExtension payload = getPayload();
		StringBuilder buf = new StringBuilder("<item id='").append(getId()).append("'>");
		buf.append('<').append(payload.getElementName()).append(" xmlns='")
				.append(payload.getNamespace()).append("'>");
		buf.append(StringUtils.escapeForXML(payload.toXML()));
		buf.append("</").append(payload.getElementName()).append("></item>");
		return buf.toString();
	}

	/**
	 * The item as the comment list reads it (XmlTagParser):
	 * {@code <item id="..." publishedDate="yyyy-MM-dd HH:mm:ss">json</item>}, the date taken from the
	 * id.
	 */
	public String getContent() {
		Date published = new Date();
		String id = getId();
		if (id != null && id.startsWith(ID_PREFIX)) {
			try {
				published = new Date(Long.parseLong(id.substring(ID_PREFIX.length())));
			} catch (NumberFormatException e) {
			}
		}
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(published);
		return "<item id=\"" + id + "\" publishedDate=\"" + date + "\">" + getPayload().toXML()
				+ "</item>";
	}

	/** Publish time for ordering; 0 when the id carries none. */
	long getTime() {
		String id = getId();
		try {
			return Long.parseLong(id.substring(ID_PREFIX.length()));
		} catch (RuntimeException e) {
			return 0L;
		}
	}
}
