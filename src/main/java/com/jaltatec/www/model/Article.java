/*
 * Plain mutable bean for one article record, holding its text fields, integer counters and flags,
 * and a list of Comment objects attached to it. It has only getters and setters with no validation
 * or defaults, so unset strings and the comment list read as null and unset ints as 0 until a
 * caller fills them. Setters store the given values as they are, including the list reference.
 */
package com.jaltatec.www.model;

import java.util.List;

public class Article {
	/**
	 * Child comments of this article; each Comment carries its own artical_id, which is expected
	 * to match this article's artical_id.
	 */
	private List<Comment> artical_comment;
	private String artical_content;
	/**
	 * Numeric key of the article; the same value appears as artical_id in each related Comment.
	 */
	private int artical_id;
	private String artical_title;
	private String artical_intro;
	private String artical_author;
	private String artical_pic;
	private String artical_linkurl;
	private int artical_class;
	private int artical_main;
	/**
	 * Kept as a String, unlike Comment.comment_time, which is an int, so the two time fields
	 * cannot be compared without conversion.
	 */
	private String artical_time;
	private int artical_recommend;
	private int artical_read;
	private int artical_uid;

	public List<Comment> getArtical_comment() {
		return artical_comment;
	}

	/**
	 * Keeps the caller's list object, so later changes the caller makes to that list show up here
	 * too.
	 */
	public void setArtical_comment(List<Comment> artical_comment) {
		this.artical_comment = artical_comment;
	}

	public String getArtical_content() {
		return artical_content;
	}

	public void setArtical_content(String artical_content) {
		this.artical_content = artical_content;
	}

	public int getArtical_id() {
		return artical_id;
	}

	public void setArtical_id(int artical_id) {
		this.artical_id = artical_id;
	}

	public String getArtical_title() {
		return artical_title;
	}

	public void setArtical_title(String artical_title) {
		this.artical_title = artical_title;
	}

	public String getArtical_intro() {
		return artical_intro;
	}

	public void setArtical_intro(String artical_intro) {
		this.artical_intro = artical_intro;
	}

	public String getArtical_author() {
		return artical_author;
	}

	public void setArtical_author(String artical_author) {
		this.artical_author = artical_author;
	}

	public String getArtical_pic() {
		return artical_pic;
	}

	public void setArtical_pic(String artical_pic) {
		this.artical_pic = artical_pic;
	}

	public String getArtical_linkurl() {
		return artical_linkurl;
	}

	public void setArtical_linkurl(String artical_linkurl) {
		this.artical_linkurl = artical_linkurl;
	}

	public int getArtical_class() {
		return artical_class;
	}

	public void setArtical_class(int artical_class) {
		this.artical_class = artical_class;
	}

	public int getArtical_main() {
		return artical_main;
	}

	public void setArtical_main(int artical_main) {
		this.artical_main = artical_main;
	}

	public String getArtical_time() {
		return artical_time;
	}

	public void setArtical_time(String artical_time) {
		this.artical_time = artical_time;
	}

	public int getArtical_recommend() {
		return artical_recommend;
	}

	public void setArtical_recommend(int artical_recommend) {
		this.artical_recommend = artical_recommend;
	}

	public int getArtical_read() {
		return artical_read;
	}

	public void setArtical_read(int artical_read) {
		this.artical_read = artical_read;
	}

	public int getArtical_uid() {
		return artical_uid;
	}

	public void setArtical_uid(int artical_uid) {
		this.artical_uid = artical_uid;
	}
}
