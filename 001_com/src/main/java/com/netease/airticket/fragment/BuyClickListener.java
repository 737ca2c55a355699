/*
 * Each click starts MainActivity2 from the fragment; the intent names the class, so its deep-link
 * data URI is only data for that screen and does not pick the target.
 */
package com.netease.airticket.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.railwayticket.activity.MainActivity2;

class BuyClickListener implements View.OnClickListener {
    final AirOrderFragment fragment;

    BuyClickListener(AirOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), MainActivity2.class);
        intent.setData(Uri.parse("train163://mainHome/airbuy"));
        fragment.startActivity(intent);
    }
}
