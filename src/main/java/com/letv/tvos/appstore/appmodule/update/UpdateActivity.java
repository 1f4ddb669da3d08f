/*
 * Hosts the store's self-update screen: it picks either the info fragment or the progress fragment
 * and routes the two info-screen buttons. The download side reports back through setDownloading.
 * That flag, together with the mandatory flag in UpdateInfo, decides whether back is allowed.
 * Declining leads to GuideActivity on first loading outside one particular channel, and to
 * MainActivity otherwise.
 */
package com.letv.tvos.appstore.appmodule.update;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.GuideActivity;
import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;

public class UpdateActivity extends BaseActivity
{
    private UpdateInfo updateInfo;
    /**
     * Set by the progress fragment, ProgressHandler and ProgressErrorListener; read only by
     * onBackPressed.
     */
    private boolean downloading = false;

    /**
     * Packs the update info under "data", together with the "update_arg" flag that initData reads
     * to pick the first fragment.
     */
    public static Intent createIntent(final Context context, final UpdateInfo updateInfo, boolean updateFlag)
    {
        final Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("data", updateInfo);
        intent.putExtra("update_arg", false);
        return intent;
    }

    @Override
    protected final void initViews()
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_update);
    }

    public final void setDownloading(boolean downloading)
    {
        this.downloading = downloading;
    }

    @Override
    protected final void initData()
    {
        this.updateInfo = (UpdateInfo) this.getIntent().getSerializableExtra("data");
        if(this.updateInfo == null)
        {
            finish();
        }
        // True goes straight to the download screen; false, which is also the default when the
        // extra is absent, shows the release details first.
        if(this.getIntent().getBooleanExtra("update_arg", false))
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_updata_fragment_container, UpdateProgressFragment.newInstance(this.updateInfo));
            transaction.commit();
        }
        else
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_updata_fragment_container, UpdateInfoFragment.newInstance(this.updateInfo));
            transaction.commit();
        }
    }

    @Override
    protected final void setupPage()
    {
    }

    @Override
    protected final void bindListeners()
    {
    }

    @Override
    public void onBackPressed()
    {
        // Leaving is blocked while downloading or when the update is mandatory
        if(!downloading && !updateInfo.force)
        {
            super.onBackPressed();
        }
    }


    @Override
	public void onClickEvent(View view)
    {
        switch(view.getId())
        {
            case R.id.bt_updata_now:
                // Replaces the details with the progress fragment, whose onStart begins the
                // download; commit can throw once the activity state has been saved, and that
                // failure is only logged while the details stay shown.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_updata_fragment_container, UpdateProgressFragment.newInstance(this.updateInfo));
                try{
                	transaction.commit();
                } catch(Exception e) {
                	Log.e("TAG",e.toString());
                };
                break;
            case R.id.bt_not_updata:
                AppPreferences.init();
                // The first-loading flag is cleared only on the path to GuideActivity; the
                // particular channel goes to MainActivity and keeps the flag, matching
                // ProgressHandler's fallback.
                if(AppPreferences.getFirstLoading4())
                {
                    String cpid = ChannelInfo.getCpid(AndroidApplication.instance);
                    if(cpid == null)
                    {
                        cpid = "";
                    }
                    if(!cpid.equals("hk-letv"))
                    {
                        AppPreferences.init();
                        AppPreferences.setFirstLoading4(Boolean.valueOf(false));
                        startActivity(new Intent(this, GuideActivity.class));
                        finish();
                        // Returns so the MainActivity start below is skipped.
                        return;
                    }
                }
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }
}
