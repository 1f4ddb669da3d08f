/*
 * Click handler that only shows a fixed short toast; UpdateFragment attaches it to the auto-update
 * button when no quiet-install receiver exists, so the setting cannot be changed from there.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.view.View;
import android.widget.Toast;

final class AutoUpdateTipListener implements View.OnClickListener {

    final UpdateFragment fragment;

    AutoUpdateTipListener(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(fragment.getActivity(),
                "亲，开启神秘而伟大的功能只在示例品牌设备！", Toast.LENGTH_SHORT)
                .show();

    }
}
