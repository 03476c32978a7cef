/*
 * One department with its id, parent code, description, name and image link. parent_code links a
 * department to the department above it.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题:科室model
 * <p> ======================================================================
 */
public class ProjectModel extends BaseModel {
	/**  科室id */
	public String id;
	/**  父科室id */
	public String parent_code;
	/**  描述 */
	public String descriptions;
	/**  科室名称 */
	public String name;
	public String image_url;
}
