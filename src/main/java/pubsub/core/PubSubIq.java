package pubsub.core;

import c.d.a.c.d_2;
import c.d.a.c.k;
import c.d.b.c.q;

public class PubSubIq extends d_2 {
	private PubSubType type = PubSubType.BASIC;
	
	
	public k createResponse(q request) {
		return c(request.b(), request.a().a());
	}
	
	
	@Override
	public String a() {
		StringBuilder buf = new StringBuilder();
		// The namespace comes from the current type, so setType must run before serializing; the
		// default BASIC gives the bare pubsub namespace.
		buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
		buf.append(p());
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
