/*
 * Holds five message counters. The class has setters and no getters, so values stored here cannot
 * be read back through it. Users keeps one through setMessageCount.
 */
package com.jaltatec.www.model;

public class MessageCount {
	private int new_folower_count;
	private int unread_comment;
	private int unread_message;
	private int unread_notify;
	private int unread_total;

	public void setNew_folower_count(int new_folower_count) {
		this.new_folower_count = new_folower_count;
	}

	public void setUnread_comment(int unread_comment) {
		this.unread_comment = unread_comment;
	}

	public void setUnread_message(int unread_message) {
		this.unread_message = unread_message;
	}

	public void setUnread_notify(int unread_notify) {
		this.unread_notify = unread_notify;
	}

	public void setUnread_total(int unread_total) {
		this.unread_total = unread_total;
	}
}
