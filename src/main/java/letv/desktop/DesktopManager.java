/*
 * Client-side wrapper that looks up the system service registered as desktop_manager and forwards
 * its calls over Binder through the IDesktopManager proxy. Callers reach it through the shared
 * instance returned by get(), which is created on first use. Each method catches RemoteException
 * itself, so callers never see remote failures. Queries instead fall back to a fixed default, and
 * switch requests report false, except the on-demand switch. The DESKTOP_* indices, the EXTRA_*
 * keys and ACTION_SWITCH_PORT are the shared vocabulary that DesktopManagerService puts into
 * launcher intents and broadcasts.
 */
package letv.desktop;

import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class DesktopManager {
    /**
     * Desktop indices 0 through 5; the service keeps one show/hide flag per index and orders
     * left/right navigation by these numbers.
     */
    public static final int DESKTOP_SIGNAL = 0;
    public static final int DESKTOP_BOX = 1;
    public static final int DESKTOP_SEARCH = 2;
    public static final int DESKTOP_TV = 3;
    public static final int DESKTOP_ONDEMAND = 4;
    public static final int DESKTOP_APP = 5;
    /**
     * Inclusive bounds the service uses when validating the target of a left or right switch.
     */
    protected static final int DESKTOP_INDEX_MIN = 0;
    protected static final int DESKTOP_INDEX_MAX = 5;

    public static final int DESKTOP_LAUNCHER_MIN = 2;
    public static final int DESKTOP_LAUNCHER_MAX = 5;

    /**
     * Broadcast sent by the service, carrying EXTRA_PORT, when a signal switch targets the signal
     * desktop while it is already current and shown.
     */
    public static final String ACTION_SWITCH_PORT = "com.letv.desktop.action.switch_port";
    /**
     * Keys for the extras the service places on the launcher's home intent; the launcher reads
     * them to pick the target, animation, direction and page.
     */
    public static final String EXTRA_PORT = "extraPort";
    public static final String EXTRA_DESKTOP_INDEX = "toDesktopIndex";
    public static final String EXTRA_WITH_ANIM = "extraWithAnim";
    public static final String EXTRA_DIRECTION = "extraDirection";
    public static final String EXTRA_PAGE = "extraPage";

    /**
     * Name under which the private constructor looks up the service in ServiceManager.
     */
    public static final String SERVICE_NAME = "desktop_manager";
    /**
     * Package the service restricts its home intent to, so only this launcher receives desktop
     * switches.
     */
    public static final String LAUNCHER_PACKAGENAME = "com.stv.launcher";

    public static final int DESKTOP_INVALID = -1;

    public static final String PORT_TV = "Analog TV";

    public static final String PORT_DTV = "Digital TV";

    public static final String PORT_CVBS = "Composite";

    public static final String PORT_HDMI = "HDMI";
    public static final String PORT_HDMI1 = "HDMI 1";
    public static final String PORT_HDMI2 = "HDMI 2";
    public static final String PORT_HDMI3 = "HDMI 3";

    public static final String PORT_VGA = "VGA";
    public static final String PORT_YPBPR = "YPBPR";

    public static final String PORT_LETV = "Super TV";

    private static final String TAG = "DesktopManager";
    private static final boolean DEBUG = false;

    private static DesktopManager sDesktopManager;

    /**
     * Binder proxy obtained once in the constructor; every instance method goes through it.
     */
    private IDesktopManager mDm;

    private DesktopManager() {
        mDm = IDesktopManager.Stub.asInterface(ServiceManager
                .getService(SERVICE_NAME));
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards, so the
     * service lookup runs only when the instance is created.
     */
    public static DesktopManager get() {
        if (sDesktopManager == null) {
            sDesktopManager = new DesktopManager();
        }
        return sDesktopManager;
    }

    /**
     * update each desktop's status.
     *
     * @param desktopIndex which desktop's status.
     * @param isShow whether the desktop should show or not.
     */
    public void updateDesktopStatus(int desktopIndex, boolean isShow) {
        // A failed remote call is dropped silently; the caller gets no sign that the flag was not
        // stored.
        try {
            mDm.updateDesktopStatus(desktopIndex, isShow);
        } catch (RemoteException e) {}
    }

    /**
     * get the desktop's status which from desktop-index.
     *
     * @param desktopIndex a param for getting the corresponding desktop's status.
     * @return the current desktopStatus show or not.
     */
    public boolean getDesktopStatus(int desktopIndex) {
        // Returns false both when the desktop is hidden and when the remote call fails, so the two
        // cases can't be told apart here.
        try {
            return mDm.getDesktopStatus(desktopIndex);
        } catch (RemoteException e) {}
        return false;
    }

    /**
     * Dropped silently on remote failure; on success the service also persists the index in system
     * settings.
     */
    public void setCurrentDesktopIndex(int desktopIndex) {
        try {
            mDm.setCurrentDesktopIndex(desktopIndex);
        } catch (RemoteException e) {}
    }

    public int getCurrentDesktopIndex() {
        // Defaults to DESKTOP_TV (3), so a failed remote call still yields a valid index, and the
        // service uses the same default.
        int index = DESKTOP_TV;
        try {
            index = mDm.getCurrentDesktopIndex();
        } catch (RemoteException e) {}
        return index;
    }

    /**
     * Visibility is what switchToVodDesktop checks below, together with the index, to decide
     * whether to skip a switch.
     */
    public void setCurrentDesktopVisibility(boolean isVisible) {
        try {
            mDm.setCurrentDesktopVisibility(isVisible);
        } catch (RemoteException e) {}
    }

    public boolean isCurrentDesktopShowed() {
        // Reports false on remote failure, which reads the same as "not shown".
        boolean showed = false;
        try {
            showed = mDm.isCurrentDesktopShowed();
        } catch (RemoteException e) {}
        return showed;
    }

    public boolean isAppDesktopFolderShown() {
        // Reports false on remote failure.
        boolean shown = false;
        try {
            shown = mDm.isAppDesktopFolderShown();
        } catch (RemoteException e) {}
        return shown;
    }

    public void setAppDesktopFolderShow(boolean show) {
        try {
            mDm.setAppDesktopFolderShow(show);
        } catch (RemoteException e) {}
    }

    /**
     * Unlike the status setters above, which swallow remote failures silently, this logs them.
     */
    public boolean switchToSignalDesktop(String portName) {
        // Starts as false, so a failed remote call reports failure. switchToCaBoxDesktop and
        // switchToSearchDesktop do the same; switchToVodDesktop still starts as true.
        boolean result = false;
        try {
            result = mDm.switchToSignalDesktop(portName);
        } catch (RemoteException e) {
            Log.e(TAG, "switchToSignalDesktop(portName=" + portName + ")", e);
        }
        return result;
    }

    public boolean switchToCaBoxDesktop() {
        boolean result = false;
        try {
            result = mDm.switchToCaBoxDesktop();
        } catch (RemoteException e) {
            Log.e(TAG, "switchToCaBoxDesktop", e);
        }
        return result;
    }

    public void setCurrentPortName(String portName) {
        try {
            mDm.setCurrentPortName(portName);
        } catch (RemoteException e) {
            // On failure the port is not recorded, and the failure is only logged.
            Log.e(TAG,"setCurrentPortName("+portName+")",e);
        }
    }

    public String getCurrentPortName() {
        // Stays null when the remote call fails, so callers must handle null.
        String port = null;
        try {
            port = mDm.getCurrentPortName();
        } catch (RemoteException e) {
            Log.e(TAG,"getCurrentPortName()",e);
        }
        return port;
    }

    public boolean switchToAppDesktop() {
        // Like the signal, box and search switches, and unlike the on-demand switch, this and the
        // other direction/app/TV switches report false when the remote call fails.
        boolean result = false;
        try {
            result = mDm.switchToAppDesktop();
        } catch (RemoteException ex) {
            Log.e(TAG,"switchToAppDesktop()",ex);
        }
        return result;
    }

    public boolean switchToAppDesktopWithAnim() {
        boolean result = false;
        try {
            result = mDm.switchToAppDesktopWithAnim();
        } catch (RemoteException ex) {
            Log.e(TAG,"switchToAppDesktopWithAnim()",ex);
        }
        return result;
    }

    public boolean switchToTVDesktop() {
        boolean result = false;
        try {
            result = mDm.switchToTVDesktop();
        } catch (RemoteException ex) {
            Log.e(TAG,"switchToTVDesktop()",ex);
        }
        return result;
    }

    public boolean switchToTVDesktopWithAnim() {
        boolean result = false;
        try {
            result = mDm.switchToTVDesktopWithAnim();
        } catch (RemoteException ex) {
            Log.e(TAG,"switchToTVDesktopWithAnim()",ex);
        }
        return result;
    }

    public boolean switchToLeftDesktop() {
        boolean result = false;
        try {
            result = mDm.switchToLeftDesktop();
        } catch (RemoteException ex) {
            Log.e(TAG,"switchToLeftDesktop()",ex);
        }
        return result;
    }

    public boolean switchToRightDesktop() {
        boolean result = false;
        try {
            result = mDm.switchToRightDesktop();
        } catch (RemoteException ex) {
            Log.e(TAG,"switchToRightDesktop()",ex);
        }
        return result;
    }

    public boolean switchToNextDesktop() {
        boolean result = false;
        try {
            result = mDm.switchToNextDesktop();
        } catch (RemoteException ex) {
            Log.e(TAG,"switchToNextDesktop()",ex);
        }
        return result;
    }

    public boolean isSwitching() {
        // A failed remote call reports that no switch animation is running.
        boolean result = false;
        try {
            result = mDm.isSwitching();
        } catch (RemoteException ex) {
            Log.e(TAG,"isSwitching()",ex);
        }
        return result;
    }

    //tell system curChannel play by launcher
    public void setCurrentPlayChannel(String channelId){
        try {
            mDm.setCurrentPlayChannel(channelId);
        } catch (RemoteException e) {}
    }

    public String getCurrentPlayChannel(){
        // Keeps its initial value when the remote call fails.
        String channel = "";
        try {
            channel = mDm.getCurrentPlayChannel();
        } catch (RemoteException e) {}
        return channel;
    }

    public boolean switchToVodDesktop(int page) {
        boolean result = true;
        // Makes two extra remote calls to skip the switch when the on-demand desktop is already
        // current and shown. In that case nothing is sent and true is returned, so the page
        // argument is not forwarded.
        if (getCurrentDesktopIndex() == DesktopManager.DESKTOP_ONDEMAND && isCurrentDesktopShowed()) {
            Log.e(TAG, "current is DESKTOP_ONDEMAND, DO NOT NEED SWITCH!");
        } else {
            try {
                result = mDm.switchToVodDesktop(page);
            } catch (RemoteException e) {
                Log.e(TAG, "switchToVodDesktop(page=" + page + ")", e);
            }
        }
        return result;
    }

    public boolean switchToSearchDesktop() {
        boolean result = false;
        try {
            result = mDm.switchToSearchDesktop();
        } catch (RemoteException e) {
            Log.e(TAG, "switchToSearchDesktop", e);
        }
        return result;
    }
}
