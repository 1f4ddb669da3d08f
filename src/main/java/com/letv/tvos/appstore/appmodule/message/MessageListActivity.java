/*
 * Shows a vertical list of messages fetched over the network. The overrides initViews, initData,
 * bindListeners and setupPage must run in that order: initData needs the layout set by initViews,
 * and bindListeners needs the recyclerView found in initData. setupPage shows the loading dialog
 * and calls loadMessages, whose NetworkListener stores the result in messages and posts to
 * handler6, where ActivityHandler updates the layouts. The helper classes in this package read and
 * write the package-visible fields directly.
 */
package com.letv.tvos.appstore.appmodule.message;

import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.activity.InputModeListener;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.message.adapter.MessageAdapter;
import com.letv.tvos.appstore.appmodule.message.model.MessageModel;
import com.letv.tvos.appstore.widget.recyclerview.FFocusVerticalCustomRecyclerView;
import com.letv.tvos.appstore.widget.recyclerview.FocusGridLayoutManager;

import java.util.List;

public class MessageListActivity extends BaseActivity {
    FFocusVerticalCustomRecyclerView recyclerView;

    /**
     * Helper view that takes focus away from list items when a drag starts or the input mode
     * switches to 0.
     */
    TextView hideView;
    RelativeLayout emptyLayout;
    RelativeLayout messageLayout;
    RelativeLayout messageListLayout;
    /**
     * Latest result from the network listener; it may be null or empty and is handed to the
     * adapter by reference.
     */
    List<MessageModel> messages;
    private FocusGridLayoutManager layoutManager;
    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_message_list);
    }

    @Override
    public void onClickEvent(View view) {
    }

    @Override
    protected final void initData() {
        recyclerView = (FFocusVerticalCustomRecyclerView) this.findViewById(R.id.messageRecyclerView);
        recyclerView.setHasFixedSize(true);
        // A one-column grid laid out vertically, so the list behaves as a single column.
        layoutManager = new FocusGridLayoutManager(this, 1, FocusGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        messageListLayout = (RelativeLayout)findViewById(R.id.message_listRL);
        hideView = (TextView) findViewById(R.id.hide_tv);
        emptyLayout = (RelativeLayout) findViewById(R.id.nomessageRL);
        messageLayout = (RelativeLayout) findViewById(R.id.messageRL);
    }

    @Override
    protected final void bindListeners() {
        // Kept in a field so that onDestroy can unregister the same instance.
        focusCallback = new FocusCallback(this);
        addModeListener(focusCallback);
        recyclerView.setOnScrollListener(new ScrollListener(this));
    }

    @Override
	  protected final void setupPage() {
	      showLoadingDialog();
	      // Request code 1 goes to the request maker and is kept by the listener for retries.
	      loadMessages(1);
	  }

    /**
     * When DeviceUtil.isNetworkAvailable fails, the failure path runs at once, closing the loading dialog and
     * offering retry without starting the request.
     */
    void loadMessages(int requestCode) {
        // Builds a fresh request and listener on each call, so a retry never reuses an earlier
        // request.
        IRequest<List<MessageModel>> request = RequestMaker.getInstance().getMessagesRequest(requestCode);
        OnNetworkCompleteListener<List<MessageModel>> listener = new NetworkListener(this, requestCode);
        request.setOnNetworkCompleteListener(listener);
        // Only the network check decides the branch; on the failure path both listener arguments
        // are null.
        if(this != null && !DeviceUtil.isNetworkAvailable(this)){
	          listener.onNetworkCompleteFailed(null,null);
	      }else {
	          request.start();
	      }
    }

    /**
     * Created with the activity, so it uses the looper of the thread that constructs it;
     * NetworkListener posts what -111 here.
     */
    Handler handler6 = new ActivityHandler(this);
    /**
     * Null until the first non-empty result; ActivityHandler creates it then and reuses it
     * afterwards.
     */
    MessageAdapter adapter;
    private InputModeListener focusCallback;
    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so mode changes no longer reach this activity's
        // views.
        removeModeListener(focusCallback);
        super.onDestroy();
    }
}
