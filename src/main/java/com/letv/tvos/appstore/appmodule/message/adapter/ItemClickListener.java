/*
 * Opens a detail dialog for one message when its row is clicked. It inflates the detail layout,
 * fills the title and content from the model, and shows a cancelable dialog in the full-height
 * style. The adapter's context must be a MessageListActivity, because it is cast to get the layout
 * inflater.
 */
package com.letv.tvos.appstore.appmodule.message.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.message.MessageListActivity;
import com.letv.tvos.appstore.appmodule.message.model.MessageModel;

final class ItemClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final MessageModel model;

    ItemClickListener(MessageAdapter adapter, MessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        LayoutInflater inflater = ((MessageListActivity) adapter.context).getLayoutInflater();
        // Inflated without a parent, because the dialog becomes its container.
        View view = inflater.inflate(R.layout.dialog_msg_detail, null);
        TextView content = (TextView) view.findViewById(R.id.dialog_msgTV);
        TextView title = (TextView) view.findViewById(R.id.dialog_titleTV);
        // With a null model the layout is still inflated, but no dialog is shown.
        if(model != null) {
            content.setText(model.content);
            title.setText(model.title);
            Dialog dialog = new Dialog(adapter.context, R.style.MyFullHeightDialog);
            dialog.setCancelable(true);
            dialog.setContentView(view);
            dialog.show();
        }
    }
}
