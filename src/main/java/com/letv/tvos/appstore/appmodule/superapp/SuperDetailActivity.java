/*
 * Shows a left-right image gallery with captions, taken from the "pics" and "texts" string-list
 * extras of the launching intent. Each move builds the next page with addPage, appends it to the
 * ViewFlipper, plays showNext with the animation pair for that direction, then removes the
 * previous child, so one page view stays in the flipper between moves. The on-screen buttons and
 * D-pad left/right drive the same steps, and the animating flag makes them ignore input during a
 * transition. Animations are cancelled and released on destroy.
 */
package com.letv.tvos.appstore.appmodule.superapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.statistics.LetvEventAgent;

import java.util.ArrayList;

/**
 * @ 使用viewFilpper实现图片的横向滚动的效果 @ 使用横向Animation动画
 */

public class SuperDetailActivity extends Activity implements View.OnClickListener, View.OnKeyListener {
  // 定义Flipper
  private ViewFlipper flipper;
  // 定义切入的Animation
  private Animation inRightLeft;
  // 定义切出的Animation
  private Animation outRightLeft;
  /**
   * inLeftRight and outLeftRight animate a move to the next image; the right-left pair animates a
   * move back.
   */
  private Animation inLeftRight;
  private Animation outLeftRight;
  // 定义左右切换的按钮
  private Button nextButton, prevButton;
  // 定义文字
  private TextView textView;
  // 展示用的图像组
  private ArrayList<String> picUrls;
  private ArrayList<String> texts;
  /**
   * Index in picUrls of the image on screen, kept between 0 and size - 1 by the move checks.
   */
  private int currentIndex;
  /**
   * Last caption assigned by addPage, reused for later pages whose caption is null or empty.
   */
  private String currentText = null;
  private AsyncImageView imageView;
  /**
   * Checked before every move; while true, clicks and D-pad presses do nothing.
   */
  boolean animating;

  // 添加页面
  private View addPage(int page) {
    // 加载新的页面
    View view = View.inflate(this, R.layout.view_super_bigmap, null);
    // 添加图片
    imageView = (AsyncImageView) view.findViewById(R.id.ai_bigmap_image);
    textView = (TextView) view.findViewById(R.id.tv_bigmap_text);
    // Example with three images: page 0 hides prev and shows next, page 2 shows prev and hides
    // next, page 1 shows both. With one image the page-0 branch runs first and hides next.
    if (page == 0) {
      prevButton.setVisibility(View.INVISIBLE);
      nextButton.setVisibility(picUrls.size() > 1 ? View.VISIBLE : View.INVISIBLE);
    } else if (page == picUrls.size() - 1) {
      prevButton.setVisibility(View.VISIBLE);
      nextButton.setVisibility(View.INVISIBLE);
    } else {
      prevButton.setVisibility(View.VISIBLE);
      nextButton.setVisibility(View.VISIBLE);
    }

    imageView.loadImage(picUrls.get(page));

    // 添加文字
    if (texts.size() != 0) {
      // A null or empty caption on any page after the first keeps the last caption: with texts A,
      // empty, C, page 1 shows A, but after moving to C and back, page 1 shows C. When texts is
      // non-empty it needs an entry for every page index.
      if ((texts.get(page) == null || texts.get(page).isEmpty()) && page != 0) {
        textView.setText(currentText);
      } else {
        currentText = texts.get(page);
        textView.setText(currentText);
      }
    }
    // 添加view
    flipper.addView(view);
    // Returns the flipper itself, not the new page view.
    return flipper;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.bt_bigmap_left:
      // 被禁止,禁止连续点击
      if (animating) {
        break;
      }
      if (currentIndex == 0) {
        break;
      } else {
        currentIndex--;
        addPage(currentIndex);
        // 添加页面
        flipper.setInAnimation(inRightLeft);
        flipper.setOutAnimation(outRightLeft);
        // 显示下一个视图之前指定动画效果。
        flipper.showNext();
        // 显示下一个View。
        flipper.removeViewAt(flipper.getDisplayedChild() - 1);
        // 移除当前View
      }
      break;
    case R.id.bt_bigmap_right:
      if (animating) {
        break;
      }
      if (currentIndex != picUrls.size() - 1) {
        currentIndex++;
        addPage(currentIndex);
        flipper.setInAnimation(inLeftRight);
        flipper.setOutAnimation(outLeftRight);
        flipper.showNext();
        // After showNext the new page is child 1; removing child 0 leaves it as the only child.
        flipper.removeViewAt(flipper.getDisplayedChild() - 1);
      }
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_super_bigmap);

    inRightLeft = AnimationUtils.loadAnimation(this, R.animator.in_rightleft);
    outRightLeft = AnimationUtils.loadAnimation(this, R.animator.out_rightleft);
    inLeftRight = AnimationUtils.loadAnimation(this, R.animator.in_leftright);
    outLeftRight = AnimationUtils.loadAnimation(this, R.animator.out_leftright);

    Intent intent = getIntent();
    // A missing extra yields null and the size calls below throw; both lists are read by index
    // with currentIndex.
    picUrls = intent.getStringArrayListExtra("pics");
    // 图片List
    texts = intent.getStringArrayListExtra("texts");
    // 文字List

    prevButton = (Button) findViewById(R.id.bt_bigmap_left);
    nextButton = (Button) findViewById(R.id.bt_bigmap_right);
    prevButton.setVisibility(View.INVISIBLE);
    // Next is hidden for a single image; prev always starts hidden at index 0.
    if (picUrls.size() == 1) {
      nextButton.setVisibility(View.INVISIBLE);
    }
    flipper = (ViewFlipper) findViewById(R.id.vf_superDetail_viewfliper);
    addPage(0);
    flipper.setOnKeyListener(this);
    // 设置viewfiiper可以接受点击等事件
    prevButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    // Listeners go only on the incoming animations; the outgoing ones have none.
    inLeftRight.setAnimationListener(new FlipAnimationListener(this));
    inRightLeft.setAnimationListener(new FlipAnimationListener(this));

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Cancels and nulls each animation; the null checks skip any that were never loaded.
    if (null != inLeftRight) {
      inLeftRight.cancel();
      inLeftRight = null;
    }
    if (null != outLeftRight) {
      outLeftRight.cancel();
      outLeftRight = null;
    }
    if (null != outRightLeft) {
      outRightLeft.cancel();
      outRightLeft = null;
    }
    if (null != inRightLeft) {
      inRightLeft.cancel();
      inRightLeft = null;
    }
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // 设置Viewflipper的点击响应函数
    if (picUrls.size() < 2) {
      return false;
    }
    switch (v.getId()) {
    case R.id.vf_superDetail_viewfliper:
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
          // 被禁止,禁止连续点击
          if (animating) {
            return true;
          }
          // At the first image a left press does nothing.
          if (currentIndex == 0) {

          } else {
            currentIndex--;
            addPage(currentIndex);
            // 添加页面
            flipper.setInAnimation(inRightLeft);
            flipper.setOutAnimation(outRightLeft);
            // 显示下一个视图之前指定动画效果。
            flipper.showNext();
            // 显示下一个View。
            flipper.removeViewAt(flipper.getDisplayedChild() - 1);
            // 移除当前View
          }
          break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
          if (animating) {
            return true;
          }
          if (currentIndex != picUrls.size() - 1) {
            currentIndex++;
            addPage(currentIndex);
            flipper.setInAnimation(inLeftRight);
            flipper.setOutAnimation(outLeftRight);
            flipper.showNext();
            flipper.removeViewAt(flipper.getDisplayedChild() - 1);
          }
          break;

        }
      }
      break;
    }
    // Moves still return false, so the key event continues to other handlers; only keys during an
    // animation are consumed with true.
    return false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    LetvEventAgent.onPause(this);
    LetvEventAgent.onPageEnd(this.getClass().getName());
  }

  @Override
  protected void onResume() {
    super.onResume();
    LetvEventAgent.onResume(this);
    LetvEventAgent.onPageStart(this.getClass().getName());
  }

}
