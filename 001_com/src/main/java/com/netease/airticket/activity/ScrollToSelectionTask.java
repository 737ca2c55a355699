package com.netease.airticket.activity;

/**
 * Restores the saved list position once, then clears it so later reloads keep the current scroll.
 */
class ScrollToSelectionTask implements Runnable {
    final ContactQueryListener listener;

    ScrollToSelectionTask(ContactQueryListener paramContactQueryListener) {
        this.listener = paramContactQueryListener;
    }

    @Override
    public void run() {
        this.listener.activity.listView.setSelection(this.listener.activity.scrollPosition);
        this.listener.activity.scrollPosition = 0;
    }
}
