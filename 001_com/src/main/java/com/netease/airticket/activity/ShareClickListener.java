package com.netease.airticket.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.netease.airticket.model.NTFOrderFlightListItem;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.ShareNewActivity;

import java.util.Date;

import unnamed.FileCache;

/**
 * Builds a share message and image for the order and opens the share screen. Only the first flight
 * of the order is used for the date.
 */
class ShareClickListener implements View.OnClickListener {
    final AirOrderDetailActivity activity;
    final TextView ticketView;
    final TextView priceView;

    ShareClickListener(AirOrderDetailActivity airOrderDetailActivity, TextView textView, TextView textView2) {
        this.activity = airOrderDetailActivity;
        this.ticketView = textView;
        this.priceView = textView2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Throws if the order has no flights, since element 0 is read unconditionally.
        Date dateTime = new Date(((NTFOrderFlightListItem) this.activity.orderItem.getOrderFlightList().get(0)).getOrderFlightInfo().getDepartTime());
        String strDate = this.activity.dateFormat.format(dateTime);
        String[] airmes = this.activity.text_airinfo.getText().toString().split("  |  ");
        StringBuilder sb = new StringBuilder();
        // Layout: date,fromtime-totime,flight,ticket,fromcity(fromstation)-tocity(tostation)
        // followed by the fixed promo suffix. Only the first element of the split flight text is
        // used.
        sb.append(strDate).append(",").append(this.activity.text_fromtime.getText().toString()).append("-").append(this.activity.text_totime.getText().toString()).append(",").append(airmes[0]).append(",").append(this.ticketView.getText().toString()).append(",").append(this.activity.text_fromcity.getText().toString()).append("(").append(this.activity.text_fromstation.getText().toString()).append(")").append("-").append(this.activity.text_tocity.getText().toString()).append("(").append(this.activity.text_tostation.getText().toString()).append(")").append("【示例火车票-抢票神器，一键到手】http://trip.example/d");
        String message = sb.toString();
        Bitmap resizable = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.share_airticket_background);
        // Resource bitmaps decode as immutable, so a mutable ARGB_8888 copy is needed before
        // drawing on it.
        Bitmap mbitmap = resizable.copy(Bitmap.Config.ARGB_8888, true);
        // Must run before saving, or the saved file holds only the bare background.
        this.activity.drawShareImage(mbitmap, this.priceView, this.ticketView);
        int result = FileCache.saveBitmap(mbitmap, "wangyi_huochepiao_air_ticket.jpg");
        Intent intent = new Intent();
        intent.setClass(this.activity, ShareNewActivity.class);
        ShareNewActivity.setShareListener(this.activity);
        intent.putExtra("title", "分享至");
        intent.putExtra("tujing", true);
        intent.putExtra("stateSMS", message);
        intent.putExtra("stateWB", message);
        // 0 means the image was saved
        if (result == 0) {
            intent.putExtra("bitmapFile", String.valueOf(FileCache.cacheDir) + "wangyi_huochepiao_air_ticket.jpg");
        } else {
            // An empty path tells the share screen there is no image to attach.
            intent.putExtra("bitmapFile", "");
        }
        this.activity.startActivity(intent);
    }
}
