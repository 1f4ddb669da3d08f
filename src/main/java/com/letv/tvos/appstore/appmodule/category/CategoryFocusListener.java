/*
 * Reacts when a category item gains focus. It records that item's index, makes the item the sort
 * view and the down-focus source, and posts message 1000 so the handler loads the item's apps.
 * Only one load stays queued, and loads that need the network are delayed.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.os.Message;
import android.view.View;

import com.letv.tvos.appstore.appmodule.category.model.CategoryInfo;
import com.letv.tvos.appstore.constants.ActionCodes;
import com.letv.tvos.appstore.widget.SelectMetroView;

final class CategoryFocusListener implements View.OnFocusChangeListener {
  final CategoryActivity activity;

  CategoryFocusListener(final CategoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(final View view, final boolean hasFocus) {
    // The tag must be an Integer index into activity.categories; refocusing the selected item does
    // nothing.
    if (hasFocus && activity.selectedIndex != (Integer) view.getTag()) {
      activity.selectedIndex = (Integer) view.getTag();
      CategoryInfo category = activity.categories.get(activity.selectedIndex);
      activity.sortView = (SelectMetroView) view;
      activity.sortView.setNextFocusDownId(ActionCodes.codeOffset5000);
      activity.setFocusRequestListener();

      final String name = category.name;
      // Dropping a pending 1000 means quick focus moves load only the last item reached.
      activity.handler2.removeMessages(1000);
      Message message = new Message();
      message.what = 1000;
      message.obj = name;

      // arg1 == 2 makes the handler show the loading dialog; uncached lists load after a delay.
      if (activity.firstLoad) {
        activity.firstLoad = false;
        message.arg1 = 1;
        activity.handler2.sendMessage(message);
      } else if (name != null) {
        // The key is the name followed by the sort type, the same form AppListCompleteListener
        // writes.
        if (activity.appCache.containsKey(name + activity.sortType)) {
          message.arg1 = 1;
          activity.handler2.sendMessage(message);
        } else {
          message.arg1 = 2;
          activity.handler2.sendMessageDelayed(message, 1000);
        }
      } else {
        message.arg1 = 2;
        activity.handler2.sendMessageDelayed(message, 1000);
      }
    }
  }
}
