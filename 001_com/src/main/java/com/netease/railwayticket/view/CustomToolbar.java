/*
 * Builds a row of equal-width sort tabs, each a wrapper holding a category icon, a sort-direction
 * icon and a CustomTab label, and turns touches on them into focus changes reported to one
 * OnTabClickListener. addTab fills wrappers, tabs and sortsIV together, so one index reaches a
 * tab's wrapper, label and direction icon, and resid is indexed by that tab id. A touch goes
 * through onTouch, then the tab's listener (this toolbar) in OnTabClicked, then setFocus, which
 * updates focus and icons before notifying the outside listener. setFocus never focuses tab 2,
 * which acts as a filter.
 */
package com.netease.railwayticket.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.railwayticket.R;

import java.util.ArrayList;

/**
 * 
 * This is the toolbar which used to sort tickets.
 * 
 */
public class CustomToolbar extends LinearLayout implements View.OnTouchListener,
        CustomTab.CustomTabListener {
    /**
     * Store the tabs' warppers, responsible for considering the onTouch event.
     */
    private ArrayList<RelativeLayout> wrappers = new ArrayList<RelativeLayout>(
            1);

    /**
     * Store the tabs.
     */
    private ArrayList<CustomTab> tabs = new ArrayList<CustomTab>(1);
    /**
     * Sort-direction icons, one per tab added through addTab, at the same index as that tab's
     * wrapper and label.
     */
    private ArrayList<ImageView> sortsIV = new ArrayList<ImageView>();

    /**
     * Category icons chosen by tab id, so addTab accepts only ids 0 to 2.
     */
    private int[] resid = new int[] { R.drawable.icon_bytime,
            R.drawable.icon_bymoney, R.drawable.icon_byfilter };

    /**
     * The callback listener of user's click event.
     */
    private OnTabClickListener listenter;

    @TargetApi(11)
    public CustomToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context) {
        super(context);
    }

    public void setListenter(OnTabClickListener listenter) {
        this.listenter = listenter;
    }

    /**
     * Adds the tab to the list only; it is not added to the view and gets no wrapper or icons.
     */
    public void addTab(CustomTab tab) {
        tabs.add(tab);
    }

    public void addTab(int id, String title) {
        addTab(id, title, false);
    }

    /**
     * Tabs are expected in id order starting at 0, since setFocus, getTab and onTouch look tabs up
     * by list index and treat it as the id; each tab after the first gets a 1 px wide, 40 px tall
     * blue separator before it.
     */
    public void addTab(int id, String title, boolean stringtype) {// 添加每一个标签的摆列方式
        if (id > 0) {
            View vline = new View(getContext());
            vline.setLayoutParams(new LinearLayout.LayoutParams(1, 40));
            vline.setBackgroundColor(getResources().getColor(
                    R.color.text_blue_new));
            addView(vline);
        }
        RelativeLayout wrapper = new RelativeLayout(getContext());
        // Width 0 with weight 1 gives each wrapper an equal share of the row.
        LayoutParams lpWrapper = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1);
        wrappers.add(wrapper);
        wrapper.setLayoutParams(lpWrapper);
        wrapper.setPadding(0, 5, 0, 5);
        wrapper.setOnTouchListener(this);
        wrapper.setBackgroundResource(R.drawable.selector_click);
        wrapper.setClickable(true);

        ImageView im = new ImageView(getContext());
        RelativeLayout.LayoutParams lpim = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpim.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The fixed id lets the direction icon and the label be placed relative to this icon
        // through RelativeLayout rules, which resolve inside one wrapper.
        im.setId(4);
        im.setImageResource(resid[id]);
        wrapper.addView(im, lpim);

        // This icon is child 1 of the wrapper and OnTabClicked finds it by that index, so the
        // order of addView calls here matters.
        ImageView im2 = new ImageView(getContext());
        sortsIV.add(im2);
        RelativeLayout.LayoutParams lpim2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpim2.addRule(RelativeLayout.ALIGN_TOP, im.getId());
        lpim2.addRule(RelativeLayout.ALIGN_BOTTOM, im.getId());
        lpim2.addRule(RelativeLayout.RIGHT_OF, im.getId());
        lpim2.setMargins(10, 0, 0, 0);
        // The filter tab shows its own icon instead of a sort arrow.
        if (id == 2) {
            im2.setImageResource(R.drawable.icon_fright);
        } else {
            im2.setImageResource(R.drawable.icon_asc);
        }
        wrapper.addView(im2, lpim2);

        CustomTab tab = new CustomTab(getContext(), 14);
        RelativeLayout.LayoutParams lpTab = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lpTab.addRule(RelativeLayout.BELOW, im.getId());
        wrapper.addView(tab, lpTab);
        // The view id is the tab id, which onTouch passes back to OnTabClicked.
        tab.setId(id);
        tab.setText(title);
        tab.setTextColor(getContext().getResources().getColor(R.color.white));
        tab.setGravity(Gravity.CENTER);
        tab.setFilter(stringtype);
        tab.setListenter(this);
        addView(wrapper);
        tabs.add(tab);
    }

    /**
     * Set the specify tab focused.
     */
    public void setFocus(int id, boolean fromUser) {
        if (id >= 0 && id <= tabs.size()) {
            // Tab 2 leaves the current focus and icons unchanged but is still reported to the
            // listener.
            if (id != 2) {
                for (CustomTab tab : tabs) {
                    tab.setFocused(false);
                }
                // Stops before the last icon, so with three tabs the filter tab's icon at index 2
                // is never hidden.
                for (int i = 0; i < sortsIV.size() - 1; i++) {
                    hideIcon(i);
                }

                tabs.get(id).setFocused(true);
                showIcon(id);
                for (CustomTab tab : tabs) {
                    tab.postInvalidate();
                }
            }
            // Runs for every id in range, so a listener must be set before this is called.
            listenter.onTabClick(id, fromUser);
        }
    }

    /**
     * get the tab's id that currently in focused state.
     */
    public int getCurrentId() {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isFocused()) {
                return tabs.get(i).getId();
            }
        }
        // Integer.MAX_VALUE signals that no tab is focused.
        return Integer.MAX_VALUE;
    }

    /**
     * get the tab according the specify id.
     */
    public CustomTab getTab(int id) {
        return tabs.get(id);
    }

    /***
     * get the wrapper Related the specify id.
     */
    public ViewGroup getWapper(int id) {
        return wrappers.get(id);
    }

    public interface OnTabClickListener {
        public void onTabClick(int id, boolean fromUser);
    }

    @Override
    public void OnTabClicked(int id, boolean commingDirect) {// 点击具体标签后得到的值
        if (listenter != null) {
            setFocus(id, commingDirect);
            if (id != 2) {
                CustomTab tab = tabs.get(id);
                // Child 1 is the direction icon added second in addTab; it switches to match the
                // tab's asend flag.
                ImageView im2 = (ImageView) wrappers.get(id).getChildAt(1);
                if (tab.asend)
                    im2.setImageResource(R.drawable.icon_asc);
                else
                    im2.setImageResource(R.drawable.icon_desc);
            }
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {// 具体的点击事件
        // Only wrappers register this listener, so the list index identifies the tab; any other
        // view gives -1 and returns false.
        int id = wrappers.indexOf(view);
        if (id >= 0) {
            switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tabs.get(id).setDown(true);
                wrappers.get(id).setBackgroundResource(R.color.btn_title_press);
                // Consuming ACTION_DOWN is what makes the later UP or CANCEL arrive here.
                return true;

            case MotionEvent.ACTION_CANCEL:
                wrappers.get(id).setBackgroundResource(R.color.transparent);
                tabs.get(id).setDown(false);
                return true;

            case MotionEvent.ACTION_UP:
                CustomTab tab = tabs.get(id);
                wrappers.get(id).setBackgroundResource(R.color.transparent);
                if (tab.isDown() && tab.getListenter() != null) {
                    // A tap on the already focused tab flips its direction, while a first tap on
                    // another tab only focuses it. Example: tab 0 focused and ascending, tapped
                    // again, becomes descending and shows icon_desc.
                    if (tab.focused)
                        tab.asend = !tab.asend;
                    tab.getListenter().OnTabClicked(tab.id, tab.asend);
                    tab.invalidate();
                    tab.setDown(false);
                    return true;
                }
            }
        }
        // An UP without a preceding DOWN on the tab, and other actions, are not consumed.
        return false;
    }

    private void hideIcon(int index) {
        sortsIV.get(index).setVisibility(View.INVISIBLE);
    }

    private void showIcon(int index) {
        sortsIV.get(index).setVisibility(View.VISIBLE);

    }
}
