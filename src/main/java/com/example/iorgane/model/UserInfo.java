/*
 * Carries one user's profile as public, mutable fields that the constructor fills in one fixed
 * positional order; the DAO and the tests build and read it directly, so swapping two parameters
 * of the same type would silently swap their values.
 */
package com.example.iorgane.model;

public class UserInfo
{
	public String mobile;
	public int sex;
	public String birthday;
	public int height;
	public int weight;
	public String cupName;
	public String bleAddress;
	public String startReminderTime;
	public String endReminderTime;
	public String face;
	public String scene;
	public String phys;

	/**
	 * Stores each argument as given, with no checks, so null or empty strings such as an empty
	 * bleAddress pass straight through.
	 */
	public UserInfo(String mobile, int sex, String birthday, int height,
			int weight, String cupName, String bleAddress,
			String startReminderTime, String endReminderTime, String face,
			String scene, String phys) {
		this.mobile = mobile;
		this.sex = sex;
		this.birthday = birthday;
		this.height = height;
		this.weight = weight;
		this.cupName = cupName;
		this.bleAddress = bleAddress;
		this.startReminderTime = startReminderTime;
		this.endReminderTime = endReminderTime;
		this.face = face;
		this.scene = scene;
		this.phys = phys;
	}
}
