/*
 * Returns the fragment already registered under a tag, or a new SearchKeyboardFragment or
 * SearchRightFragment when the tag matches theirs; any other unregistered tag gives null. A new
 * fragment is not added to the manager, so the caller must add it under that tag for a later call
 * to find it.
 */
package com.letv.tvos.appstore.application.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.letv.tvos.appstore.appmodule.search.SearchKeyboardFragment;
import com.letv.tvos.appstore.appmodule.search.SearchRightFragment;

public final class FragmentUtil
{

    public static Fragment findOrCreateFragment(FragmentActivity fragmentactivity, String s)
    {
        Fragment fragment = fragmentactivity.getSupportFragmentManager().findFragmentByTag(s);
        if (fragment == null)
        {
            if (SearchKeyboardFragment.TAG.equals(s))
            {
                fragment = new SearchKeyboardFragment();
            } else
            if (SearchRightFragment.TAG.equals(s))
            {
                fragment = new SearchRightFragment();
            } else
            {
                fragment = null;
            }
        }
        return fragment;
    }
}
