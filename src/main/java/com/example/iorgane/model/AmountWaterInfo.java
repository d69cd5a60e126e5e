/*
 * Plain holder for one drink record that mirrors the amount_waters columns. Its public fields are
 * set directly or through the four-argument constructor, and toString prints them with
 * column-style labels for logging.
 */
package com.example.iorgane.model;

public class AmountWaterInfo
{
	public String drinkTime;
	public int drinkQuantity;
	public String mobile;
	public int hours;

	public AmountWaterInfo(String drinkTime, int drinkQuantity,
                           String mobile, int hours) {
		super();
		this.drinkTime = drinkTime;
		this.drinkQuantity = drinkQuantity;
		this.mobile = mobile;
		this.hours = hours;
	}

	public AmountWaterInfo(){}

	@Override
	public String toString() {
		return "AmountWaterInfo [drink_time=" + drinkTime + ", drink_quantity="
				+ drinkQuantity + ", mobile=" + mobile + ", hours=" + hours + "]";
	}
}
