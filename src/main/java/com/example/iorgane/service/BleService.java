/*
 * Runs a started service that manages BLE connections to cups and keeps one BluetoothGatt per
 * device address in gatts. A receiver registered in onCreate hands commands to connect,
 * disconnect, sendCommand and sendUserName, which look up the write characteristic and write byte
 * commands to it. In the GATT callback, a connected state triggers service discovery, discovery
 * enables notifications, and onDeviceResponse forwards each notification as a broadcast of raw
 * bytes. The UI only learns of progress through "send" broadcasts, whose KEY extra marks raw data
 * (100), connection state (51, with a cup_state code) or a matched cup (52).
 */
package com.example.iorgane.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.Toast;

import com.example.iorgane.R;
import com.example.iorgane.act.CupSearchFragment;
import com.example.iorgane.ui2.GattConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 添加设备
 * 跟设备交互
 */
public class BleService extends Service {

	// 手机蓝牙相关
	private BluetoothAdapter adapter;

	/**
	 * Built with this service so it can call back into it; it is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new BleCommandReceiver(this);

	/**
	 * Maps each address to its open GATT. closeAll leaves keys mapped to null, and
	 * findCharacteristic treats a null entry as not connected.
	 */
	private Map<String, BluetoothGatt> gatts;
	// GATT，通过它跟设备进行交互
	SharedPreferences prefs;
	/**
	 * Returning null means the service cannot be bound; it is reached only by starting it and by
	 * broadcasts.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		// prefs and gatts are set up before the receiver is registered, because commands that
		// arrive through it read both.
		prefs = getSharedPreferences("iorgane",Context.MODE_PRIVATE); 
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = manager.getAdapter();
		gatts = new HashMap<String, BluetoothGatt>();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.estt.calm.antilossdemo.receive");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every GATT is closed before the receiver is unregistered, so no connection outlives the
		// service.
		closeAll();
		unregisterReceiver(receiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	

	// 设备返回的信息
	@SuppressLint("NewApi")
	private void onDeviceResponse(String address,
			BluetoothGattCharacteristic chara) 
	{
		// Only values from the notify characteristic are forwarded. Values shorter than three
		// bytes are dropped because indexes 1 and 2 are read below.
		if (GattConstants.notifyCharUuid.equals(chara.getUuid())) 
		{
			byte[] values = chara.getValue();
			if (values == null || values.length < 3)
			{
				return;
			}
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			final byte hascup = values[1];
			byte hascupType = values[2];
		
			// These branches only log. The broadcast below is sent for every value that passed the
			// length check.
			if (hascup == 0x41)// A
			{
				 System.out.println("");
			}
			else if(hascup==0x48 && hascupType==0x30 )   // H0
			{
				System.out.println("service    没喝水 或者 配对返回结果  失败");// 用户没喝水
			}
			else if (hascup ==0x48 && hascupType==0X31)// H1
			{
				System.out.println("service   配对返回结果  成功");     
			}
			// 发送广播
			Intent intent = new Intent("com.estt.calm.antilossdemo.send");
			intent.putExtra("KEY", 100);
			 intent.putExtra("data", values);
			 sendBroadcast(intent);
		}
	}
	/**
	 * Splits value into four bytes, most significant first, by shifting right 24, 16, 8 and 0 bits
	 * and keeping the low byte of each. For example, 0x12345678 gives {0x12,0x34,0x56,0x78} and 9
	 * gives {0,0,0,9}.
	 */
	public static byte[] intToBytes(int value) 
	{ 
	    byte[] src = new byte[4];  
	    for(int i=0;i<4;i++)
	    {  
	        src[i] = (byte) ((value>>24-i*8));  
	    } 
	    return src; 
	}
	/**
	 * Writes one numbered command to the device at address; nothing is written if its GATT or
	 * write characteristic cannot be found. Commands 1, 2 and 4 send an empty value, 3 sends the
	 * clock, 5 sends the reminder hours and 6 sends zeros. Any other number rewrites the
	 * characteristic's previous value.
	 */
	@SuppressLint("NewApi")
	void sendCommand(int cmd, String address) {

		BluetoothGattCharacteristic chara = findCharacteristic(address,
				GattConstants.serviceUuid, GattConstants.writeCharUuid);
		if (chara != null) {
			if ((chara.getProperties() | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
				if(cmd==1){
					System.out.println("正在主动同步水杯-----------------------SD");
				
					chara.setValue(new byte[]{});
				}
				else if(cmd==2){//应答杯子发过来的命令            SE
					System.out.println("正在应答水杯-----------------------SE");
					chara.setValue(new byte[]{});
				}
				else if(cmd==3){//同步杯子时间            ST
					System.out.println("正在同步水杯时间-----------------------ST");
					// Seconds since the epoch plus eight hours, which shifts the clock to UTC+8.
					// The four bytes follow the header least significant first, so 0x01020304 goes
					// out as 04 03 02 01.
					byte[] temp=intToBytes(	(int) (System.currentTimeMillis()/1000)+8*3600);
					  chara.setValue(new byte[]{0x53,0x54,temp[3],temp[2],
							  temp[1],temp[0]});
				
				}
				else if(cmd==4){
					System.out.println("");
					chara.setValue(new byte[] {});
				}
				else if(cmd==5)//设置喝水提醒    S  B  a  b  c  c
				{   System.out.println("正在设置饮水提醒");
					// Stored times may be "H" or "H:mm", and only the hour part is sent.
					String start=prefs.getString("start_reminder_time","9");
					String end=prefs.getString("end_reminder_time","18");
					
					
					
				
					// 只取小时部分；默认值没有分钟
					String startTime=start.indexOf(":")>=0?start.substring(0,start.indexOf(":")):start;
					String endTime=end.indexOf(":")>=0?end.substring(0,end.indexOf(":")):end;
					System.out.println(startTime+","+endTime+"-------------------");
					// With the defaults "9" and "18" the payload bytes are 9 and 18, and "08:30"
					// becomes 8. A non-numeric hour makes parseInt throw, and only the low byte of
					// each hour is kept.
					byte[] start_temp=intToBytes(Integer.parseInt(startTime));
					byte[] end_temp=intToBytes(Integer.parseInt(endTime));
					
					
				
					chara.setValue(new byte[]{0x53,0x42,start_temp[3],
							end_temp[3],0x1e,  0x1e});
			
				}
				else if(cmd==6)
				{
					System.out.println("正在取消饮水提醒");
					chara.setValue(new byte[]{0x53,0x42,0,0,0,0});
				}
				// 写数据
				gatts.get(address).writeCharacteristic(chara);
				System.out.println("发送命令的设备address ---------    "+address);
				System.out.println("发送命令特征值的Uuid   --------  "+chara.getUuid());
				
			}
		}
	}

	
	/**
	 * Writes the stored user name as the value of the write characteristic. Commands 1 and 2 send
	 * the same bytes, an empty name sends zero bytes, and any other number resends the previous
	 * value. String.getBytes uses the platform default charset.
	 */
	@SuppressLint("NewApi")
	final void sendUserName(int cmd, String address){

		BluetoothGattCharacteristic chara = findCharacteristic(address,
				GattConstants.serviceUuid, GattConstants.writeCharUuid);
		if (chara != null)
		{
			if ((chara.getProperties() | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) 
			{
				String name=prefs.getString("user_name","");
				if(cmd==1)
				{
					chara.setValue((""+name).getBytes());
				}
				else if(cmd==2)
				{
					chara.setValue((""+name).getBytes());
				}
				gatts.get(address).writeCharacteristic(chara);
			}
			
		}
	}

	
	/**
	 * 连接设备
	 */
	@SuppressLint("NewApi")
	void connect(String address) {

		// A missing adapter or an empty address only shows a toast and changes no state.
		if (adapter == null || address == null || address.equals("")) {
			Toast.makeText(this,
					getResources().getString(R.string.device_err),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Any existing GATT for this address is closed first, so at most one is kept per address.
		// Callbacks still arriving from the old one fail the check in onConnectionStateChange.
		BluetoothGatt gatt = gatts.get(address);
		if (gatt != null) {
			gatt.close();
		}
		// 远端设备
		BluetoothDevice device = adapter.getRemoteDevice(address);
		if (device == null) {
			Toast.makeText(this,
					getResources().getString(R.string.device_err),
					Toast.LENGTH_SHORT).show();
		} else {
			// 不自动连接
			gatt = device.connectGatt(this, false, new BleGattCallback());
			gatts.put(address, gatt);
			// cup_state 1 is broadcast as soon as the attempt starts, before any connection
			// exists.
			Intent intent = new Intent("com.estt.calm.antilossdemo.send");
			intent.putExtra("KEY", 51);
			intent.putExtra("cup_state", 1);
			intent.putExtra("ADDRESS", address);
			sendBroadcast(intent);
		}
	}

	/**
	 * 断开连接
	 */
	@SuppressLint("NewApi")
	final void disconnect(String address) {
		if (adapter == null || address == null || address.equals("")) {
			Toast.makeText(this,
					getResources().getString(R.string.device_err),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Only disconnects. The GATT stays in the map until connect or closeAll closes it, and the
		// state change arrives in onConnectionStateChange.
		BluetoothGatt gatt = gatts.get(address);
		if (gatt != null) {
			gatt.disconnect();
		}
	}

	@SuppressLint("NewApi")
	private void closeAll() {
		// Replacing the value of an existing key is not a structural change, so entries can be set
		// to null while the key set is iterated; the keys remain.
		Iterator<String> it = gatts.keySet().iterator();
		while (it.hasNext()) {
			String address = it.next();
			if (gatts.get(address) != null) {
				gatts.get(address).close();
				gatts.put(address, null);
			}
		}
	}

	/**
	 * 打开和关闭 notification
	 */
	@SuppressLint("NewApi")
	private void enableNotify(BluetoothGatt gatt, boolean enabled) {
		// Looks the characteristic up on the given GATT rather than by address, so it works inside
		// callbacks.
		BluetoothGattCharacteristic chara = findCharacteristic(gatt,
				GattConstants.serviceUuid, GattConstants.notifyCharUuid);
		// 可发通知
		if (chara != null
				&& (chara.getProperties() | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
			applyNotification(gatt, chara, enabled);
		}
	}

	/**
	 * Returns null when the address has no GATT or only a null entry.
	 */
	private BluetoothGattCharacteristic findCharacteristic(String address,
			UUID uuidService, UUID uuidCharacteristic) {
		BluetoothGatt gatt = gatts.get(address);
		return findCharacteristic(gatt, uuidService, uuidCharacteristic);
	}

	/**
	 * 查找设备特征值
	 */
	@SuppressLint("NewApi")
	private BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt,
			UUID uuidService, UUID uuidCharacteristic) {
		// Returns null at the first missing step: no GATT, the service not discovered, or the
		// characteristic absent.
		BluetoothGattCharacteristic characteristic = null;
		if (gatt != null) {
			BluetoothGattService service = gatt.getService(uuidService);
			if (service != null) {
				BluetoothGattCharacteristic chara = service
						.getCharacteristic(uuidCharacteristic);
				if (chara != null) {
					characteristic = chara;
				}
			}
		}
		return characteristic;
	}

	/**
	 * 通知
	 */
	@SuppressLint("NewApi")
	private void applyNotification(BluetoothGatt gatt,
			BluetoothGattCharacteristic chara, boolean enabled) 
	{
		// setCharacteristicNotification only changes delivery on the phone. Writing the descriptor
		// is what tells the device to start or stop sending.
		gatt.setCharacteristicNotification(chara, enabled);
		if ((GattConstants.notifyCharUuid.equals(chara.getUuid()))) 
		{
			BluetoothGattDescriptor descriptor = chara
					.getDescriptor(GattConstants.descriptorUuid);
			// 通知
			descriptor
					.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
							: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * GATT回调
	 */
	@SuppressLint("NewApi")
	private class BleGattCallback extends BluetoothGattCallback {

		/**
		 * Notifications arrive here. After the bytes are forwarded, a notify-characteristic value
		 * from an address listed in CupSearchFragment.devices sets that entry's state to 2 and
		 * broadcasts KEY 52. Only the first matching entry is updated.
		 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) 
		{
			byte[] datas = characteristic.getValue();
			for(int i=0;i<datas.length;i++)
{
	            
		System.out.println("---onCharacteristicChanged-设备返回的数据-------------"+"values["+i+""+datas[i]);

	}

			String address = gatt.getDevice().getAddress();
			onDeviceResponse("com.estt.calm.antilossdemo.send", characteristic);
			if (characteristic.getUuid().equals(GattConstants.notifyCharUuid))
			{
				for(int i=0;i<CupSearchFragment.devices.size();i++)
				{
					if (CupSearchFragment.devices.get(i).address
							.equals(address))// 已添加-连接成功
					{
						CupSearchFragment.devices.get(i).state=2;
						
						Intent intent=new Intent("com.estt.calm.antilossdemo.send");
				
						intent.putExtra("KEY",52);
						sendBroadcast(intent);
						break;
					}
				}
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			// Failed reads are ignored, and successful ones go through the same forwarding as
			// notifications.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				byte[] datas = characteristic.getValue();
				for(int i=0;i<datas.length;i++)
		{
			            
			System.out.println("---onCharacteristicRead-设备返回的数据-------------"+"values["+i+""+datas[i]);

		}
				onDeviceResponse(
						"message", characteristic);
				
			
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) 
		{
			// Only logs the bytes that were just written.
			byte[] datas = characteristic.getValue();
			for(int i=0;i<datas.length;i++)
{
	            
		System.out.println("---onCharacteristicWrite-设备返回的数据-------------"+"values["+i+""+datas[i]);

	}

		}

		
		@SuppressLint("NewApi")
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) 
		{

			System.out.println("onConnectionStateChange status="+status+" newState="+newState);
			String address = gatt.getDevice().getAddress();
			// A callback from a GATT that is no longer the mapped one for its address, such as one
			// closed by connect, shows a toast and is otherwise ignored. A connected state leads
			// on to onServicesDiscovered.
			if (gatts.get(address) != gatt) 
			{
				Toast.makeText(BleService.this,
						getResources().getString(R.string.gatt_err),
						Toast.LENGTH_SHORT).show();
			}
			else if (newState == BluetoothProfile.STATE_CONNECTED) 
			{
				// 连接到设备，获取设备service操作
				gatt.discoverServices();
			}
			else 
			{
				// Every state other than connected, including connecting, is reported as cup_state
				// 4, and notifications are turned off.
				Intent intent = new Intent("com.estt.calm.antilossdemo.send");
				intent.putExtra("KEY", 51);
				intent.putExtra("cup_state", 4);
				sendBroadcast(intent);
				enableNotify(gatt, false);
			}
			
		}

		/**
		 * 发现设备services
		 */
		@SuppressLint("NewApi")
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			
			
			// On success this broadcasts cup_state 3, then enables notifications once for each
			// notify characteristic found under the cup service. A failure broadcasts cup_state 2.
			String address = gatt.getDevice().getAddress();
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Intent intent = new Intent("com.estt.calm.antilossdemo.send");
				intent.putExtra("KEY", 51);
				intent.putExtra("cup_state", 3);
				sendBroadcast(intent);
				// 在GATT设备的services成功建立之后，调用相关方法
				List<BluetoothGattService> services = gatt.getServices();
				for (BluetoothGattService service : services)
				{
					if (service.getUuid().equals(GattConstants.serviceUuid))
					{
						
						System.out.println("发现设备的服务UUID"+service.getUuid().toString());
						List<BluetoothGattCharacteristic> gattCharacteristics = service
								.getCharacteristics();
						for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics)
						{
							// This descriptor loop only logs.
							for(int i=0;i<gattCharacteristic.getDescriptors().size();i++)
							{
								System.out.println("" +
										gattCharacteristic.getDescriptors().get(i).getValue());
								System.out.println("发现设备Descriptor的getPermissions" +
										gattCharacteristic.getDescriptors().get(i)
										.getPermissions());
								System.out.println(""+
								gattCharacteristic.getDescriptors().get(i).getUuid()
										.toString());
								System.out.println("发现设备Descriptor的getCharacteristic().getPermissions()" +
										gattCharacteristic.getDescriptors().get(i).
										getCharacteristic().getPermissions());
							}
							System.out.println("发现设备的属性"+gattCharacteristic.getUuid().toString());
							if (gattCharacteristic.getUuid()
									.equals(GattConstants.notifyCharUuid))
							{
								System.out.println("发现设备的属性    panduan"+gattCharacteristic.
										getUuid().toString());
								enableNotify(gatt, true );
							}
						}
					}
				}
			}
			else 
				{
				Intent intent = new Intent("com.estt.calm.antilossdemo.send");
				intent.putExtra("KEY", 51);
				intent.putExtra("cup_state", 2);
				sendBroadcast(intent);
			} 
		}

		/**
		 * RSSI readings are ignored.
		 */
		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			
		}
	}

}
