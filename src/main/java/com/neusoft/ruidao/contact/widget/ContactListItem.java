package com.neusoft.ruidao.contact.widget;

/**
 * An entry of the contact list (SaveUserIconTask walks the list through this type).
 */
public interface ContactListItem extends SectionNameProvider {
}
