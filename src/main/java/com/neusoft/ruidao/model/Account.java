/*
 * Serializable pair of username and password, both set by the constructor.
 */
package com.neusoft.ruidao.model;

import java.io.Serializable;

public class Account implements Serializable {
	public String username;
	public String password;
	
	public Account(String name,String pass)
	{
		this.username = name;
		this.password = pass;
	}
}
