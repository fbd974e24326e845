/*
 * Checks that GetBluetoothType classifies a device by its name as thermal or impact, and returns
 * the unsupported message for other or missing names.
 */
package com.alvevex.utils_2t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.bluetooth.BluetoothDevice;

import com.alvevex.PrinterHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetBluetoothTypeTest {
    private static final String UNSUPPORTED = "UNSUPPORTED PRINTER (OR) NOT A BTPRINTER";

    /**
     * Each call registers a fresh device at PrinterHost.MAC under the given name before asking for
     * its type.
     */
    private static String typeOf(String name) {
        new PrinterHost(BluetoothDevice.DEVICE_TYPE_CLASSIC, name);
        return new GetBluetoothType().getBluetoothType(PrinterHost.MAC);
    }

    @Test
    public void tellsThePrinterKindFromItsName() {
        assertEquals("THERMALBTP", typeOf("AT2T-58"));
        assertEquals("THERMALBTP", typeOf("ANTHERMAL 80"));
        assertEquals("IMPACTBTP", typeOf("AT2I-80"));
        assertEquals(UNSUPPORTED, typeOf("Headset"));
        assertEquals(UNSUPPORTED, typeOf(null));
        assertFalse(new GetBluetoothType().isConnected());
    }
}
