/*
 * Shows a centred loading dialog whose text comes from strContent and whose image starts rotating
 * shortly after the dialog starts. setDialogContent can be called before or after the layout
 * exists: it always stores the text, and applies it at once only when the TextView is already
 * present. onAttachedToWindow applies any stored text when the window attaches, falling back to
 * "请稍候..." when CommonUtils.isEmpty reports it empty. Detaching clears the stored text, so a later
 * showing uses the default unless the text is set again. Cancelling runs the optional callback
 * after the base dialog has cancelled.
 */
package com.netease.railwayticket.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;

import unnamed.CommonUtils;

public class LoadingDialog extends Dialog {
    private String strContent;
    private BaseActivity.OnDoneCallback mCancelLoadingDialogListener;

    /**
     * The callback runs only from cancel(), so closing the dialog through dismiss() does not
     * invoke it.
     */
    public void setCancelLoadingDialogListener(BaseActivity.OnDoneCallback mCancelLoadingDialogListener) {
        this.mCancelLoadingDialogListener = mCancelLoadingDialogListener;
    }

    public LoadingDialog(Context context, boolean cancelable,
                         OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnRefreshListener {
        void OnRefresh();
    }
    @Override
    public void cancel() {
        super.cancel();
        if(mCancelLoadingDialogListener!=null){
            mCancelLoadingDialogListener.onDone();
        }
    }

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // The gravity is written into the window attributes after the content is set, which places
        // the dialog in the middle of the screen.
        getWindow().getAttributes().gravity = Gravity.CENTER;

    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the text here means the next attach falls back to the default string unless
        // setDialogContent is called again.
        strContent = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        // findViewById returns null if the layout has not been set yet, so the null check skips
        // the text update instead of failing.
        TextView textView = (TextView) findViewById(R.id.loading_content);
        if (textView != null) {
            if (CommonUtils.isEmpty(strContent)) {
                strContent = "请稍候...";
            }
            textView.setText(strContent);
        }
        super.onAttachedToWindow();
    }

    /**
     * 设置对话框显示的内容
     *
     * @param strContent 在dialog中id为loading_content的TextView显示
     */
    public void setDialogContent(String strContent) {
        this.strContent = strContent;
        TextView view = (TextView) findViewById(R.id.loading_content);
        if (view != null) {
            if (CommonUtils.isEmpty(this.strContent)) {
                this.strContent = "请稍候...";
            }
            view.setText(this.strContent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new Handler is created on each start, so every showing schedules its own delayed
        // animation start.
        Handler handler=new Handler();
        Runnable r=new Runnable() {

            @Override
            public void run() {
                ImageView view = (ImageView) findViewById(R.id.image_loading);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                final LinearInterpolator lir = new LinearInterpolator();
                animation.setInterpolator(lir);
                view.startAnimation(animation);
            }
        };
        // The rotation begins 200 ms after onStart; until then the image stays still.
        handler.postDelayed(r, 200);
    }

}
