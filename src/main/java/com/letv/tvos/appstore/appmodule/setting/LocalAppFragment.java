/*
 * Shows the launcher apps installed on the device as a horizontal grid, with an empty-state button
 * leading to GuessYouLikeActivity. initEvents registers PackageChangeReceiver2 for package add,
 * replace and remove broadcasts, gathers launcher package names and starts one network request for
 * them. AppListRequestListener then builds localApps, flags entries through updateCount, sorts
 * them and creates or refreshes the adapter. The package-visible fields are shared state that the
 * listener and the receiver write directly, so both depend on initView and initEvents having
 * assigned them. The receiver is unregistered in onDestroy.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.database.AppStartUpRecord;
import com.letv.tvos.appstore.application.database.AppStartupRecordDao;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.setting.adapter.MyAppAdapter;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.widget.MetroView;
import com.letv.tvos.appstore.widget.recyclerview.CustomRecyclerView;
import com.letv.tvos.appstore.widget.recyclerview.GridLayoutManager;

import java.util.List;

public final class LocalAppFragment extends BaseFragment
{

    public static LocalAppFragment newInstance()
    {
        LocalAppFragment localAppFragment = new LocalAppFragment();
        // The bundle is empty; nothing here reads it back.
        Bundle args = new Bundle();
        localAppFragment.setArguments(args);
        return localAppFragment;
    }

    private PackageChangeReceiver2 packageReceiver;
    private PackageManager packageManager;
    MyAppAdapter adapter;
    /**
     * Package names to show; trimmed by AppListRequestListener on success and kept in step by
     * PackageChangeReceiver2.
     */
    List<String> launcherPackageNames;
    /**
     * Grid contents; replaced or appended to by the listener and edited in place by the receiver.
     */
    List<AppSimpleInfoModel> localApps;
    /**
     * Launch records read by updateCount to set lastUsedTime and usedCount.
     */
    List<AppStartUpRecord> usageRecords;
    
    RelativeLayout emptyLayout;
    RelativeLayout appListLayout;
    CustomRecyclerView recyclerView;
    
    private MetroView guessButton;

    @Override
    protected void initData()
    {
    	// guessButton is assigned in initView, so that must run before this.
    	guessButton.setOnClickListener(this);
    }

    @Override
    protected void initView(View rootView)
    {
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.myappcustomrecyclerview);
        // The height fits three rows: three times the sum of the first two dimensions, plus the
        // third.
        recyclerView.getLayoutParams().height = 
        		(this.getResources().getDimensionPixelOffset(R.dimen.dp_162) 
        			+ this.getResources().getDimensionPixelOffset(R.dimen.dp_29)) * 3
        			+ this.getResources().getDimensionPixelOffset(R.dimen.dp_50);
        recyclerView.setHasFixedSize(true);
        // Span count 3 with horizontal orientation matches the three-row height set above.
        GridLayoutManager gridLayoutManager = 
        		new GridLayoutManager(getActivity(), 3, GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        appListLayout = (RelativeLayout) rootView.findViewById(R.id.rl_myapp_rvaround);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_activity_myapp_noapp);
        guessButton = (MetroView) rootView.findViewById(R.id.tv_activity_myapp_noapp_button);
    }

    @Override
    protected void initEvents()
    {
        packageManager = getActivity().getPackageManager();
        packageReceiver = new PackageChangeReceiver2(this);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter
                .addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        packageFilter.addDataScheme("package");
        getActivity().registerReceiver(packageReceiver, packageFilter);

        launcherPackageNames = AppSimpleInfoModel.getLauncherAppPackageNames(getActivity());
  		// With no launcher packages no request is made and the empty layout is shown at once.
  		if (launcherPackageNames != null && launcherPackageNames.size() > 0) {
  			getAppSimpleInfoList(launcherPackageNames);
  		} else {
  			emptyLayout.setVisibility(View.VISIBLE);
  			appListLayout.setVisibility(View.INVISIBLE);
  		}
  		// Loaded after the request starts; updateCount reads it only when the request completes.
  		usageRecords = AppStartupRecordDao.getInstance(getActivity()).getAllRecords();
  		disablePageKeys();
    }
    
    /**
     * Shows the loading dialog that both listener callbacks dismiss, then starts the request with
     * AppListRequestListener bound to this fragment.
     */
    private void getAppSimpleInfoList(final List<String> launcherPackageNames) {
    	if (launcherPackageNames != null && launcherPackageNames.size() > 0) {
    		getLoadingDialog();
    		IRequest<List<AppSimpleInfoModel>> request = RequestMaker
    				.getInstance().getAppSimpleInfoByPackageNamesRequest(launcherPackageNames);
    		request.setOnNetworkCompleteListener(new AppListRequestListener(this));
    		request.start();
    	}
    }
    
    /**
     * Marks update, later-install and usage on localApps: update is set when pkg appears in the
     * app details list, laterInstall when it appears in getAppIds. usedCounts counts matches across
     * all records, not per app, so only the first five matching records set usedCount; a record
     * older than a week (604800000 ms) leaves lastUsedTime unchanged.
     */
    static void updateCount(LocalAppFragment fragment) {
        // Flags are only ever set to true and never cleared, so entries kept across calls keep
        // their earlier flags.
        if (fragment.localApps != null && fragment.localApps.size() > 0) {
            List<AppDetailsModel> updates = AndroidApplication.instance.getAppDetails();
            if (updates != null && updates.size() > 0) {
                for (AppDetailsModel update : updates) {
                    for (AppSimpleInfoModel item : fragment.localApps) {
                        // Each check is a nested scan costing updates times localApps comparisons;
                        // an item matched by several updates is simply set true again.
                        if (item.pkg.equals(update.pkg)) {
                            item.update = true;
                        }
                    }
                }
            }
            List<String> installs = AndroidApplication.getAppIds();
            if (installs != null && installs.size() > 0) {
                for (String install : installs) {
                    for (AppSimpleInfoModel item : fragment.localApps) {
                        if (item.pkg.equals(install)) {
                            item.laterInstall = true;
                        }
                    }
                }
            }
            if (fragment.usageRecords != null && fragment.usageRecords.size() > 0) {
                int usedCounts = 0;
                // Records are visited in list order, so when several records within the week match
                // one package, lastUsedTime keeps the time of the last of them.
                for (AppStartUpRecord usageRecord : fragment.usageRecords) {
                    for (AppSimpleInfoModel item : fragment.localApps) {
                        if (item.pkg.equals(usageRecord.packageName)) {
                            usedCounts ++;
                            if (System.currentTimeMillis() - usageRecord.time < 604800000L) {
                                item.lastUsedTime = usageRecord.time;
                            }
                            // For example, if the first six matching records belong to six
                            // different apps, the first five get usedCount and the sixth keeps its
                            // old value.
                            if (usedCounts <= 5) {
                                item.usedCount = usageRecord.count;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the list to the adapter and switches between the list and the empty layout.
     */
    static void refreshAdapter(LocalAppFragment fragment) {
        // adapter must be non-null here; it is dereferenced without a check.
        AppUtils.padGridList(fragment.localApps);
        fragment.adapter.updateData(fragment.localApps);
        fragment.adapter.notifyDataSetChanged();
        if (fragment.localApps != null && fragment.localApps.size() > 0) {
            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.appListLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.appListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewClick(View view) {
    	// Any click routed here, which in this class comes only from guessButton, closes the host
    	// activity and opens GuessYouLikeActivity.
    	getActivity().finish();
    	startActivity(new Intent(getActivity(), GuessYouLikeActivity.class));
    }
    
    @Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		final View root = inflater.inflate(R.layout.fragment_app_local,
				container, false);
		return root;
	}

	@Override
	public void onDestroy()
	{
		// Null when initEvents never registered it; cleared after unregistering so it is not
		// unregistered twice, which would throw.
		if (this.packageReceiver != null) {
			getActivity().unregisterReceiver(this.packageReceiver);
			this.packageReceiver = null;
		}
		super.onDestroy();
	}


	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
