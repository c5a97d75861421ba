/*
 * Maps pubsub namespace variants to constants: the base namespace plus # and the suffix, or the
 * base alone for BASIC.
 */
package pubsub.core;

public enum PubSubType {
	BASIC(null),
	
	ERROR("errors"),
	
	EVENT("event"),
	
	OWNER("owner");
	
	private String suffix;
	
	PubSubType(String suffix) {
		this.suffix = suffix;
	}
	
	public static PubSubType fromNamespace(String namespace) {
		// Upper-cases the text after the last #, so an owner suffix gives OWNER; a name with no
		// matching constant makes valueOf throw IllegalArgumentException.
		return namespace.lastIndexOf('#') != -1 ? 
			valueOf(namespace.substring(namespace.lastIndexOf('#')+1).toUpperCase()) : 
				BASIC;
	}
	
	public String getNamespace() {
		return suffix != null ? 
				new StringBuilder("http://jabber.org/protocol/pubsub").append('#').append(suffix).toString() : 
					"http://jabber.org/protocol/pubsub";
	}
	
	
}
