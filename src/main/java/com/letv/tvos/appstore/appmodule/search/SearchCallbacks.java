/*
 * Handles the choices of a cancelable confirm dialog for a search. The positive choice reruns
 * loadSearchApps on the owner's fragment with the owner's saved type, keyword, categories and
 * hot-word flag, while negative and back finish the fragment's activity.
 */
package com.letv.tvos.appstore.appmodule.search;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class SearchCallbacks implements CancelableConfirmListener {

    final SearchAppsCallback owner;

    SearchCallbacks(SearchAppsCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onNegative() {
        // getActivity is null once the fragment is detached, so finishing is skipped then.
        if (owner.fragment.getActivity() != null) {
            owner.fragment.getActivity().finish();
        }
    }

    @Override
    public final void onPositive() {
        owner.fragment.loadSearchApps(owner.type, owner.keyword, owner.catgName, owner.subCatgName, owner.isFromHotWord);
    }

    @Override
    public final void onBack() {
        if (owner.fragment.getActivity() != null) {
            owner.fragment.getActivity().finish();
        }
    }

}
