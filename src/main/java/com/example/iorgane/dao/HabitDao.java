/*
 * Contract for saving one daily habit record and listing a user's records.
 */
package com.example.iorgane.dao;

import com.example.iorgane.model.HabitInfo;

import java.util.List;

public interface HabitDao {
	public List<HabitInfo> listHabits(String mobile);
	public long save(HabitInfo habitInfo);
}
