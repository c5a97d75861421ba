package pubsub.provider;

import c.d.a.c.k;
import c.d.b.b.g;
import c.d.b.c.c_2;
import c.d.b.c.d_2;
import c.d.b.c.n;

import java.util.List;
import java.util.Map;

public class ResultProvider extends g {

	@Override
	protected k a(String elementName, String namespace, 
			Map attributes, List elements) {
		
		// Only the first child element is used; an empty list would throw
		// IndexOutOfBoundsException.
		return new c_2(d_2.valueOf(((k)elements.get(0)).a()), 
				(n) elements.get(0));
	}

}
