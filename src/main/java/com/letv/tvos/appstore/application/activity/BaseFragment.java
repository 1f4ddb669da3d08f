/*
 * Base for app-store fragments that hooks each fragment into its hosting BaseActivity's
 * voice-scene and input-mode listeners. Once the activity exists, it runs the initView, initData
 * and initEvents steps. It fires onFirstVisible a single time, once the fragment is both laid out
 * and visible to the user. onAttach registers with the activity and onDetach unregisters and
 * clears the reference, so the voice register/unregister helpers only work between those two
 * callbacks. Scene commands pass through interceptKeyEvent first, then page-key filtering, then
 * default handling, and the class also wraps the activity's loading dialog and gates network
 * requests on connectivity.
 */
package com.letv.tvos.appstore.application.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.home.AppTabFragment;
import com.letv.tvos.appstore.appmodule.homefocus.EntertainmentFragment;
import com.letv.tvos.appstore.appmodule.gamehome.GameHomeFragment;
import com.letv.tvos.appstore.appmodule.good.GoodFragment;
import com.letv.tvos.appstore.appmodule.shopping.ShoppingFragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, InputModeListener, SceneCommandListener {
    /**
     * Host activity, set in onAttach and cleared in onDetach; the voice registration helpers throw
     * while it is null.
     */
    private BaseActivity activity;
    /**
     * Set once onFirstVisible has fired, so it never runs twice, whichever of onResume or
     * setUserVisibleHint gets there first.
     */
    private boolean dataLoaded = false;
    /**
     * True from onActivityCreated until onDestroyView; setUserVisibleHint uses it to wait for the
     * view before loading.
     */
    private boolean viewCreated = false;
    /**
     * Once set by disablePageKeys, nothing in this class clears it.
     */
    private boolean pageKeysDisabled = false;
    private boolean visibleToUser = false;
    private boolean paused = false;
    /**
     * Last dialog returned by getLoadingDialog, dismissed in onDestroy if still held.
     */
    private DialogFragment loadingDialog;

    @Override
    public final void onInputModeChanged(int mode) {
    }

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initEvents();

    public abstract void onViewClick(View v);

    /**
     * The subclass gets first refusal through interceptKeyEvent. Once page keys are disabled, the
     * four next/previous page or screen phrases return false. Command 30 returns true only when
     * both text and extra parse as integers: "3" and "5" return true, while "a" logs the exception
     * and falls through to false. Any other command returns false.
     */
    @Override
    public final boolean onSceneCommand(int command, String text, String extra) {
        if (interceptKeyEvent(command, text, extra))
            return true;
        if (pageKeysDisabled && ("下一页".equals(text) || "下一屏".equals(text) || "上一页".equals(text) || "上一屏".equals(text)))
            return false;
        switch (command) {
        case 30:
            try {
                Integer.valueOf(text);
                Integer.valueOf(extra);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            break;

        default:
            return false;
        }
        return false;
    }

    /**
     * Forwards to the activity's voice view list and throws IllegalStateException outside the
     * onAttach to onDetach window; the other three register/unregister helpers follow the same
     * rule.
     */
    public final void registerClickViews(View parent, String... IDs) {
        if (activity == null) {
            throw new IllegalStateException("call this after onAttach,before onDetach");
        }
        activity.addVoiceViews(parent, IDs);
    }

    public final void unregisterClickViews(View parent, String... IDs) {
        if (activity == null) {
            throw new IllegalStateException("call this after onAttach,before onDetach");
        }
        activity.removeVoiceViews(parent, IDs);
    }

    public final void registerEvents(String... IDs) {
        if (activity == null) {
            throw new IllegalStateException("call this after onAttach,before onDetach");
        }
        activity.addVoiceCommands(IDs);
    }

    public final void unregisterEvents(String... IDs) {
        if (activity == null) {
            throw new IllegalStateException("call this after onAttach,before onDetach");
        }
        activity.removeVoiceCommands(IDs);
    }

    /**
     * Re-enters the activity's voice scene when attached; does nothing once detached.
     */
    public final void resetState() {
        AndroidApplication.isSupported();
        if (activity != null) {
            activity.enterVoiceScene();
        }
    }

    public final void disablePageKeys() {
        this.pageKeysDisabled = true;
    }

    /**
     * Marks the view created before running the three init hooks in order, so a visibility hint
     * arriving later can trigger onFirstVisible.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        initView(getView());
        initData();
        initEvents();
    }

    /**
     * The cast means the host must be a BaseActivity, or a ClassCastException is thrown; the
     * listener registration here pairs with the removal in onDetach.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
        this.activity.addModeListener(this);
        this.activity.addSceneListener(this);
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * dismissAllowingStateLoss avoids the exception a normal dismiss raises after state is saved;
     * any other failure is only logged.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismissAllowingStateLoss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    /**
     * After this the activity field is null, so the voice helpers throw and resetState does
     * nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity.removeSceneListener(this);
        activity.removeModeListener(this);
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this instanceof GoodFragment || this instanceof EntertainmentFragment || this instanceof AppTabFragment
                || this instanceof GameHomeFragment || this instanceof ShoppingFragment) {
            boolean wasVisible = visibleToUser;
        }
        paused = true;
    }

    /**
     * Handles a fragment whose visibility hint is already true when it resumes; setUserVisibleHint
     * handles hints that arrive later.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded && getUserVisibleHint()) {
            dataLoaded = true;
            onFirstVisible();
        }
        if ((this instanceof GoodFragment || this instanceof EntertainmentFragment || this instanceof AppTabFragment
                || this instanceof GameHomeFragment || this instanceof ShoppingFragment) && visibleToUser) {
            boolean wasPaused = paused;
        }
        paused = false;
    }

    /**
     * Subclass hook called at most once: the first time the fragment is resumed with a true hint,
     * or made visible with its view created.
     */
    protected void onFirstVisible() {

    }

    /**
     * Loads on a true hint only if the view already exists; a hint that arrives before that is
     * picked up in onResume instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!dataLoaded && viewCreated) {
                dataLoaded = true;
                onFirstVisible();
            }
            visibleToUser = true;
        } else {
            boolean wasVisible = visibleToUser;
            visibleToUser = false;
        }
    }

    /**
     * Subclass hook; returning true stops onSceneCommand from doing any further handling.
     */
    public boolean interceptKeyEvent(int commond, String text, String extra) {
        return false;
    }

    /**
     * Asks the host to show its loading dialog on every call and keeps the result; with no host it
     * returns the last kept dialog, possibly null.
     */
    public final DialogFragment getLoadingDialog() {
        if (getActivity() != null)
            loadingDialog = ((BaseActivity) getActivity()).showLoadingDialog();
        return loadingDialog;
    }

    /**
     * Clears the kept dialog only when a host exists to dismiss it.
     */
    public final void dismissLoadingDialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            loadingDialog = null;
        }
    }

    /**
     * Starts the request when there is no host to check with, or when the network is up. Otherwise
     * it reports failure straight to the listener with null arguments, and the request never
     * starts.
     */
    public final void startRequest(IRequest<?> request, OnNetworkCompleteListener<?> completeListener) {
        if (getActivity() == null || DeviceUtil.isNetworkAvailable(getActivity())) {
            request.start();
        } else {
            completeListener.onNetworkCompleteFailed(null, null);
        }
    }
}
