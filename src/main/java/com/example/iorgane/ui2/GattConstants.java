package com.example.iorgane.ui2;

import java.util.HashMap;
import java.util.UUID;

public class GattConstants {
	public static String descriptorUuidString ="";
	
	public static String notifyCharUuidString = "";
	// 向水杯写命令的特征值
    public static String writeCharUuidString = "";
    
	// 水杯的service的UUID
	public static String serviceUuidString = "";


	public static final UUID descriptorUuid = UUID.fromString(descriptorUuidString);
	public static final UUID notifyCharUuid = UUID.fromString(notifyCharUuidString);
	public static final UUID writeCharUuid =UUID.fromString(writeCharUuidString);
	public static final UUID serviceUuid = UUID.fromString(serviceUuidString);

	private static HashMap<String, String> uuidNames = new HashMap<>();
	
	public static String currentAddress="";
	public static String currentName="";

}
