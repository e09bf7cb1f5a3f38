/*
 * Plain holder for a category type. picid names its icon drawable, classid goes into the article
 * request as Artical_class, and classname is the label and list title.
 */
package com.jaltatec.www.model;

public class CateType {
	private String picid;
	private int classid;
	private String classname;

	public String getPicid() {
		return picid;
	}

	public void setPicid(String picid) {
		this.picid = picid;
	}

	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}
}
