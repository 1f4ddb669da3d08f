/*
 * Identifies the device model. getProductName asks LetvManager for the model string, and each
 * predicate compares it with one of the constants. It writes constant.equals(name), so a null
 * model gives false rather than an exception. The two series checks fetch the name once and test
 * it against several constants. No result is cached, so every call asks LetvManager again.
 */
package letv.util;

import com.android.letvmanager.LetvManager;

public class Product {
    /**
     * Model names as getProductName returns them; each predicate matches one of them exactly, case
     * included.
     */
    public static final String C1 = "C1";
    public static final String C1A = "C1A";
    public static final String C1B = "C1B";
    public static final String C1S = "C1S";
    public static final String T1S = "T1S";
    /**
     * NEWC1S is its own model name, so isC1S is false for it while isC1Series is true.
     */
    public static final String NEWC1S = "NEWC1S";
    public static final String X60 = "X60";
    public static final String S40 = "S40";
    public static final String S50 = "S50";
    public static final String C2 = "C2";
    public static final String GS39 = "GS39";
    public static final String S250F = "S250F";
    public static final String S250U = "S250U";
    public static final String MAX70 = "MAX70";
    public static final String S255U = "S255U";
    public static final String S240F = "S240F";
    public static final String S243F = "S243F";
    public static final String MAX365 = "MAX365";

    /**
     * Not cached: each predicate calls this, so a change in the reported model shows up on the
     * next check.
     */
    public static String getProductName() {
        return LetvManager.getLetvModel();
    }

    public static boolean isX60() {
        return X60.equals(getProductName());
    }

    public static boolean isMax70() {
        return MAX70.equals(getProductName());
    }

    public static boolean isS50() {
        return S50.equals(getProductName());
    }

    public static boolean isS250F() {
        return S250F.equals(getProductName());
    }

    public static boolean isS250U() {
        return S250U.equals(getProductName());
    }

    public static boolean isS40() {
        return S40.equals(getProductName());
    }

    public static boolean isGS39() {
        return GS39.equals(getProductName());
    }

    /**
     * True for S40 or GS39. The name is read once, so both comparisons see the same value.
     */
    public static boolean isS40Series() {
        String name = getProductName();
        return S40.equals(name) || GS39.equals(name);
    }

    public static boolean isC1() {
        return C1.equals(getProductName());
    }

    public static boolean isC1A() {
        return C1A.equals(getProductName());
    }

    public static boolean isC1B() {
        return C1B.equals(getProductName());
    }

    public static boolean isC1S() {
        return C1S.equals(getProductName());
    }

    public static boolean isNewC1S() {
        return NEWC1S.equals(getProductName());
    }

    /**
     * True for any of six names: C1, C1A, C1B, C1S, T1S and NEWC1S. T1S is included here even
     * though it also has its own predicate, isT1S.
     */
    public static boolean isC1Series() {
        String name = getProductName();
        return C1.equals(name) || C1A.equals(name) || C1B.equals(name) || C1S.equals(name) || T1S.equals(name)
                || NEWC1S.equals(name);
    }

    public static boolean isT1S() {
        return T1S.equals(getProductName());
    }

    public static boolean isC2() {
        return C2.equals(getProductName());
    }

    public static boolean isS240F() {
        return S240F.equals(getProductName());
    }
    
    public static boolean isS255U() {
        return S255U.equals(getProductName());
    }
    
    public static boolean isMAX365() {
        return MAX365.equals(getProductName());
    }
    
    public static boolean isS243F() {
        return S243F.equals(getProductName());
    }
}
