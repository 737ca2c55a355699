/*
 * Opens the link of a push message. A link starting with http goes to SubTabWebViewActivity, with
 * the URL passed as the intent action; any other non-null link is parsed as a Uri and started
 * directly. The exception is the ntescaipiao scheme, which shows a download prompt when neither
 * listed package is installed; a null URL does nothing.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.railwayticket.view.AlertDialog;

import com.common.util.CommonUtil;

class PushUrlClickListener
    implements android.view.View.OnClickListener
{
    final PushMsgActivity activity;
    public String url;

    public PushUrlClickListener(PushMsgActivity pushmsgactivity, String s)
    {
        super();
        activity = pushmsgactivity;
        url = s;
    }

    public void onClick(View view)
    {
        // startsWith("http") also matches https links.
        if(url != null && url.startsWith("http"))
        {
            Intent intent = new Intent(activity, SubTabWebViewActivity.class);
            try
            {
                intent.setAction(url);
                activity.startActivity(intent);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        } else
        if(url != null)
        {
            Uri uri = Uri.parse(url);
            // Both package checks must fail for the prompt to appear; if either app is installed,
            // the Uri is launched as normal.
            if("ntescaipiao".equals(uri.getScheme()) && !CommonUtil.isPackageInstalled(activity, "com.netease.caipiao") && !CommonUtil.isPackageInstalled(activity, "com.netease.caipiaolede"))
            {
                AlertDialog alertdialog = (new AlertDialog.Builder(activity)).setMessage("\u4E0B\u8F7D\u5F69\u7968\u5BA2\u6237\u7AEF\uFF0C\u7ACB\u5373\u8D62\u53D61000\u4E07\u5927\u5956\uFF01").setNegativeButton("\u53D6\u6D88", new CancelDialogClickListener2(this)).setPositiveButton("\u7ACB\u5373\u4E0B\u8F7D", new DownloadClickListener(this)).create();
                // The dialog is shown only while the activity is not finishing, because showing a
                // dialog on a closing activity can fail.
                if(!activity.isFinishing())
                    alertdialog.show();
            } else
            {
                Intent intent1 = new Intent();
                try
                {
                    // The intent has data but no action; if no activity matches, the exception is
                    // printed and nothing else happens.
                    intent1.setData(uri);
                    activity.startActivity(intent1);
                }
                catch(Exception exception1)
                {
                    exception1.printStackTrace();
                }
            }
        }
    }
}
