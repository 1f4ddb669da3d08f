/*
 * One tab of the orders screen. It pages through the user's orders of a single status in a
 * RecyclerView with a horizontal GridLayoutManager, or shows an empty-state panel when there are
 * none. The page argument from newInstance picks the status in initView (0 gives "1", 1 gives
 * "2"). onFirstVisible loads page 1, and the scroll listener added in initData requests further
 * pages of six, appending each result to orders. A "403" response opens a re-login dialog that
 * reloads after a login-success broadcast, and other failures offer a retry. onResume reloads from
 * page 1 when the user token changes and closes the activity when there is none.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.order.model.OrderModel;
import com.letv.tvos.appstore.appmodule.order.myorders.MyordersAdapter;
import com.letv.tvos.appstore.widget.CancelableConfirmListener;
import com.letv.tvos.appstore.widget.ConfirmDialog2;
import com.letv.tvos.appstore.widget.ConfirmListener;
import com.letv.tvos.appstore.widget.recyclerview.CustomRecyclerView;
import com.letv.tvos.appstore.widget.recyclerview.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class OrderListFragment extends BaseFragment
{
  MyordersAdapter adapter;
  /**
   * Index of the last loaded order at the moment the next page was requested; passed with
   * loadingMore to the adapter's setFocusState.
   */
  int lastPosition;
  GridLayoutManager layoutManager;
  /**
   * Tab index read from the "page" argument: 0 uses the new-orders empty text and focus calls, 1
   * the history ones.
   */
  int page;
  /**
   * Page number sent with each request; starts at 1, grows by one per scroll trigger and is reset
   * to 1 when the account changes.
   */
  int pageNumber = 1;
  int pageSize = 6;
  RelativeLayout emptyLayout;
  TextView emptyText;
  ConfirmDialog2 loginDialog;
  private CustomRecyclerView recyclerView;
  /**
   * Gate for the scroll trigger. It is cleared when a next page is requested and set back to true
   * only in the success callback, so one scroll position cannot fire several requests.
   */
  boolean canLoadMore = Boolean.valueOf(true).booleanValue();
  List<OrderModel> orders = new ArrayList();
  /**
   * Passed to setFocusState; becomes true once a next page has been requested.
   */
  boolean loadingMore = Boolean.valueOf(false).booleanValue();
  /**
   * Token recorded at the first resume with a login; a different token on a later resume means
   * another account.
   */
  private String lastAccountId = null;
  /**
   * At most one login-success receiver is registered at a time: it is replaced on each positive
   * click and cleared when it fires.
   */
  private BroadcastReceiver loginReceiver;
  /**
   * Status filter sent with every request, set in initView from page; a page other than 0 or 1
   * leaves it null.
   */
  String orderStatus;
  
  /**
   * Requests page pageNumber of size pageSize for the given status. Results are appended to
   * orders, so a fresh list needs orders cleared and pageNumber reset first, as onResume does.
   * status is captured so the retry and post-login reload repeat the same query.
   */
  private void loadOrders(final String status)
  {
    // The loading dialog opened here is dismissed in both callbacks.
    getLoadingDialog();
    
    IRequest<List<OrderModel>> orderRequest = RequestMaker.getInstance().getMyOrderRequest(this.pageNumber, this.pageSize, status);
    OnNetworkCompleteListener<List<OrderModel>> listener = new OnNetworkCompleteListener<List<OrderModel>>()
    {
      @Override
      public final void onNetworkCompleteFailed(IRequest<List<OrderModel>> request, String message)
      {
        // On failure the loading dialog is dismissed here for every page.
        dismissLoadingDialog();
        
        IResponse<List<OrderModel>> response = request.getResponseObject();
        
        // Only a response whose status is "403" enters the re-login flow; a missing response or
        // any other status goes to the retry dialog below.
        if ((response != null) && (response.getStatus() != null) && ("403".equals(response.getStatus())))
        {
          // The dialog and its listeners are built once per fragment and reused on later "403"
          // responses.
          if (loginDialog == null)
          {
            loginDialog = new ConfirmDialog2(getActivity(), Boolean.valueOf(true), R.drawable.dialog_icon, getString(R.string.token_invailed_1), getString(R.string.token_invailed_2), getString(R.string.re_login), getString(R.string.login_later));
            
            loginDialog.setListener(new ConfirmListener()
            {
              @Override
              public final void onNegative()
              {
                // Declining logs out, turns auto-login off and closes the screen; errors from
                // dismiss or finish are printed and ignored.
                AndroidApplication.instance.logout();
                AppPreferences.getInstance().setAutoLogin(false);
                try
                {
                  loginDialog.dismiss();
                  if ((getActivity() != null) && (!getActivity().isFinishing())) {
                    getActivity().finish();
                  }
                }
                catch (Exception e)
                {
                  e.printStackTrace();
                }
              }
              
              @Override
              public final void onPositive()
              {
                // The cn-letv and hk-letv channels log in through the external account guide
                // activity, whose package is chosen by DeviceUtil.isStvDevice. Other channels log
                // out and open LoginActivity.
                if (("cn-letv".equals(ChannelInfo.getCpid(getActivity()))) || ("hk-letv".equals(ChannelInfo.getCpid(getActivity()))))
                {
                  Intent intent = new Intent(Intent.ACTION_MAIN);
                  if (DeviceUtil.isStvDevice(getActivity())) {
                    intent.setClassName("com.stv.t2.account", "com.stv.t2.account.activity.AccountGuideActivity");
                  } else {
                    intent.setClassName("com.letv.t2.account", "com.letv.t2.account.activity.AccountGuideActivity");
                  }
                  intent.putExtra("status_code", 1);
                  getActivity().startActivity(intent);
                }
                else
                {
                  AndroidApplication.instance.logout();
                  Intent intent = new Intent(getActivity(), LoginActivity.class);
                  startActivity(intent);
                }
                // Removing the earlier receiver first stops repeated positive clicks from stacking
                // receivers that would each reload the list.
                if (loginReceiver != null) {
                  LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
                }
                loginReceiver = new BroadcastReceiver()
                {
                  @Override
                  public final void onReceive(Context context, Intent intent)
                  {
                    try
                    {
                      // On the login-success broadcast the list is reloaded with the same status;
                      // an exception here is printed and the receiver still unregisters below.
                      loginDialog.dismiss();
                      loadOrders(status);
                    }
                    catch (Exception e)
                    {
                      e.printStackTrace();
                    }
                    AppPreferences.getInstance().setAutoLogin(true);
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    // The field is cleared only if it still points to this receiver, so a newer
                    // one registered by a later click is kept.
                    if (loginReceiver == this) {
                      loginReceiver = null;
                    }
                  }
                };
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("com.letv.tvos.appstore.autologin.success"));
              }
            });
            loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
              @Override
              public final void onCancel(DialogInterface dialog)
              {
                AndroidApplication.instance.logout();
                AppPreferences.getInstance().setAutoLogin(false);
                try
                {
                  dialog.dismiss();
                  if ((getActivity() != null) && (!getActivity().isFinishing())) {
                    getActivity().finish();
                  }
                }
                catch (Exception e)
                {
                  e.printStackTrace();
                }
              }
            });
          }
          try
          {
            // show is skipped while the dialog is already showing, so repeated "403" responses do
            // not call it again.
            if ((loginDialog != null) && (!loginDialog.isShowing())) {
              loginDialog.show();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        else if (getActivity() != null)
        {
          // Any other failure offers a retry of the same status, while negative or back closes the
          // activity. getActivity is checked again in each callback because the fragment may be
          // detached by then.
          ConfirmDialog2 retryDialog = ConfirmDialog2.create(getActivity(), new CancelableConfirmListener()
          {
            @Override
            public final void onNegative()
            {
              if (getActivity() != null) {
                getActivity().finish();
              }
            }
            
            @Override
            public final void onPositive()
            {
              if (getActivity() != null) {
                loadOrders(status);
              }
            }
            
            @Override
            public final void onBack()
            {
              if (getActivity() != null) {
                getActivity().finish();
              }
            }
          });
          try
          {
            retryDialog.show();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      
      @Override
      public final void onNetworkCompleteSuccess(IRequest<List<OrderModel>> request, String message)
      {
        // A null resp skips the empty-state update, but the adapter is still notified and
        // canLoadMore restored below.
        List<OrderModel> result = (List)request.getResponseObject().getResp();
        if (result != null)
        {
          orders.addAll(result);
          if (getActivity() != null) {
            // Emptiness is judged on the whole accumulated list, so an empty later page keeps the
            // orders already loaded on screen.
            if (orders.size() > 0)
            {
              emptyLayout.setVisibility(View.GONE);
              // The activity's focus-down flag for this tab is false while orders exist and true
              // when the list is empty.
              if (page == 0) {
                ((MyordersActivity)getActivity()).setNewOrdersFocusDownEnabled(false);
              } else if (page == 1) {
                ((MyordersActivity)getActivity()).setHistoryOrdersFocusDownEnabled(false);
              }
            }
            else
            {
              if (page == 0)
              {
                ((MyordersActivity)getActivity()).setNewOrdersFocusDownEnabled(true);
                emptyText.setText(getResources().getString(R.string.no_newnorder_tag));
              }
              else if (page == 1)
              {
                ((MyordersActivity)getActivity()).setHistoryOrdersFocusDownEnabled(true);
                emptyText.setText(getResources().getString(R.string.no_historyorder_tag));
              }
              emptyLayout.setVisibility(View.VISIBLE);
            }
          }
        }
        // orders is initialised and not set to null in this class, so this runs on each success.
        // For pages after the first, the activity's hide layout is made focusable and focused
        // before the adapter refreshes and scrolling may trigger the next page.
        if (orders != null)
        {
          if ((pageNumber > 1) && (getActivity() != null))
          {
            ((MyordersActivity)getActivity()).setHideLayoutFocusable(true);
            ((MyordersActivity)getActivity()).requestHideLayoutFocus();
          }
          adapter.notifyDataSetChanged();
          canLoadMore = Boolean.valueOf(true).booleanValue();
        }
        dismissLoadingDialog();
      }
    };
    orderRequest.setOnNetworkCompleteListener(listener);
    startRequest(orderRequest, listener);
  }
  
  /**
   * Stores the tab index under "page", which initView reads back; OrderPagerAdapter passes 0 or 1.
   */
  public static OrderListFragment newInstance(int page)
  {
    OrderListFragment orderListFragment = new OrderListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("page", page);
    orderListFragment.setArguments(bundle);
    return orderListFragment;
  }
  
  @Override
  protected final void initData()
  {
    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
    {
      @Override
      public final void onScrollStateChanged(RecyclerView recyclerView, int state)
      {
        // The user has started scrolling. The action that follows depends on the tab.
        if ((state == RecyclerView.SCROLL_STATE_DRAGGING) && ((getActivity() instanceof MyordersActivity))) {
          if (page == 0) {
            ((MyordersActivity)getActivity()).notifyInputModeChanged();
          } else if (page == 1) {
            ((MyordersActivity)getActivity()).requestHistoryOrdersFocus();
          }
        }
      }
      
      @Override
      public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
      {
        //滑到当前页末尾时加载下一页
        if ((orders != null) && (orders.size() > 0) && (layoutManager.getLastVisiblePosition() == pageNumber * pageSize - 1) && (canLoadMore))
        {
          // This branch fires only when the last visible index equals the last slot of the pages
          // requested so far. With pageNumber 1 and pageSize 6 that is index 5; pageNumber then
          // becomes 2 and the next trigger waits for index 11. A short final page never reaches
          // that index, so no further request is made.
          pageNumber += 1;
          loadingMore = Boolean.valueOf(true).booleanValue();
          // lastPosition and loadingMore are set before refreshList, which passes them to the
          // adapter's setFocusState.
          lastPosition = (orders.size() - 1);
          refreshList();
          loadOrders(orderStatus);
          canLoadMore = Boolean.valueOf(false).booleanValue();
        }
      }
    });
  }
  
  @Override
  protected final void initEvents() {}
  
  @Override
  protected final void initView(View view)
  {
    // A fragment created without newInstance has no arguments and fails here.
    page = getArguments().getInt("page");
    emptyLayout = ((RelativeLayout)view.findViewById(R.id.rl_no_order));
    emptyText = ((TextView)view.findViewById(R.id.tv_no_order));
    recyclerView = ((CustomRecyclerView)view.findViewById(R.id.myappcustomrecyclerview));//定义Recyclerview
    recyclerView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.dp_619);
    recyclerView.setHasFixedSize(true);//size将不会变化
    layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // Page 0 maps to status "1" and page 1 to "2"; any other page leaves orderStatus null.
    if (page == 0) {
      orderStatus = "1";
    } else if (page == 1) {
      orderStatus = "2";
    }
    adapter = new MyordersAdapter(getActivity(), orders, R.layout.myorders_item, page);//运用一个orders的Item为adapter数据源
    recyclerView.setAdapter(adapter);
  }
  
  @Override
  public final void onViewClick(View view) {}
  
  /**
   * Does nothing until initView has built the adapter.
   */
  public final void refreshList()
  {
    if (adapter != null) {
      adapter.setFocusState(lastPosition, loadingMore);
    }
  }
  
  @Override
  protected final void onFirstVisible()
  {
    // The first load starts here, with pageNumber still 1, rather than in initView.
    if (getActivity() != null) {
      loadOrders(orderStatus);
    }
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_orders, null);
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    // The first resume with a token only records it. A later resume with a different token clears
    // the list, resets to page 1 and reloads, so the previous account's orders are not shown.
    if (AndroidApplication.instance.hasToken())
    {
      if (lastAccountId == null)
      {
        lastAccountId = AndroidApplication.instance.getUserToken();
      }
      else if (!lastAccountId.equals(AndroidApplication.instance.getUserToken()))
      {
        // The adapter is notified right after clearing so it stops showing rows for the removed
        // orders while the reload runs.
        orders.clear();
        adapter.notifyDataSetChanged();
        pageNumber = 1;
        if ((getActivity() != null) && ((getActivity() instanceof MyordersActivity))) {
          ((MyordersActivity)getActivity()).notifyInputModeChanged();
        }
        loadOrders(orderStatus);
        lastAccountId = AndroidApplication.instance.getUserToken();
      }
    }
    else if ((getActivity() != null) && (!getActivity().isFinishing()))
    {
      getActivity().finish();
      Toast.makeText(getActivity(), getResources().getString(R.string.myorders_toast_unlogin), Toast.LENGTH_SHORT).show();
    }
  }
}
