/*
 * Shows the version, release date, size and release notes of an available update, with an update
 * button and a cancel button, and forwards every click to the host activity's onClickEvent. The
 * UpdateInfo arrives as the "data" argument set by newInstance. For a mandatory update the cancel
 * button is hidden and never registered, and onDestroyView mirrors that when unregistering.
 */
package com.letv.tvos.appstore.appmodule.update;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.util.NetworkStatus;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;
import com.letv.tvos.appstore.widget.MetroView;

public final class UpdateInfoFragment extends BaseFragment
{
    private MetroView cancelButton;
    private TextView detailText;
    /**
     * The host activity, captured in onAttach; forwarded clicks go to it.
     */
    private BaseActivity activity2;
    private TextView sizeText;
    private TextView timeText;
    private UpdateInfo updateInfo;
    private MetroView updateButton;
    private TextView versionText;

    public UpdateInfoFragment()
    {
    }

    @Override
    protected final void initData()
    {
    }

    @Override
    protected final void initView(View view)
    {
    }

    @Override
    protected final void initEvents()
    {
    }

    @Override
    public final void onViewClick(View view)
    {
        // Clicks are handled by the hosting activity
        if(this.activity2 != null)
        {
            // In UpdateActivity, the update button swaps in the progress fragment and cancel
            // leaves for the guide or main screen; clicks that arrive before onAttach are dropped.
            this.activity2.onClickEvent(view);
        }
    }

    public static UpdateInfoFragment newInstance(UpdateInfo updateInfo)
    {
        UpdateInfoFragment fragment = new UpdateInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", updateInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity.
        this.activity2 = (BaseActivity) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so layout parameters on the root element are not resolved
        // against the container.
        View layout = inflater.inflate(R.layout.fragment_updata_infor, null);
        this.versionText = (TextView) layout.findViewById(R.id.tv_update_versioncode);
        this.timeText = (TextView) layout.findViewById(R.id.tv_updata_time);
        this.sizeText = (TextView) layout.findViewById(R.id.tv_updata_appsize);
        this.detailText = (TextView) layout.findViewById(R.id.tv_updata_detial_infor);
        this.updateButton = (MetroView) layout.findViewById(R.id.bt_updata_now);
        this.cancelButton = (MetroView) layout.findViewById(R.id.bt_not_updata);
        this.cancelButton.setOnClickListener(this);
        this.updateButton.setOnClickListener(this);
        this.updateInfo = (UpdateInfo) this.getArguments().getSerializable("data");
        if(updateInfo != null)
        {
            this.detailText.setText(updateInfo.releaseNote);
            // Each line fills a format string resource with one value: the version name, the
            // release date formatted by NetworkStatus.formatDate, and the size converted by
            // AppSimpleInfoModel.getPackageSize.
            this.versionText.setText(String.format(getActivity().getResources().getString(R.string.storeupdate_versionname), new Object[] {updateInfo.versionName}));
            this.timeText.setText(String.format(getActivity().getResources().getString(R.string.storeupdate_time), new Object[] {NetworkStatus.formatDate(updateInfo.releaseDate)}));
            this.sizeText.setText(String.format(getActivity().getResources().getString(R.string.storeupdate_appsize), new Object[] {AppSimpleInfoModel.getPackageSize(updateInfo.size)}));
            if(updateInfo.force)
            {
                // INVISIBLE, unlike GONE, keeps the button's space in the layout.
                this.cancelButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                registerClickViews(this.cancelButton, this.getResources().getString(R.string.voice_cancel));
            }
        }
        // The update button is registered in every case; the cancel button is registered only for
        // optional updates.
        registerClickViews(this.updateButton, this.getResources().getString(R.string.voice_update));
        return layout;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Must match the registration in onCreateView, where cancel was registered only for an
        // optional update.
        if(!updateInfo.force)
        {
            unregisterClickViews(this.cancelButton, this.getResources().getString(R.string.voice_cancel));
        }
        unregisterClickViews(this.updateButton, this.getResources().getString(R.string.voice_update));
    }
}
