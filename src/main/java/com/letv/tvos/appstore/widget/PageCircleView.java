/*
 * Draws a vertical column of page-indicator dots centered in the view, decoding the normal or
 * current-page bitmap for each dot. pageCount sets how many dots appear and selectedIndex which
 * one uses the current-page image; at -1 none does.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.letv.tvos.appstore.R;

public class PageCircleView extends View {

  private String tag = "PageCircleView";
  private int selectedIndex = -1;
  private int pageCount = 0;

  public PageCircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.BLACK);

    Rect rect = new Rect();
    this.getDrawingRect(rect);

    int dotSize = 9, diff = 12;

    // Dots are stacked vertically and centered in the view
    int left = (rect.width() - dotSize) / 2;
    // Column height is pageCount dots of 9 px plus pageCount-1 gaps of 12 px; e.g. 3 pages in a
    // 100 px view give 27+24=51, so the first dot starts at (100-51)/2=24.
    int top = (rect.height() - (dotSize * pageCount + (pageCount - 1) * diff)) / 2;

    for (int i = 0; i < pageCount; i++) {

      int resId = R.drawable.page;
      if (i == selectedIndex) {
        resId = R.drawable.page_now;
      }

      Rect r = new Rect();
      r.left = left;
      r.top = top;
      r.right = left + dotSize;
      r.bottom = top + dotSize;

      // A null source rect scales the whole bitmap into the 9 px square.
      canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), resId), null, r, paint);

      // The next dot starts one gap below this one.
      top = r.bottom + diff;

    }

  }
}
