/*
 * Holds the department list returned by a request, as an ArrayList of ProjectModel entries, with
 * no other fields.
 */
package com.solravel.member.models;

import java.util.ArrayList;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题: 科室集合
 * <p> ======================================================================
 */
public class ProjectListModel {
	public ArrayList<ProjectModel> list;
}
