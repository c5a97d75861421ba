/*
 * Reports a sticker's index on selection or on a delete-handle tap.
 */
package com.neusoft.ruidao.makecourse.api;

public interface StyleTextSelectListener {

	public void onStyleTextSelect(int index);
	
	public void onStyleTextDelete(int index);
}
