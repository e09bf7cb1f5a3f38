/*
 * Bean pairing a name and an int class id with a list of CateType entries; the list starts as an
 * empty ArrayList, so getCateTypes returns null only after setCateTypes(null).
 */
package com.jaltatec.www.model;

import java.util.ArrayList;
import java.util.List;

public class Cate {
	public Cate(){}
	private String cateName;
	private int cateclassid;
	private List<CateType> catetypes = new ArrayList<CateType>();
	
	public String getCateName() {
		return cateName;
	}
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	public int getCateclassid() {
		return cateclassid;
	}
	public void setCateclassid(int cateclassid) {
		this.cateclassid = cateclassid;
	}
	public List<CateType> getCateTypes() {
		return catetypes;
	}
	public void setCateTypes(List<CateType> catetypes) {
		this.catetypes = catetypes;
	}
}
