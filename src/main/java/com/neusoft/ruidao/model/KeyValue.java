/*
 * Serializable key and value string pair, both empty by default.
 */
package com.neusoft.ruidao.model;

import java.io.Serializable;

public class KeyValue implements Serializable {
	public String key = "";
	public String value = "";
}
