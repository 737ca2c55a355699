package com.netease.railwayticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.util.CommonUtil;
import com.netease.railwayticket.R;
import com.squareup.picasso.Picasso;

import unnamed.PrefsHelper;

/**
 * Shows a campaign image configured through the static fields. Callers must set them before
 * starting this activity; they stay in place for later launches.
 */
public class CompaignActivtiy extends Activity implements
        View.OnClickListener {

    private ImageView imageView;
    private ImageView closeButton;
    private RelativeLayout contentLayout;
    public static String imageUrl = "";
    public static int activityId = 0;
    public static String clickUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.lincontent);
        imageView = (ImageView) findViewById(R.id.img_comp);
        closeButton = (ImageView) findViewById(R.id.img_close);

        try {
            // Load errors, such as an empty imageUrl, are caught so the screen still opens.
            Picasso.with(this).load(this.imageUrl).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // 记录已经成功显示的活动
        PrefsHelper.getInstance().put("activity_id", activityId);
    }

    @Override
    public void onClick(View view) {

        // Taps on the image, the background and the close button all arrive here; the close
        // button only closes. Otherwise an http URL is passed as the intent action string to the
        // in-app web view. Other URLs open through ACTION_VIEW, and launch failures are ignored.
        if (view != closeButton && CommonUtil.isNotEmpty(this.clickUrl)) {
            try {
                if (this.clickUrl.startsWith("http")) {
                    Intent intentweb = new Intent(this.clickUrl);
                    intentweb.setClass(this, SubTabWebViewActivity.class);
                    startActivity(intentweb);
                } else {
                    Intent intentclick = new Intent(Intent.ACTION_VIEW);
                    intentclick.setData(Uri.parse(this.clickUrl));
                    startActivity(intentclick);
                }
            } catch (Exception e) {
            }
        }
        // The screen closes after every tap, whether or not a URL was opened.
        finish();
    }
}
