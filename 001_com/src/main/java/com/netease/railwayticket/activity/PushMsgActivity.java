/*
 * Shows the cached push messages in a list and marks the unread ones. onCreate loads the messages
 * from PushMessageCache, reads the stored unread counter and resets it to 0, so the more screen
 * hides its badge on its next resume. The adapter marks the first unreadCount rows as unread. Rows
 * whose message has a URL get a click listener: web addresses open in the in-app web view, and
 * other URIs open through a system intent, with a download offer for one custom scheme when
 * neither of two listed packages is installed.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.railwayticket.R;
import com.netease.railwayticket.model.PushMessage;
import com.netease.railwayticket.view.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.PrefsHelper;
import unnamed.PushMessageCache;

/**
 * 消息中心页面
 */
public class PushMsgActivity extends BaseActivity {

    ListView listView;
    View emptyView;

    /**
     * The adapter reads messages and unreadCount directly from the activity; both are set in
     * onCreate before the adapter is attached.
     */
    prMsgAdapter adapter;
    /**
     * The number of unread messages when the screen opened; the stored counter is already 0 by the
     * time rows are drawn.
     */
    int unreadCount;

    /**
     * Starts empty so the adapter has a list even when the cache returns null.
     */
    List<PushMessage> messages = new ArrayList<PushMessage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushmsg);
        setTitleText("消息中心");

        // 读取消息记录
        List<PushMessage> ms = PushMessageCache.getMessages();
        if (ms != null) {
            messages = ms;
        }

        // 获取未读消息数
        unreadCount = PrefsHelper.getInstance().getInt("pollMsgUnread");
        // 清空未读消息数
        PrefsHelper.getInstance().putInt("pollMsgUnread", 0);

        listView = (ListView) findViewById(R.id.list1);
        emptyView = findViewById(R.id.empty_view);

        adapter = new prMsgAdapter();
        listView.setAdapter(adapter);
        // ListView shows this view whenever the adapter's count is 0.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    // 点击进入url
    private class pushMsgClick implements View.OnClickListener {
        /**
         * The URL of one message; a new listener instance is created each time a row is bound.
         */
        public String url;

        public pushMsgClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // The http prefix, which also matches https, selects the web view, and the URL is
            // passed as the intent action.
            if (url != null && url.startsWith("http")) { // 网页
                Intent intent = new Intent(PushMsgActivity.this, SubTabWebViewActivity.class);
                try {
                    intent.setAction(url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url != null) { // 非WEB URL
                // Any other URL is parsed as a URI and either triggers the download offer or is
                // opened by a generic intent.
                Uri uri = Uri.parse(url);

                // 彩票链接且未安装彩票客户端时，提示下载
                if ("ntescaipiao".equals(uri.getScheme())
                        && !CommonUtils.isPackageInstalled(PushMsgActivity.this, "com.netease.caipiao")
                        && !CommonUtils.isPackageInstalled(PushMsgActivity.this, "com.netease.caipiaolede")) {
                    // The download page offered when the scheme matches and neither package is
                    // installed.
                    final String caiUrl = "http://caipiao.lexing.example/m/downfile.html?plat=android&channel=lexing";
                    AlertDialog dialog = new AlertDialog.Builder(PushMsgActivity.this)
                            .setMessage("下载乐行彩票，立即赢取1000万大奖！")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse(caiUrl);
                                    Intent intent = new Intent("android.intent.action.VIEW", uri);// Intent.ACTION_VIEW
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .create();
                    // The dialog is shown only while the activity is not finishing.
                    if (!isFinishing()) {
                        dialog.show();
                    }

                } else {
                    // The intent carries data but no action. startActivity failures, such as no
                    // matching activity, are caught and logged.
                    Intent intent = new Intent();
                    try {
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private class prMsgAdapter extends BaseAdapter {
        public prMsgAdapter() {
        }

        /**
         * Rows are never enabled as list items, so taps reach only the per-row listener set in
         * getView.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder item;
            // A recycled view is reused only if its tag is this adapter's ViewHolder. Otherwise
            // a new row is inflated.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = LayoutInflater.from(PushMsgActivity.this).inflate(
                        R.layout.pushmsg_item, null);
                item = new ViewHolder();
                item.unreadView = convertView.findViewById(R.id.img_unread);

                item.messageView = (TextView) convertView.findViewById(R.id.notice_message);
                item.timeView = (TextView) convertView.findViewById(R.id.notice_time);
                item.titleView = (TextView) convertView.findViewById(R.id.notice_title);
                item.entryView = convertView.findViewById(R.id.img_entry);
                convertView.setTag(item);
            } else {
                item = (ViewHolder) convertView.getTag();
            }

            PushMessage pm = getPushMessage(position);
            item.messageView.setText(pm.getMessage());
            item.timeView.setText(pm.getCreateTime());
            // Positions below unreadCount get the marker: with unreadCount 3, rows 0 to 2 are
            // marked, so the order of the cached list decides which messages count as unread.
            item.unreadView.setVisibility(position < unreadCount ? View.VISIBLE : View.INVISIBLE);

            item.titleView.setText(pm.getTitle());
            // Fake bold is set on the title's paint each time the row is bound.
            item.titleView.getPaint().setFakeBoldText(true); // 加粗

            // 入口提示。URL是否为空
            String url = pm.getUrl();
            // An empty URL also clears the listener, since a recycled row may still carry the
            // listener of an earlier message.
            if (TextUtils.isEmpty(url)) {
                item.entryView.setVisibility(View.GONE);
                convertView.setOnClickListener(null);
            } else {
                convertView.setOnClickListener(new pushMsgClick(url));
                item.entryView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // Counts the activity's messages list, which is assigned only in onCreate.
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return getPushMessage(position);
        }

        public PushMessage getPushMessage(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as item ids.
            return position;
        }

        /**
         * Holds the row's child views in the row tag, so rebinding skips findViewById.
         */
        private class ViewHolder {
            View unreadView;

            // 消息列表item
            TextView titleView;
            TextView messageView;
            TextView timeView;
            View entryView;
        }
    }
}
