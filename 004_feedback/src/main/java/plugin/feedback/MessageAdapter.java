/*
 * Binds a list of FeedbackMessage objects to chat rows of three kinds: messages the user sent
 * (type 0), service replies (type 1), and automatic replies with tappable suggested questions
 * (type 2). getItemViewType picks the kind. getView inflates the matching layout when no view is
 * recycled, caches its widgets in a ViewHolder stored as the view tag, and fills the row from the
 * message. Taps go back through MessageListener: resending a failed message, notice that a
 * downloaded image is ready, choosing an auto-reply question by index, and taps on reply text or
 * images. The flag given at construction limits which auto-reply questions appear.
 */
package plugin.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ntesfeedback.R;
import com.common.ntesfeedback.activities.FeedbackController;
import com.common.ntesfeedback.activities.PageController;
import com.common.ntesfeedback.document.AutoReply;
import com.common.ntesfeedback.document.FeedbackMessage;
import com.common.ntesfeedback.image_loader.DiskCache;
import com.common.ntesfeedback.image_loader.ImageDownloadTask;
import com.common.ntesfeedback.image_loader.ImageLoader;
import com.common.ntesfeedback.sendpicture.PictureCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 消息列表适配器
 *
 */
public class MessageAdapter extends BaseAdapter implements OnClickListener {
    /**
     * The caller's list, stored without copying; every position in the methods below indexes into
     * it.
     */
    private ArrayList<FeedbackMessage> messages = null;

    final String timeFormatPattern = "MM-dd HH:mm:ss";

    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat(
            timeFormatPattern, Locale.CHINA);
    private SimpleDateFormat fullTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private MessageListener listener;

    private Context context;
    
    /**
     * Characters that may end a link in extractAfterKeyword. They are compared after lowercasing,
     * so uppercase letters count as well.
     */
    private String linkChars = "&.:/?0123456789abcdefghijklmnopqrstuvwxyz";
    
    /**
     * 0 shows every auto-reply question; any other value shows only questions whose flag equals
     * it.
     */
    private int filterFlag = 0;

    public MessageAdapter(ArrayList<FeedbackMessage> messageList,
            Context context, MessageListener listener,int flag) {
        this.messages = messageList;
        this.context = context;
        this.listener = listener;
        this.filterFlag=flag;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int arg0) {
        return messages.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter's default is 0, and that stays the result if the lookup throws, for example
        // for an out-of-range position. isUser is checked first, so a user message is type 0 even
        // if it is marked as an auto response. Returned values must stay below getViewTypeCount,
        // which is 3.
        int itemType = super.getItemViewType(position);
        try {
            FeedbackMessage message = messages.get(position);
            if (message.getIsUser()) {
                itemType = 0;

                String content = message.getMessage();
                content = FeedbackUtils.normalizePunctuation(content);
                itemType = 0;
            } else if (!message.isAutoResponse) {
                itemType = 1;
            } else {
                itemType = 2;
            }
        } catch (Exception e) {

        }
        return itemType;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * One holder class serves all three layouts. Each branch of getView fills only the fields its
     * layout has and leaves the rest null. Later code relies on this: picContent is non-null only
     * in type 0 rows.
     */
    private class ViewHolder {
        int position;
        TextView contentText = null;
        TextView timeText = null;
        ImageView picContent = null;
        ImageView image = null;
        LinearLayout contentLayout = null;
        TextView onlineText;
        ImageView headImage;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final FeedbackMessage message = messages.get(position);
        int itemType = getItemViewType(position);
        // ListView passes back only a convertView of the same view type, so a recycled view
        // already carries the holder built for that type.
        switch (itemType) {
        case 0:
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_service_send, null);

                ViewHolder holder = new ViewHolder();
                holder.position = position;
                holder.contentText = (TextView) convertView
                        .findViewById(R.id.text_content);

                holder.picContent = (ImageView) convertView
                        .findViewById(R.id.pic_content);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.text_time);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.headImage = (ImageView) convertView
                        .findViewById(R.id.head_img);
                convertView.setTag(holder);

            }
            break;
        case 1:
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_service_receive, null);

                ViewHolder holder = new ViewHolder();

                holder.contentText = (TextView) convertView
                        .findViewById(R.id.text_content);

                holder.timeText = (TextView) convertView
                        .findViewById(R.id.text_time);

                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            }
            break;
        case 2:
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_service_auto, null);

                ViewHolder holder = new ViewHolder();

                holder.timeText = (TextView) convertView
                        .findViewById(R.id.text_time);
                holder.contentLayout = (LinearLayout) convertView
                        .findViewById(R.id.layout_content);
                holder.onlineText = (TextView) convertView
                        .findViewById(R.id.online_text);
                convertView.setTag(holder);
            }
            break;

        default:
            break;
        }

        // Every type's view has its holder set as the tag, either just now or when it was first
        // inflated.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Tapping a sent picture shows a toast if the local file is missing, resends on a failed
        // send (status 1), and otherwise opens the picture full screen.
        if (holder.picContent != null) {
            holder.picContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug("setOnClickListener",
                            "SendStatus:" + message.getSendStatus());
                    if (message.isSendPic()
                            && !fileExists(message.getImageUrl())) {
                        Toast.makeText(context, "未找到图片", Toast.LENGTH_SHORT)
                                .show();
                    } else if (message.getSendStatus() == 1) {
                        listener.onResendMessage(message);
                    } else
                        showImagePopup(message, v);
                }
            });
        }
        switch (itemType) {
        case 0: {
            // Sent pictures show the local file, or a loading icon when the file is missing; text
            // messages show folded punctuation. Both views have their visibility set each time
            // because a recycled row may have shown the other kind.
            if (message.isSendPic()) {
                holder.picContent.setVisibility(View.VISIBLE);
                if (!fileExists(message.getImageUrl())) {
                    holder.picContent
                            .setImageResource(R.drawable.image_loading_icon);
                } else {
                    holder.picContent.setImageBitmap(PictureCache.loadBitmap(message
                            .getImageUrl()));
                }
                holder.contentText.setVisibility(View.GONE);
            } else {
                String content = message.getMessage();
                content = FeedbackUtils.normalizePunctuation(content);

                holder.contentText.setText(content);
                // Tapping the text resends only when the status is 1 and a listener is present.
                holder.contentText.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // 重新发送
                        if (message.getSendStatus() == 1
                                && listener != null) {
                            listener.onResendMessage(message);
                        }

                    }
                });
                holder.contentText.setVisibility(View.VISIBLE);
                holder.picContent.setVisibility(View.GONE);
            }

            // Status 0 shows a sending label, 1 a failure label that invites a retry, and 2 the
            // creation time. Any other value leaves the recycled row's previous text.
            switch (message.getSendStatus()) {
            case 0:
                holder.timeText.setText("正在发送");
                break;
            case 2:
                holder.timeText.setText(message.getCreateTime());
                break;
            case 1:
                holder.timeText.setText("发送失败，点击重试");
                break;
            default:
                break;
            }

            // Runs after the status switch, so a missing picture file overrides the status text.
            if (message.isSendPic()
                    && !fileExists(message.getImageUrl())) {
                holder.timeText.setText("未找到图片");
            }

            // The image marker appears only for failed sends.
            holder.image
                    .setVisibility(message.getSendStatus() == 1 ? View.VISIBLE
                            : View.GONE);

            // The head image loads only when a user is set. A null or recycled bitmap falls back
            // to the default icon; otherwise the bitmap goes to ImageUtils.toRoundBitmap with half
            // its width. The callback writes into the holder captured at bind time.
            if (FeedbackController.getInstance().getUser() != null) {
                final ViewHolder finalHolder = holder;
                ImageLoader.load(FeedbackController
                        .getInstance().getUser().getHeadUrl(),
                        new ImageLoader.LoadCallback() {

                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                if (bitmap == null || bitmap.isRecycled()) {
                                    finalHolder.headImage
                                            .setImageResource(R.drawable.icon_head_default);

                                }else {
                                    Bitmap newBitmap = ImageUtils.toRoundBitmap(bitmap
                                            .getWidth() / 2, bitmap);
                                    finalHolder.headImage
                                            .setImageBitmap(newBitmap);
                                    finalHolder.headImage.invalidate();
                                }

                            }

                            @Override
                            public void onProgress(int progress) {
                            }

                        });
            }
        }
            break;
        case 1:
            String content = message.getMessage();

            content = FeedbackUtils.normalizePunctuation(content);

            holder.contentText.setText(content);

            // All link kinds are detected. LinkMovementMethod is needed for those link spans to
            // respond to taps.
            holder.contentText.setAutoLinkMask(Linkify.ALL);// 网址链接识别 识别电话 邮件 地图
            // 给文本控件添加内容可移动 这样才能让链接点击
            holder.contentText.setMovementMethod(LinkMovementMethod
                    .getInstance());

            // The keyword link is stored on the message only when it has no URL yet, so a later
            // bind does not replace an existing one.
            String keyWord = extractKeyword(content);
            if (message.getUrl() == null && keyWord != null) {// 识别含关键字的内容并取出链接
                message.setUrl(keyWord);
            }

            holder.timeText.setText(message.getCreateTime());

            int visibility = FeedbackUtils.isNotEmpty(message
                    .getImageUrl()) ? View.VISIBLE : View.GONE;
            holder.image.setVisibility(visibility);

            // The row position is stored in the tag, and the view reaches onHandleItemClick
            // through the adapter's own onClick. The image below does the same.
            holder.contentText.setOnClickListener(this);
            holder.contentText.setTag(position);

            if (FeedbackUtils.isNotEmpty(message.getImageUrl())) {
                // Cached images are stored under the MD5 hex of their URL. A hit is shown scaled,
                // kept on the message and made tappable. A miss starts a download whose completion
                // only calls onImagesLoaded, leaving any refresh to the listener.
                Bitmap icon = DiskCache.loadBitmap(FeedbackUtils.md5Hex(message.getImageUrl()));
                if (icon != null) {
                    holder.image.setImageBitmap(PictureCache.scaleBitmap(icon));

                    message.setImage(icon);

                    holder.image.setOnClickListener(this);

                    holder.image.setTag(position);
                } else {
                    ImageDownloadTask loader = new ImageDownloadTask(
                            message.getImageUrl());
                    loader.execute(new ResultListener() {

                        @Override
                        public void onResult(FeedbackResponse result) {

                            if (listener != null) {
                                listener.onImagesLoaded();
                            }
                        }
                    });
                }
            }
            break;
        case 2:
            holder.timeText.setText(message.getCreateTime());
            // A recycled auto-reply row still holds the previous row's children, so they are
            // removed before the row is rebuilt.
            holder.contentLayout.removeAllViews();

            if (FeedbackUtils.isNotEmpty(message.getMessage())) {
                TextView contentTv = new TextView(context);
                contentTv.setTextColor(context.getResources().getColor(
                        R.color.mm_color_v2_text_black));
                contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                contentTv.setText(FeedbackUtils.normalizePunctuation(message
                        .getMessage()));
                // Only web URLs become links in auto-reply text.
                contentTv.setAutoLinkMask(Linkify.WEB_URLS);
                contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                LayoutParams lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                holder.contentLayout.addView(contentTv, lp);
            }
            holder.onlineText.setVisibility(View.GONE);
            AutoReply[] replyArray = message
                    .getAutoResponseQuestions();
            // The online label and the question list appear only when the message has a question
            // array; null entries in it are skipped.
            if (replyArray != null) {
                holder.onlineText.setVisibility(View.VISIBLE);

                for (final AutoReply reply : replyArray) {
                    if (reply != null) {
                        // With filterFlag 0 every question is added; with 2, only questions whose
                        // flag is 2 are added.
                        if (filterFlag==0) {
                            addAutoReply(holder, reply);
                        }else if (filterFlag==reply.getFlag()) {
                            addAutoReply(holder, reply);
                        }
                    }
                }

                // When enabled, a trailing entry opens the page registered as "help" through the
                // page controller, if one is set.
                if (FeedbackController.getInstance().isShowMoreEnabled()) {
                    TextView autoTitleTv = (TextView) LayoutInflater.from(
                            context)
                            .inflate(R.layout.item_service_auto_title, null);
                    autoTitleTv.setText("更多");
                    autoTitleTv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            PageController controller = FeedbackController
                                    .getInstance().getPageController();
                            if (controller != null) {
                                controller.open("help");
                            }
                        }
                    });
                    LayoutParams lp = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    holder.contentLayout.addView(autoTitleTv, lp);
                }
            }
            break;
        default:
            break;
        }

        return convertView;
    }

    private void addAutoReply(ViewHolder holder, final AutoReply reply) {
        TextView autoTitleTv = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.item_service_auto_title, null);
        autoTitleTv.setText(reply.getQuestion());

        autoTitleTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogUtils.debug("tv",
                        "reply.getId():" + reply.getIndex());
                if (listener != null) {
                    // getIndex must hold decimal digits; otherwise Integer.parseInt throws
                    // NumberFormatException inside this click handler.
                    listener.onAutoReplyClick(Integer.parseInt(reply
                            .getIndex()));
                }
            }
        });
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        holder.contentLayout.addView(autoTitleTv, lp);
    }

    private boolean fileExists(String filePath) {
        // Null or empty paths count as missing without touching the file system.
        return filePath != null && !filePath.equals("") ? new File(filePath)
                .exists() : false;
    }

    /**
     * 消息监听器
     */
    public interface MessageListener {

        public void onResendMessage(FeedbackMessage message);

        public void onImagesLoaded();

        public void onAutoReplyClick(int pos);

        public void onHandleItemClick(View view);

    }

    private String extractAfterKeyword(String content, String str) {
        String keyWord = null;
        int start = -1;
        for (int i = 0; i + str.length() <= content.length(); i++) {
            if (content.regionMatches(true, i, str, 0, str.length())) {
                start = i;
                break;
            }
        }
        if (start != -1) {

            // 去掉末尾不属于链接的字符
            int length = content.length() - 1;
            char keyChar = content.charAt(length);
            // For the keyword used here, every letter is in linkChars, so the backward scan stops
            // at the end of the match at the latest and length cannot drop below 0.
            while (linkChars.indexOf(Character.toLowerCase(keyChar)) == -1) {
                keyChar = content.charAt(--length);
            }

            int end = length + 1;
            keyWord = str + content.substring(start + str.length(), end);
        }
        return keyWord;
    }

    private String extractKeyword(String content) {
        return extractAfterKeyword(content, "ntescaipiao");
    }

    /**
     * 显示图片
     *
     * @param message
     * @param parent
     * @return void
     */
    public void showImagePopup(final FeedbackMessage message, View parent) {
        // Nothing happens when the message has no image URL.
        if (message.getImageUrl() != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View pwindowLayout = null;
            pwindowLayout = layoutInflater.inflate(
                    R.layout.activity_show_image_popup, null);

            final PopupWindow popup = new PopupWindow(pwindowLayout,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            ImageView imagiView = (ImageView) pwindowLayout
                    .findViewById(R.id.listview_popup_show_iv);
            popup.setOutsideTouchable(true); // 设置该属性，使非popupwindow区域可触摸
            popup.setFocusable(true);
            imagiView.setImageBitmap(PictureCache.loadBitmap(
                    message.getImageUrl()));
            // Tapping the image dismisses the popup while it is showing.
            imagiView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (popup.isShowing()) {
                        popup.dismiss();
                    } else {
                        popup.showAsDropDown(arg0);
                    }
                }
            });
            // Shown at the bottom of the parent's window with no offset.
            popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Shared handler for reply text and cached reply images in type 1 rows; both carry their
        // row position as the tag.
        if (listener != null) {
            listener.onHandleItemClick(view);
        }
    }

}
