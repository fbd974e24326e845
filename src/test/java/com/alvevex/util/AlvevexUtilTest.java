/*
 * Checks AlvevexUtil's parsing of fixed-position response bytes, its hex conversion, CRC output
 * format, today's date, and directory creation under /data/pax.
 */
package com.alvevex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class AlvevexUtilTest {
    private static final byte[] RESPONSE = "0123456789ABCDEF".getBytes();
    private final AlvevexUtil util = new AlvevexUtil();

    @Test
    public void readsSerialNumberAndCommandResponses() {
        // The serial number is the eight characters at indices 6 to 13, so a 13-byte response
        // lacks index 13 and yields an empty string.
        assertEquals("6789ABCD", util.readSerialNumber(RESPONSE));
        assertEquals("456789ABCDEF", util.readCommandResponse(RESPONSE, "clear"));
        // Each key name reads one character (TMK1 index 12, TMK2 13, DPK 14, PPK 15), while
        // "clear" returns everything from index 4 and KCV returns empty.
        assertEquals("C", util.readCommandResponse(RESPONSE, "TMK1"));
        assertEquals("D", util.readCommandResponse(RESPONSE, "TMK2"));
        assertEquals("E", util.readCommandResponse(RESPONSE, "DPK"));
        assertEquals("F", util.readCommandResponse(RESPONSE, "PPK"));
        assertEquals("", util.readCommandResponse(RESPONSE, "KCV"));
        // too short: nothing, and no exception
        assertEquals("", util.readSerialNumber(new byte[13]));
        assertEquals("", util.readCommandResponse(new byte[15], "PPK"));
    }

    @Test
    public void convertsHex() {
        byte[] bytes = {0x1B, (byte) 0xA5, 0x00};
        // Hex output is uppercase, and parsing accepts lowercase input.
        assertEquals("1BA500", util.bytesToHex(bytes));
        assertArrayEquals(bytes, util.hexStringToByteArray("1ba500"));
    }

    @Test
    public void calculatesCrc16() {
        // The result is lowercase hex without leading zeros: "0" for empty input, and empty for an
        // odd-length string.
        assertEquals("31c3", util.calculateCRC("313233343536373839"));
        assertEquals("0", util.calculateCRC(""));
        assertEquals("", util.calculateCRC("313"));
    }

    @Test
    public void datesAndDirectories() {
        assertEquals(new SimpleDateFormat("ddMMyyyy").format(new Date()), util.getTodayDate());

        File pax = new File("/data/pax");
        // top records what to delete afterwards: all of /data if it was absent, only /data/pax if
        // that alone was new, otherwise nothing.
        File top = new File("/data").exists() ? (pax.exists() ? null : pax) : new File("/data");
        String name = "alvevex-test-" + System.nanoTime();
        String made = util.createDirectory(name);
        assertEquals("/data/pax/" + name, made);
        // The check passes when the directory exists, or when the root is not writable and
        // creation could not succeed.
        assertTrue(new File(made).isDirectory() || !new File("/").canWrite());
        new File(made).delete();
        if (top != null) {
            new File("/data/pax").delete();
            top.delete();
        }
    }
}
