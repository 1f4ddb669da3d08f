/*
 * Parcelable creator that rebuilds BaseLayoutManager.SavedState objects from a Parcel and
 * allocates arrays of them when unparceling.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new BaseLayoutManager.SavedState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BaseLayoutManager.SavedState[size];
    }
}
