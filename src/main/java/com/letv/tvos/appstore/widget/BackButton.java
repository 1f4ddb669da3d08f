package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;

public class BackButton extends LinearLayout {

    private String title;

    private TextView titleView;
    
    public BackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);  
    }


    public final void setTitle(int id) {
        String title = getContext().getString(id);
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
        this.title = title;
        this.requestLayout();
    }
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean titleInit = false;
        if (titleView == null) {
            titleInit = true;
            titleView = (TextView) findViewById(R.id.backbutton_title);
            String title = this.title;
            if (this.titleView != null) {
                this.titleView.setText(title);
            }
            this.title = title;
            this.requestLayout();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (titleInit) {
            LinearGradient shader = new LinearGradient(0.0F, 0.0F, 0.0F, this.titleView.getMeasuredHeight(), Color.WHITE, 0xFF929EB4, Shader.TileMode.CLAMP);
            this.titleView.getPaint().setShader(shader);
        }
    }
}
