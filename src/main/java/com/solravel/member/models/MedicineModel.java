/*
 * One prescribed drug: name, maker, product, integer quantity and unit.
 */
package com.solravel.member.models;

/**
 * 药品model
 */
public class MedicineModel extends BaseListModel {
	public String name;
	public String company;
	public String product;
	public int number;
	public String unit;
}
