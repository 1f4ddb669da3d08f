/*
 * Binds message models to list rows, showing each start time and title, and gives each row's inner
 * view an ItemClickListener that opens the detail dialog. On the first bind of position 0 it posts
 * a message to AdapterHandler with a 100 ms delay, so that row's inner view takes focus. The list
 * is held by reference and replaced through setMessages, and callers must notify the adapter
 * afterwards.
 */
package com.letv.tvos.appstore.appmodule.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.message.model.MessageModel;
import com.letv.tvos.appstore.widget.recyclerview.ModelHolder;

import java.util.List;

public final class MessageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Cleared on the first bind of position 0, so the focus request happens at most once per
     * adapter.
     */
    private boolean firstLoad = true;
    Handler handler = new AdapterHandler(this);
    private ModelHolder<MessageModel> itemListener;
    private List<MessageModel> messages;
    private int layoutRes;
    Context context;

    public MessageAdapter(Context context, List<MessageModel> messages, int layoutRes) {
        this.messages = messages;
        this.layoutRes = R.layout.item_message;
        this.context = context;
    }
    public final void setMessages(List<MessageModel> messages) {
        this.messages = messages;
    }

    @Override
    public final int getItemCount() {
        // Fails if messages is null; ActivityHandler builds the adapter only for a non-empty list.
        return messages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder h = (MessageViewHolder) holder;
        MessageModel model = messages.get(position);
        // The model is stored as the row's tag, which onClick can read back.
        h.itemView.setTag(model);
        h.timeView.setText(model.startTime);
        h.titleView.setText(model.title);
        // A new listener is set on every bind, so a recycled row always opens its current model.
        h.metroView.setOnClickListener(new ItemClickListener(this, model));
        // focus the first item once, shortly after it is bound
        if(position == 0 && firstLoad) {
            firstLoad = false;
            Message m = new Message();
            m.what = -111;
            m.obj = h.metroView;
            // The delay leaves the row time to attach before it requests focus.
            handler.sendMessageDelayed(m, 100);
        }
    }

    @Override
    public final void onClick(View v) {
        if(itemListener != null) {
            v.getTag();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
      // Clicks on the row root reach onClick, separately from the inner view's ItemClickListener.
      itemView.setOnClickListener(this);
      return new MessageViewHolder(itemView);
    }

}
