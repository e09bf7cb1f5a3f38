/*
 * Plain holder for one user's profile. The app keeps the current user in Helper.users, filled from
 * UsersInfoDao at start. The points tab reads nickName and credit, and the settings tab reads
 * nickName and intro. fensi, guanzhu and messageCount have setters only, so nothing can read them
 * back through this class.
 */
package com.jaltatec.www.model;

public class Users {
	private int uid;
	private String uname;
	private String nickName;
	/**
	 * Read back from UsersInfoDao after a password change, which shows it is stored along with the
	 * rest of the user.
	 */
	private String upwd;
	private String uface;
	private String province;
	private String city;
	private String school;
	private int fensi;
	private int guanzhu;
	/**
	 * Shown as text on the points tab; a newly registered user reads 0.
	 */
	private int credit;
	private String userTag;
	/**
	 * Shown as the sign on the settings tab and replaced by the sign editor.
	 */
	private String intro;
	private int myLike;
	private String erweima;
	private MessageCount messageCount;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUpwd() {
		return upwd;
	}

	public void setUpwd(String upwd) {
		this.upwd = upwd;
	}

	public String getUface() {
		return uface;
	}

	public void setUface(String uface) {
		this.uface = uface;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setFensi(int fensi) {
		this.fensi = fensi;
	}

	public void setGuanzhu(int guanzhu) {
		this.guanzhu = guanzhu;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getUserTag() {
		return userTag;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getMyLike() {
		return myLike;
	}

	public void setMyLike(int myLike) {
		this.myLike = myLike;
	}

	public String getErweima() {
		return erweima;
	}

	public void setErweima(String erweima) {
		this.erweima = erweima;
	}

	public void setMessageCount(MessageCount messageCount) {
		this.messageCount = messageCount;
	}
}
