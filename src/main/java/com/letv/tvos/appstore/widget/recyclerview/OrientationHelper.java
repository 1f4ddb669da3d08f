/*
 * Axis-neutral queries a layout manager needs: padding edges, total space, the decorated child
 * extent including margins, and shifting all children along one axis.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.view.View;

interface OrientationHelper {

    int getEndAfterPadding();

    int getDecoratedMeasurement(View view);

    void offsetChildren(int amount);

    int getStartAfterPadding();

    int getDecoratedMeasurementInOther(View view);

    int getTotalSpace();

    int getDecoratedEnd(View view);

    int getDecoratedStart(View view);

}
