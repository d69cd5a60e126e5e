/*
 * Contract for storing a user profile keyed by mobile, finding it, and changing its encoding.
 */
package com.example.iorgane.dao;

import com.example.iorgane.model.UserInfo;

public interface PersonalInfoDao {
	public long save(UserInfo user);

	public UserInfo findByMobile(String mobile);
	
	public int updateEncoding(String encoding, String mobile);
}
