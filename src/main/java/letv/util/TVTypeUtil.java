/*
 * Sorts the device into one of four TV types once, when the class initializes, and exposes the
 * result as TV_TYPE. The UI type is checked first, then the carrier code from LetvManager. Only an
 * unrecognised carrier code falls back to matching the MAC address against fixed inclusive ranges.
 */
package letv.util;

import android.text.TextUtils;

import com.android.letvmanager.LetvManager;

public class TVTypeUtil {
    /**
     * The type constants are declared later but are compile-time constants, so getTVType can
     * return them during static initialization. TV_TYPE never changes after that.
     */
    public static final int TV_TYPE = getTVType();

    public static final int TV_TYPE_THIRD = 0;
    public static final int TV_TYPE_WASU = 1;
    public static final int TV_TYPE_CNTV = 2;
    public static final int TV_TYPE_CIBN = 3;

    /**
     * Inclusive bounds, written as 12 uppercase hex digits with no separators, the form the
     * comparisons below expect.
     */
    private static final String WASU_MIN_MAC1 = "C80E770E7960";
    private static final String WASU_MAX_MAC1 = "C80E770FFFFF";

    private static final String WASU_MIN_MAC2 = "C80E77200000";
    private static final String WASU_MAX_MAC2 = "C80E772FFFFF";

    private static final String WASU_MIN_MAC3 = "C80E77600000";
    private static final String WASU_MAX_MAC3 = "C80E7764996F";

    private static final String CNTV_MIN_MAC = "C80E77000001";
    private static final String CNTV_MAX_MAC = "C80E770A537C";

    private static final String CIBN_MIN_MAC1 = "C80E770CDAE2";
    private static final String CIBN_MAX_MAC1 = "C80E770D44F1";

    private static final String CIBN_MIN_MAC2 = "C80E770D5CD0";
    private static final String CIBN_MAX_MAC2 = "C80E770E795F";
    
    public static final String UI_TYPE_CIBN = "cibn";


    private static int getTVType() {
        if (UI_TYPE_CIBN.equals(LetvManager.getLetvUiType())) {
            return TV_TYPE_CIBN;
        }
        // Carrier codes 0 to 3 map directly onto the four type constants; only other values reach
        // the MAC fallback.
        switch (LetvManager.getLetvCarrier()) {
        case 0:
            return TV_TYPE_THIRD;
        case 1:
            return TV_TYPE_WASU;
        case 2:
            return TV_TYPE_CNTV;
        case 3:
            return TV_TYPE_CIBN;
        default:
            // Unknown carrier: fall back to the MAC address ranges
            String mac = LetvManager.getLetvMac();
            if (TextUtils.isEmpty(mac)) {
                return TV_TYPE_THIRD;
            }
            // Uppercasing makes the lexicographic compareTo follow numeric order for a 12-digit
            // MAC without separators. For example, "c80e770f0000" becomes "C80E770F0000", which
            // lies between WASU_MIN_MAC1 and WASU_MAX_MAC1, so the result is TV_TYPE_WASU.
            mac = mac.toUpperCase();
            if (WASU_MIN_MAC1.compareTo(mac) <= 0 && WASU_MAX_MAC1.compareTo(mac) >= 0
                    || WASU_MIN_MAC2.compareTo(mac) <= 0 && WASU_MAX_MAC2.compareTo(mac) >= 0
                    || WASU_MIN_MAC3.compareTo(mac) <= 0 && WASU_MAX_MAC3.compareTo(mac) >= 0) {
                return TV_TYPE_WASU;
            }
            else if (CNTV_MIN_MAC.compareTo(mac) <= 0 && CNTV_MAX_MAC.compareTo(mac) >= 0) {
                return TV_TYPE_CNTV;
            }
            else if (CIBN_MIN_MAC1.compareTo(mac) <= 0 && CIBN_MAX_MAC1.compareTo(mac) >= 0
                    || CIBN_MIN_MAC2.compareTo(mac) <= 0 && CIBN_MAX_MAC2.compareTo(mac) >= 0) {
                return TV_TYPE_CIBN;
            }
            // A MAC outside every range counts as TV_TYPE_THIRD, the same as an empty one.
            return TV_TYPE_THIRD;
        }
    }
}
