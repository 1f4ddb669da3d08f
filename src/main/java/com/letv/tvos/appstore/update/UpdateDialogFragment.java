/*
 * Downloads the update APK described by an AppUpdateModel, shows progress in a non-cancelable
 * dialog, and installs the file once the download is done. onCreateView inflates the layout and
 * starts the download at once. download builds the target file path, stores it in the path field
 * and starts a DownloadThread that reports back to DownloaderListener. The listener updates the
 * progress bar while downloading. When the download finishes it installs the file at the stored
 * path and finishes the activity; when it fails it only finishes the activity. The dialog's button
 * also finishes the hosting activity.
 */
package com.letv.tvos.appstore.update;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.download.DownloadThread;
import com.letv.tvos.appstore.download.DownloaderCallback;
import com.letv.tvos.appstore.model.AppUpdateModel;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.util.Utils;

public class UpdateDialogFragment extends DialogFragment {
    private static final String TAG = "UpdateDialogFragment";
    private ProgressBar progressBar;
    public AppUpdateModel appUpdateModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_updatedialog, null);
        // 设置fragment的背景颜色为透明
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        Button bt_ensure = (Button) view.findViewById(R.id.button_ensure);
        bt_ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the hosting activity whether or not the download has finished.
                getActivity().finish();
            }
        });
        // The download starts on every call to onCreateView, so each time the view is created
        // another thread is started.
        download();
        return view;
    }

    public static UpdateDialogFragment newInstance(
            AppUpdateModel appUpdateModel) {
        UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
        updateDialogFragment.appUpdateModel = appUpdateModel;
        // The dialog is made non-cancelable so back or outside touches cannot close it during the
        // download.
        updateDialogFragment.setCancelable(false);
        return updateDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Transparent);
    }

    /**
     * 下载更新文件并安装
     */
    private void download() {

        final String path = Utils.getStorageDir(getActivity());

        // If no storage directory is available, a toast is shown, no thread starts and path stays
        // null.
        if (path != null) {

            // The file name is package-version-appId.apk. For example, package "com.demo", version
            // "2.0" and id 15 give "<dir>/com.demo-2.0-15.apk".
            final String mDirPath = path + "/" + appUpdateModel.getPackageName() + "-"
                    + appUpdateModel.getVersionName() + "-" + appUpdateModel.getAppId() + ".apk";
            // The path is stored before the thread starts so that onFinished can find the file to
            // install.
            setPath(mDirPath);

            final DownloaderListener downloaderListener = new DownloaderListener();

            // The thread gets the model's getApk() value as its source, the target file path, and
            // the package name, along with the listener that reports progress.
            final DownloadThread downloadThread = new DownloadThread(appUpdateModel.getApk(), mDirPath,
                    appUpdateModel.getPackageName(), downloaderListener);
            downloadThread.start();
        } else {
            UIUtils.showToast(getActivity(), getResources().getString(R.string.no_available_storage));

        }

    }

    class DownloaderListener implements DownloaderCallback {
        @Override
        public void onDownloading(String id, long filelen, long curlen) {
            Log.i(TAG,
                    id + "IN下载状态" + "文件长度=" + filelen + ":已下载长度="
                            + curlen);

            if (progressBar.getVisibility() != View.VISIBLE) {

                progressBar.setVisibility(View.VISIBLE);
            }
            // Both lengths are cast to int, so the bar is exact only for files under 2^31 bytes.
            // For example, 50,000,000 total bytes with 12,500,000 downloaded shows the bar a
            // quarter full.
            progressBar.setMax((int)filelen);
            progressBar.setProgress((int)curlen);
        }

        @Override
        public void onPause(String id, long filelen, long curlen) {
            Log.i(TAG, "onPause");
        }

        @Override
        public void onFinished(String id, long filelen, long curlen) {
            Log.i(TAG, id + "任务线程处于完成状态");
            Activity activity = getActivity();
            // If the fragment is no longer attached, it returns without installing or finishing
            // anything.
            if (activity == null) {
                return;
            }
            String path = getPath();
            if (path != null) {
                // The file is installed only if download() stored a path, and the activity is
                // finished right after the install call.
                Utils.installAPKFile(activity, path, 0);
            }
            activity.finish();
        }

        @Override
        public void onFailed(String id, long filelen, long curlen) {
            Log.i(TAG, "onFailed");
            Activity activity = getActivity();
            // A failed download closes the activity with no retry and no message to the user.
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onCancel(String id, long filelen, long curlen, String path) {
            Log.i(TAG, id + "任务线程处于取消状态" + ":文件长度="
                    + filelen + ":已下载长度=" + curlen);
        }
    }

    /**
     * Set once by download() before the thread starts, and read by onFinished to find the file to
     * install.
     */
    private String path;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
