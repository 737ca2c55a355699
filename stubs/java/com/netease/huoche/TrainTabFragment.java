// Stand-in for the train plugin's tab fragments (bundle com.netease.huoche), a separate program
// that can't be had: a plain page that says which of the plugin's pages it stands for.
package com.netease.huoche;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TrainTabFragment extends Fragment {

    static TrainTabFragment of(String title) {
        TrainTabFragment fragment = new TrainTabFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(getArguments().getString("title") + "（火车票插件替身）");
        return text;
    }
}
