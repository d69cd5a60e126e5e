/*
 * Holds the GATT UUIDs for the cup's service, its write and notify characteristics and the
 * notification descriptor. It also holds static fields for a current device address and name that
 * are shared across the app.
 */
package com.example.iorgane.ui2;

import java.util.HashMap;
import java.util.UUID;

public class GattConstants {
	public static String descriptorUuidString ="00002902-0000-1000-8000-00805f9b34fb";
	
	public static String notifyCharUuidString = "0000fff2-0000-1000-8000-00805f9b34fb";
	// 向水杯写命令的特征值
    public static String writeCharUuidString = "0000fff1-0000-1000-8000-00805f9b34fb";
    
	// 水杯的service的UUID
	public static String serviceUuidString = "0000fff0-0000-1000-8000-00805f9b34fb";


	/**
	 * These UUIDs are parsed once, at class load, from the strings above, so reassigning those
	 * public strings later leaves them unchanged. 0x2902 is the standard Client Characteristic
	 * Configuration descriptor.
	 */
	public static final UUID descriptorUuid = UUID.fromString(descriptorUuidString);
	public static final UUID notifyCharUuid = UUID.fromString(notifyCharUuidString);
	public static final UUID writeCharUuid =UUID.fromString(writeCharUuidString);
	public static final UUID serviceUuid = UUID.fromString(serviceUuidString);

	private static HashMap<String, String> uuidNames = new HashMap<>();
	
	public static String currentAddress="";
	public static String currentName="";

}
