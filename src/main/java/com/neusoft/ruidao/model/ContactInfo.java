/*
 * Serializable contact record of name, phone, email and address, each empty by default.
 */
package com.neusoft.ruidao.model;

import java.io.Serializable;

public class ContactInfo implements Serializable {
	public String name = "";
	public String phone = "";
	public String email = "";
	public String address = "";
}
