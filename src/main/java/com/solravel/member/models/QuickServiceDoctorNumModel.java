/*
 * Serializable holder of an order id and two integer counts.
 */
package com.solravel.member.models;

import java.io.Serializable;

public class QuickServiceDoctorNumModel implements Serializable {
	public String order_id;
	public int num;
	public int n;
}
