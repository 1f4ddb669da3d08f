/*
 * Shows a tab bar built from the children of one CategoryModel, plus a toggle between the "hot"
 * and "new" sort orders, and reports both choices to listeners set by the host. newInstance stores
 * the model in the arguments bundle, and initView reads it back once getView() returns the
 * inflated layout. When a tab is chosen, onTabChoosed logs a statistics event and passes the
 * matching child model to the category listener. Each click on the toggle flips mOrder and passes
 * it to the order listener. The tab bar exists only after initView has run, so
 * setDefaultNextFocusDownId must not be called before then.
 */
package com.letv.tvos.appstore.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.CategoryModel;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.TabBarView;
import com.letv.tvos.statistics.Statistics;

import java.util.ArrayList;

// 软件~新->分类列表的容器
public class TopCategoryFragment extends BaseFragment implements ApiTask.OnApiResult,
        TabBarView.OnTabChoosedListener {

    /**
     * Sort-key strings that mOrder takes and that are passed to OnOrderChangedListener:
     * "submitTime" for the newest order and "downloadNum" for the hottest.
     */
    public static final String ORDER_NEW = "submitTime";
    public static final String ORDER_HOT = "downloadNum";
    int index;
    public int nextFocusDownId;

    // 标签切换栏的View对象
    TabBarView mTabbar;

    // 标签切换栏的数据
    ArrayList<CategoryModel> mModelList;

    // 转化具体类别集合的数据
    LayoutInflater mInflater;
    ViewGroup checkedGroupView;

    private RadioGroup mNewGroup;

    private View mRootView;

    private onCategorySelectedListener mCategorySelectedListener;

    /**
     * Starts as ORDER_HOT, and each click on the toggle switches it to the other value.
     */
    public String mOrder = ORDER_HOT;

    OnOrderChangedListener mOnOrderChangedListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 构造当前Fragment的工厂方法。
     * 
     * @param firstModel : 当前的界面对应的顶级分类
     * @return 当前Fragment的对象
     */
    public static TopCategoryFragment newInstance(CategoryModel firstModel) {
        TopCategoryFragment fragment = new TopCategoryFragment();
        Bundle bundle = new Bundle();
        // The model goes into the arguments bundle, so CategoryModel must be Serializable;
        // initView reads it back under the same "firstModel" key.
        bundle.putSerializable("firstModel", firstModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_top_category;
    }

    @Override
    protected void initView() {
        mRootView = getView();
        mNewGroup = (RadioGroup) mRootView.findViewById(R.id.rg_new);
        // 点击在“最热”和“最新”排序之间切换
        ((View) mNewGroup.getParent()).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (mNewGroup.getCheckedRadioButtonId()) {
                    case R.id.radiobutton_hot:
                        mNewGroup.check(R.id.radiobutton_new);
                        mNewGroup.setBackgroundResource(R.drawable.button_new);
                        mOrder = ORDER_NEW;
                        break;
                    case R.id.radiobutton_new:
                        mNewGroup.check(R.id.radiobutton_hot);
                        mNewGroup.setBackgroundResource(R.drawable.button_hot);
                        mOrder = ORDER_HOT;
                        break;

                    // If neither button is checked, mOrder keeps its value, but the listener below
                    // is still told that value.
                    default:
                        break;
                }
                // This runs on every click, so the order listener must be set before the user can
                // click the toggle.
                mOnOrderChangedListener.onOrderChanged(mOrder);
            }
        });

        // 标签栏
        mInflater = getActivity().getLayoutInflater();
        mTabbar = (TabBarView) mRootView.findViewById(R.id.view_tabbar);
        mTabbar.is2Left = false;
        // The tab bar shares the activity's view_global_float view instead of one from this
        // fragment's layout.
        mTabbar.mFloatView = getActivity().findViewById(
                R.id.view_global_float);
        mTabbar.setOnTabChoosedListener(this);

        // 第一个对象是要展示列表的内容，后面的对象是标签内容
        CategoryModel firstModel = (CategoryModel) getArguments()
                .getSerializable("firstModel");
        // Only the children become tabs; the top-level model passed to newInstance is not shown as
        // a tab itself.
        ArrayList<CategoryModel> modelList = firstModel.getChildren();

        // The adapter's constructor saves this list into the fragment's mModelList, and
        // onTabChoosed indexes that same list by tab position.
        TabBarAdapter tabBarAdapter = new TabBarAdapter(modelList);
        mTabbar.setAdapter(tabBarAdapter);

        View newView = mRootView.findViewById(R.id.layout_new);
        UIUtils.registerGlobalFloatView(getActivity(), newView, mTabbar.mFloatView,
                FeatureSetting.isUseAnimation(getActivity()), new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keycode, KeyEvent event) {
                // Returns true only for a left D-pad key-down and false for every other key, so
                // only that key is reported as handled.
                return keycode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
    }
    
    public void setDefaultNextFocusDownId(int nextFocusDownId){
        // mTabbar is assigned in initView, so calling this earlier throws a NullPointerException.
        mTabbar.setDefaultNextFocusDownId(nextFocusDownId);
    }

    // 标签切换栏适配器
    class TabBarAdapter extends BaseAdapter {
        CategoryModel categoryModel;

        public TabBarAdapter(ArrayList<CategoryModel> modelList) {
            mModelList = modelList;
        }

        @Override
        public int getCount() {
            return mModelList.size();
        }

        @Override
        public Object getItem(int position) {
            return mModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The field is overwritten on each call and only keeps the last item built.
            categoryModel = mModelList.get(position);
            // A new button is inflated on every call and convertView is never reused. The button's
            // id is the category id and its tag is its position, and only position 0 starts
            // checked, so the first tab is selected at first.
            RadioButton rb = (RadioButton) mInflater.inflate(
                    R.layout.item_tabbar, null);
            rb.setId(categoryModel.getId());
            rb.setText(categoryModel.getName());
            rb.setTag(position);
            if (position == 0) {
                rb.setChecked(true);
            }
            return rb;
        }

    }

    public void show(int position) {

    }

    @Override
    public void onSuccess(NetConfig.NetAction action, Object obj) {
    }

    @Override
    public void onError(NetConfig.NetAction action, int errorCode) {
    }

    /**
     * 当前Fragment里的tab选择回调。
     */
    @Override
    public void onTabChoosed(View view, int position) {
        // The callback is ignored when no category listener is set or the view is null.
        if (mCategorySelectedListener != null && view != null) {
            // The event id is 310204 plus the position, so position 2 gives 310206. The label uses
            // position + 1, so that tab is logged as the third.
            Statistics.Event(this.getActivity(), 310204 + position,
                    getResources().getString(R.string.secondary_classification),
                    new StringBuilder(getResources().getString(R.string.secondary_classification)).append(position + 1)
                    .append(getResources().getString(R.string.click)).toString(),
                    "");
            // position is used as an index into the children list that the adapter was built from.
            mCategorySelectedListener.onCategorySelected(view,
                    mModelList.get(position));
        }
    }

    /**
     * 事件分发回调接口
     * 
     */
    public interface onCategorySelectedListener {
        void onCategorySelected(View view, CategoryModel model);
    }

    public void setOnCategorySelectedLinster(onCategorySelectedListener listener) {
        // Only one listener is kept, so a later call replaces the earlier one.
        mCategorySelectedListener = listener;
    }

    // 内部接口
    public interface OnOrderChangedListener {
        public void onOrderChanged(String order);
    }

    public void setOnOrderChangedListener(
            OnOrderChangedListener onOrderChangedListener) {
        mOnOrderChangedListener = onOrderChangedListener;
    }

}
