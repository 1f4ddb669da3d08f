/*
 * Maps an input-device type string to the drawable resource used as its icon, picking a plain or
 * highlighted variant.
 */
package com.letv.tvos.appstore.util;

import com.letv.tvos.appstore.R;

public class HandlingEquipmentUtil {

    public static final String HE_STANDARD = "standard";
    public static final String HE_HAND_SHANK = "hand-shank";
    public static final String HE_MOUSE = "mouse";
    public static final String HE_SOMA = "soma";
    public static final String HE_SOME_CAMERA = "soma-camera";
    public static final String HE_CAMERA = "camera";
    public static final String HE_NINE_KEYS = "nine-keys";//九键

    /**
     * When normalState is true the plain icon is chosen, otherwise the "_on" variant. The standard
     * and nine-key remotes share one icon. Each comparison calls equals on a constant, so a null
     * or unlisted deviceType falls through to -1, which callers must check before using the result
     * as a resource id.
     */
    public static int getDeviceIcon(String deviceType, boolean normalState) {
        int retResId = -1;
        if (HE_STANDARD.equals(deviceType) || HE_NINE_KEYS.equals(deviceType)) {//九键遥控器，标准遥控器
            retResId = normalState ? R.drawable.ic_normal_remote : R.drawable.ic_normal_remote_on;
        } else if (HE_MOUSE.equals(deviceType)) {
            retResId = normalState ? R.drawable.ic_mouse : R.drawable.ic_mouse_on;
        } else if (HE_SOMA.equals(deviceType)) {
            retResId = normalState ? R.drawable.ic_move : R.drawable.ic_move_on;
        } else if (HE_SOME_CAMERA.equals(deviceType)) {
            retResId = normalState ? R.drawable.ic_move_camera : R.drawable.ic_move_camera_on;
        } else if (HE_HAND_SHANK.equals(deviceType)) {
            retResId = normalState ? R.drawable.ic_hand : R.drawable.ic_hand_on;
        } else if (HE_CAMERA.equals(deviceType)) {
            retResId = normalState ? R.drawable.ic_camera : R.drawable.ic_camera_on;
        }
        return retResId;
    }
}
