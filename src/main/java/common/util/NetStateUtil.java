package common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network connection. Lists use it to choose between asking the server and reading
 * their local copy.
 */
public class NetStateUtil {

    /** No connection. */
    public static final int NONE = 0;
    /** Connected through Wi-Fi. */
    public static final int WIFI = 1;
    /** Connected through the mobile network (or any other kind). */
    public static final int MOBILE = 2;

    /**
     * The connection now in use.
     */
    public static NetState getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs the ACCESS_NETWORK_STATE permission. A null result means there is no active
        // network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is known but not connected also counts as NONE.
        if (info == null || !info.isConnected()) {
            return new NetState(NONE);
        }
        // Every type other than Wi-Fi, such as Ethernet or Bluetooth, reports MOBILE.
        return new NetState(info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE);
    }

    /**
     * A connection state: getConnType() is NONE (0), WIFI or MOBILE.
     */
    public static class NetState {
        private final int connType;

        public NetState(int connType) {
            this.connType = connType;
        }

        public int getConnType() {
            return connType;
        }
    }
}
