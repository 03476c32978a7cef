/*
 * A medicine name and quantity, with the quantity kept as text.
 */
package com.solravel.member.models;

public class Medicine {
	public String name;
	public String number;
}
