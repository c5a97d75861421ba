/*
 * Appends an attribute as a space, the name and the single-quoted value, so name node with value a
 * gives node='a'.
 */
package xml.util;

public class XmlUtils {
	public static void appendAttribute(StringBuilder builder, String name, String value) {
		builder.append(" ");
        builder.append(name);
        builder.append("='");
        builder.append(value);
        builder.append("'");
	}
}
