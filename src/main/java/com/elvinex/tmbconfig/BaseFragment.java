/*
 * Gives every screen layout inflation, a null-safe title setter and a progress dialog tied to the
 * current activity. A subclass names only its layout, and onCreateView inflates it.
 */
package com.elvinex.tmbconfig;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of every screen: inflates the screen's layout and sets its title in the toolbar.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The layout the screen shows.
     */
    protected abstract int getLayoutResource();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    /**
     * Shows the string as the activity's title.
     */
    protected void setTitle(int resId) {
        if (getActivity() != null) getActivity().setTitle(resId);
    }

    /**
     * The screen's static dialog, or a new one when it was built on another activity, such as the
     * one a recreated activity replaced.
     */
    protected ProgressDialog dialogOnThisActivity(ProgressDialog dialog) {
        // The owner is compared by identity, so a dialog from a replaced activity is never reused.
        if (dialog != null && dialog.getOwnerActivity() == getActivity()) return dialog;
        ProgressDialog built = new ProgressDialog(getActivity());
        built.setOwnerActivity(getActivity());
        return built;
    }
}
