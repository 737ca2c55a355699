/*
 * Runs a customer-service chat screen. Stored messages from MessageStore are loaded into one
 * shared `messages` list that MessageAdapter renders. An FAQ message, built from AutoReplyInfo
 * fetched from the network or taken from FeedbackManager's copy, is merged into that list.
 * Outgoing text and picture messages are saved and shown as sending, then sent asynchronously; the
 * callback sets their status, swaps in the server id and saves them again. ServiceManager delivers
 * incoming messages through the listener set in onResume and cleared in onDestroy. The list is
 * kept ordered by comparing createTime strings, which sorts by time because every time is written
 * with the fixed-width zero-padded `fullDateFormat`.
 */
package com.common.ntesfeedback.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.ntesfeedback.R;
import com.common.ntesfeedback.document.AutoReply;
import com.common.ntesfeedback.document.AutoReplyInfo;
import com.common.ntesfeedback.document.FeedbackMessage;
import com.common.ntesfeedback.requests.AutoReplyRequest;
import com.common.ntesfeedback.requests.SendMessageRequest;
import com.common.ntesfeedback.requests.UploadPictureRequest;
import com.common.ntesfeedback.response.AutoReplyResponse;
import com.common.ntesfeedback.response.FeedbackSendResponse;
import com.common.ntesfeedback.sendpicture.LastImageFinder;
import com.common.ntesfeedback.sendpicture.PictureCache;
import com.common.ntesfeedback.sendpicture.PictureSendListener;
import com.common.ntesfeedback.view.KeyboardListenLayout;
import com.common.ntesfeedback.view.RefreshableView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import plugin.feedback.FeedbackManager;
import plugin.feedback.FeedbackResponse;
import plugin.feedback.FeedbackUtils;
import plugin.feedback.MessageAdapter;
import plugin.feedback.MessageNotifier;
import plugin.feedback.MessageStore;
import plugin.feedback.LogUtils;
import plugin.feedback.NetDiagnoser;
import plugin.feedback.ResultListener;
import plugin.feedback.ToastUtils;

/**
 * Acts as the listener for its own views, for the adapter, for ServiceManager and for picture
 * sending, so most behaviour is reached through the callbacks below.
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AutoReplyListener, PictureSendListener,
        KeyboardListenLayout.OnResizeListener, RefreshableView.OnRefreshListener,
        MessageAdapter.MessageListener {

    private KeyboardListenLayout keyboardLayout;
    private RefreshableView refreshView;
    private ListView listView;
    private EditText contentEdit;
    private TextView sendButton;
    private TextView sendPictureText;
    private TextView workerDescText;
    /**
     * Stays false when the intent has no extras; when extras exist but lack the key it becomes
     * true.
     */
    private boolean showFaq;
    /**
     * Read from MessageStore in onCreate. A nonzero value means the FAQ is placed that many
     * messages from the end of the history; 0 leaves the FAQ at its own creation time.
     */
    private int faqPosition = 0;
    /**
     * Defaults to 0 when the intent lacks the extra; it is only passed to the adapter.
     */
    private int feedbackTag;
    private ImageView workerStatusImage;
    private MessageAdapter messageAdapter;
    /**
     * The adapter holds this same list, so every add, insert or sort here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();
    public ServiceManager serviceManager;
    View serviceView;
    /**
     * Null until the auto-reply callback or loadLocalFaq runs. While it is null, isWorkerOffline
     * falls back to the weekday schedule.
     */
    private AutoReplyInfo autoReplyInfo;
    private View floatPanel;
    /**
     * Starts empty, so the first non-null path found always differs and the confirm dialog is
     * shown. After that, the same path goes straight to the picker.
     */
    private String lastImagePath = "";
    /**
     * Set while a delayed page load is pending, so a second pull only ends the refresh animation.
     */
    boolean refreshing;
    final String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
    FeedbackMessage faqMessage = null;
    /**
     * createTime strings use this zero-padded pattern, so "09:05:00" sorts before "10:00:00" by
     * string compare. Parsing with it is also how the FAQ time is moved.
     */
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat(
            dateFormatPattern, Locale.CHINA);
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat(
            "MM-dd HH:mm:ss", Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resizing for the keyboard changes the root layout's size, which reaches onResize and
        // scrolls the list to the bottom.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_service_new);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            showFaq = bundle.getBoolean("data_show_faq", true);
        }
        feedbackTag = getIntent().getIntExtra("feedback_tag", 0);

        // Styling and FeedbackManager setup come before any view lookups or requests below.
        ActivityStyler.apply(this);
        FeedbackManager.getInstance().init(getApplicationContext());
        // Hardware acceleration is requested only on API 11 and above.
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // The singleton is initialised with the application context. This activity registers as
        // the picture listener, and onDestroy removes it.
        serviceManager = ServiceManager.getInstance();
        serviceManager.init(getApplicationContext());
        serviceManager.setPictureSendListener(this);
        setupTitleBar();
        workerStatusImage = (ImageView) findViewById(R.id.worker_status_image);
        floatPanel = findViewById(R.id.feedback_floatpanel);
        workerDescText = (TextView) findViewById(R.id.worker_desc_tv);
        serviceView = findViewById(R.id.service_view);
        keyboardLayout = (KeyboardListenLayout) findViewById(R.id.layout_root);
        keyboardLayout.setOnResizeListener(this);
        refreshView = (RefreshableView) findViewById(R.id.refreshview);
        refreshView.setRefreshEnabled(true);
        refreshView.setDownText("下拉查看更多消息");
        refreshView.setRefreshListener(this);
        listView = (ListView) findViewById(R.id.list);
        // A blank 50dp footer adds space below the last message row.
        LinearLayout emptyView = new LinearLayout(this);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, FeedbackUtils.dpToPx(this,
                50)));
        listView.addFooterView(emptyView);
        // The adapter is given the shared list and this activity as its listener.
        messageAdapter = new MessageAdapter(messages, this, this, feedbackTag);
        listView.setAdapter(messageAdapter);
        listView.setOnScrollListener(this);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        contentEdit.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        sendPictureText = (TextView) findViewById(R.id.send_picture_tv);
        sendPictureText.setOnClickListener(this);
        // 载入先前的消息
        faqPosition = MessageStore.getInstance().getFaqPosition();
        LogUtils.info("count","faqPosition:" + faqPosition);
        // faqMessage is still null at this point, so this first load adds only stored messages.
        loadMessages(null);
        // lastMsg stays null for an empty history.
        FeedbackMessage lastMsg = null;
        if (messages.size()>=1)
        {
            lastMsg = messages.get(messages.size()-1);
        }

        // The FAQ is requested when there is no history, when the newest message is the user's, or
        // when showFaq is set. For example, an agent reply last with showFaq false requests none.
        requestAutoReply(lastMsg==null || lastMsg.getIsUser() || showFaq);
    }

    /**
     * 根据本地的自动回复配置更新客服状态面板
     */
    private void updateWorkerStatus() {
        if (isWorkerOffline()) {
            contentEdit.setHint("客服下班啦,留言我们会尽快回复您");
            workerStatusImage
                    .setImageResource(R.drawable.icon_worker_sleepping);
            String workOff = FeedbackManager.getInstance().getAutoReplyInfo()
                    .getFloatMessageOff();
            if (!TextUtils.isEmpty(workOff)) {
                workerDescText.setText(workOff);
            } else {

                workerDescText.setText(getResources().getString(
                        R.string.worker_sleepping_desc));
            }

            floatPanel
                    .setBackgroundColor(getResources()
                            .getColor(R.color.mm_feed_back_yellow));
            getOfflineView()
                    .setVisibility(View.VISIBLE);
            getOnlineView()
                    .setVisibility(View.GONE);
        } else {
            contentEdit.setHint("请输入您的意见");
            workerStatusImage
                    .setImageResource(R.drawable.icon_worker_working);
            String workIn = FeedbackManager.getInstance()
                    .getAutoReplyInfo().getFloatMessage();
            if (!TextUtils.isEmpty(workIn)) {
                workerDescText.setText(workIn);
            } else {

                workerDescText.setText(getResources().getString(
                        R.string.worker_working_desc));
            }
            floatPanel.setBackgroundColor(Color.WHITE);
            getOfflineView()
                    .setVisibility(View.GONE);
            getOnlineView()
                    .setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置导航条
     */
    private void setupTitleBar() {
        // The phone button is hidden when the configured phone is empty. When shown, its click is
        // handled in onClick as a dial.
        String servicePhone = serviceManager.getServiceConfig().getPhone() ;
        getRightButton().setVisibility(
                TextUtils.isEmpty(servicePhone) ? View.GONE
                        : View.VISIBLE);
        getRightButton().setText(
                getResources().getString(
                        R.string.telephone));
        getRightButton().setOnClickListener(this);
        setTitle("客服MM");
        showTitleBar();
    }

    /**
     * The picture preview list is static, so it is emptied when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        // 清除备份
        PictureCache.previewList.clear();

        super.onDestroy();
        LogUtils.info("count", "service activity destroy");
        // The listeners registered in onResume and onCreate are cleared here so the manager stops
        // calling back into a destroyed activity.
        serviceManager.setServiceListener(null);
        serviceManager.setPictureSendListener(null);
    }

    /**
     * On success, floatMessage, ifOnline and result are copied into FeedbackManager's shared
     * AutoReplyInfo, and the status panel is updated. floatMessageOff and the question list are
     * not copied, so they keep whatever that object already held. On failure, the cached info is
     * used instead. When withFatList is set, the FAQ is then placed, the list re-sorted and
     * scrolled.
     */
    private void requestAutoReply(final boolean withFatList) {
        // send auto reply request
        AutoReplyRequest autoReplyRequest = new AutoReplyRequest();
        autoReplyRequest.execute(new ResultListener() {
            @Override
            public void onResult(FeedbackResponse response) {
                if (response.isSuccess()) {
                    AutoReplyResponse autoResponse = (AutoReplyResponse) response;
                    AutoReplyInfo info = autoResponse.getAutoReplyInfo();
                    // autoReplyInfo now points at the manager's object, so later isWorkerOffline
                    // calls read the fresh ifOnline value.
                    autoReplyInfo = FeedbackManager.getInstance().getAutoReplyInfo();
                    autoReplyInfo.setFloatMessage(info.getFloatMessage());
                    autoReplyInfo.setIfOnline(info.getIfOnline());
                    autoReplyInfo.setResult(info.getResult());

                    // 自动回复的问题列表
                    if (withFatList) {
                        // The FAQ is stamped with the current time, so by default it sorts after
                        // all history.
                        faqMessage = new FeedbackMessage();
                        faqMessage.setAutoResponse(true);
                        faqMessage.setCreateTime(fullDateFormat.format(new Date()));
                        LogUtils.info("count","onRequestComplete  faqMsg.setCreateTime");
                        faqMessage.setAutoResponseQuestions(autoReplyInfo
                                .getAutoreply());
                    }

                    // Same panel update as updateWorkerStatus, but based on the values just copied
                    // in.
                    if (isWorkerOffline()) {
                        contentEdit.setHint("客服下班啦,留言我们会尽快回复您");
                        workerStatusImage
                                .setImageResource(R.drawable.icon_worker_sleepping);
                        if (!TextUtils.isEmpty(autoReplyInfo.getFloatMessageOff()))
                            workerDescText.setText(autoReplyInfo
                                    .getFloatMessageOff());
                        else
                            workerDescText.setText(getResources().getString(
                                    R.string.worker_sleepping_desc));

                        floatPanel
                                .setBackgroundColor(getResources()
                                        .getColor(R.color.mm_feed_back_yellow));
                        getOfflineView()
                                .setVisibility(View.VISIBLE);
                        getOnlineView()
                                .setVisibility(View.GONE);
                    } else {
                        contentEdit.setHint("请输入您的意见");
                        workerStatusImage
                                .setImageResource(R.drawable.icon_worker_working);
                        // When the online text is empty, the description keeps its previous text
                        // rather than the default string.
                        if (!TextUtils.isEmpty(autoReplyInfo.getFloatMessage()))
                            workerDescText.setText(autoReplyInfo
                                    .getFloatMessage());

                        floatPanel.setBackgroundColor(Color.WHITE);
                        getOfflineView()
                                .setVisibility(View.GONE);
                        getOnlineView()
                                .setVisibility(View.VISIBLE);
                    }
                } else {
                    // loadLocalFaq sets autoReplyInfo from the cache, so updateWorkerStatus and
                    // later checks use the cached online flag.
                    loadLocalFaq();
                    updateWorkerStatus();
                }

                if (withFatList) {
                    // The FAQ time becomes one second before the message faqPosition places from
                    // the end, so the sort puts it just above that message. With 10 messages and
                    // faqPosition 3, messages.get(7) is used, and its time 12:00:05 gives the FAQ
                    // 12:00:04.
                    if (messages.size() > 0 && faqPosition != 0) {
                        LogUtils.info("count","request : " + faqMessage.getCreateTime());
                        LogUtils.info("count","onRequestComplete size faqMsg.setCreateTime");

                        // Clamps the index at 0: faqPosition 15 with 10 messages becomes 10, and
                        // get(0) is read.
                        if (faqPosition > messages.size())
                            faqPosition = messages.size();

                        FeedbackMessage lastFqqgreadyMessage = messages
                                .get(messages.size()
                                        - (faqPosition != 0 ? faqPosition : 1));
                        String lastTime = lastFqqgreadyMessage.getCreateTime();
                        Date date = null;
                        try {
                            date = fullDateFormat.parse(lastTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Calendar handles the rollover, so 12:00:00 becomes 11:59:59.
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        c.add(Calendar.SECOND, -1);
                        faqMessage
                                .setCreateTime(fullDateFormat.format(c.getTime()));
                    }

                    // An FAQ without questions is never added.
                    if (faqMessage.getAutoResponseQuestions() != null) {
                        messages.add(faqMessage);
                    }

                    // The list is re-sorted because the FAQ may have been given an earlier time
                    // than existing messages.
                    Collections.sort(messages, new Comparator<Object>() {
                        public int compare(Object c1, Object c2) {

                            return ((FeedbackMessage) c1).getCreateTime()
                                    .compareToIgnoreCase(((FeedbackMessage) c2).getCreateTime());
                        }
                    });

                    messageAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        });
    }

    /**
     * Builds the FAQ message from FeedbackManager's cached info without adding it to the list;
     * requestAutoReply adds it afterwards.
     */
    private void loadLocalFaq() {
        autoReplyInfo = FeedbackManager.getInstance().getAutoReplyInfo();
        faqMessage = new FeedbackMessage();
        faqMessage.setAutoResponse(true);
        faqMessage.setCreateTime(fullDateFormat.format(new Date()));
        LogUtils.info("count","loadLocalFaq if faqMsg.setCreateTime");
        faqMessage.setAutoResponseQuestions(autoReplyInfo.getAutoreply());
    }

    @Override
    public void onClick(View v) {
        // Handles four ids: picture, send, phone button and input field.
        int id = v.getId();
        if (id == R.id.send_picture_tv) {

                // The newest image path is offered once in a confirm dialog. "Choose other", or an
                // already-offered path, opens the picker.
                final String path = LastImageFinder.getLastImagePath(this);

                if (path != null && !lastImagePath.equals(path)) {
                    LogUtils.debug("GetLastImage", "path:" + path);
                    lastImagePath = path;
                    LayoutInflater _inflater = getLayoutInflater();
                    View layout = _inflater.inflate(R.layout.last_image_dialog,
                            (ViewGroup) findViewById(R.id.lasg_image_layout));
                    ImageView imageview = (ImageView) layout
                            .findViewById(R.id.last_save_iv);
                    imageview.setImageBitmap(PictureCache.loadBitmap(path));

                    new AlertDialog.Builder(this)
                            .setTitle("您是要发送这张图片么？").setView(layout)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            FeedbackMessage message = new FeedbackMessage();

                                            // The millisecond time serves as a local id until the
                                            // upload callback replaces it with the server id.
                                            message.setMsgId(System
                                                    .currentTimeMillis() + "");
                                            message.setMessage("发送图片");
                                            message.setCreateTime(fullDateFormat
                                                    .format(new Date()));

                                            message.setSendPic(true);
                                            message.setIsUser(true);
                                            message.setImage(PictureCache
                                                    .loadBitmap(path));
                                            // A non-null imageUrl marks the message as a picture
                                            // for onResendMessage and supplies the file to upload.
                                            message.setImageUrl(path);

                                            // 发送图片
                                            sendPicture(message);
                                            return;
                                        }
                                    })
                            .setNegativeButton("选择其他",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            openImagePicker();
                                        }
                                    }).show();
                } else {
                    openImagePicker();
                }

        } else if (id == R.id.btn_send) {
                sendTextMessage();
        } else if (id == R.id.btn_right) {
                // The DIAL action with a tel: URI opens the dialer with the number filled in.
                Intent intent = new Intent(
                        "android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:"
                        + serviceManager.getServiceConfig().getPhone()));
                startActivity(intent);
        } else if (id == R.id.edit_content) {
                // Tapping the input hides the status panel while service is online and shows it
                // while offline.
                if (!isWorkerOffline()) {
                    floatPanel.setVisibility(View.GONE);
                } else {
                    floatPanel.setVisibility(View.VISIBLE);
                }
        }
    }

    /**
     * Text that FeedbackUtils treats as empty only shows a toast; nothing is sent.
     */
    private void sendTextMessage() {
        if (FeedbackUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtils.show(this, "还是说点什么吧");
        } else {
            FeedbackMessage message = new FeedbackMessage();
            message.setMsgId(System.currentTimeMillis() + "");
            message.setMessage(contentEdit.getText().toString());
            message.setCreateTime(fullDateFormat.format(new Date()));
            message.setIsUser(true);
            // A null imageUrl routes a later resend to sendMessage.
            message.setImageUrl(null);

            sendMessage(message);
        }
    }

    /**
     * Saves and shows the message as sending (status 0) before the request starts. The callback
     * sets 2 on success or 1 on failure and saves again. The contains check keeps a resent message
     * from appearing twice.
     */
    private void sendMessage(final FeedbackMessage message) {
        message.setSendStatus(0); // 发送中
        MessageStore.getInstance().saveMessage(message);
        if (!messages.contains(message)) {
            messages.add(message);
        }
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();

        SendMessageRequest sendRequest = new SendMessageRequest(message);
        sendRequest.execute(new ResultListener() {
            @Override
            public void onResult(FeedbackResponse response) {
                if (response.isSuccess()) {
                    FeedbackSendResponse feedbackResponse = (FeedbackSendResponse) response;

                    // 消息发送成功
                    // update the message ID
                    message.setSendStatus(2);
                    message.setCreateTime(fullDateFormat.format(new Date()));
                    MessageStore.getInstance().removeMessage(message.getMsgId());
                    message.setMsgId(feedbackResponse.getMsgId());

                    // Polling starts after the first successful send, so replies can arrive.
                    if (!serviceManager.isPolling())
                        serviceManager.setPolling(true);

                    // A network diagnosis runs only when the response asks for one.
                    if (feedbackResponse.isNeedNetDiagno())
                        NetDiagnoser.diagnose(getApplicationContext(),
                                "api.feedback.example");
                } else {
                    // 发送失败
                    message.setSendStatus(1); // failed
                }
                LogUtils.debug("sendMsg", message.getMessage() + "--"
                        + message.getMsgId());
                // Runs for both outcomes, so the stored status always matches the shown one.
                MessageStore.getInstance().saveMessage(message);
                scrollToBottom();
                messageAdapter.notifyDataSetChanged();
                refreshView.finishRefreshing();
            }
        });
        // The input is cleared as soon as the request starts, without waiting for its result.
        contentEdit.setText("");
    }

    private void openImagePicker() {
        // The picker is started without asking for a result.
        Intent intent = new Intent(this, AllImageActivity.class);
        startActivity(intent);
    }

    /**
     * 加载聊天记录
     */
    private void loadMessages(FeedbackMessage lastMessage) {
        ArrayList<FeedbackMessage> localMessages = MessageStore.getInstance().loadMessages(
                lastMessage);
        if (lastMessage == null) {

            if (faqMessage != null) {
                LogUtils.info("count","loadMsgFromStore : " + faqMessage.getCreateTime());
                messages.add(faqMessage);
            }
        }

        // An earlier page goes in front, so the stable sort below keeps it ahead of messages of
        // the same time.
        messages.addAll(lastMessage == null ? messages.size() : 0, localMessages);

        Collections.sort(messages, new Comparator<Object>() {
            public int compare(Object c1, Object c2) {

                return ((FeedbackMessage) c1).getCreateTime()
                        .compareToIgnoreCase(((FeedbackMessage) c2).getCreateTime());
            }
        });

        messageAdapter.notifyDataSetChanged();
        refreshView.finishRefreshing();
        // Resets the stored new-message count now that the messages are loaded on screen.
        MessageNotifier.getInstance().putInt("newMsg", 0);
    }

    @Override
    public void onResendMessage(FeedbackMessage message) {
        LogUtils.debug("OnRetry", "ImageUrl:" + message.getImageUrl());
        // A stored image path decides whether the message is sent again as a picture or as text.
        if (message.getImageUrl() != null) { // 图片消息
            sendPicture(message);
        } else {
            sendMessage(message);
        }
    }

    /**
     * 判断客服是否在线，在线返回false，否则true
     *
     * @return boolean
     */
    private boolean isWorkerOffline() {
        boolean offline = true;
        if (autoReplyInfo != null && autoReplyInfo.getIfOnline() >= 0) {
            if (autoReplyInfo.getIfOnline() == 1) {
                return false;
            } else if (autoReplyInfo.getIfOnline() == 0) {
                return true;
            }
        }

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        // This local formatter shadows the field. Only its Calendar is used, to get today's day of
        // week.
        SimpleDateFormat fullDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        Calendar cal = fullDateFormat.getCalendar();
        cal.setTime(date);

        Date d1 = null;
        Date d2 = null;
        try {
            // The two parsed times serve only for their hour and minute fields.
            d1 = dateFormat.parse("08:30:00");
            d2 = dateFormat.parse("23:59:59");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) { // 不在工作时间
            offline = true;
        } else {
            offline = false;
            if (d1 != null && d2 != null) {
                if (date.getHours() < d1.getHours()
                        || date.getHours() > d2.getHours()
                        || (date.getHours() == d1.getHours()
                        && date.getMinutes() < d1.getMinutes())) {
                    offline = true;
                } else if (date.getHours() == d2.getHours()
                        && date.getMinutes() > d2.getMinutes()) {
                    offline = true;
                }
            }

        }

        return offline;
    }

    /**
     * Posted so it runs after the list has applied the latest data change. The position asked for
     * lies past the last row, footer included.
     */
    private void scrollToBottom() {
        listView.post(new Runnable() {

            @Override
            public void run() {
                listView.setSelection(listView.getCount() + 1);
            }
        });
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // Keeps the newest message in view when the keyboard opens or closes.
        scrollToBottom();
    }

    @Override
    public void onMessagesReceived(final List<FeedbackMessage> newMessages) {
        LogUtils.info("count", "getMessage from onReceivedUpdateUI of serviceActivity.");
        FeedbackMessage message = newMessages.get(0);
        if (message.getSendStatus() == 2) {
            String orderid = message.getMsgId();
            MessageStore.getInstance().replaceMessage(orderid);//实现消息覆盖相关操作

        }
        messages.addAll(newMessages);
        scrollToBottom();
        messageAdapter.notifyDataSetChanged();
        refreshView.finishRefreshing();
    }

    @Override
    public void onMessagesChanged() {
        // Posted to the list view, so the notify runs on its UI thread.
        listView.post(new Runnable() {

            @Override
            public void run() {

                messageAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity becomes the service listener while in front; state 0 marks resumed and
        // onPause sets 1.
        serviceManager.setServiceListener(this);
        serviceManager.setActivityState(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        serviceManager.setActivityState(1);
    }

    @Override
    public void onAutoReplyClick(int num) {
        try {
            AutoReply reply = null;
            AutoReply[] replys = autoReplyInfo.getAutoreply();
            for (AutoReply autoReply2 : replys) {
                if (Integer.parseInt(autoReply2.getIndex()) == num) {
                    reply = autoReply2;
                    break;
                }
            }

            if (reply != null) {
                String replyString = reply.getReply();

                if (TextUtils.isEmpty(replyString))
                    return;

                FeedbackMessage replMessage = new FeedbackMessage();
                replMessage.setAutoResponse(true);
                replMessage.setCreateTime(fullDateFormat.format(new Date()));

                replMessage.setMessage(replyString);
                messages.add(replMessage);

                messageAdapter.notifyDataSetChanged();
                scrollToBottom();
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onRefresh(final RefreshableView refreshableView) {
        if (refreshing) {
            refreshableView.finishRefreshing();
        } else {
            refreshing = true;

            refreshableView.postDelayed(new Runnable() {
                public void run() {

                    if (messages.size() > 0) {
                        loadMessages(messages.get(0));
                    } else {
                        loadMessages(null);
                    }
                    refreshing = false;
                }
            }, 500L);
        }
    }

    @Override
    public void onImagesLoaded() {
        // Redraws rows once images are ready.
        messageAdapter.notifyDataSetChanged();
    }

    private View getOfflineView() {
        // Looked up on every call rather than cached.
        return findViewById(R.id.offline_view);
    }

    private View getOnlineView() {
        return findViewById(R.id.online_view);
    }

    @Override
    public void onHandleItemClick(View view) {
        FeedbackMessage message = messages.get((Integer) view.getTag());
        if (!FeedbackUtils.isEmpty(message.getUrl())
                && !message.getUrl().equals("null")) {
            String url = message.getUrl();
            Uri uri = null;
            try {
                if (!FeedbackUtils.isEmpty(url))
                    uri = Uri.parse(url);
            } catch (Exception e) {
            }
            Intent intent = new Intent();
            if (uri != null) {
                intent.setData(uri);
                startActivity(intent);
            }

        } else {
            if (message.getImage() != null) {
                showImagePopup(message, view);
            }

        }
    }

    /**
     * Shows the scaled bitmap in a full-screen popup. The background drawable, outside-touch and
     * focus settings let the popup close when touched outside. Tapping the image closes it while
     * it is showing.
     */
    private void showImagePopup(FeedbackMessage message, View view) {
        if (message.getImage() != null) {

            LayoutInflater inflater = LayoutInflater.from(this);
            View window = inflater.inflate(
                    R.layout.activity_show_image_popup, null);
            final PopupWindow popupWindow = new PopupWindow(window,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView image = (ImageView) window
                    .findViewById(R.id.listview_popup_show_iv);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            image.setBackgroundColor(Color.WHITE);
            image.setImageBitmap(PictureCache
                    .scaleBitmap(message.getImage()));
            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(v);
                    }
                }
            });
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fling and idle both reset panel visibility from the online state; touch scrolling leaves
        // it as it is.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (!isWorkerOffline()) {
                    floatPanel.setVisibility(View.GONE);
                } else {
                    floatPanel.setVisibility(View.VISIBLE);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (!isWorkerOffline()) {
                    floatPanel.setVisibility(View.GONE);
                } else {
                    floatPanel.setVisibility(View.VISIBLE);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            default:
                break;
        }
    }

    /**
     * No action is needed for these interface callbacks.
     */
    @Override
    public void onFaqSelected(int faqId) {
    }

    @Override
    public void onStatusText(String statusText) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }



    /**
     *
     * 发送图片消息
     */
    @Override
    public void sendPictures() {
        LogUtils.debug("ServiceActivity", "Bimp.previewList.size():"
                + PictureCache.previewList.size());
        long baseId = System.currentTimeMillis();
        for (int i = 0; i < PictureCache.previewList.size(); i++) {
            LogUtils.debug(getClass().getSimpleName(), "--发送图片--");
            FeedbackMessage message = new FeedbackMessage();
            Bitmap bitmap = PictureCache
                    .loadBitmap(PictureCache.previewList.get(i));

            message.setMsgId((baseId + i) + "");
            message.setMessage("发送图片");
            message.setCreateTime(fullDateFormat.format(new Date()));
            message.setSendPic(true);
            message.setIsUser(true);
            message.setImage(bitmap);
            message.setImageUrl(PictureCache.previewList.get(i));

            // 发送图片
            sendPicture(message);
        }
        PictureCache.previewList.clear();
    }

    /**
     * Follows sendMessage but uploads the file at imageUrl. A successful response whose retdesc is
     * "response_server_error" still counts as failed. Otherwise the part after the first "|"
     * becomes the server id, so "a|b" gives "b".
     */
    private void sendPicture(final FeedbackMessage message) {
        message.setSendStatus(0); // 发送中
        MessageStore.getInstance().saveMessage(message);
        if (!messages.contains(message)) {
            messages.add(message);
        }
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();

        UploadPictureRequest sendRequest = new UploadPictureRequest(message,
                new File(message.getImageUrl()));
        sendRequest.execute(new ResultListener() {
            @Override
            public void onResult(FeedbackResponse response) {

                if (response.isSuccess()) {

                    String resultStatus = response.getRetdesc();
                    if (resultStatus.equals("response_server_error")) {
                        message.setSendStatus(1); // failed
                        LogUtils.debug("图片发送", "图片发送失败");
                    } else {
                        message.setSendStatus(2);
                        message.setCreateTime(fullDateFormat.format(new Date()));
                        // As in sendMessage, the temporary record is removed before the id
                        // changes, then saved again under the new id.
                        MessageStore.getInstance().removeMessage(message.getMsgId());
                        message.setMsgId(resultStatus.split("\\|")[1]);
                        if (!serviceManager.isPolling())
                            serviceManager.setPolling(true);
                        LogUtils.debug("图片发送", "图片发送成功");
                    }

                } else {
                    // 发送失败
                    message.setSendStatus(1); // failed
                    LogUtils.debug("图片发送", "图片发送失败");
                }

                MessageStore.getInstance().saveMessage(message);
                scrollToBottom();
                messageAdapter.notifyDataSetChanged();
                refreshView.finishRefreshing();

            }
        });

        // Clears the input box after a picture upload starts, as sendMessage does.
        contentEdit.setText("");

    }
}
