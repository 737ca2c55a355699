/*
 * Menu dialog built from a list of key/title items. The constructor copies the titles into the
 * builder's item list in the same order, so the position of a click indexes straight back into
 * items, and the listener receives that item's key and title.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * 长按列表项弹出的菜单：每项一个 key 和标题，点中一项后把它交给 listener，菜单随即关闭
 */
public class PoplistMenuDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public static class ListMenuItem {
        final int key;
        final String title;

        public ListMenuItem(int key, String title) {
            this.key = key;
            this.title = title;
        }
    }

    public interface PoplistMenuListener {
        void onMenuItemSelected(int key, String title);
    }

    /**
     * Kept as passed; the titles are copied from it once, so onClick indexes this list while the
     * dialog shows the copied titles.
     */
    private final List<ListMenuItem> items;

    private PoplistMenuListener listener;

    public PoplistMenuDialog(Context context, List<ListMenuItem> items) {
        super(context);
        this.items = items;
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        setBuilder(new Builder(context).setItems(titles, this));
    }

    public void setListener(PoplistMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener set, a click is ignored here.
        if (listener != null) {
            listener.onMenuItemSelected(items.get(which).key, items.get(which).title);
        }
    }
}
