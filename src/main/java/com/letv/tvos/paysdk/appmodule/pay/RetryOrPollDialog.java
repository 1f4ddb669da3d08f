/*
 * Shows a two-button dialog, retry or poll, and passes the clicked choice to a
 * RetryOrPollListener. The caller supplies the listener through the three-argument show before the
 * fragment appears, and onClick reads it later. Every layout, view, string, style and dimension is
 * looked up by name with getIdentifier against the host activity's package, so those resources
 * must exist there. onFocusChange keeps one indicator image beside the focused button by sliding
 * it across and turning that button's text white, while a button that loses focus turns gray.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class RetryOrPollDialog extends DialogFragment
  implements View.OnClickListener, View.OnFocusChangeListener
{
  /**
   * Holds the most recent slide of the indicator and is replaced on each focus gain.
   */
  private ObjectAnimator animator;
  private RadioButton pollButton;
  private RetryOrPollListener listener;
  private RadioButton retryButton;
  private ImageView selectImageView;
  private TextView payTextView;
  
  /**
   * Stores the listener before the fragment is shown, so it is in place before either button can
   * be clicked. The inherited two-argument show leaves it unset.
   */
  public final void show(FragmentManager manager, String tag, RetryOrPollListener listener)
  {
    this.listener = listener;
    super.show(manager, tag);
  }
  
  /**
   * Compares the clicked view's id with the ids named button_retry and button_poll and ignores
   * clicks on any other view. Both branches assume the listener came through the three-argument
   * show.
   */
  public final void onClick(View view)
  {
    int resourceId = getResources().getIdentifier("button_retry", "id", getActivity().getPackageName());
    int viewId = view.getId();
    if (resourceId == viewId) {
      this.listener.onRetry();
    } else {
      resourceId = getResources().getIdentifier("button_poll", "id", getActivity().getPackageName());
      viewId = view.getId();
      if (resourceId == viewId) {
        this.listener.onPoll();
      }
    }
  }
  
  public final void onCreate(Bundle savedInstanceState)
  {
    // The style must be set before super.onCreate, because it only takes effect if set before the
    // dialog is built.
    setStyle(DialogFragment.STYLE_NO_TITLE, getResources().getIdentifier("Transparent", "style", getActivity().getPackageName()));
    super.onCreate(savedInstanceState);
  }
  
  /**
   * Inflates the layout, sets the prompt and both button labels from named strings, and registers
   * this fragment as click and focus listener on both buttons. The views are kept in fields for
   * onFocusChange.
   */
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(getResources().getIdentifier("dialog_retry_or_poll", "layout", getActivity().getPackageName()), container, false);
    this.selectImageView = ((ImageView)view.findViewById(getResources().getIdentifier("iv_select", "id", getActivity().getPackageName())));
    this.payTextView = ((TextView)view.findViewById(getResources().getIdentifier("autopay_textView1", "id", getActivity().getPackageName())));
    this.payTextView.setText(getResources().getString(getResources().getIdentifier("letv_pay_sdk_is_continue_pay", "string", getActivity().getPackageName())));
    this.retryButton = ((RadioButton)view.findViewById(getResources().getIdentifier("button_retry", "id", getActivity().getPackageName())));
    this.retryButton.setText(getResources().getString(getResources().getIdentifier("letv_pay_sdk_retry_pay", "string", getActivity().getPackageName())));
    // The focus listener is attached only on the next line, so this request does not go through
    // onFocusChange.
    this.retryButton.requestFocus();
    this.retryButton.setOnFocusChangeListener(this);
    this.retryButton.setOnClickListener(this);
    this.pollButton = ((RadioButton)view.findViewById(getResources().getIdentifier("button_poll", "id", getActivity().getPackageName())));
    this.pollButton.setText(getResources().getString(getResources().getIdentifier("letv_pay_sdk_continue_pay", "string", getActivity().getPackageName())));
    this.pollButton.setOnClickListener(this);
    this.pollButton.setOnFocusChangeListener(this);
    return view;
  }
  
  public final void onFocusChange(View view, boolean hasFocus)
  {
    // Sets how far left of the focused button's x the indicator stops, read in pixels from the
    // dimension named s_10.
    int offset = getResources().getDimensionPixelSize(getResources().getIdentifier("s_10", "dimen", getActivity().getPackageName()));
    if (hasFocus)
    {
      // Slide the selection indicator next to the focused button
      if (getResources().getIdentifier("button_retry", "id", getActivity().getPackageName()) == view.getId())
      {
        this.retryButton.setTextColor(Color.WHITE);
        // Moves the indicator's x from its current position to the button's x minus offset over
        // 200 ms, slowing near the end. For example, with the button at x 300 and an offset of 20,
        // it stops at 280.
        this.animator = ObjectAnimator.ofFloat(this.selectImageView, "x", new float[] { this.selectImageView.getX(), this.retryButton.getX() - offset });
        this.animator.setDuration(200L);
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.start();
      }
      else if (getResources().getIdentifier("button_poll", "id", getActivity().getPackageName()) == view.getId())
      {
        this.pollButton.setTextColor(Color.WHITE);
        this.animator = ObjectAnimator.ofFloat(this.selectImageView, "x", new float[] { this.selectImageView.getX(), this.pollButton.getX() - offset });
        this.animator.setDuration(200L);
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.start();
      }
    }
    else
    {
      // Losing focus changes only the text colour, and the indicator stays where the last focus
      // gain put it.
      if (getResources().getIdentifier("button_retry", "id", getActivity().getPackageName()) == view.getId()) {
        this.retryButton.setTextColor(Color.GRAY);
      }
      else if (getResources().getIdentifier("button_poll", "id", getActivity().getPackageName()) == view.getId()) {
        this.pollButton.setTextColor(Color.GRAY);
      }
    }
  }
}
