/*
 * Server side of the desktop-manager Binder interface: it keeps desktop state in memory and asks
 * the launcher to change desktops by starting its home activity with extras describing the target.
 * Switch requests build a Bundle with the target index and options and pass it to switchToDesktop.
 * The one exception is a signal switch to an already shown signal desktop, which broadcasts the
 * port instead. switchToDesktop validates the index, starts the launcher and records when an
 * animated switch began, for isSwitching. Left, right and next navigation walk the per-desktop
 * show flags in destopStatus and share the mSwitchForward direction. The current index is
 * persisted in system settings; visibility, port, channel and folder state live only in fields.
 */
package letv.desktop;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

public class DesktopManagerService extends IDesktopManager.Stub {
    private static final String TAG = "DesktopManagerService";
    private static final boolean DEBUG = true;

    /**
     * Window in milliseconds after an animated switch starts during which isSwitching reports
     * true.
     */
    private static final int ANIMATION_TIME = 300;

    private Context mContext;
    private ContentResolver mContentResolver;
    /**
     * Read from settings at construction and changed only by setCurrentDesktopIndex. The switch
     * methods never update it, so navigation computes from whatever index was last reported.
     */
    private int mCurrentDesktopIndex;
    /**
     * Set only by setCurrentDesktopVisibility; starts false.
     */
    private boolean mCurrentDesktopVisible;
    /**
     * Direction of travel for switchToNextDesktop: true moves toward higher indices.
     */
    private boolean mSwitchForward;
    private String mCurrentPortName;
    /**
     * elapsedRealtime when the last animated switch was started; 0 until the first one.
     */
    private long mLastAnimateTime;
    private int mSwitchSteps;
    private String mChannel = "";
    private boolean isShowBox = false;
    /**
     * One show flag per desktop index 0 to 5; left/right navigation skips indices whose flag is
     * false.
     */
    private boolean[] destopStatus = new boolean[6];
    private boolean isAppDesktopFolderShown;

    public DesktopManagerService(Context context) {
        mContext = context;
        mContentResolver = context.getContentResolver();
        // Restores the last persisted index, falling back to DESKTOP_TV when the setting is
        // absent.
        mCurrentDesktopIndex = Settings.System.getInt(mContentResolver, "current_desktop_index", DesktopManager.DESKTOP_TV);
        mSwitchForward = true;
        // Initial flags show the signal, on-demand and app desktops and hide box, search and TV.
        // Left/right navigation therefore skips indices 1, 2 and 3 until a caller re-enables them.
        updateDesktopStatus(DesktopManager.DESKTOP_SIGNAL,true);
        updateDesktopStatus(DesktopManager.DESKTOP_BOX,false);
        updateDesktopStatus(DesktopManager.DESKTOP_SEARCH,false);
        updateDesktopStatus(DesktopManager.DESKTOP_TV,false);
        updateDesktopStatus(DesktopManager.DESKTOP_ONDEMAND,true);
        updateDesktopStatus(DesktopManager.DESKTOP_APP,true);
    }

    @Override
    public void setCurrentDesktopIndex(int desktopIndex) {
        if (DEBUG) Log.d(TAG, "setCurrentDesktopIndex(desktopIndex=" + desktopIndex + ")");
        mCurrentDesktopIndex = desktopIndex;
        // Persisted so the constructor can restore it when the service is created again.
        Settings.System.putInt(mContentResolver, "current_desktop_index", desktopIndex);
    }

    @Override
    public int getCurrentDesktopIndex() {
        if (DEBUG) Log.d(TAG, "getCurrentDesktopIndex() = " + mCurrentDesktopIndex + ")");
        return mCurrentDesktopIndex;
    }

    @Override
    public void setCurrentDesktopVisibility(boolean isVisible) {
        if (DEBUG) Log.d(TAG, "setCurrentDesktopVisibility(isVisible=" + isVisible + ")");
        mCurrentDesktopVisible = isVisible;
    }

    @Override
    public boolean isCurrentDesktopShowed() {
        return mCurrentDesktopVisible;
    }

    @Override
    public boolean isAppDesktopFolderShown() {
        return isAppDesktopFolderShown;
    }

    @Override
    public void setAppDesktopFolderShow(boolean show) {
        isAppDesktopFolderShown = show;
    }

    @Override
    public boolean switchToSignalDesktop(String portName) {
        if (DEBUG) Log.d(TAG, "switchToSignalDesktop(portName=" + portName + "): currentDesktopIndex=" + getCurrentDesktopIndex() + ", isShown=" + isCurrentDesktopShowed());
        // The port is recorded before either branch, so getCurrentPortName reflects the request
        // even if the switch then fails.
        setCurrentPortName(portName);
        // When the signal desktop is already current and shown, only the port changes, so a
        // broadcast replaces relaunching the launcher.
        if ((getCurrentDesktopIndex() == DesktopManager.DESKTOP_SIGNAL) && isCurrentDesktopShowed()) {
            Intent intent = new Intent(DesktopManager.ACTION_SWITCH_PORT);
            intent.putExtra(DesktopManager.EXTRA_PORT, portName);
            mContext.sendBroadcast(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(DesktopManager.EXTRA_DESKTOP_INDEX, DesktopManager.DESKTOP_SIGNAL);
            bundle.putString(DesktopManager.EXTRA_PORT, portName);
            switchToDesktop(bundle);
        }
        // Reports true whether or not the broadcast or switchToDesktop succeeded;
        // switchToCaBoxDesktop behaves the same way.
        return true;
    }

    @Override
    public boolean switchToCaBoxDesktop() {
        if (DEBUG) Log.d(TAG, "switchToCaBoxDesktop,currentDesktopIndex=" + getCurrentDesktopIndex() + ", isShown=" + isCurrentDesktopShowed());
        Bundle bundle = new Bundle();
        bundle.putInt(DesktopManager.EXTRA_DESKTOP_INDEX, DesktopManager.DESKTOP_BOX);
        switchToDesktop(bundle);
        return true;
    }

    @Override
    public void setCurrentPortName(String portName) {
        if (DEBUG) Log.d(TAG, "setCurrentPortName(" + portName + ")");
        mCurrentPortName = portName;
    }

    @Override
    public String getCurrentPortName() {
        if (DEBUG) Log.d(TAG, "getCurrentPortName(), mCurrentPortName:" + mCurrentPortName);
        return mCurrentPortName;
    }

    @Override
    public boolean switchToAppDesktop() {
        return switchToAppDesktop(false);
    }

    @Override
    public boolean switchToAppDesktopWithAnim() {
        return switchToAppDesktop(true);
    }

    private boolean switchToAppDesktop(boolean withAnim) {
        if (DEBUG) Log.d(TAG, "switchToAppDesktop(withAnim=" + withAnim + ")");
        Bundle bundle = new Bundle();
        bundle.putInt(DesktopManager.EXTRA_DESKTOP_INDEX, DesktopManager.DESKTOP_APP);
        bundle.putBoolean(DesktopManager.EXTRA_WITH_ANIM, withAnim);
        return switchToDesktop(bundle);
    }

    @Override
    public boolean switchToTVDesktop() {
        return switchToTVDesktop(false);
    }

    @Override
    public boolean switchToTVDesktopWithAnim() {
        return switchToTVDesktop(true);
    }

    private boolean switchToTVDesktop(boolean withAnim) {
        if (DEBUG) Log.d(TAG, "switchToTVDesktop(withAnim=" + withAnim + ")");
        Bundle bundle = new Bundle();
        bundle.putInt(DesktopManager.EXTRA_DESKTOP_INDEX, DesktopManager.DESKTOP_TV);
        bundle.putBoolean(DesktopManager.EXTRA_WITH_ANIM, withAnim);
        return switchToDesktop(bundle);
    }

    private boolean switchToDesktop(Bundle bundle) {
        if (DEBUG) Log.d(TAG, "switchToDesktop(bundle=" + bundle + ")");
        boolean result = false;
        int desktopIndex = bundle.getInt(DesktopManager.EXTRA_DESKTOP_INDEX, -1);
        // Indices outside 0 to 5 are rejected here and return false; this also covers the -1
        // default used when the key is missing.
        if ((desktopIndex < 0) || (desktopIndex > 5)) {
            Log.w(TAG, "Invalid desktop index: " + desktopIndex);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK lets startActivity run from a non-activity context; setPackage limits
            // resolution to the launcher package.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setPackage(DesktopManager.LAUNCHER_PACKAGENAME);
            intent.putExtras(bundle);
            try {
                // Success means only that startActivity did not throw; it does not confirm that
                // the launcher actually switched.
                mContext.startActivity(intent);
                if (bundle.getBoolean(DesktopManager.EXTRA_WITH_ANIM, false)) {
                    // The timestamp is taken only after the start succeeded and only for animated
                    // switches; isSwitching measures against it.
                    mLastAnimateTime = SystemClock.elapsedRealtime();
                }
                result = true;
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "Can't find specified desktop activity.", e);
            } catch (Exception e) {
                Log.w(TAG, "Error while switching to specified desktop.", e);
            }
        }
        return result;
    }

    @Override
    public boolean switchToLeftDesktop() {
        if (DEBUG) Log.d(TAG, "switchToLeftDesktop(): mCurrentDesktopIndex=" + mCurrentDesktopIndex
                + ", DESKTOP_INDEX_MIN=" + DesktopManager.DESKTOP_INDEX_MIN
                + ", DESKTOP_INDEX_MAX=" + DesktopManager.DESKTOP_INDEX_MAX);
        // Nearest shown desktop to the left, or -1 if there is none. With the default flags,
        // starting from 4 it checks 3, 2 and 1 (all hidden) and returns 0.
        int nextDesktopIndex = getDesktoIndex(false, mCurrentDesktopIndex);
        if (DEBUG) Log.d(TAG, "nextDesktopIndex=" + nextDesktopIndex);
         boolean result = false;
        if( nextDesktopIndex >= DesktopManager.DESKTOP_INDEX_MIN
                && nextDesktopIndex <= DesktopManager.DESKTOP_INDEX_MAX) {
            // The direction changes only when a target exists, so a failed left move leaves
            // switchToNextDesktop's direction unchanged; the same holds for right moves.
            mSwitchForward = false;
            Bundle bundle = new Bundle();
            bundle.putInt(DesktopManager.EXTRA_DESKTOP_INDEX, nextDesktopIndex);
            bundle.putBoolean(DesktopManager.EXTRA_WITH_ANIM, true);
            bundle.putBoolean(DesktopManager.EXTRA_DIRECTION, mSwitchForward);
            result = switchToDesktop(bundle);
        }
        return  result;
    }

    @Override
    public boolean switchToRightDesktop() {
        if (DEBUG) Log.d(TAG, "switchToRightDesktop(): mCurrentDesktopIndex=" + mCurrentDesktopIndex
                + ", DESKTOP_INDEX_MIN=" + DesktopManager.DESKTOP_INDEX_MIN
                + ", DESKTOP_INDEX_MAX=" + DesktopManager.DESKTOP_INDEX_MAX);
        // With the default flags, starting from 0 it skips 1, 2 and 3 and returns 4; starting from
        // 5 it returns -1 and nothing is started.
        int nextDesktopIndex = getDesktoIndex(true, mCurrentDesktopIndex);
        if (DEBUG) Log.d(TAG, "nextDesktopIndex=" + nextDesktopIndex);
        boolean result = false;
        if (nextDesktopIndex <= DesktopManager.DESKTOP_INDEX_MAX
                && nextDesktopIndex >= DesktopManager.DESKTOP_INDEX_MIN ) {
            mSwitchForward = true;
            Bundle bundle = new Bundle();
            bundle.putInt(DesktopManager.EXTRA_DESKTOP_INDEX, nextDesktopIndex);
            bundle.putBoolean(DesktopManager.EXTRA_WITH_ANIM, true);
            bundle.putBoolean(DesktopManager.EXTRA_DIRECTION, mSwitchForward);
            result = switchToDesktop(bundle);
        }
        return result;
    }

    // Finds the nearest shown desktop in the given direction, or -1 if there is none.
    private int getDesktoIndex(boolean isRight,int currentDesktopIndex){
        // Five steps reach every other index from any valid start, since the range 0 to 5 holds
        // six entries.
        int maxDisCount = 5;
        int nextIndex = -1;
        for (int i=0; i<maxDisCount; i++){
            if (isRight) {
                nextIndex = currentDesktopIndex + i + 1 ;
            }else{
                nextIndex = currentDesktopIndex - i - 1 ;
            }
            // Out-of-range candidates are skipped rather than ending the loop. Going one way they
            // only move further out, so the remaining steps fail too: moving right from 5 tries 6
            // to 10 and returns -1.
            if (nextIndex < DesktopManager.DESKTOP_INDEX_MIN
                    || nextIndex > DesktopManager.DESKTOP_INDEX_MAX){
                continue;
            }
            if (destopStatus[nextIndex]){
                return nextIndex;
            }

        }
        return -1;
    }

    @Override
    public boolean switchToNextDesktop() {
        if (DEBUG) Log.d(TAG, "switchToNextDesktop(): mCurrentDesktopIndex=" + mCurrentDesktopIndex);
        boolean result = false;
        // At either end the direction is reversed, so repeated calls sweep back and forth. In the
        // middle the call keeps the last direction set by any left or right switch. If no shown
        // desktop lies that way, false is returned without turning around.
        if (mCurrentDesktopIndex == DesktopManager.DESKTOP_INDEX_MIN) {
            mSwitchForward = true;
            result = switchToRightDesktop();
        } else if (mCurrentDesktopIndex == DesktopManager.DESKTOP_INDEX_MAX) { // boundary condition
            mSwitchForward = false;
            result = switchToLeftDesktop();
        } else if (mSwitchForward) {
            result = switchToRightDesktop();
        } else {
            result = switchToLeftDesktop();
        }
        return result;
    }

    @Override
    public boolean isSwitching() {
        long current = SystemClock.elapsedRealtime();
        if (DEBUG) Log.d(TAG, "isSwitching(): currentTime=" + current
                        + ", lastAnimateTime=" + mLastAnimateTime
                        + ", ANIMATION_TIME=" + ANIMATION_TIME);
        // For example, an animated switch started at 10000 ms makes this true up to and including
        // 10299 ms.
        return (current - mLastAnimateTime) < ANIMATION_TIME;
    }

    //tell system curChannel play by launcher
    @Override
    public void setCurrentPlayChannel(String channelId) {
        // Held only in memory and returned unchanged by getCurrentPlayChannel.
        mChannel = channelId;
    }

    @Override
    public String getCurrentPlayChannel() {
        return mChannel;
    }

    @Override
    public boolean switchToVodDesktop(int page) {
        // The public entry never animates; the page travels as EXTRA_PAGE for the launcher to
        // read.
        return switchToVodDesktop(page, false);
    }

    private boolean switchToVodDesktop(int page, boolean withAnim) {
        if (DEBUG) Log.d(TAG, "switchToVodDesktop(withAnim=" + withAnim + "  page=" + page + ")");
        Bundle bundle = new Bundle();
        bundle.putInt(DesktopManager.EXTRA_DESKTOP_INDEX, DesktopManager.DESKTOP_ONDEMAND);
        bundle.putInt(DesktopManager.EXTRA_PAGE, page);
        bundle.putBoolean(DesktopManager.EXTRA_WITH_ANIM, withAnim);
        return switchToDesktop(bundle);
    }

    @Override
    public boolean switchToSearchDesktop() {
        // The public entry never animates.
        return switchToSearchDesktop(false);
    }

    private boolean switchToSearchDesktop(boolean withAnim) {
        if (DEBUG) Log.d(TAG, "switchToSearchDesktop(withAnim=" + withAnim + ")");
        Bundle bundle = new Bundle();
        bundle.putInt(DesktopManager.EXTRA_DESKTOP_INDEX, DesktopManager.DESKTOP_SEARCH);
        bundle.putBoolean(DesktopManager.EXTRA_WITH_ANIM, withAnim);
        return switchToDesktop(bundle);
    }

    @Override
    public void updateDesktopStatus(int desktopIndex, boolean isShow) {
        // The bounds match destopStatus's length of 6; an out-of-range index is ignored, and the
        // caller is not told.
        if (desktopIndex>5 || desktopIndex<0){
            if (DEBUG) Log.d(TAG, "exception : invalid desktopIndex, plz checout desktopIndex");
            return;
        }
        destopStatus[desktopIndex] = isShow;
        if (DEBUG) Log.d(TAG, "desktopIndex="+desktopIndex+",isShow="+isShow);
    }

    @Override
    public boolean getDesktopStatus(int desktopIndex) {
        // An out-of-range index reports hidden, the same answer as a hidden desktop.
        if (desktopIndex>5 || desktopIndex<0){
            if (DEBUG) Log.d(TAG, "exception : invalid desktopIndex, plz checout desktopIndex");
            return false;
        }
        boolean isShow = destopStatus[desktopIndex];
        return isShow;
    }
}
