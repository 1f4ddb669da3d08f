/*
 * Shows download progress and starts the DownloadThread the first time the fragment starts. Its
 * package-visible fields are shared state: DownloadThread writes the byte counts and apkFile, and
 * ProgressHandler reads them to update progressBar and progressText. ProgressErrorListener
 * replaces downloadThread on retry.
 */
package com.letv.tvos.appstore.appmodule.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.UrlUtil;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;

import java.io.File;

public final class UpdateProgressFragment extends BaseFragment
{

    UpdateActivity activity;
    int downloadedBytes;
    DownloadThread downloadThread;
    private TextView noticeText;
    Handler handler;
    ProgressBar progressBar;
    TextView progressText;
    int totalBytes;
    UpdateInfo updateInfo;
    File apkFile;

    public UpdateProgressFragment()
    {
        super();
        this.downloadedBytes = 0;
        this.totalBytes = 0;
        // A Handler built with no arguments uses the looper of the constructing thread, so
        // DownloadThread's messages are handled there rather than on the download thread.
        this.handler = new ProgressHandler(this);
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
    }

    public static UpdateProgressFragment newInstance(UpdateInfo updateInfo) {
    	UpdateProgressFragment fragment = new UpdateProgressFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", updateInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host is UpdateActivity, whose setDownloading and
        // finish are used later.
        this.activity = (UpdateActivity) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_updata_progress, null);
        this.progressBar = (ProgressBar) view.findViewById(R.id.pb_updata_progress);
        this.progressText = (TextView) view.findViewById(R.id.tv_updata_progress_text);
        this.noticeText = (TextView) view.findViewById(R.id.tv_update_notice);
        this.updateInfo = (UpdateInfo) this.getArguments().getSerializable("data");
        this.noticeText.setText(this.getResources().getString(R.string.try_hard_upgrade));
        return view;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Only the first start launches a download; a later onStart, for example after returning
        // to the screen, keeps the existing thread.
        if(this.downloadThread == null)
        {
            String dir = DeviceUtil.getDownloadDir(this.activity);
            if(dir != null)
            {
            	// The file name joins a fixed prefix, the version code, a URL-derived part from
            	// UrlUtil.toFileNamePart and .apk; ProgressErrorListener builds the same name on
            	// retry.
            	downloadThread = new DownloadThread(this, dir, "letv_store" + this.updateInfo.versionCode + UrlUtil.toFileNamePart(this.updateInfo.downloadUrl) + ".apk", this.updateInfo.downloadUrl);
                progressText.setText(this.getResources().getString(R.string.now_link));
                this.downloadThread.start();
                this.activity.setDownloading(true);
            }
            else
            {
                // Without a download directory there is nowhere to save the package, so the update
                // screen closes.
                this.activity.finish();
            }
        }
    }
}
