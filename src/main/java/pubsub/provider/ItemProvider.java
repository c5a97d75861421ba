package pubsub.provider;

import c.d.a.c.k;
import c.d.a.d.b_2;
import c.d.a.d.c_2;
import c.d.b.c.g;
import c.d.b.c.p;
import c.d.b.c.t;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemProvider implements b_2 {

	@Override
	public k a(XmlPullParser parser) 
			throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, XmlPullParserException {
		k result = null;
		
		String id = parser.getAttributeValue(null, "id");
		
		String initialElement = parser.getName();
		int type = parser.next();
		// An item with no children yields an item that carries only its id.
		if(type == XmlPullParser.END_TAG)
			return new g(id);
		String elementName = parser.getName();
    	String namespace = parser.getNamespace();
    	
    	boolean done = false;
    	// no registered provider: keep the payload as raw text
    	if(c_2.a().b(elementName, namespace) == null) {
    		StringBuilder data = new StringBuilder();
    		while(!done) {
    			// Copying ends at the closing tag that has the item element's name.
    			if (type == XmlPullParser.END_TAG && parser.getName().equals(initialElement)) {
                    done = true;
                }
    			else if(type == XmlPullParser.START_TAG) {
    				if(!parser.isEmptyElementTag()) {
    					data.append(parser.getText());
    				}
    			} else 
    				data.append(parser.getText());
    			// Not advancing past the closing tag leaves the parser on the item's END_TAG for
    			// the caller.
    			if(!done)
    				type = parser.next();
    		}
    		result = new p(id, new t(elementName, namespace, data.toString()));
    	} else {
    		result = new p(id, c.d.a.g.p.a(elementName, namespace, parser));
    	}
    	return result;
    }

}
