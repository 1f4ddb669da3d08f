/*
 * Supplies a fixed two-row list in which each position also serves as the item and its id.
 * Position 0 inflates the go-to-feedback layout and position 1 the my-feedback layout.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.DefaultAdapter;

final class FeedbackListAdapter extends DefaultAdapter {
		
		final FeedbackActivity activity;
	
		FeedbackListAdapter(FeedbackActivity feedbackactivity) {
			activity = feedbackactivity;
		}

		@Override
		public int getCount() {
							
			return 2;
		}

		@Override
		public Object getItem(int position) {
	
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled view is returned as it is, without checking which of the two layouts it
			// holds; any other position with no recycled view returns null.
			if (convertView == null) {
				switch(position){
				case 0:
					view = LayoutInflater.from(activity).inflate(
							R.layout.activity_gotofeedback, null);
					break;
				case 1:
					view = LayoutInflater.from(activity).inflate(
							R.layout.activity_myfeedback, null);
					break;
				default:
					break;
				}
			}
			return view;
		}	
	}
