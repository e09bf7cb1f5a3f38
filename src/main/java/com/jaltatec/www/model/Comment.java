/*
 * Plain bean for one comment on an article, linked back by artical_id, with the commenter's id,
 * uname and uface strings, the comment text and an int time; getters and setters only.
 */
package com.jaltatec.www.model;

public class Comment {
	private int artical_id;
	/**
	 * Stored as an int, unlike the String time held in Article.
	 */
	private int comment_time;
	private int comment_uid;
	private String uname;
	private String uface;
	private String comment;

	public int getArtical_id() {
		return artical_id;
	}

	public void setArtical_id(int artical_id) {
		this.artical_id = artical_id;
	}

	public int getComment_time() {
		return comment_time;
	}

	public void setComment_time(int comment_time) {
		this.comment_time = comment_time;
	}

	public int getComment_uid() {
		return comment_uid;
	}

	public void setComment_uid(int comment_uid) {
		this.comment_uid = comment_uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUface() {
		return uface;
	}

	public void setUface(String uface) {
		this.uface = uface;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
