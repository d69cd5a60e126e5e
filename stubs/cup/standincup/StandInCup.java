// Stand-in for the smart water cup (a Bluetooth LE device) in the tests: over Robolectric's Bluetooth
// shadows it plays the cup's side of the app's protocol. It accepts the app's connection to its
// address, offers the cup's service (GattConstants), keeps every command written to it and answers
// through the notify characteristic: an empty write (sync or acknowledge) gets the next unsent drink
// record as an 'A' packet, or a disconnect once the last record is acknowledged, or 'H','1' (success;
// 'H','0' when failing) like every other command. The shadows call nothing on a write, so the tests
// call pump() (or wait with until(...)) to let the cup notice connections and writes.
package standincup;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.example.iorgane.ui2.GattConstants;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

public class StandInCup {
	/** Every command the app wrote to the cup, in order. */
	public final List<byte[]> writes = new ArrayList<>();
	/** Whether the cup accepts connections and whether it answers 'H','0'. */
	public boolean accepting = true, failing;
	private final String address;
	private final Deque<byte[]> records = new ArrayDeque<>();
	private boolean awaitingAck;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic writeChar, notifyChar;
	private byte[] lastWrite;

	public StandInCup(String address) {
		this.address = address;
	}

	/** Adds a drink record: when (epoch seconds) and how much (ml), kept in the cup's clock. */
	public StandInCup record(long epochSeconds, int amount) {
		long t = epochSeconds + 28800;
		records.add(new byte[] { 0, 'A', (byte) t, (byte) (t >> 8), (byte) (t >> 16), (byte) (t >> 24),
				(byte) amount, (byte) (amount >> 8) });
		return this;
	}

	/** The condition, with the cup answering before each check. */
	public BooleanSupplier until(BooleanSupplier condition) {
		return () -> {
			pump();
			return condition.getAsBoolean();
		};
	}

	/** Accepts a new connection of the app and answers a new write. */
	public void pump() {
		List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).getBluetoothGatts();
		if (accepting && !gatts.isEmpty() && gatts.get(gatts.size() - 1) != gatt) {
			accept(gatts.get(gatts.size() - 1));
		}
		byte[] written = gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
		if (written == null || written == lastWrite || written != writeChar.getValue()) {
			return;
		}
		lastWrite = written;
		writes.add(written);
		if (written.length == 0 && !records.isEmpty()) {
			awaitingAck = true;
			notify(records.poll());
		} else if (written.length == 0 && awaitingAck) {
			awaitingAck = false;
			shadowOf(gatt).notifyDisconnection(address);
		} else {
			notify(new byte[] { 0, 'H', (byte) (failing ? '0' : '1') });
		}
	}

	private void accept(BluetoothGatt newGatt) {
		gatt = newGatt;
		lastWrite = null;
		BluetoothGattService service = new BluetoothGattService(GattConstants.serviceUuid,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		writeChar = new BluetoothGattCharacteristic(GattConstants.writeCharUuid,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
		notifyChar = new BluetoothGattCharacteristic(GattConstants.notifyCharUuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notifyChar.addDescriptor(new BluetoothGattDescriptor(GattConstants.descriptorUuid,
				BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(writeChar);
		service.addCharacteristic(notifyChar);
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).notifyConnection(address);
	}

	private void notify(byte[] packet) {
		notifyChar.setValue(packet);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyChar);
	}
}
