/*
 * Supplies the rows of a list in an InsuranceDialog, one per string in items. Each row is
 * shortened and resized by the length of its text. A selector image shows on the row at
 * selectedIndex. When the dialog's builder has both a checked-items array and a multi-choice
 * listener, each row also gets a check or uncheck image. Rows are recycled through convertView,
 * and their child views are looked up through ViewFinder.findViewCached. getView reads
 * builder.checkedItems each time it runs, so code that changes that array must call
 * notifyDataSetChanged to redraw, as ItemCheckListener does.
 */
package com.netease.airticket.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.railwayticket.R;

import unnamed.ViewFinder;

/**
 * Adapter for the dialog's grid of checkable items
 *
 */
class CheckListAdapter extends BaseAdapter {
	final InsuranceDialog dialog;
    private final String[] items;
    private final Context context;
    /**
     * Fixed at construction, so the single selector mark stays on one row for the adapter's whole
     * life.
     */
    private final int selectedIndex;

    public CheckListAdapter(InsuranceDialog dialog, Context context, String[] items, int selectedIndex) {
        this.dialog = dialog;
        this.items = items;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, giving ids 0 to items.length - 1.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflate only when no recycled row is offered; the row height is set once to 30dp
        // converted to pixels.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_text, viewGroup, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    CommonUtil.dpToPx(dialog.getContext(),30)));
        }
        TextView textView = (TextView) ViewFinder.findViewCached(convertView, R.id.text_item);
        ImageView imView = (ImageView) ViewFinder.findViewCached(convertView, R.id.selector);
        ImageView imViewCheck = (ImageView) ViewFinder.findViewCached(convertView, R.id.selector_check);
        textView.setText(items[i]);
        if(CommonUtil.isNotEmpty(items[i])){
            // Length rules: strings of up to 3 characters keep the layout's text size, 4 or 5
            // characters use 16dp, and longer ones use 14dp and are cut to the first 5 characters
            // plus an ellipsis, so "ABCDEFG" shows as "ABCDE……".
            if(items[i].length()>3 && items[i].length()<=5){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }else if(items[i].length()>5){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setText(items[i].substring(0,5)+"……");
            }
        }
        if(i==selectedIndex){
            imView.setVisibility(View.VISIBLE);
        }else{
            imView.setVisibility(View.INVISIBLE);
        }
        // All three values must be non-null before checkedItems[i] is read, so a builder without
        // multi-choice data leaves the check image untouched.
        if(dialog.builder!=null && dialog.builder.checkedItems!=null && dialog.builder.multiChoiceListener!=null){
            if(dialog.builder.checkedItems[i]){
                imViewCheck.setBackgroundResource(R.drawable.check);
            }else{
                imViewCheck.setBackgroundResource(R.drawable.uncheck);
            }
            imViewCheck.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
