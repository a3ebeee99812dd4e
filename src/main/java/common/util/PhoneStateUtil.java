package common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

/**
 * Facts about the device and the app that go with requests, logs and share links: model, system
 * version, app version, IP address, device id and last known location.
 */
public class PhoneStateUtil {

    /**
     * The device id sent as "imei". Apps may no longer read the real IMEI, so this is an id made
     * once on first start and kept in the app's preferences.
     */
    public static String IMEI;

    /** The app's version name, e.g. "1.0". */
    public static String appVersion;

    /**
     * Reads the device id and app version. Called once by the application at start.
     */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("phone_state", Context.MODE_PRIVATE);
        // The id lasts across starts. Clearing the app's data or reinstalling removes it, and a
        // new one is made.
        IMEI = prefs.getString("device_id", null);
        if (IMEI == null) {
            // 32 hex digits with the dashes removed.
            IMEI = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is stored before init returns.
            prefs.edit().putString("device_id", IMEI).commit();
        }
        try {
            appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty rather than null, so callers never get null.
            appVersion = "";
        }
    }

    /** The app's version name, as read by init. */
    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * Compares two version names part by part, numerically where both parts are numbers and as
     * text otherwise, so "1.10" is newer than "1.9". A missing part counts as "0".
     */
    public static int compareVersion(String a, String b) {
        // split drops trailing empty parts, so "1." equals "1". Through the "0" padding, "1.0"
        // also equals "1".
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                // Numeric parts compare by value: 10 against 9 makes "1.10" newer than "1.9".
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                // A part that is not a number compares as text: "2beta" against "2" is positive.
                // Only the sign of the result counts.
                c = p.compareToIgnoreCase(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** The phone model, e.g. "Pixel 7". */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** The Android version, e.g. "14". */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The first IPv4 address of this device that is not a loopback address, or "" when there is
     * none.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address means IPv4. With several interfaces, the one listed first
                    // wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The last known location from the network or GPS provider, or null when there is none or
     * the app may not read the location.
     */
    public static Location getLoaction(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // The network fix is tried before GPS. Either may be old, since these are cached
            // positions.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            return location;
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // the provider does not exist on this device
            return null;
        }
    }
}
