/*
 * Topic whose name is fixed at construction and exposed only through getName, plus public title,
 * description, item list and count.
 */
package com.neusoft.ruidao.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Topic implements Serializable {
	
	private String name = "";
	public String title = "";
	public String description = "";
	public List items = new ArrayList();
	public int count = 0;
	
	public Topic(String n) {
		this.name = n;
	}
	
	public String getName() {
		return this.name;
	}
}
