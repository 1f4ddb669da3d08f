/*
 * Drives the resend countdown on LoginActivity's verification-code button, updating its label each
 * second and enabling the button again when time runs out.
 */
package com.letv.tvos.appstore.appmodule.login;

import android.os.CountDownTimer;

import com.letv.tvos.appstore.R;

/**
 * 自定义CountDownTimer，对验证码获取计时。
 */
final class JcodeCountDownTimer extends CountDownTimer {
    final LoginActivity activity;

    /**
     * 固定计时60秒，每秒递减一次；传入的时间参数不使用
     */
    public JcodeCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Seconds come from integer division, e.g. 42,500 ms left shows 42.
        activity.jcodeText.setText(
                activity.getResources().getString(R.string.resend_jcode) + " " + millisUntilFinished / 1000);
    }

    @Override
    public final void onFinish() {
        activity.jcodeText.setText(activity.getResources().getString(R.string.getjcode));
        // The button is made focusable again so the D-pad can reach it.
        activity.jcodeButton.setEnabled(true);
        activity.jcodeButton.setFocusable(true);
    }
}
