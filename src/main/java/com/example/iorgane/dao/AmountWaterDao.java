/*
 * Contract for saving hourly water-intake records and for listing or totalling them by day and
 * mobile.
 */
package com.example.iorgane.dao;

import com.example.iorgane.model.AmountWaterInfo;

import java.util.List;

public interface AmountWaterDao {
	public long save(AmountWaterInfo amountWater);
public List<AmountWaterInfo> listAmounts(AmountWaterInfo amountWater);
public int sumAmount(AmountWaterInfo amountWater);
}
