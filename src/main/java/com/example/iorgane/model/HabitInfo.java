/*
 * Plain holder for one habit entry, with date, score, water amount and mobile number as public
 * fields. The no-argument constructor leaves the strings null and the numbers zero, for callers
 * that fill the fields afterwards.
 */
package com.example.iorgane.model;

public class HabitInfo
{
	public String date;
	public int score;
	public int amountWater;
	public String mobileNumber;

	public HabitInfo(String date, int score, int amountWater,
                     String mobileNumber) {
		super();
		this.date = date;
		this.score = score;
		this.amountWater = amountWater;
		this.mobileNumber = mobileNumber;
	}

	@Override
	public String toString() {
		return "HabitInfo [date=" + date + ", score=" + score
				+ ", amount_water=" + amountWater + ", mobile_number="
				+ mobileNumber + "]";
	}

	public HabitInfo()
	{

	}
}
