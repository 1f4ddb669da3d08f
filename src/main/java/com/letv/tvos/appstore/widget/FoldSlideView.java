/*
 * Shows an app's details as four side-by-side sections on a TV screen: screenshots, introduction,
 * tags and related apps. Each section has a focusable tab button, a shade overlay shown while
 * collapsed and a content layer shown while expanded. bindDetails fills all four sections from one
 * AppDetailsModel. onKey records whether the last D-pad key was up or down, and onFocusChange uses
 * those two flags to slide section containers, swap shade and content and decide whether to fade.
 * Focus moves go to a FocusMoveListener as screen position and size, and screenshot clicks and
 * focus changes go to an ActionListener.
 */
package com.letv.tvos.appstore.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.parser.RoundCornerBitmapProcessor;
import com.letv.tvos.appstore.application.util.DateFormatter;
import com.letv.tvos.appstore.application.util.TagBackgroundProvider;
import com.letv.tvos.appstore.appmodule.basemodule.image.ImageUrlBuilder;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.statistics.LetvEventAgent;

import java.util.ArrayList;

public class FoldSlideView extends FrameLayout implements View.OnClickListener,View.OnFocusChangeListener,View.OnKeyListener
{
    /**
     * The layer toggled on focus is screenshotShow for the screenshot section and the Gone layout
     * (introductGone, tagGone, aboutGone) for the other three sections.
     */
    private LinearLayout screenshotShow;
    private LinearLayout screenshotGone;
    private LinearLayout introductShow;
    private LinearLayout introductGone;
    private LinearLayout tagShow;
    private LinearLayout tagGone;
    private LinearLayout aboutShow;
    private LinearLayout aboutGone;

    /**
     * Containers are the views moved by translateX, buttons are the focus targets, and each shade
     * frame gets one inflated overlay child in initViews.
     */
    private LinearLayout screenshotContainer;
    private LinearLayout introductContainer;
    private LinearLayout tagContainer;
    private LinearLayout aboutContainer;
    private LinearLayout screenshotButton;
    private LinearLayout introductButton;
    private LinearLayout tagButton;
    private LinearLayout aboutButton;
    private FrameLayout screenshotShade;
    private FrameLayout introductShade;
    private FrameLayout tagShade;
    private FrameLayout aboutShade;

    /**
     * The three fixed tag slots are revealed in this order by bindTags, with horizontalLineOne and
     * horizontalLineTwo between them.
     */
    private LinearLayout videoContainer;
    private LinearLayout tvContainer;
    private LinearLayout toolContainer;
    
    /**
     * Related-app tiles go into aboutContainerOne for list indices 0 to 3 and into
     * aboutContainerTwo for the rest; tag tiles go into tagsGoneTop for indices 0 to 2 and into
     * tagsGoneBottom for the rest.
     */
    private LinearLayout aboutContainerOne;
    private LinearLayout aboutContainerTwo;
    private LinearLayout tagsGoneTop;
    private LinearLayout tagsGoneBottom;

    /**
     * These are the two fixed related-app slots, filled from the first two related apps only.
     */
    private LinearLayout aboutLayoutOne;
    private LinearLayout aboutLayoutTwo;
    public AsyncImageView aboutImageOne;
    public AsyncImageView aboutImageTwo;
    private AsyncImageView tagImageOne;
    private AsyncImageView tagImageTwo;
    private AsyncImageView tagImageThree;
    private TextView tagTextOne;
    private TextView tagTextTwo;
    private TextView tagTextThree;
    private TextView aboutTextOne;
    private TextView aboutTextTwo;
    private ImageView horizontalLineOne;
    private ImageView horizontalLineTwo;



    /**
     * Shows a large preview of the first screenshot; onClick resets it to the placeholder
     * drawable.
     */
    public AsyncImageView defaultScreenshotImage;

    private LinearLayout screenshotGoneContainerOne;
    private AsyncImageView screenshotImageOne;
    private LinearLayout screenshotGoneContainerTwo;
    private AsyncImageView screenshotImageTwo;

    private ImageView introductLineOne;
    private ImageView introductLineTwo;
    private ImageView introductLineThree;

    private TextView introductUpdateText;
    private TextView introductContentText;
    private TextView introductVersionsText;
    private TextView introductDevelopersText;

    /**
     * The four slot containers are filled by position, not by meaning: whatever auth key sits at
     * index 0 goes into the virus slot, and setAuthBadge picks the real icon and label from that
     * key.
     */
    private LinearLayout authCategoryContainer;
    private LinearLayout virusContainer;
    private LinearLayout officialContainer;
    private LinearLayout advertisementContainer;
    private LinearLayout privacyContainer;
    private AsyncImageView virusImage;
    private AsyncImageView officialImage;
    private AsyncImageView advertisementImage;
    private AsyncImageView privacyImage;
    private TextView virusText;
    private TextView officialText;
    private TextView advertisementText;
    private TextView privacyText;

    /**
     * Holds the animator started most recently; each translateX call replaces it, so only the last
     * one is reachable.
     */
    private ObjectAnimator translationAnimator;
    private ActionListener actionListener;
    private FocusMoveListener scrollListener;

    /**
     * Screen x of each tab, captured together on the first focus change while screenshotScreenX is
     * still 0, and reported from then on in place of the live location.
     */
    private int screenshotScreenX;
    private int introductScreenX;
    private int tagScreenX;
    private int aboutScreenX;

    /**
     * Replaced by a new empty list on each bindDetails call with a non-null model.
     */
    private ArrayList<String> categoryList;

    private AppDetailsModel appDetails;

    /**
     * Set on D-pad up and cleared on D-pad down. While it is set, expanding a section skips the
     * fade and losing focus does not collapse the sections.
     */
    private Boolean upPressed = false;
    private String defaultIconUrl="http://images.example/iptv/default_icon.png";
    private String defaultBannerUrl="http://images.example/iptv/default_banner.png";
    /**
     * The tab that last gained or lost focus, or last received a D-pad up.
     */
    private View focusedView;
    
    /**
     * Becomes true on the first D-pad down, and nothing in this class clears it. Until then every
     * focus report names the screenshot button.
     */
    private Boolean downPressed = false;

    /**
     * Both constructors take attributes, so the view is built from XML, and each one builds its
     * child hierarchy through initViews.
     */
    public FoldSlideView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public FoldSlideView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflates the detached layout, adds it at full size, looks up each child, adds the shade
     * overlays and wires focus and key listeners to all four tabs. Only the screenshot tab gets a
     * click listener.
     */
    private void initViews(Context context)
    {
        View view = View.inflate(context, R.layout.slide_view_layout, null);
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        aboutContainer =(LinearLayout) view.findViewById(R.id.ll_slide_view_about_container);
        tagContainer =(LinearLayout) view.findViewById(R.id.ll_slide_view_tag_container);
        introductContainer=(LinearLayout) view.findViewById(R.id.ll_slide_view_introduct_container);
        screenshotContainer=(LinearLayout)  view.findViewById(R.id.ll_slide_view_screenshot_container);

        aboutButton=(LinearLayout)view.findViewById(R.id.ll_slide_view_about);
        tagButton=(LinearLayout)view.findViewById(R.id.ll_slide_view_tag);
        introductButton=(LinearLayout)view.findViewById(R.id.ll_slide_view_introduct);
        screenshotButton=(LinearLayout)view.findViewById(R.id.ll_slide_view_screenshot);

        screenshotShade=(FrameLayout)view.findViewById(R.id.fra_screenshot_gone);
        introductShade=(FrameLayout)view.findViewById(R.id.fra_show_introduct);
        tagShade=(FrameLayout)view.findViewById(R.id.fra_show_tag);
        aboutShade=(FrameLayout)view.findViewById(R.id.fra_show_about);

        screenshotShow=(LinearLayout)view.findViewById(R.id.lin_show_screenshot);
        screenshotGone=(LinearLayout)view.findViewById(R.id.lin_screenshot_gone);
        introductShow=(LinearLayout)view.findViewById(R.id.lin_show_introduct);
        introductGone=(LinearLayout)view.findViewById(R.id.lin_introduct_gone);
        tagShow=(LinearLayout)view.findViewById(R.id.lin_show_tag);
        tagGone=(LinearLayout)view.findViewById(R.id.lin_tag_gone);
        aboutShow=(LinearLayout)view.findViewById(R.id.lin_show_about);
        aboutGone=(LinearLayout)view.findViewById(R.id.lin_about_gone);


        addShadeView(context, screenshotShade);
        addShadeView(context, introductShade);
        addShadeView(context, tagShade);
        addShadeView(context, aboutShade);

        aboutButton.setFocusable(true);
        tagButton.setFocusable(true);
        introductButton.setFocusable(true);
        screenshotButton.setFocusable(true);


        aboutButton.setOnFocusChangeListener(this);
        tagButton.setOnFocusChangeListener(this);
        introductButton.setOnFocusChangeListener(this);
        screenshotButton.setOnFocusChangeListener(this);

        aboutButton.setOnKeyListener(this);
        tagButton.setOnKeyListener(this);
        introductButton.setOnKeyListener(this);
        screenshotButton.setOnKeyListener(this);

        screenshotButton.setOnClickListener(this);

        //Intercept focus
        aboutButton.setNextFocusRightId(aboutButton.getId());
        // Right moves along screenshot, introduction, tag, about; the about tab points right to
        // itself, so focus cannot leave the row on that side.
        tagButton.setNextFocusRightId(aboutButton.getId());
        introductButton.setNextFocusRightId(tagButton.getId());
        screenshotButton.setNextFocusRightId(introductButton.getId());

        // Left mirrors the chain, and the screenshot tab points left to itself, so the row also
        // holds focus at its left end.
        aboutButton.setNextFocusLeftId(tagButton.getId());
        tagButton.setNextFocusLeftId(introductButton.getId());
        introductButton.setNextFocusLeftId(screenshotButton.getId());
        screenshotButton.setNextFocusLeftId(screenshotButton.getId());


        //截图区域
        defaultScreenshotImage = (AsyncImageView) view.findViewById(R.id.img_default_screenshot);
        screenshotGoneContainerOne =  (LinearLayout) view.findViewById(R.id.lin1_screenshot_gone);//截图一
        screenshotImageOne = (AsyncImageView)view.findViewById(R.id.img1_screenshot_gone);
        screenshotGoneContainerTwo =  (LinearLayout) view.findViewById(R.id.lin2_screenshot_gone);//截图二
        screenshotImageTwo = (AsyncImageView)view.findViewById(R.id.img2_screenshot_gone);

        //介绍区域
        introductUpdateText= (TextView)view.findViewById(R.id.tv_introduct_update);
        introductContentText= (TextView)view.findViewById(R.id.tv_introduct_content);
        introductVersionsText=(TextView)view.findViewById(R.id.tv_introduct_versions);
        introductDevelopersText=(TextView)view.findViewById(R.id.tv_introduct_developers);


        //分类区域
        authCategoryContainer =(LinearLayout)view.findViewById(R.id.lin1_introduct_authCategory);
        virusContainer=(LinearLayout)view.findViewById(R.id.ll_introduct_virus);
        officialContainer=(LinearLayout)view.findViewById(R.id.ll_introduct_official);
        advertisementContainer=(LinearLayout)view.findViewById(R.id.ll_introduct_advertisement);
        privacyContainer=(LinearLayout)view.findViewById(R.id.ll_introduct_privacy);
        virusImage=(AsyncImageView) view.findViewById(R.id.img_introduct_virus);
        officialImage=(AsyncImageView)view.findViewById(R.id.img_introduct_official);
        advertisementImage=(AsyncImageView)view.findViewById(R.id.img_introduct_advertisement);
        privacyImage=(AsyncImageView)view.findViewById(R.id.img_introduct_privacy);
        virusText=(TextView)view.findViewById(R.id.tv_introduct_virus);
        officialText=(TextView)view.findViewById(R.id.tv_introduct_official);
        advertisementText=(TextView)view.findViewById(R.id.tv_introduct_advertisement);
        privacyText=(TextView)view.findViewById(R.id.tv_introduct_privacy);

        introductLineOne=(ImageView)view.findViewById(R.id.img_horizontal_line1_introduct);
        introductLineTwo=(ImageView)view.findViewById(R.id.img_horizontal_line2_introduct);
        introductLineThree=(ImageView)view.findViewById(R.id.img_horizontal_line3_introduct);

        //更多应用
        aboutLayoutOne=(LinearLayout)view.findViewById(R.id.ll_about_one);
        aboutLayoutTwo=(LinearLayout)view.findViewById(R.id.ll_about_two);

        aboutImageOne =(AsyncImageView) view.findViewById(R.id.img_about_one);
        aboutImageTwo =(AsyncImageView) view.findViewById(R.id.img_about_two);
        aboutTextOne=(TextView)view.findViewById(R.id.tv1);
        aboutTextTwo=(TextView)view.findViewById(R.id.tv2);




        //标签区域
        videoContainer=(LinearLayout)view.findViewById(R.id.lin_video);
        tvContainer=(LinearLayout)view.findViewById(R.id.lin_tv);
        toolContainer=(LinearLayout)view.findViewById(R.id.lin_tool);
        horizontalLineOne=(ImageView)view.findViewById(R.id.img_horizontal_line1);
        horizontalLineTwo=(ImageView)view.findViewById(R.id.img_horizontal_line2);
        tagImageOne=(AsyncImageView)view.findViewById(R.id.img_tag_one);
        tagImageTwo=(AsyncImageView)view.findViewById(R.id.img_tag_two);
        tagImageThree=(AsyncImageView)view.findViewById(R.id.img_tag_three);
        tagTextOne=(TextView)view.findViewById(R.id.tv_tag_one);
        tagTextTwo=(TextView)view.findViewById(R.id.tv_tag_two);
        tagTextThree=(TextView)view.findViewById(R.id.tv_tag_three);
        aboutContainerOne =(LinearLayout)view.findViewById(R.id.lin_about_one);
        aboutContainerTwo =(LinearLayout)view.findViewById(R.id.lin_about_two);

        tagsGoneTop=(LinearLayout) view.findViewById(R.id.lin1_tags_gone_top);
        tagsGoneBottom=(LinearLayout) view.findViewById(R.id.lin2_tags_gone_bottom);

    }

    /**
     * The overlay is sized MATCH_PARENT in both directions with zero margins, so it covers the
     * whole shade frame it is added to.
     */
    private static void addShadeView(Context context, FrameLayout sequentially)
    {
        View shadeView = View.inflate(context,R.layout.view_shade,null);
        LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        paramsOne.setMargins(0,0,0,0);
        shadeView.setLayoutParams(paramsOne);
        sequentially.addView(shadeView);
    }

    /**
     * Alpha always restarts from 0, so the view flashes in over 150 ms even if it was already
     * opaque.
     */
    private static void fadeIn(View target)
    {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0.0F, 1.0F));
        animatorSet.setDuration(150).start();
    }

    /**
     * Animates to an absolute translationX from the current value over 150 ms. A target of 0
     * returns the view to its laid-out position, and a negative target shifts it left.
     */
    private void translateX(View target, float deleta)
    {
        translationAnimator = ObjectAnimator.ofFloat(target, "translationX", deleta);
        translationAnimator.setDuration(150);
        translationAnimator.start();
    }

    /**
     * Inflates one related-app tile with a fixed width of dp_100 and dp_20 margins on both sides,
     * loads its icon with rounded corners (falling back to the item drawable), and appends it.
     * index must be valid for data.xgyy.
     */
    private void addAboutItem(AppDetailsModel data, int index, LinearLayout aboutContainer){

        View view = View.inflate(this.getContext(), R.layout.view_about_open, null);
        //手动添加一个open标签，设置margin
        LinearLayout.LayoutParams paramsOpen= new LinearLayout.LayoutParams((int)getResources().getDimensionPixelSize(R.dimen.dp_100),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsOpen.setMargins((int)getResources().getDimensionPixelSize(R.dimen.dp_20),0,(int)getResources().getDimensionPixelSize(R.dimen.dp_20),0);
        view.setLayoutParams(paramsOpen);

        // Rounds the raw dimension up to whole pixels, for example 172.5 px becomes 173, so the
        // icon URL is requested at no less than the displayed width.
        int media320ImageWidth=(int)Math.ceil(getResources().getDimension(R.dimen.dp_173));
        AsyncImageView aboutOpenImage = (AsyncImageView)view.findViewById(R.id.img_about);
        TextView aboutOpenText=(TextView)view.findViewById(R.id.tv_about);


        // Width and height come from the same dimension, so the processor makes square icons with
        // a 20 radius.
        RoundCornerBitmapProcessor processor = new RoundCornerBitmapProcessor( (int)getResources().getDimension(R.dimen.dp_173), (int)getResources().getDimension(R.dimen.dp_173),20.0F);
        aboutOpenImage.setBitmapProcessor(processor);
        aboutOpenImage.setProcessorEnabled( true );
        aboutOpenImage.loadImage( data.xgyy.get(index).getRightableIconUrl(media320ImageWidth),R.drawable.detail_app_icon_item);
        aboutOpenText.setText(data.xgyy.get(index).name);
        aboutContainer.addView(view);

    }


    /**
     * Maps the four known auth keys to an icon and a label. Any other key leaves both views as
     * they were, and a null element throws because equals is called on it.
     */
    private static void setAuthBadge(AppDetailsModel data, AsyncImageView keyImage, TextView keyText,int index){
        if(data.authList.get(index).equals("no-virus")){
            keyImage.setBackgroundResource( R.drawable.detail_virus);
            keyText.setText("无病毒");
        }else if(data.authList.get(index).equals("official")){
            keyImage.setBackgroundResource( R.drawable.detail_official);
            keyText.setText("官方");
        }else if(data.authList.get(index).equals("privacy")){
            keyImage.setBackgroundResource( R.drawable.detail_privacy);
            keyText.setText("隐私");
        }else if(data.authList.get(index).equals("no-ad")){
            keyImage.setBackgroundResource( R.drawable.detail_advertisement);
            keyText.setText("无广告");
        }

    }

    /**
     * Reads authList twice: first to fill up to four fixed slots, showing separator lines between
     * the visible ones, then to append up to four inflated badges to authCategoryContainer. After
     * that, each text field is set only when its value is present, so absent values keep whatever
     * text the view had.
     */
    private void bindIntroduct(AppDetailsModel data) {
        if(data!=null){
            //处理分类显示
            if(data.authList!=null&&data.authList.size()>0){
                int i=data.authList.size();
                // Clamps to the four slots; for example six entries become 4, all slots show, and
                // entries 4 and 5 are not displayed here.
                i=i>4?4:i;
                switch(i){
                    case 1:
                        virusContainer.setVisibility(View.VISIBLE);
                        setAuthBadge(data,virusImage,virusText,0);
                        break;
                    case 2:
                        virusContainer.setVisibility(View.VISIBLE);
                        introductLineOne.setVisibility(View.VISIBLE);
                        officialContainer.setVisibility(View.VISIBLE);
                        setAuthBadge(data,virusImage,virusText,0);
                        setAuthBadge(data,officialImage,officialText,1);
                        break;
                    case 3:
                        virusContainer.setVisibility(View.VISIBLE);
                        introductLineOne.setVisibility(View.VISIBLE);
                        officialContainer.setVisibility(View.VISIBLE);
                        introductLineTwo.setVisibility(View.VISIBLE);
                        advertisementContainer.setVisibility(View.VISIBLE);
                        setAuthBadge(data,virusImage,virusText,0);
                        setAuthBadge(data,officialImage,officialText,1);
                        setAuthBadge(data,advertisementImage,advertisementText,2);
                        break;
                    case 4:
                        virusContainer.setVisibility(View.VISIBLE);
                        introductLineOne.setVisibility(View.VISIBLE);
                        officialContainer.setVisibility(View.VISIBLE);
                        introductLineTwo.setVisibility(View.VISIBLE);
                        advertisementContainer.setVisibility(View.VISIBLE);
                        introductLineThree.setVisibility(View.VISIBLE);
                        privacyContainer.setVisibility(View.VISIBLE);
                        setAuthBadge(data,virusImage,virusText,0);
                        setAuthBadge(data,officialImage,officialText,1);
                        setAuthBadge(data,advertisementImage,advertisementText,2);
                        setAuthBadge(data,privacyImage,privacyText,3);
                        break;
                }


            }
            if(data.authList!=null&&data.authList.size()>0){
                int fixMargin=getResources().getDimensionPixelSize(R.dimen.dp_26);

                // Entries past index 3 are skipped inside the loop, so at most four badges are
                // appended, each with a dp_26 right margin.
                for(int i=0;i<data.authList.size();i++){
                    if(i<4){
                        LinearLayout authCategoryIconContainer=authCategoryContainer;
                        View iconChild=View.inflate(this.getContext(),R.layout.view_details_control,null);
                        LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramsOne.setMargins(0,0,fixMargin,0);
                        iconChild.setLayoutParams(paramsOne);
                        AsyncImageView img=(AsyncImageView)iconChild.findViewById(R.id.img_control);
                        TextView textView=(TextView)iconChild.findViewById(R.id.tv_control);
                        setAuthBadge(data,img,textView,i);

                        authCategoryIconContainer.addView(iconChild);
                    }
                }

            }

            if (data.description != null){
                introductContentText.setText(data.description);
            }

            // An updateTime of 0 is treated as unset; when set, the formatted date is prefixed
            // with a space like the other values.
            if (0 != data.updateTime){
                introductUpdateText.setText(" " + DateFormatter.format(data.updateTime));
            }

            if (data.versionName != null){
                introductVersionsText.setText(" " + data.versionName);
            }

            if (data.devName != null){
                introductDevelopersText.setText(" " + data.devName);
            }

        }
    }

    /**
     * Inflates one tag tile of dp_186 by dp_100 with a dp_7 left and dp_3 right margin. Its
     * background comes from the tag's index, its icon from iconACheck or the subscribed drawable,
     * and its three texts from the tag's name, app count and user count.
     */
    private void addTagItem(AppDetailsModel data, int i, LinearLayout tagsGone){
        View view = View.inflate(this.getContext(),R.layout.view_details_tags,null);
        LinearLayout.LayoutParams paramsOpen= new LinearLayout.LayoutParams(
                (int)getResources().getDimensionPixelSize(R.dimen.dp_186),
                (int)getResources().getDimensionPixelSize(R.dimen.dp_100));
        paramsOpen.setMargins((int)getResources().getDimensionPixelSize(R.dimen.dp_7),0,(int)getResources().getDimensionPixelSize(R.dimen.dp_3),0);
        view.setLayoutParams(paramsOpen);
        RelativeLayout topContainer=(RelativeLayout)view.findViewById(R.id.rl_tags);
        AsyncImageView img=(AsyncImageView)view.findViewById(R.id.img_tags_top);
        TextView textTop=(TextView)view.findViewById(R.id.tv_tags_top);
        TextView textBottomTop=(TextView)view.findViewById(R.id.tv_bottom_tv1);
        TextView textBottomBottom=(TextView)view.findViewById(R.id.tv_bottom_tv2);

        topContainer.setBackgroundResource(TagBackgroundProvider.getBackgroundResource(i));
        if(!TextUtils.isEmpty(data.tags.get(i).iconACheck))
            img.loadImage(data.tags.get(i).iconACheck);
        else
            img.setBackgroundResource(R.drawable.tag_subscribed);

        textTop.setText(data.tags.get(i).name);
        // The vertical gradient runs from y 0 to dp_22 between two near-white colours, and CLAMP
        // keeps the end colour for glyph pixels below that height.
        textTop.getPaint().setShader(new LinearGradient(0.0F, 0.0F, 0.0F, getResources().getDimensionPixelSize(R.dimen.dp_22), 0xFFFEFEFE, 0xFFFFFFFF, Shader.TileMode.CLAMP));
        // Both counts are written as decimal text, one by string concatenation and one by
        // String.valueOf.
        textBottomTop.setText(""+data.tags.get(i).appCount);
        textBottomBottom.setText(String.valueOf(data.tags.get(i).userCount));
        tagsGone.addView(view);
    }

    /**
     * Appends every related app as a tile, with indices 0 to 3 going to the first row and the rest
     * to the second. Inside the same loop it also configures the two fixed slots: one app shows
     * only the first slot, two or more show both.
     */
    private void bindAbout(AppDetailsModel data) {
        if(data!=null&&data.xgyy!=null&&data.xgyy.size()>0){
            for(int i=0;i<data.xgyy.size();i++){
                if(i<4){
                    addAboutItem(data,i,aboutContainerOne);
                }else{
                    addAboutItem(data,i,aboutContainerTwo);
                }

                // The fixed-slot work below depends on the list, not on i, so each pass sets the
                // same processors, images and text.
                int media320ImageWidth=(int)Math.ceil(getResources().getDimension(R.dimen.dp_173));

                RoundCornerBitmapProcessor processorOne = new RoundCornerBitmapProcessor( (int)getResources().getDimension(R.dimen.dp_173), (int)getResources().getDimension(R.dimen.dp_173),20.0F);
                aboutImageOne.setBitmapProcessor(processorOne);
                aboutImageOne.setProcessorEnabled( true );

                RoundCornerBitmapProcessor processorTwo = new RoundCornerBitmapProcessor( (int)getResources().getDimension(R.dimen.dp_173), (int)getResources().getDimension(R.dimen.dp_173),20.0F);
                aboutImageTwo.setBitmapProcessor(processorTwo);
                aboutImageTwo.setProcessorEnabled( true );
                if(data.xgyy.size()==1){
                    aboutLayoutOne.setVisibility(VISIBLE);
                    aboutImageOne.loadImage(data.xgyy.get(0).getRightableIconUrl(media320ImageWidth),R.drawable.detail_app_icon_item);
                    aboutTextOne.setText(data.xgyy.get(0).name);
                }
                if(data.xgyy.size()>=2){
                    aboutLayoutOne.setVisibility(VISIBLE);
                    aboutLayoutTwo.setVisibility(VISIBLE);

                    aboutImageOne.loadImage(data.xgyy.get(0).getRightableIconUrl(media320ImageWidth),R.drawable.detail_app_icon_item);
                    aboutTextOne.setText(data.xgyy.get(0).name);

                    aboutImageTwo.loadImage(data.xgyy.get(1).getRightableIconUrl(media320ImageWidth),R.drawable.detail_app_icon_item);
                    aboutTextTwo.setText(data.xgyy.get(1).name);
                }


            }
        }
    }

    /**
     * Exposes the screenshot tab so the host can move focus to it or link its own focus ids to it.
     */
    public final LinearLayout getScreenshotButton()
    {
        return screenshotButton;
    }


    /**
     * Stores the model, fills the screenshot area, runs the introduction, related-app and tag
     * binders, then may move focus to the screenshot tab. With null data only the binders run, and
     * each does nothing. Every call appends new tiles and badges to the containers rather than
     * replacing them.
     */
    public final void bindDetails(AppDetailsModel data)
    {
        appDetails = data;
        if(data!=null){
            categoryList= new ArrayList<String>();
            if(data.screenshot!=null)
            {
                if (data.screenshot.size() != 0 && data.screenshot.size() > 0
                        && data.screenshot.size() != 0 && data.screenshot.size() > 0) {
                    // The preview uses the first screenshot's atomic path built at 517 by 290; a
                    // null path leaves the preview unchanged.
                    String screenshotPhoto = data.screenshot.get(0).atomic;

                    if (screenshotPhoto != null) {
                        String defaultScreenshotUrl = ImageUrlBuilder.buildUrl(screenshotPhoto, 517, 290, true);
                        defaultScreenshotImage.loadImage(ImageUrlBuilder.buildUrl(screenshotPhoto, 517, 290, true), R.drawable.details_screenshot_default);

                    }

                }
                if (data.screenshot.size() != 0 && data.screenshot.size() > 0) {
                    int i = data.screenshot.size();
                    // Clamps to two thumbnails at 118 by 66. The second container is made visible
                    // only when there are at least two screenshots.
                    i = i > 2 ? 2 : i;
                    switch (i) {
                        case 1:
                            screenshotImageOne.loadImage(ImageUrlBuilder.buildUrl(data.screenshot.get(0).atomic, 118, 66, true), R.drawable.details_no_screenshots);
                            break;
                        case 2:
                            screenshotGoneContainerTwo.setVisibility(View.VISIBLE);
                            screenshotImageOne.loadImage(ImageUrlBuilder.buildUrl(data.screenshot.get(0).atomic, 118, 66, true), R.drawable.details_no_screenshots);
                            screenshotImageTwo.loadImage(ImageUrlBuilder.buildUrl(data.screenshot.get(1).atomic, 118, 66, true), R.drawable.details_no_screenshots);
                            break;
                    }
                }
                else {
                    // An empty list loads an empty URL, so the no-screenshots drawable is shown in
                    // the first thumbnail.
                    screenshotImageOne.loadImage("",R.drawable.details_no_screenshots);

                }
            }


        }

        bindIntroduct(data);
        bindAbout(data);
        bindTags(data);




        // Requests focus once for each category that is not "TV". For example, ["TV","PHONE"]
        // requests focus once, and ["TV"] never does.
        if(data!=null&&data.terCategorys!=null&&data.terCategorys!=null&&data.terCategorys.size()>0){
            for(int i=0;i<data.terCategorys.size();i++){
                if(!data.terCategorys.get(i).equals("TV")){
                    screenshotButton.requestFocus();
                }
            }
        }

    }

    /**
     * Fills up to three fixed tag slots with separator lines, then appends one inflated tile per
     * tag. For example, five tags fill all three slots and put tiles 0 to 2 on the top row and 3
     * and 4 on the bottom row.
     */
    private void bindTags(AppDetailsModel data) {
        if(data!=null){
            if(data.tags!=null&&data.tags.size()>0){
                int i=data.tags.size();
                // Clamps to the three slots, so a fourth tag or later appears only as a tile.
                i=i>3?3:i;
                switch(i){
                    case 1:
                        videoContainer.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(data.tags.get(0).iconACheck))
                            tagImageOne.loadImage(data.tags.get(0).iconACheck);
                        else
                            tagImageOne.setBackgroundResource(R.drawable.tag_subscribed);
                        tagTextOne.setText(data.tags.get(0).name);
                        break;
                    case 2:
                        videoContainer.setVisibility(View.VISIBLE);
                        horizontalLineOne.setVisibility(View.VISIBLE);
                        tvContainer.setVisibility(View.VISIBLE);

                        if(!TextUtils.isEmpty(data.tags.get(0).iconACheck))
                            tagImageOne.loadImage(data.tags.get(0).iconACheck);
                        else
                            tagImageOne.setBackgroundResource(R.drawable.tag_subscribed);
                        tagTextOne.setText(data.tags.get(0).name);

                        if(!TextUtils.isEmpty(data.tags.get(1).iconACheck))
                            tagImageTwo.loadImage(data.tags.get(1).iconACheck);
                        else
                            tagImageTwo.setBackgroundResource(R.drawable.tag_subscribed);
                        tagTextTwo.setText(data.tags.get(1).name);
                        break;
                    case 3:
                        videoContainer.setVisibility(View.VISIBLE);
                        horizontalLineOne.setVisibility(View.VISIBLE);
                        tvContainer.setVisibility(View.VISIBLE);
                        horizontalLineTwo.setVisibility(View.VISIBLE);
                        toolContainer.setVisibility(View.VISIBLE);

                        if(!TextUtils.isEmpty(data.tags.get(0).iconACheck))
                            tagImageOne.loadImage(data.tags.get(0).iconACheck);
                        else
                            tagImageOne.setBackgroundResource(R.drawable.tag_subscribed);
                        tagTextOne.setText(data.tags.get(0).name);

                        if(!TextUtils.isEmpty(data.tags.get(1).iconACheck))
                            tagImageTwo.loadImage(data.tags.get(1).iconACheck);
                        else
                            tagImageTwo.setBackgroundResource(R.drawable.tag_subscribed);
                        tagTextTwo.setText(data.tags.get(1).name);


                        if(!TextUtils.isEmpty(data.tags.get(2).iconACheck))
                            tagImageThree.loadImage(data.tags.get(2).iconACheck);
                        else
                            tagImageThree.setBackgroundResource(R.drawable.tag_subscribed);
                        tagTextThree.setText(data.tags.get(2).name);
                        break;
                }
            }

            if(data.tags!=null&&data.tags.size()>0){

                for(int i=0;i<data.tags.size();i++){
                    if(i<3){
                        addTagItem(data,i,this.tagsGoneTop);
                    }else{
                        addTagItem(data,i,this.tagsGoneBottom);
                    }
                }
            }
        }
    }




    /**
     * onClick calls this listener without a null check, so it must be set before the screenshot
     * tab can be clicked; onFocusChange checks it for null.
     */
    public final void setActionListener(ActionListener actionListener)
    {
        this.actionListener = actionListener;
    }

    /**
     * Optional: focus moves are reported only when it is set.
     */
    public final void setScrollListener(FocusMoveListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onClick(View view)
    {
        // Only the screenshot tab is registered. Clicking it resets the preview to its placeholder
        // with an empty URL, then notifies the listener.
        switch (view.getId())
        {
            case R.id.ll_slide_view_screenshot:
                defaultScreenshotImage.loadImage("", R.drawable.details_screenshot_default);
                actionListener.onScreenshotClick();
                break;
        }

    }



    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Remember each tab's screen x once, after the first layout
        if(screenshotScreenX==0) {
            // One array serves all four reads because each x is copied out right after it is read.
            int[] location={0,0};
            screenshotButton.getLocationOnScreen(location);
            screenshotScreenX=location[0];

            introductButton.getLocationOnScreen(location);
            introductScreenX=location[0];

            tagButton.getLocationOnScreen(location);
            tagScreenX=location[0];

            aboutButton.getLocationOnScreen(location);
            aboutScreenX=location[0];
        }

        focusedView=view;
        int[] focusPosition = new int[2];
        // The live location is overwritten below with the cached x for three of the tabs; the
        // about tab reports its live location.
        view.getLocationOnScreen(focusPosition);
        if(hasFocus){

            if(view==screenshotButton){
                translateX(screenshotContainer, 0.0F);

                focusPosition[0]=screenshotScreenX;

                // Fades in only when a down key has been seen and up is not the latest key.
                // Otherwise the layer is shown at once.
                if(!upPressed&&downPressed){
                    screenshotShow.setVisibility(View.VISIBLE);
                    screenshotShade.setVisibility(GONE);

                    fadeIn(screenshotShow);
                }else{
                    screenshotShow.setVisibility(View.VISIBLE);
                    screenshotShade.setVisibility(View.GONE);
                }
            }else if(view==introductButton) {
                //介绍界面
                translateX(introductContainer, 0.0F);
                // Slides the previous section left by the focused tab's width minus dp_158; for
                // example, a 600 px tab with dp_158 at 158 px gives -442, leaving 158 px of the
                // previous section visible.
                translateX(screenshotContainer, -(view.getWidth() - getResources().getDimensionPixelSize(R.dimen.dp_158)));

                focusPosition[0]=introductScreenX;


                if(!upPressed){
                    introductShade.setVisibility(View.GONE);
                    introductGone.setVisibility(View.VISIBLE);
                    fadeIn(introductGone);
                }else{
                    introductShade.setVisibility(View.GONE);
                    introductGone.setVisibility(View.VISIBLE);
                }
            }else if(view==tagButton) {
                //标签界面
                translateX(tagContainer, 0.0F);
                translateX(introductContainer,-(view.getWidth() - getResources().getDimensionPixelSize(R.dimen.dp_158)));

                focusPosition[0]=tagScreenX;

                if(!upPressed){
                    tagShade.setVisibility(View.GONE);
                    tagGone.setVisibility(View.VISIBLE);
                    fadeIn(tagGone);
                }else{
                    tagShade.setVisibility(View.GONE);
                    tagGone.setVisibility(View.VISIBLE);
                }
            }else if(view ==aboutButton) {
                //关于界面

                translateX(tagContainer, -(view.getWidth() - getResources().getDimensionPixelSize(R.dimen.dp_158)));

                if(!upPressed){
                    aboutShade.setVisibility(View.GONE);
                    aboutGone.setVisibility(View.VISIBLE);
                    fadeIn(aboutGone);
                }else{
                    aboutShade.setVisibility(View.GONE);
                    aboutGone.setVisibility(View.VISIBLE);
                }
            }
        }
        else if(!upPressed){
            screenshotShade.setVisibility(View.VISIBLE);
            screenshotShow.setVisibility(GONE);

            introductShade.setVisibility(View.VISIBLE);
            introductGone.setVisibility(GONE);

            tagShade.setVisibility(View.VISIBLE);
            tagGone.setVisibility(GONE);

            aboutShade.setVisibility(View.VISIBLE);
            aboutGone.setVisibility(GONE);
        }


        // The size reported is the width and height of the tab whose focus changed.
        if(scrollListener!=null) {
            scrollListener.onFocusMove(hasFocus,focusPosition, new int[]{view.getWidth(),view.getHeight()});
        }

        // Before the first down key the listener always hears the screenshot button's id, whatever
        // tab changed; after it, the listener hears the id of the tab that changed.
        if(actionListener!=null&&focusedView!=null) {
            if(!downPressed)
                actionListener.onFocusedViewChanged(screenshotButton.getId());
            else
                actionListener.onFocusedViewChanged(focusedView.getId());
        }

    }

    /**
     * Checks only the key code, not the action, so a key's press and release events both pass
     * through here. On up, it marks upPressed, expands the current tab's section without a fade,
     * records the tab and sends a statistics event named for it. On down, it switches the two
     * flags.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP)
        {
            upPressed=true;

            if(view==screenshotButton)
            {
                screenshotShow.setVisibility(View.VISIBLE);
                screenshotShade.setVisibility(GONE);

                focusedView=screenshotButton;

                LetvEventAgent.onEvent(view.getContext(), "letv_appstore_app_screenshot_focus");

            }else if(view==introductButton)
            {

                introductShade.setVisibility(View.GONE);
                introductGone.setVisibility(View.VISIBLE);

                focusedView=introductButton;

                LetvEventAgent.onEvent(view.getContext(), "letv_appstore_app_introduct_focus");

            }else if(view==tagButton)
            {
                tagShade.setVisibility(View.GONE);
                tagGone.setVisibility(View.VISIBLE);

                focusedView=tagButton;

                LetvEventAgent.onEvent(view.getContext(), "letv_appstore_app_tag_focus");

            }else if(view==aboutButton)
            {
                aboutShade.setVisibility(View.GONE);
                aboutGone.setVisibility(View.VISIBLE);

                focusedView=aboutButton;

                LetvEventAgent.onEvent(view.getContext(), "letv_appstore_app_about_focus");

            }



        }

        // Down resets upPressed so later focus gains fade in, and it sets downPressed for good.
        if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN) {
            upPressed=false;
            downPressed=true;

        }


        // Returning false lets the framework carry on with normal focus movement along the
        // next-focus ids set in initViews.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
