/*
 * Serializable section with id, title, content, sort order and item list, like SectionData, plus a
 * LinearLayout reference.
 */
package com.neusoft.ruidao.model;

import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Section implements Serializable {
	public int id = -1;
	public String title = "";
	public String content = "";
	public int sort = -1;
	public List items = new ArrayList();
	public LinearLayout layout = null;
}
