package com.neusoft.ruidao.manager;

/**
 * Reads one XML element given as text, e.g. {@code <item id="a" publishedDate="b">text</item>}: the
 * text inside a tag and the attributes of the first tag.
 */
public class XmlTagParser {

	private final String xml;

	public XmlTagParser(String xml) {
		this.xml = xml;
	}

	/** The text between the first opening tag of that name and its last closing tag, or null. */
	public String getTagContent(String tag) {
		int start = xml.indexOf("<" + tag);
		if (start < 0) {
			return null;
		}
		int open = xml.indexOf('>', start);
		int end = xml.lastIndexOf("</" + tag + ">");
		if (open < 0 || end < open) {
			return null;
		}
		return xml.substring(open + 1, end);
	}

	/** The value of the attribute in the first tag (quoted with ' or "), or null. */
	public String getAttribute(String name) {
		int tagEnd = xml.indexOf('>');
		String tag = tagEnd < 0 ? xml : xml.substring(0, tagEnd);
		int at = tag.indexOf(" " + name + "=");
		if (at < 0) {
			return null;
		}
		int quote = at + name.length() + 2;
		char q = tag.charAt(quote);
		int end = tag.indexOf(q, quote + 1);
		if (end < 0) {
			return null;
		}
		return tag.substring(quote + 1, end);
	}
}
