/*
 * Handles the guide's start button: when the fragment's openedFromMore flag is false it launches
 * MainActivity2, and then it finishes the hosting activity.
 */
package com.netease.railwayticket.activity.guide;

import android.content.Intent;
import android.view.View;

import com.netease.railwayticket.activity.MainActivity2;

class GuideStartClickListener implements View.OnClickListener {
    final FragmentFour fragment;

    GuideStartClickListener(FragmentFour fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (!this.fragment.openedFromMore) {
            Intent intent = new Intent(this.fragment.getActivity(), MainActivity2.class);
            this.fragment.getActivity().startActivity(intent);
        }
        // This runs in both branches, so the guide activity closes whether or not MainActivity2
        // was started.
        this.fragment.getActivity().finish();
    }
}
