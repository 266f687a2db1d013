package standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the phone's RFCOMM link to a paired analyzer: a shadow of BluetoothDevice (add it
 * to the test's shadows) whose createInsecureRfcommSocketToServiceRecord, which BluetoothConnection
 * calls and Robolectric does not shadow, gives a shadowed socket that the Analyzer stand-in
 * bonded at the device's address serves.
 */
@Implements(BluetoothDevice.class)
public class ShadowAnalyzerDevice extends ShadowBluetoothDevice {

	@RealObject
	private BluetoothDevice device;

	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		Analyzer analyzer = Analyzer.at(device.getAddress());
		if (analyzer == null) {
			throw new IOException("No analyzer at " + device.getAddress());
		}
		return analyzer.open();
	}
}
