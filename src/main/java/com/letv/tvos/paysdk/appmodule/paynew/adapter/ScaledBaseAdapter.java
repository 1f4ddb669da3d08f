/*
 * BaseAdapter base with defaults of scale 1 and zero spacing and page width; both paging adapters
 * override spacing and width.
 */
package com.letv.tvos.paysdk.appmodule.paynew.adapter;

import android.widget.BaseAdapter;

public abstract class ScaledBaseAdapter extends BaseAdapter {

	public static float getDefaultScale() {
		return 1f;
	}

	public int getSpacing(){
		return 0;
	}

	public int getPageWidth(){
		return 0;
	}
}
