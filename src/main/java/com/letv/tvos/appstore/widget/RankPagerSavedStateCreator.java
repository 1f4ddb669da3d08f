/*
 * Creator callbacks that rebuild RankDetailViewPager.SavedState from a parcel with the given class
 * loader and allocate typed arrays of it.
 */
package com.letv.tvos.appstore.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class RankPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        return new RankDetailViewPager.SavedState(in, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RankDetailViewPager.SavedState[size];
    }
}
