/*
 * Displays the pay result layout and fills its title bar from the pay-center title and content
 * strings; it has no other behaviour.
 */
package com.telledex.sdk.pay.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.ui.widget.TitleView;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pay_result);
        TitleView title = (TitleView) findViewById(R.id.view_title);
        title.show(getResources().getString(R.string.pay_center), getResources().getString(R.string.pay_center_content));

    }
}
