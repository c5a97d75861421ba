package com.neusoft.ruidao.contact.widget;

/**
 * Implemented by items that report the name of the section they belong to.
 */
public interface SectionNameProvider {

	/**
	 * The section name.
	 */
	public String getSectionName();
}
