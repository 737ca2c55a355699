/*
 * On a long press, copies the award's trimmed code to the clipboard through the text
 * ClipboardManager and shows a short toast. It returns true only after a non-empty code was
 * copied. An empty code or any exception returns false, so the long press is not consumed.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.netease.airticket.model.NTFAward;
import com.common.util.CommonUtil;

class CopyCodeLongClickListener implements View.OnLongClickListener {
    final AwardListAdapter adapter;
    final NTFAward award;

    CopyCodeLongClickListener(final AwardListAdapter adapter1, final NTFAward award) {
        adapter = adapter1;
        this.award = award;
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            String text = this.award.getCode();
            if (CommonUtil.isNotEmpty(text)) {
                android.text.ClipboardManager cm = (android.text.ClipboardManager) this.adapter.context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(text.trim());
                Toast.makeText(this.adapter.context, "兑换码已复制", Toast.LENGTH_SHORT).show();

                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
