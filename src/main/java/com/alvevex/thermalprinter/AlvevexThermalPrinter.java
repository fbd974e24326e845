/*
 * Drives a Bluetooth thermal printer over two transports. openBT looks up the device type for an
 * address: classic and dual-mode devices get an RFCOMM serial socket whose streams the send
 * methods write to, while low-energy devices are reached by binding BluetoothLeService and
 * registering a receiver for its GATT broadcasts. Each routed send re-reads the type from the
 * stored address and writes to whichever transport matches, so openBT must come before sending and
 * closeBT. Barcode, text and image methods turn their input into bitmaps, encode them through
 * helper classes, and pass the bytes to printData with pauses between chunks. Separate one-shot
 * methods open, write and close their own socket on channel 1 and never use mmSocket.
 */
package com.alvevex.thermalprinter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.alvevex.thermalAPI.BluetoothLeService;
import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_prof_ThermalAPI;
import com.alvevex.utils_2t.AlvevexUtils;
import com.alvevex.utils_2t.AndroidBarcodeView;
import com.alvevex.utils_2t.PrintSpliter;
import com.alvevex.utils_2t.TextConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Holds one printer connection at a time: the last address given to openBT or getBluetoothType,
 * the classic socket with its streams, and the bound LE service.
 */
@SuppressLint("NewApi")
public class AlvevexThermalPrinter {
	/**
	 * Built only by the Context constructor; the no-arg constructor leaves it and mContext null,
	 * which suits only the one-shot methods and helpers that never read mContext.
	 */
	Intent gattServiceIntent;
	Context mContext;
	/**
	 * Empty until openBT or getBluetoothType stores an address; every routed send and closeBT
	 * derives the transport from it.
	 */
	String mBTDeviceAddress = "";
	/**
	 * Set by onServiceConnected and cleared on service disconnect or closeBT; while null, LE sends
	 * are skipped and report false.
	 */
	public BluetoothLeService mBluetoothLeService;
	BluetoothAdapter mBluetoothAdapter;
	BluetoothDevice mmDevice;
	BluetoothSocket mmSocket;
	/**
	 * Flipped by mGattUpdateReceiver on GATT connect and disconnect broadcasts; isConnected asks
	 * the service and socket instead.
	 */
	private boolean mConnected = false;

	private static String check = "no";

	OutputStream mmOutputStream;

	InputStream mmInputStream;
	Thread workerThread;
	byte[] readBuffer = null;
	int readBufferPosition;
	int counter;
	volatile boolean stopWorker;
	/**
	 * Scratch state of the one-shot methods; each call overwrites these fields, so two such calls
	 * must not overlap.
	 */
	BluetoothDevice device = null;
	BluetoothSocket btSocket = null;
	OutputStream outStream = null;
	InputStream inStream = null;
	static final UUID MY_UUID = UUID.randomUUID();
	String data = "";

	public AlvevexThermalPrinter(Context mcontext) {

		this.mContext = mcontext;
		gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
	}

	public AlvevexThermalPrinter() {
	}

	/**
	 * Strips the colons and keeps the first eight hex digits, e.g. "00:11:22:33:44:55" becomes
	 * "001122334455" and then "00112233"; input with fewer than eight digits left throws
	 * StringIndexOutOfBoundsException.
	 */
	public String macAddress(String address) {
		String digits = address.replace(":", "");
		return digits.substring(0, 8);
	}

	/*-----------------------------------Bluetooth 4.0 codes------------------------------------------------*/

	public boolean isConnected() {
		// A null LE service throws inside the try and counts as not connected, so the classic
		// socket is checked next; a null socket also gives false, so true means either transport
		// reports a link.
		boolean status = false;
		try {
			status = mBluetoothLeService.isBTConnected();
		} catch (Exception e) {
			status = false;
		}
		if (status == false) {
			try {
				status = mmSocket.isConnected();
				return status;
			} catch (Exception e) {
				return false;
			}

		} else {
			return status;
		}
	}

	/**
	 * This also stores the address for later sends and closeBT. An address that is not a Bluetooth
	 * address, such as the empty one before openBT, gives 0 (unknown), so nothing is sent.
	 */
	public int getBluetoothType(Context mContext, String mDeviceAddress) {

		mBTDeviceAddress = mDeviceAddress;
		int type = BluetoothDevice.DEVICE_TYPE_UNKNOWN;
		BluetoothManager mBluetoothManager = null;
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) mContext
					.getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e("Status", "Unable to initialize BluetoothManager.");

			}
		}

		BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e("Status", "Unable to obtain a BluetoothAdapter.");

		}

		// checkBluetoothAddress accepts only the upper-case colon form such as
		// "00:11:22:AA:BB:CC", so a lower-case address also comes back as unknown.
		if (!BluetoothAdapter.checkBluetoothAddress(mDeviceAddress))
			return type;
		BluetoothDevice device = mBluetoothAdapter
				.getRemoteDevice(mDeviceAddress);
		device.getName();
		// Gives classic, LE, dual or unknown; a device the stack hasn't seen reports unknown, and
		// then openBT opens nothing and every routed send returns false.
		type = device.getType();
		mBluetoothAdapter = null;
		mBluetoothManager = null;
		device = null;
		return type;

	}

	public void openBT(String address) throws IOException {

		// Stored before the lookup so the LE service callbacks below connect to this address.
		mBTDeviceAddress = address;
		int bt_Type = getBluetoothType(mContext, address);

		// findBT must set mmDevice before the socket is created from it.
		if (bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL) {

			/* Open_Bluetooth */
			findBT(address);
			// A null mmDevice from findBT lands in the silent NullPointerException catch, so
			// openBT returns normally with no socket and later sends return false; only an
			// IOException reaches the caller.
			try {
				UUID uuid = UUID
						.fromString("00001101-0000-1000-8000-00805f9b34fb"); // Standard
																				// SerialPortService
																				// ID
				// The socket of an earlier openBT is closed before it is replaced
				if (mmSocket != null)
					mmSocket.close();
				// The insecure variant connects without requiring an authenticated link key.
				mmSocket = mmDevice
						.createInsecureRfcommSocketToServiceRecord(uuid);
				// connect blocks until the link is up or fails, so openBT must run off the UI
				// thread.
				mmSocket.connect();
				// These streams stay open for printData, the other routed sends and closeBT.
				mmOutputStream = mmSocket.getOutputStream();
				mmInputStream = mmSocket.getInputStream();
			} catch (NullPointerException e) {
			} catch (IOException e) {
				// The printer is off or out of range: the socket is released and the caller told
				if (mmSocket != null)
					mmSocket.close();
				throw e;
			} catch (Exception e) {
			}
			/* Open_Bluetooth-End */
		}

		// Dual-mode devices take the classic RFCOMM path above, and only pure low-energy devices
		// go through the bound service.
		if (bt_Type == BluetoothDevice.DEVICE_TYPE_LE) { 
			// Binding is asynchronous: mBluetoothLeService is set only when onServiceConnected
			// runs, which Android delivers on the main thread.
			mContext.bindService(gattServiceIntent, mServiceConnection,
					Context.BIND_AUTO_CREATE);
			mContext.registerReceiver(mGattUpdateReceiver,
					makeGattUpdateIntentFilter());
			try {
				// The pause gives the binding time to arrive; if the service is still null, the
				// branches below bind and register again, up to three tries in all with no further
				// pause.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// onServiceConnected also connects to the stored address, so the connect may be
			// requested here, there, or both.
			if (mBluetoothLeService != null) {
				mBluetoothLeService.initialize();
				final boolean result = mBluetoothLeService
						.connect(mBTDeviceAddress);
				Log.d("BT>>", "Connect request result=" + result);

			} else {
				Log.d("BT>>", "Connect request result=" + "no");
				gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
				mContext.bindService(gattServiceIntent, mServiceConnection,
						Context.BIND_AUTO_CREATE);
				mContext.registerReceiver(mGattUpdateReceiver,
						makeGattUpdateIntentFilter());
				if (mBluetoothLeService != null) {
					mBluetoothLeService.initialize();
					final boolean result1 = mBluetoothLeService
							.connect(mBTDeviceAddress);
					Log.d("BT>>", "Connect request result=" + result1);

				} else {
					Log.d("BT>>", "Connect request result=" + "no");

					gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
					mContext.bindService(gattServiceIntent, mServiceConnection,
							Context.BIND_AUTO_CREATE);
					mContext.registerReceiver(mGattUpdateReceiver,
							makeGattUpdateIntentFilter());
					if (mBluetoothLeService != null) {
						mBluetoothLeService.initialize();
						final boolean result2 = mBluetoothLeService
								.connect(mBTDeviceAddress);
						Log.d("BT>>", "Connect request result=" + result2);

					} else {
						Log.d("BT>>", "Connect request result=" + "no");

					}
				}
			}
		}
	}

	private static IntentFilter makeGattUpdateIntentFilter() {
		// Covers exactly the four actions that mGattUpdateReceiver tests for.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		intentFilter
				.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
		return intentFilter;
	}

	public ServiceConnection mServiceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// The binder is cast to BluetoothLeService.LocalBinder, so only that service may be
			// bound with this connection.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			if (!mBluetoothLeService.initialize()) {
				Log.e(">>>", "Unable to initialize Bluetooth");

			}
			// Dropping any earlier GATT link before connecting makes a rebind start fresh with the
			// address openBT stored.
			mBluetoothLeService.disconnect();
			mBluetoothLeService.connect(mBTDeviceAddress);
		}

		public void onServiceDisconnected(ComponentName componentName) {
			// Called when the service dies unexpectedly; LE sends then return false until it is
			// bound again.
			mBluetoothLeService = null;
		}
	};

	public final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Only the connect and disconnect broadcasts change state here; the other two actions
			// leave the fields untouched.
			if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
				mConnected = true;

			} else if (BluetoothLeService.ACTION_GATT_DISCONNECTED
					.equals(action)) {
				mConnected = false;

			} else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED
					.equals(action)) {

				mBluetoothLeService.getSupportedGattServices();

			} else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {

				intent.getStringExtra(BluetoothLeService.EXTRA_DATA);

			}
		}
	};

	/*-----------------------------------Bluetooth 4.0 codes-end------------------------------------------------*/

	/* Bluetooth-classic */

	public void findBT(String address) {

		try {

			// enable() only starts turning the adapter on, so a first connect right after may
			// still find it off.
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (!mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.enable();
			}

			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
					.getBondedDevices();
			if (pairedDevices.size() > 0) {
				// Picks the bonded device whose address matches exactly; the comparison is
				// case-sensitive.
				for (BluetoothDevice device : pairedDevices) {
					if (device.getAddress().equals(address)) {

						mmDevice = device;
						break;
					}
				}
			}
			// getRemoteDevice returns an object for any valid address, so mmDevice is set whether
			// or not it is bonded; an invalid address throws IllegalArgumentException into the
			// catch and leaves mmDevice as before.
			mmDevice = mBluetoothAdapter.getRemoteDevice(address);

			// Starts pairing asynchronously when the device isn't bonded yet; the connect in
			// openBT doesn't wait for it.
			mmDevice.createBond();

		} catch (NullPointerException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Close Bluetooth

	public void closeBT() throws IOException {

		// Recomputed from the stored address so the same transport that openBT opened is the one
		// torn down.
		int bt_Type = getBluetoothType(mContext, mBTDeviceAddress);

		System.out.println("BT_Type>>>" + bt_Type);

		if (bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL) {

			try {
				// Streams first, then the socket; if openBT never connected, the null stream
				// throws, the catch prints it, and the later closes are skipped.
				mmOutputStream.close();
				mmInputStream.close();
				mmSocket.close();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (bt_Type == BluetoothDevice.DEVICE_TYPE_LE) {
			try {

				// unregisterReceiver throws IllegalArgumentException when the receiver isn't
				// registered; the catch then ends this step before unbindService runs.
				mContext.unregisterReceiver(mGattUpdateReceiver);
				mContext.unbindService(mServiceConnection);
				mBluetoothLeService = null;
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* Print bytes */
	public boolean printData(byte[] msg) {
		boolean thread_Status = false;
		// The device type is looked up again on every send, so printing works only after openBT or
		// getBluetoothType has stored an address; this returns true once the printer has the data.
		int bt_Type = getBluetoothType(mContext, mBTDeviceAddress);

		if (bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL) {

			try {
				// Failures on the classic stream, including a null stream after a failed openBT,
				// are caught and leave the result false.
				mmOutputStream.write(msg);
				try {
					// Each routed send pauses 100 ms after its write, which paces back-to-back
					// calls such as the chunk loops below.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				thread_Status = true;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		try {
			// An LE result comes from the service; when both checks fail, for example with an
			// unknown type, the method returns false.
			if (bt_Type == BluetoothDevice.DEVICE_TYPE_LE && mBluetoothLeService != null) {
				thread_Status = mBluetoothLeService.printData(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return thread_Status;
	}
	
	public boolean printImageData(byte[] msg) {
		// Routed like printData(byte[]), except that the LE path hands the bytes to the service's
		// image call.
		boolean thread_Status = false;
		int bt_Type = getBluetoothType(mContext, mBTDeviceAddress);

		if (bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL) {

			try {
				mmOutputStream.write(msg);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				thread_Status = true;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		try {
			if (bt_Type == BluetoothDevice.DEVICE_TYPE_LE && mBluetoothLeService != null) {
				thread_Status = mBluetoothLeService.printImageData(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return thread_Status;
	}

	
	public boolean printNewlineChar() {
		boolean thread_Status = false;
		int bt_Type = getBluetoothType(mContext, mBTDeviceAddress);

		if (bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL) {

			try {
				// Two spaces and a line feed, three bytes in the platform default charset, feed
				// one blank line.
				String msg = "  \n";
				mmOutputStream.write(msg.getBytes());
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				thread_Status = true;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		try {
			if (bt_Type == BluetoothDevice.DEVICE_TYPE_LE && mBluetoothLeService != null) {
				String msg = "  \n";
				thread_Status = mBluetoothLeService.printData(msg.getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return thread_Status;
	}
	public boolean setPrintCommand(String msg) {
		boolean thread_Status = false;
		int bt_Type = getBluetoothType(mContext, mBTDeviceAddress);

		if (bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL) {

			try {
				mmOutputStream.write(msg.getBytes(StandardCharsets.ISO_8859_1));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				thread_Status = true;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		try {
			if (bt_Type == BluetoothDevice.DEVICE_TYPE_LE && mBluetoothLeService != null) {
				// On LE the String itself goes to the service, which does its own encoding.
				thread_Status = mBluetoothLeService.printData(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return thread_Status;
	}

	public boolean printData(String msg) {
		boolean thread_Status = false;
		int bt_Type = getBluetoothType(mContext, mBTDeviceAddress);

		if (bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL) {

			try {

				// Same encoding as setPrintCommand; the two methods route and encode a String
				// identically.
				mmOutputStream.write(msg.getBytes(StandardCharsets.ISO_8859_1));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				thread_Status = true;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		try {
			if (bt_Type == BluetoothDevice.DEVICE_TYPE_LE && mBluetoothLeService != null) {
				thread_Status = mBluetoothLeService.printData(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return thread_Status;
	}

	/*
	 * barcode print
	 */
	public void _2DbarcodePrint_ver_2_0_printer(Context context,
			String Bt_address, String barcodedata) {
		int height = 0;

		AlvevexUtils utils = new AlvevexUtils();
		// The bitmap height grows with data length, for example 120 characters give 150 px and 600
		// give 200 px, up to 250 px from 800 on; the bitmap is always 384 px wide.
		if (barcodedata.length() < 50)
			height = 100;
		else if (barcodedata.length() < 200)
			height = 150;
		else if (barcodedata.length() < 500)
			height = 170;
		else if (barcodedata.length() < 800)
			height = 200;
		else
			height = 250;

		AndroidBarcodeView view = new AndroidBarcodeView(context, barcodedata);
		// Always 384 px wide; only the height depends on the data, e.g. 49 characters give 100 px
		// and 50 give 150 px.
		Bitmap bitmap = Bitmap.createBitmap(384, height,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		// The canvas is filled before the view draws so the whole bitmap has a defined background.
		canvas.drawColor(Color.rgb(0, 0, 0));
		view.draw(canvas);

		// A mutable copy in the same configuration is what the encoder receives.
		Bitmap mBitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);

		byte[] c = null;
		try {
			// If this is interrupted, c stays null and the classic write inside printData fails in
			// its own catch, so nothing is printed.
			c = utils.prepareBarcodeDataToPrint(Bt_address, mBitmap);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}

		try {
			printData(c);
			// The 1500 ms wait holds the caller until the printer has had time for the barcode.
			Thread.sleep(1500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}
	public void _2DbarcodePrint(Context context,
			String Bt_address, String barcodedata) {
		// Same steps and sizes as _2DbarcodePrint_ver_2_0_printer, including the 1500 ms wait
		// after sending.
		int height = 0;

		AlvevexUtils utils = new AlvevexUtils();
		if (barcodedata.length() < 50)
			height = 100;
		else if (barcodedata.length() < 200)
			height = 150;
		else if (barcodedata.length() < 500)
			height = 170;
		else if (barcodedata.length() < 800)
			height = 200;
		else
			height = 250;

		AndroidBarcodeView view = new AndroidBarcodeView(context, barcodedata);
		Bitmap bitmap = Bitmap.createBitmap(384, height,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0, 0, 0));
		view.draw(canvas);

		Bitmap mBitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);

		byte[] c = null;
		try {
			c = utils.prepareBarcodeDataToPrint(Bt_address, mBitmap);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}

		try {
			printData(c);
			Thread.sleep(1500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	/*
	 * Multi linguall print
	 */
	public void multiLingualPrint(String Bt_address, String Printdata,
			int text_size, Typeface my_type, int linespacing) {

		AlvevexUtils utils = new AlvevexUtils();
		TextConverter convert = new TextConverter();
		PrintSpliter split = new PrintSpliter();

		// Renders the text into one bitmap with the given size, typeface and line spacing; the
		// remaining arguments pass straight to TextConverter.
		Bitmap bmp = convert.textAsBitmap(Printdata, text_size, 9, Color.WHITE,
				my_type, linespacing);
		Bitmap image = convert.addBorder(bmp, 0, 0);
		// Forces at least 100 so rows is never zero, e.g. a 60 px image still gives one row.
		int height = 100;
		if (image.getHeight() < 100) {
			height = 100;
		} else {
			height = image.getHeight();
		}

		// Integer division, e.g. a 350 px image gives 3 and a 99 px image gives 1.
		int rows = height / 100;
		// rows is passed as both split counts; the number of chunks is whatever splitImage
		// returns.
		ArrayList<Bitmap> smallImages = split.splitImage(image, rows, rows);

		byte[] c = null;

		try {

			// Chunks go out in list order, each encoded and sent with a 1300 ms pause; an
			// interrupt stops the remaining chunks.
			for (int i = 0; i < smallImages.size(); i++) {
				Bitmap mBitmap = smallImages.get(i).copy(
						Bitmap.Config.ARGB_4444, true);
				c = utils.prepareDataToPrint(Bt_address, mBitmap);
				printData(c);
				Thread.sleep(1300);
			}

		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}
	
	/*
	 * Multi linguall print
	 */
	public void multiLingualPrint_ver_2_0_printer(String Bt_address,
			String Printdata, int text_size, Typeface my_type, int linespacing) {

		AlvevexUtils utils = new AlvevexUtils();
		TextConverter convert = new TextConverter();
		PrintSpliter split = new PrintSpliter();

		Bitmap bmp = convert.textAsBitmap(Printdata, text_size, 9, Color.WHITE,
				my_type, linespacing);
		Bitmap image = convert.addBorder(bmp, 0, 0);
		// Same sizing and splitting as multiLingualPrint; only the pause per chunk differs, 800 ms
		// instead of 1300 ms.
		int height = 100;
		if (image.getHeight() < 100) {
			height = 100;
		} else {
			height = image.getHeight();
		}

		int rows = height / 100;
		ArrayList<Bitmap> smallImages = split.splitImage(image, rows, rows);

		byte[] c = null;

		try {

			for (int i = 0; i < smallImages.size(); i++) {
				Bitmap mBitmap = smallImages.get(i).copy(
						Bitmap.Config.ARGB_4444, true);
				c = utils.prepareDataToPrint(Bt_address, mBitmap);
				printData(c);
				Thread.sleep(800);
			}

		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

	}
	
	/*
	 * Multi linguall print line by line
	 */
	public void multiLinguallinePrint(String Bt_address, String Printdata,
			int text_size, Typeface my_type, int linespacing) {

		AlvevexUtils utils = new AlvevexUtils();
		TextConverter convert = new TextConverter();

		Bitmap bmp = convert.textAsBitmap(Printdata, text_size, 9, Color.WHITE,
				my_type, linespacing);
		convert.addBorder(bmp, 0, 0);

		byte[] c = null;

		try 
		{
			// The whole rendered text goes out as a single bitmap with no splitting, followed by a
			// 300 ms pause.
			Bitmap mBitmap = bmp.copy(Bitmap.Config.ARGB_4444, true);
			c = utils.prepareDataToPrint(Bt_address, mBitmap);
			printData(c);
			Thread.sleep(300);			
		} 
		catch (InterruptedException e1) 
		{
			e1.printStackTrace();
		}
	}
	
	/*
	 * Multi linguall print line by line
	 */
	public void multiLinguallinePrint_ver_2_0_printer(String Bt_address,
			String Printdata, int text_size, Typeface my_type, int linespacing) {

		AlvevexUtils utils = new AlvevexUtils();
		TextConverter convert = new TextConverter();

		Bitmap bmp = convert.textAsBitmap(Printdata, text_size, 9, Color.WHITE,
				my_type, linespacing);
		convert.addBorder(bmp, 0, 0);

		byte[] c = null;

		try 
		{
			// Same as multiLinguallinePrint but with a 1000 ms pause after sending.
			Bitmap mBitmap = bmp.copy(Bitmap.Config.ARGB_4444, true);
			c = utils.prepareDataToPrint(Bt_address, mBitmap);
			printData(c);
			Thread.sleep(1000);			
		} 
		catch (InterruptedException e1) 
		{
			e1.printStackTrace();
		}
	}

	/*
	 * Logo printing
	 */

	public void logoPrinting_ver_2_0_printer(String Bt_address,
			Bitmap image) {

		byte[] c = null;
		
		try 
		{
			Bitmap mBitmap = image.copy(Bitmap.Config.ARGB_4444, true);
			Bluetooth_Printer_2inch_prof_ThermalAPI bp = new Bluetooth_Printer_2inch_prof_ThermalAPI();
			// Logos are encoded by the 2-inch thermal API class rather than AlvevexUtils, then
			// routed through printData.
			c = bp.prepareLogoImageDataToPrint(Bt_address, mBitmap);
			printData(c);
			Thread.sleep(1000);	
		}
		catch (InterruptedException e1) 
		{
			e1.printStackTrace();
		}
	}
	public void logoPrinting(String Bt_address,
			Bitmap image) {

		byte[] c = null;
		
		try 
		{
			Bitmap mBitmap = image.copy(Bitmap.Config.ARGB_4444, true);
			Bluetooth_Printer_2inch_prof_ThermalAPI bp = new Bluetooth_Printer_2inch_prof_ThermalAPI();
			// Same encoding as logoPrinting_ver_2_0_printer; this version waits 1500 ms instead of
			// 1000 ms.
			c = bp.prepareLogoImageDataToPrint(Bt_address, mBitmap);
			printData(c);
			Thread.sleep(1500);	
		}
		catch (InterruptedException e1) 
		{
			e1.printStackTrace();
		}
	}

	public void printRecipt(String Bt_address, Bitmap image) {
		AlvevexUtils utils = new AlvevexUtils();
		PrintSpliter split = new PrintSpliter();

		// Same chunk sizing as multiLingualPrint, e.g. a 250 px receipt gives rows of 2.
		int height = 100;
		if (image.getHeight() < 100) {
			height = 100;
		} else {
			height = image.getHeight();
		}

		int rows = height / 100;
		ArrayList<Bitmap> smallImages = split.splitImage(image, rows, rows);

		byte[] c = null;

		try {

			for (int i = 0; i < smallImages.size(); i++) {
				// Chunks are encoded directly, without the ARGB_4444 copy the text methods make,
				// and are paced 600 ms apart.
				Bitmap mBitmap = smallImages.get(i);
				c = utils.prepareDataToPrintReceipt(Bt_address, mBitmap);
				printData(c);
				Thread.sleep(600);
			}

		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	public static byte[] hexStringToByteArray(String s) {
		// Two digits per byte, so a trailing odd digit is ignored, e.g. "0A1" gives one byte 10;
		// "FF" gives 255, stored as -1; a non-hex pair throws NumberFormatException.
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			int index = i * 2;
			int v = Integer.parseInt(s.substring(index, index + 2), 16);
			b[i] = (byte) v;
		}
		return b;
	}

	public String convertStringToHex(byte value) {

		StringBuffer hex = new StringBuffer();

		// The byte is widened to int first: 10 gives "a" and then "0a", while a negative byte such
		// as -1 gives "ffffffff", which passes through unchanged.
		hex.append(FixLengthOf(Integer.toHexString(value), 2));

		return hex.toString();
	}

	public String FixLengthOf(String val, int Num) {
		// Pads only a one-character string with one zero; strings of any other length come back
		// unchanged.
		if (val.length() == 1) {
			val = "0" + val;

		}
		return val;
	}

	/* One-shot prints: each call opens its own RFCOMM socket */

	/**
	 * Each list entry is a hex string, and two digits make one image byte. The call blocks for the
	 * connect plus at least five seconds, so it must stay off the UI thread. Returns false when the
	 * printer can't be reached or an entry is not hex or too long.
	 */
	public boolean printDynamic2InchImage(String blueAddress, List<String> inchedImages) {
		try {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			device = mBluetoothAdapter.getRemoteDevice(blueAddress);
			// Open an RFCOMM socket on channel 1 through the hidden createRfcommSocket method
			try {
				Method m = device.getClass().getMethod("createRfcommSocket",
						new Class[]{int.class});
				// The channel is fixed at 1 instead of being looked up by service UUID.
				btSocket = (BluetoothSocket) m.invoke(device, 1);
			} catch (Exception e) {
				// No socket could be made, for example with Bluetooth off
				return false;
			}
			// Discovery is a heavyweight process; it should not be in progress
			// when a connection attempt is made.
			mBluetoothAdapter.cancelDiscovery();
			try {
				btSocket.connect();
			} catch (IOException e) {

				e.printStackTrace();
				// The rethrow reaches the outer catch, which closes the socket and returns false.
				throw e;
			}
			try {
				outStream = btSocket.getOutputStream();

			} catch (IOException e) {

			}
			for (String inchedImage : inchedImages) {
				// A four-byte header goes out and is flushed before every image entry.
				byte[] rf1 = new byte[4];
				rf1[0] = 0x1B;
				rf1[1] = 0x23;
				rf1[2] = (byte) 0xFA;
				rf1[3] = 0x30;
				outStream.write(rf1);
				outStream.flush();
				int t, t1;
				// Holds at most 12000 bytes, so an entry longer than 24000 hex digits throws
				// ArrayIndexOutOfBoundsException and fails the print.
				byte[] barray = new byte[12000];

				int count = 0;
				// Each pair of hex digits becomes one byte
				for (int a = 0; a < inchedImage.length() - 1; a = a + 2) {
					// Example: "A3" gives 10 * 16 + 3 = 163, stored as byte -93. An odd last digit
					// is skipped. A non-hex digit throws NumberFormatException, which fails the
					// print.
					t = Integer.parseInt(inchedImage.substring(a, a + 1), 16);
					t1 = Integer.parseInt(inchedImage.substring(a + 1, a + 2), 16);
					barray[count] = (byte) (t * 16 + t1);
					count++;
				}
				// The whole array is written even when the entry is shorter, so a 100-digit entry
				// sends 50 image bytes followed by 11950 zero bytes.
				outStream.write(barray);
				outStream.flush();
			}
			outStream.flush();

			try {
				// The five-second wait lets the printer take the queued bytes before the socket
				// closes.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			btSocket.close();
			return true;
		} catch (IOException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
			try {
				btSocket.close();
			} catch (IOException e2) {

			}
		}
		return false;
	}

	public boolean Call_PrintertoPrint(String selectedDeviceAddress, String PrintData) {


		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// An invalid address throws IllegalArgumentException to the caller, since it is outside
		// any try.
		device = mBluetoothAdapter.getRemoteDevice(selectedDeviceAddress);
		// Open an RFCOMM socket on channel 1 through the hidden createRfcommSocket method
		try {
			Method m = device.getClass().getMethod("createRfcommSocket",
					new Class[]{int.class});
			btSocket = (BluetoothSocket) m.invoke(device, 1);
		} catch (Exception e) {
			// No socket could be made, for example with Bluetooth off
			return false;
		}
		// Discovery is a heavyweight process; it should not be in progress
		// when a connection attempt is made.
		mBluetoothAdapter.cancelDiscovery();
		try {
			// A failed connect closes the socket and reports false without writing.
			btSocket.connect();
		} catch (IOException e) {

			e.printStackTrace();
			try {
				btSocket.close();
			} catch (IOException e2) {

			}
			return false;
		}
		try {

			outStream = btSocket.getOutputStream();

		} catch (IOException e) {

		}
		try {

			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			inStream = btSocket.getInputStream();
			// Encoded as ISO-8859-1, one byte a character, so command strings arrive as built.
			outStream.write(PrintData.getBytes(StandardCharsets.ISO_8859_1));

			outStream.flush();

			try {
				// Same five-second hold as the image methods, so the call blocks at least that
				// long after writing.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			btSocket.close();

		} catch (IOException e) {
			try {

				btSocket.close();
			} catch (IOException e2) {

			}
			return false;
		}
		return true;
	}

	/**
	 * Same flow as printDynamic2InchImage, differing only in the last header byte and in the
	 * buffer size.
	 */
	public boolean printDynamic3inchImage(String blueAddress, List<String> inchedImages) {
		try {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			device = mBluetoothAdapter.getRemoteDevice(blueAddress);
			// Open an RFCOMM socket on channel 1 through the hidden createRfcommSocket method
			try {
				Method m = device.getClass().getMethod("createRfcommSocket",
						new Class[]{int.class});
				btSocket = (BluetoothSocket) m.invoke(device, 1);
			} catch (Exception e) {
				// No socket could be made, for example with Bluetooth off
				return false;
			}
			// Discovery is a heavyweight process; it should not be in progress
			// when a connection attempt is made.
			mBluetoothAdapter.cancelDiscovery();
			try {
				btSocket.connect();
			} catch (IOException e) {

				e.printStackTrace();
				throw e;
			}
			try {

				outStream = btSocket.getOutputStream();

			} catch (IOException e) {

			}
			for (String inchedImage : inchedImages) {
				byte[] rf1 = new byte[4];
				rf1[0] = 0x1B;
				rf1[1] = 0x23;
				rf1[2] = (byte) 0xFA;
				rf1[3] = 0x48;
				outStream.write(rf1);
				outStream.flush();
				int t, t1;
				// Holds 18000 bytes, so entries may reach 36000 hex digits, and every entry sends
				// exactly 18000 bytes.
				byte[] barray = new byte[18000];

				int count = 0;
				// Each pair of hex digits becomes one byte
				for (int a = 0; a < inchedImage.length() - 1; a = a + 2) {
					// Each pair of digits is parsed as two nibbles, e.g. "7F" gives 7 * 16 + 15 =
					// 127.
					t = Integer.parseInt(inchedImage.substring(a, a + 1), 16);
					t1 = Integer.parseInt(inchedImage.substring(a + 1, a + 2), 16);
					barray[count] = (byte) (t * 16 + t1);
					count++;
				}
				outStream.write(barray);
				outStream.flush();
			}
			outStream.flush();

			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			btSocket.close();
			return true;
		} catch (IOException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
			try {

				btSocket.close();
			} catch (IOException e2) {

			}
		}
		return false;
	}

	public boolean Call_PrintertoPrint(String selectedDeviceAddress, byte[] PrintData) {


		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		device = mBluetoothAdapter.getRemoteDevice(selectedDeviceAddress);
		// Open an RFCOMM socket on channel 1 through the hidden createRfcommSocket method
		try {
			Method m = device.getClass().getMethod("createRfcommSocket",
					new Class[]{int.class});
			btSocket = (BluetoothSocket) m.invoke(device, 1);
		} catch (Exception e) {
			// No socket could be made, for example with Bluetooth off
			return false;
		}
		// Discovery is a heavyweight process; it should not be in progress
		// when a connection attempt is made.
		mBluetoothAdapter.cancelDiscovery();
		try {
			btSocket.connect();
		} catch (IOException e) {

			e.printStackTrace();
			try {
				btSocket.close();
			} catch (IOException e2) {

			}
			return false;
		}
		try {

			outStream = btSocket.getOutputStream();

		} catch (IOException e) {

		}
		try {

			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			inStream = btSocket.getInputStream();
			// Bytes go out exactly as given, with no charset step, unlike the String overload.
			outStream.write(PrintData);

			outStream.flush();
			outStream.flush();

			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			btSocket.close();

		} catch (IOException e) {
			try {

				btSocket.close();
			} catch (IOException e2) {

			}
			return false;
		}
		return true;
	}

	/* Save Image */
	private void SaveImage(Bitmap finalBitmap) {

		// Writes under an Android folder at the external storage root, which the call creates when
		// missing.
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/Android");
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		// n is in 0 to 9999, so names repeat, and a file with the same name is deleted and
		// replaced.
		n = generator.nextInt(n);
		String fname = "Image-" + n + ".jpg";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90; any failure is only printed, and the stream is left unclosed
			// when compress or flush throws.
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/* Save Image-End */

}
