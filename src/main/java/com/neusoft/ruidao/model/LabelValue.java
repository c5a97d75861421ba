/*
 * Label and value string pair, both empty by default; not Serializable.
 */
package com.neusoft.ruidao.model;

public class LabelValue {
	public String label = "";
	public String value = "";
}
