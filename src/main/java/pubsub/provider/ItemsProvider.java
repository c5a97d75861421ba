package pubsub.provider;

import c.d.a.c.k;
import c.d.b.b.g;
import c.d.b.c.i;
import c.d.b.c.j;

import java.util.List;
import java.util.Map;

public class ItemsProvider extends g {

	@Override
	protected k a(String elementName, String namespace, 
			Map attributes, List elements) {
		
		// Child elements are passed as parsed; a missing node attribute gives null.
		return new i(j.items, (String) attributes.get("node"), 
				elements);
	}

}
