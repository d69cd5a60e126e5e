/*
 * Starts a Bluetooth LE scan when the view is built and lists each distinct device it reports. A
 * tap stops the scan and passes that device's address to the host BoundWaterCupActivity's bindCup.
 * A broadcast receiver redraws the list when its KEY extra is 52. onDestroyView stops the scan and
 * unregisters the receiver.
 */
package com.example.iorgane.act;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iorgane.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索水杯: lists each cup the Bluetooth LE scan finds; a tap binds it.
 */
public class CupSearchFragment extends Fragment implements BluetoothAdapter.LeScanCallback,
		AdapterView.OnItemClickListener {

	public static class CupDevice {
		public String name;
		public String address;
		// 2: connected (BleService)
		public int state;
	}

	/**
	 * Static, so every instance shares it and it outlives the fragment; nothing here clears it, so
	 * devices from earlier scans stay listed.
	 */
	public static List<CupDevice> devices = new ArrayList<CupDevice>();

	private BluetoothAdapter bluetoothAdapter;
	private CupListAdapter cupAdapter = new CupListAdapter();
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent without a KEY extra reads as -1 and is ignored.
			if (intent.getIntExtra("KEY", -1) == 52) {
				cupAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cup_search, container, false);
		ListView cupList = (ListView) view.findViewById(R.id.cup_listview);
		cupList.setAdapter(cupAdapter);
		cupList.setOnItemClickListener(this);
		getActivity().registerReceiver(stateReceiver,
				new IntentFilter("com.estt.calm.antilossdemo.send"));
		bluetoothAdapter = ((BluetoothManager) getActivity().getSystemService(
				Context.BLUETOOTH_SERVICE)).getAdapter();
		bluetoothAdapter.startLeScan(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		bluetoothAdapter.stopLeScan(this);
		getActivity().unregisterReceiver(stateReceiver);
	}

	/**
	 * Scan results may arrive off the main thread, so the list is changed and the adapter notified
	 * only inside runOnUiThread.
	 */
	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Matching by address lists each device once, however many advertisements it
				// sends; its name may be null if the device reported none.
				for (CupDevice cup : devices) {
					if (cup.address.equals(device.getAddress())) {
						return;
					}
				}
				CupDevice cup = new CupDevice();
				cup.name = device.getName();
				cup.address = device.getAddress();
				devices.add(cup);
				cupAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter shows devices in list order, so the clicked position is also the index into
		// devices.
		bluetoothAdapter.stopLeScan(this);
		((BoundWaterCupActivity) getActivity()).bindCup(devices.get(position).address);
	}

	class CupListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every text of a reused row is rewritten, so a recycled view never keeps another
			// cup's data; any state other than 2 shows as found.
			View view = convertView != null ? convertView
					: View.inflate(getActivity(), R.layout.cup_item_list, null);
			CupDevice cup = devices.get(position);
			((TextView) view.findViewById(R.id.cup_name_txt)).setText(cup.name);
			((TextView) view.findViewById(R.id.cup_address_txt)).setText(cup.address);
			((TextView) view.findViewById(R.id.cup_state_txt)).setText(cup.state == 2
					? R.string.cup_connected : R.string.cup_found);
			return view;
		}
	}
}
