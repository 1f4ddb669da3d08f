/*
 * Shows a children's page of four app tiles and one larger recommended tile, filled from a network
 * request, with a retry dialog if the request fails. onFirstVisible starts the request, and
 * ChildrenRequestListener calls bindItem for each returned entry. bindItem loads the tile image,
 * stores the entry's words in the tile's tag and picks a click listener by entry type. Focusing
 * one of the four small tiles slides a bird message view carrying those words across the screen,
 * with two such views taking turns, and focusing the recommended tile slides the shown one out.
 * Left and right keys on certain tiles become local broadcasts, and two receivers for the skip
 * actions stay registered from initEvents until onDestroy.
 */
package com.letv.tvos.appstore.appmodule.children;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AnimationUtil;
import com.letv.tvos.appstore.appmodule.children.model.ChildrenModel;
import com.letv.tvos.appstore.appmodule.login.LoginListener;
import com.letv.tvos.appstore.callback.DimensionListener;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.MetroView;

import java.util.List;

public final class ChildrenFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnKeyListener,
        LoginListener {
	/**
	 * Registered with LocalBroadcastManager in initEvents and unregistered in onDestroy; each
	 * field is set back to null once its unregister succeeds.
	 */
	private SkipReceiver skipReceiver;
	private SkipDownReceiver downReceiver;
    /**
     * four apps and one recommend
     */
    MetroView metro1;
    MetroView metro2;
    MetroView metro3;
    MetroView metro4;
    MetroView metroRecommend;

    /**
     * four hold images and one recommend images
     */
    AsyncImageView image1;
    AsyncImageView image2;
    AsyncImageView image3;
    AsyncImageView image4;
    AsyncImageView imageRecommend;

    /**
     * Set in onAttach from the hosting activity, which therefore must implement DimensionListener
     * or attaching throws.
     */
    DimensionListener callback;
    int lastTab;
    long timeStamp;

    /**
     * bird message view and hold
     */
    private RelativeLayout bird1;
    private RelativeLayout bird2;
    private TextView birdMsg1;
    private TextView birdMsg2;

    /**
     * The bird currently on screen and the one that slides in next; both null means no bird is
     * showing, and the next message starts again with bird1.
     */
    private RelativeLayout currentBird;
    private RelativeLayout nextBird;

    /**
     * Horizontal distance of one bird slide, computed in initView from the screen width and the
     * measured bird width.
     */
    private int slideDistance;

    /**
     * Move the focus to the first item.
     */
    void focusFirstItem() {
        // Before initView has found the views, metro1 is null and the call does nothing.
        if (metro1 != null) {
            metro1.requestFocus();
        }
    }

    /**
     * Show bird message and trigger animation.
     */
    private void showBirdMessage(String msg) {
        // The first message after a reset moves bird1 from 0 to -slideDistance. Later messages
        // bring the waiting bird in over the same range while the shown one moves on to twice that
        // distance, and the two swap roles so they keep alternating.
        if (currentBird == null && nextBird == null) {
            currentBird = bird1;
            nextBird = bird2;
            // The tag holds the bird's TextView, set in initView, so initView must have run before
            // any message is shown.
            TextView birdMsg = (TextView) currentBird.getTag();
            birdMsg.setText(msg);
            AnimationUtil.slideX(currentBird, 0, -slideDistance, 500);
        } else {
            TextView birdMsg = (TextView) nextBird.getTag();
            birdMsg.setText(msg);
            AnimationUtil.slideX(nextBird, 0, -slideDistance, 500);
            AnimationUtil.slideX(currentBird, -slideDistance, -slideDistance * 2, 500);
            RelativeLayout temp = currentBird;
            currentBird = nextBird;
            nextBird = temp;
        }
    }

    /**
     * Request the children apps.
     */
    void requestChildrenApps() {
        // Builds a fresh request and listener on each call, so a retry from the failure dialog
        // goes through the same success and failure handling as the first load.
        IRequest<List<ChildrenModel>> request = RequestMaker.getInstance().getChildrenAppRequest();
        OnNetworkCompleteListener<List<ChildrenModel>> listener = new ChildrenRequestListener(this);
        request.setOnNetworkCompleteListener(listener);
        startRequest(request, listener);
    }

    /**
     * Bind image and message.
     */
    public void bindItem(ChildrenModel child, MetroView metro, AsyncImageView iv, int position) {
        // Positions 1 to 4 get the small placeholder and 5 the big one; any other position loads
        // no image but still sets the tag and listener.
        switch (position) {
            case 1:
            case 2:
            case 3:
            case 4:
                iv.displayRoundedWithResource(0, 0, child.imgUrl, R.drawable.children_focus_default_small);
                break;
            case 5:
                iv.displayRoundedWithResource(0, 0, child.imgUrl, R.drawable.children_focus_default_big);
                break;
        }
        // onFocusChange shows this tag in the bird. An empty string keeps it non-null, so a tile
        // with no words still brings an empty bird on focus, while a tile never bound shows none.
        if (child.words != null) {
            metro.setTag(child.words);
        } else {
            metro.setTag("");
        }
        // Types 1, 2 and 3 pick subject, ad or app click handling; any other type leaves whatever
        // click listener the tile already had.
        switch (child.type) {
            case 1:
                metro.setOnClickListener(new SubjectClickListener(this, child, position));
                break;
            case 2:
                metro.setOnClickListener(new AdClickListener(this, child, position));
                break;
            case 3:
                metro.setOnClickListener(new AppClickListener(this, child, position));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Only metro1, metro3 and the recommended tile get the key listener, matching the three
        // ids onKey acts on; tiles 2 and 4 only report focus.
        metro1.setOnFocusChangeListener(this);
        metro2.setOnFocusChangeListener(this);
        metro3.setOnFocusChangeListener(this);
        metro4.setOnFocusChangeListener(this);
        metro1.setOnKeyListener(this);
        metro3.setOnKeyListener(this);
        metroRecommend.setOnKeyListener(this);
        metroRecommend.setOnFocusChangeListener(this);
    }

    @Override
    protected void initView(View root) {
        metro1 = (MetroView) root.findViewById(R.id.mv_children_1);
        metro2 = (MetroView) root.findViewById(R.id.mv_children_2);
        metro3 = (MetroView) root.findViewById(R.id.mv_children_3);
        metro4 = (MetroView) root.findViewById(R.id.mv_children_4);
        metroRecommend = (MetroView) root.findViewById(R.id.mv_children_recommend);
        image1 = (AsyncImageView) root.findViewById(R.id.iv_children_1);
        image2 = (AsyncImageView) root.findViewById(R.id.iv_children_2);
        image3 = (AsyncImageView) root.findViewById(R.id.iv_children_3);
        image4 = (AsyncImageView) root.findViewById(R.id.iv_children_4);
        imageRecommend = (AsyncImageView) root.findViewById(R.id.iv_children_recommend);
        bird1 = (RelativeLayout) root.findViewById(R.id.bird_1);
        bird2 = (RelativeLayout) root.findViewById(R.id.bird_2);
        birdMsg1 = (TextView) root.findViewById(R.id.bird_msg_1);
        birdMsg2 = (TextView) root.findViewById(R.id.bird_msg_2);
        bird1.setTag(birdMsg1);
        bird2.setTag(birdMsg2);
        // Measured by hand because no layout pass has happened yet, so getMeasuredWidth has a
        // value to use below.
        bird1.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int viewWidth = bird1.getMeasuredWidth();
        // Half the free width plus one bird width: on a 1920-pixel-wide screen with a 400-pixel
        // bird, (1920 - 400) / 2 + 400 = 1160 pixels per slide.
        slideDistance = (screenWidth - viewWidth) / 2 + viewWidth;
    }

    @Override
    protected void initEvents() {
    	// The left and right actions here are the ones onKey sends, so with LocalBroadcastManager
    	// this fragment's own SkipReceiver also gets them.
    	skipReceiver = new SkipReceiver(this);
		IntentFilter skipFilter = new IntentFilter();
		skipFilter.addAction("com.letv.tvos.appstore.skip.right");
		skipFilter.addAction("com.letv.tvos.appstore.skip.left");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				skipReceiver, skipFilter);
    	downReceiver = new SkipDownReceiver(this);
		IntentFilter downFilter = new IntentFilter();
		downFilter.addAction("com.letv.tvos.appstore.skip.down");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				downReceiver, downFilter);
    }
    
    @Override
	public void onViewClick(View v) {

	}

    @Override
    protected void onFirstVisible() {
        // Returns early when the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }
        IRequest<List<ChildrenModel>> request = RequestMaker.getInstance().getChildrenAppRequest();
        OnNetworkCompleteListener<List<ChildrenModel>> listener = new ChildrenRequestListener(this);
        request.setOnNetworkCompleteListener(listener);
        startRequest(request, listener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (DimensionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_children, container, false);
    }
    
    @Override
    public void onDestroy() {
    	// Each unregister runs in its own try block, so a failure for one receiver does not stop
    	// the other; a field stays non-null when its unregister throws.
    	super.onDestroy();
    	if (skipReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(skipReceiver);
				skipReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	if (downReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downReceiver);
				downReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only focus gains act. Tiles 1 to 4 show their tag text, and the recommended tile slides
        // the shown bird out and clears both bird fields, so the next message starts the cycle
        // over with bird1.
        switch (view.getId()) {
            case R.id.mv_children_1:
                if (hasFocus) {
                    if (metro1.getTag() != null) {
                        showBirdMessage(metro1.getTag().toString());
                    }
                }
                break;
            case R.id.mv_children_2:
                if (hasFocus) {
                    if (metro2.getTag() != null) {
                        showBirdMessage(metro2.getTag().toString());
                    }
                }
                break;
            case R.id.mv_children_3:
                if (hasFocus) {
                    if (metro3.getTag() != null) {
                        showBirdMessage(metro3.getTag().toString());
                    }
                }
                break;
            case R.id.mv_children_4:
                if (hasFocus) {
                    if (metro4.getTag() != null) {
                        showBirdMessage(metro4.getTag().toString());
                    }
                }
                break;
            case R.id.mv_children_recommend:
                if (hasFocus) {
                    if (currentBird != null) {
                        AnimationUtil.slideX(currentBird, -slideDistance, -slideDistance * 2, 500);
                        currentBird = null;
                        nextBird = null;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // to back the left view
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Only metro1 and metro3 broadcast on left, each with its own line_type value; other
            // views do nothing here.
            switch (view.getId()) {
                case R.id.mv_children_1:
                case R.id.mv_children_3:
                    Intent in = new Intent("com.letv.tvos.appstore.skip.left");
            		in.putExtra("tab_type", 107);
            		switch (view.getId()) {
					case R.id.mv_children_1:
						in.putExtra("line_type", 300);
						break;
					case R.id.mv_children_3:
						in.putExtra("line_type", 301);
						break;
					default:
						break;
					}
            		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(in);
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right is broadcast only from the recommended tile, with the same tab_type as the
            // left keys.
            switch (view.getId()) {
                case R.id.mv_children_recommend:
                	Intent in = new Intent("com.letv.tvos.appstore.skip.right");
            		in.putExtra("tab_type", 107);
            		switch (view.getId()) {
					case R.id.mv_children_recommend:
						in.putExtra("line_type", 300);
						break;
					default:
						break;
					}
            		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(in);
                    break;
                default:
                    break;
            }
        }
        // Always returns false, so after any broadcast the key still goes on to normal focus
        // movement.
        return false;
    }
}
