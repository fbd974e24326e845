/*
 * Classifies a Bluetooth printer by its address: getBluetoothType calls findBT to enable the
 * adapter, look up the device and request bonding, then maps the device name to a printer kind
 * string. isConnected reports the socket state.
 */
package com.alvevex.utils_2t;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.util.Set;

public class GetBluetoothType {

	BluetoothAdapter mBluetoothAdapter = null;
	BluetoothDevice mmDevice = null;
	BluetoothSocket mmSocket = null;

	public boolean isConnected() {
		boolean flag = false;

		try {
			// A socket that was never set throws here, so the catch reports false instead of
			// failing.
			flag = mmSocket.isConnected();
		}

		catch (Exception e) {
			flag = false;
		}

		return flag;
	}

	@SuppressLint("NewApi")
	public void findBT(String mac) {

		// A device found by an earlier call must not stand for this address
		mmDevice = null;
		try {

			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			if (!mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.enable();
			}

			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
					.getBondedDevices();

			// If there are paired devices
			if (pairedDevices.size() > 0) {
				// Loop through paired devices
				for (BluetoothDevice device : pairedDevices) {

					if (device.getAddress().equals(mac)) {
						mmDevice = device;
						break;
					}
				}
			}

			// If the adapter rejects the address, this throws before assignment, leaving mmDevice
			// null so getBluetoothType reports the unsupported string.
			mmDevice = mBluetoothAdapter.getRemoteDevice(mac);
			mmDevice.createBond();

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getBluetoothType(String mac) {

		String bt_type = "";

		findBT(mac);

		try {

			// Checks run in order, so a name containing both AT2T and AT2I is classed as
			// THERMALBTP.
			if (mmDevice.getName().contains("AT2T")
					|| mmDevice.getName().contains("ANTHERMAL")) {
				bt_type = "THERMALBTP";
			} else if (mmDevice.getName().contains("AT2I")) {
				bt_type = "IMPACTBTP";
			} else {
				bt_type = "UNSUPPORTED PRINTER (OR) NOT A BTPRINTER";
			}
		}

		catch (NullPointerException e) {
			// Reached when no device was found or the device reports no name.
			bt_type = "UNSUPPORTED PRINTER (OR) NOT A BTPRINTER";
		}

		catch (Exception e) {
			bt_type = "UNSUPPORTED PRINTER (OR) NOT A BTPRINTER";
		}

		return bt_type;
	}

}
