/*
 * Posted to the list view after contacts load, it scrolls to the saved pageIndex and then resets
 * it to 0 so later loads do not scroll.
 */
package com.netease.airticket.activity;

class ScrollToSelectionTask implements Runnable {
    final ContactsQueryCallback listener;

    ScrollToSelectionTask(ContactsQueryCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.listView.setSelection(this.listener.activity.pageIndex);
        this.listener.activity.pageIndex = 0;
    }
}
