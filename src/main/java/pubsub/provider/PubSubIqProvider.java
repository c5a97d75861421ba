package pubsub.provider;

import c.d.a.c.d_2;
import c.d.a.c.k;
import c.d.a.d.a_2;
import c.d.a.g.p;
import pubsub.core.PubSubIq;
import pubsub.core.PubSubType;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PubSubIqProvider implements a_2 {

	@Override
	public d_2 a(XmlPullParser parser)
			throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, XmlPullParserException {
		PubSubIq pubsubIq = new PubSubIq();
		
		String namespace = parser.getNamespace();
		// The root element's namespace selects the type and is reused for every child lookup
		// below.
		pubsubIq.setType(PubSubType.fromNamespace(namespace));
		
		boolean done = false;
		int eventType;
		while(!done) {
			eventType = parser.next();
			if(eventType == XmlPullParser.START_TAG) {
				k packetExtension = p.a(parser.getName(), namespace, parser);
				// Children that yield no extension are dropped.
				if(packetExtension != null)
					pubsubIq.a(packetExtension);
			} else if(eventType == XmlPullParser.END_TAG) {
				// Only the closing pubsub tag ends the loop; other end tags are passed over.
				if(parser.getName().equals("pubsub"))
					done = true;
			}
		}
		
		return pubsubIq;
	}
	
}
