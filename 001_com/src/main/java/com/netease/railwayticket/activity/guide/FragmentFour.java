/*
 * Last guide page: it inflates the view_guide4 layout and wires the start image to a
 * GuideStartClickListener. The openedFromMore flag is also written into the fragment arguments
 * under "demo". The framework keeps arguments when it re-creates the fragment through the empty
 * constructor, and onCreateView reads the flag back from them.
 */
package com.netease.railwayticket.activity.guide;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.railwayticket.R;

public class FragmentFour extends Fragment {
    boolean openedFromMore = false;
    private View rootView;

    public FragmentFour() {
    }

    public FragmentFour(boolean openedFromMore) {
        this.openedFromMore = openedFromMore;
        Bundle args = new Bundle();
        args.putBoolean("demo", openedFromMore);
        setArguments(args);
    }

    @SuppressLint({"InflateParams"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, as with the no-argument constructor, the field keeps its default of
        // false.
        if (getArguments() != null) {
            this.openedFromMore = getArguments().getBoolean("demo");
        }
        // With a null parent, the container's layout params are not applied to the inflated root.
        this.rootView = inflater.inflate(R.layout.view_guide4, null);
        return this.rootView;
    }

    public void onResume() {
        if (getView() != null) {
            ((ImageView) getView().findViewById(R.id.btn_start)).setOnClickListener(new GuideStartClickListener(this));
            super.onResume();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
    }
}
