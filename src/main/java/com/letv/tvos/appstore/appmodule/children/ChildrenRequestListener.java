/*
 * Receives the result of the children apps request for one ChildrenFragment. A failure opens a
 * retry dialog, and a success records the response time stamp and binds each returned entry to the
 * tile named by its position string.
 */
package com.letv.tvos.appstore.appmodule.children;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.children.model.ChildrenModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.List;

final class ChildrenRequestListener implements OnNetworkCompleteListener<List<ChildrenModel>> {

    final ChildrenFragment fragment;

    ChildrenRequestListener(ChildrenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkCompleteFailed(IRequest<List<ChildrenModel>> request, String errMsg) {
        // A fragment that is no longer attached shows no dialog.
        if (fragment.getActivity() == null) {
            return;
        }
        ConfirmDialog2 dialog;
        dialog = ConfirmDialog2.create(fragment.getActivity(), new ChildrenDialogListener(this));
        // show() is wrapped so an exception while showing only prints a stack trace.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkCompleteSuccess(IRequest<List<ChildrenModel>> request, String resultCode) {
        fragment.timeStamp = request.getResponseObject().getTimeStamp();
        List<ChildrenModel> models = request.getResponseObject().getResp();
        if(models != null){
        	for (ChildrenModel child : models) {
                if(child != null){
                	// Positions "1" to "4" go to the four small tiles and "5" to the recommended
                	// one. Null entries and entries with any other position are skipped, and a
                	// repeated position is bound again, so the later entry is bound over the
                	// earlier one.
                	if ("1".equals(child.position)) {
                		fragment.bindItem(child, fragment.metro1, fragment.image1, 1);
                	} else if ("2".equals(child.position)) {
                		fragment.bindItem(child, fragment.metro2, fragment.image2, 2);
                	} else if ("3".equals(child.position)) {
                		fragment.bindItem(child, fragment.metro3, fragment.image3, 3);
                	} else if ("4".equals(child.position)) {
                		fragment.bindItem(child, fragment.metro4, fragment.image4, 4);
                	} else if ("5".equals(child.position)) {
                		fragment.bindItem(child, fragment.metroRecommend, fragment.imageRecommend, 5);
                	}
                }
        	}
        }
    }
}
