/*
 * Maps two printer UUID strings to display names. lookup prints the stored name, which is null on
 * a miss, and returns it, or defaultName when the UUID is not one of the two keys.
 */
package com.alvevex.thermalAPI;

import java.util.HashMap;

public class GattAttributes {
    private static HashMap<String, String> attributes = new HashMap();
    public static String HEART_RATE_MEASUREMENT = "0783b03e-8535-b5a0-7140-a304d2495cb7";
    public static String CLIENT_CHARACTERISTIC_CONFIG = "0783b03e-8535-b5a0-7140-a304d2495cba";

    // The printer's serial service, and within it the characteristic that takes print data
    static {
        attributes.put(HEART_RATE_MEASUREMENT, "Printer Service");
        attributes.put(CLIENT_CHARACTERISTIC_CONFIG, "Printer Data");
    }

    public static String lookup(String uuid, String defaultName)
    {

        // Keys match exactly, so an upper-case form of either UUID misses.
        String name = attributes.get(uuid);
        System.out.println("lookup ID>>>"+name);
        return name == null ? defaultName : name;
    }

}
