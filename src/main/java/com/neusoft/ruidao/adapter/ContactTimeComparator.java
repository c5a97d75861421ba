/*
 * Orders contacts by update time, most recent first.
 */
package com.neusoft.ruidao.adapter;

import com.dr.project.IM.service.Contact;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
class ContactTimeComparator implements Comparator {
	final ContactListAdapter adapter;

	ContactTimeComparator(ContactListAdapter adapter) {
		this.adapter = adapter;
	}

	public int compareByTime(Contact c1, Contact c2) {
		// The millisecond values are compared directly instead of subtracted, since subtraction
		// could overflow an int. For times 200 and 100, the first contact gets -1 and sorts ahead.
		return c1.getUpdateTime().getTime() > c2.getUpdateTime().getTime() ? -1
				: c1.getUpdateTime().getTime() == c2.getUpdateTime().getTime() ? 0 : 1;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByTime((Contact) lhs, (Contact) rhs);
	}
}
