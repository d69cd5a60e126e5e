/*
 * Holds three profile strings as public fields; the no-argument constructor leaves all three null.
 */
package com.example.iorgane.model;

public class PersonalInfo
{
	public  String phys;
 public String scene;
 public String face;

	public PersonalInfo() {
	}

	public PersonalInfo(String phys, String scene, String face) {
		this.phys = phys;
		this.scene = scene;
		this.face = face;
	}
}
