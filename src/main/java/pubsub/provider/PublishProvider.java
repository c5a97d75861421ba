package pubsub.provider;

import c.d.a.c.k;
import c.d.b.a.d_2;
import c.d.b.b.g;
import c.d.b.c.e;
import c.d.b.c.f;
import c.d.b.j;

import java.util.List;
import java.util.Map;

public class PublishProvider extends g {

	@Override
	protected k a(String elementName, String namespace, 
			Map attributes, List elements) {
		
		// Wraps only the first child; a missing "node" attribute gives null.
		return new e(f.a(elementName, namespace), 
				(String) attributes.get("node"), new j((d_2) elements.iterator().next()));
	}

}
