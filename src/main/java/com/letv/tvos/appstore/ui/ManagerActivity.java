/*
 * Hosts the app manager screen: a ViewPager of fragments, a cancel button that closes the screen,
 * and a receiver for install-success broadcasts. The page count comes from mItemArray, which holds
 * a single entry, so the pager only ever asks for position 0 (ManagerAppsFragment). The isPage
 * flag gates page changes: onTabChoosed and onCheckedChanged set it before a switch, and
 * onPageSelected otherwise snaps back to pageIndex. The receiver is registered in onCreate and
 * unregistered in onDestroy, and it forwards newly installed package names to managerFragment.
 */
package com.letv.tvos.appstore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.TabBarView;

public class ManagerActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
        TabBarView.OnTabChoosedListener {
    /**
     * Assigned by PagerAdapter.getItem, so these stay null until the pager creates the matching
     * page.
     */
    ManagerAppsFragment managerFragment;
    ManagerDownloadFrament downloadFragment;
    ViewPager viewpager;
    Button bt_cancel;
    /**
     * True only between a requested tab change and the onPageSelected call that accepts it.
     */
    boolean isPage;
    int pageIndex;
    private InstallReceiver installReceiver;

    String[] mItemArray ;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        // This one entry sets both the pager count and the tab count to 1.
        mItemArray = new String[]{getResources().getString(R.string.installed)};

        final View floatView = findViewById(R.id.view_global_float);
        bt_cancel = (Button) findViewById(R.id.button_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setOnPageChangeListener(this);
        viewpager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        installReceiver = new InstallReceiver();
        // Only broadcasts with exactly this action reach the receiver; it must be unregistered in
        // onDestroy to avoid leaking the activity.
        registerReceiver(installReceiver, new IntentFilter("com.letv.tvos.appstore.install.success"));
        // post() queues the float-view registration on the UI thread, so it runs after onCreate
        // returns and the button is attached to the window.
        bt_cancel.post(new Runnable()
        {
            @Override
            public void run()
            {
                UIUtils.registerGlobalFloatView(ManagerActivity.this, bt_cancel, floatView, FeatureSetting.isUseAnimation(ManagerActivity.this));
                floatView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        isPage = true;
    }

    @Override
    public void onPageScrollStateChanged(int position)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * A page change that was not requested is undone. For example, a swipe from 0 to 1 with isPage
     * false calls setCurrentItem(0). A requested change stores the new index and clears the flag.
     * Page 1 relies on getItem(1) having already set downloadFragment.
     */
    @Override
    public void onPageSelected(int pageId)
    {
        if (!isPage)
        {
            viewpager.setCurrentItem(pageIndex, false);
        } else
        {
            pageIndex = pageId;
            isPage = false;
            if (pageId == 1)
            {
                downloadFragment.showData();
            }
        }
    }

    /**
     * FragmentStatePagerAdapter calls getItem whenever it needs a fresh fragment. Each call builds
     * a new instance and overwrites the field, so the field always points at the latest one.
     * Positions other than 0 and 1 return null.
     */
    class PagerAdapter extends FragmentStatePagerAdapter
    {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            BaseFragment fragment = null;
            switch (position)
            {
                case 0:
                    managerFragment = ManagerAppsFragment.newInstance(0);
                    fragment = managerFragment;
                    break;
                case 1:
                    downloadFragment = ManagerDownloadFrament.newInstance(1);
                    fragment = downloadFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mItemArray.length;
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(installReceiver);
    }

    @Override
    public void onBackPressed()
    {

        super.onBackPressed();
        finish();
    }

    /**
     * Builds one RadioButton per entry. Its id is the position, so a RadioGroup checkedId equals
     * the page index, and position 0 starts checked.
     */
    class TabBarAdapter extends BaseAdapter
    {

        public TabBarAdapter()
        {
        }

        @Override
        public int getCount()
        {
            return mItemArray.length;
        }

        @Override
        public Object getItem(int position)
        {
            return mItemArray[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.item_tabbar, null);
            rb.setId(position);
            if (position == 0) rb.setChecked(true);
            rb.setText(mItemArray[position]);
            return rb;
        }
    }

    /**
     * Sets isPage before moving the pager so onPageSelected accepts the change instead of
     * reverting it.
     */
    @Override
    public void onTabChoosed(View view, int index)
    {
        isPage = true;
        viewpager.setCurrentItem(index, false);
    }

    class InstallReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The second argument to refreshAddData tells the fragment whether the installed-apps
            // page is currently shown; nothing happens if that page has not been created yet.
            String packageName = intent.getStringExtra("packageName");
            if(managerFragment != null)
            {
                managerFragment.refreshAddData(packageName, viewpager.getCurrentItem() == 0);
            }
        }
    }
}
