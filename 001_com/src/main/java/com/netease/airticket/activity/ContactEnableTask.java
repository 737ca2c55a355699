/*
 * Runnable that hides the loading indicator and makes the contact-phone image clickable again; it
 * touches views, so it must run on the UI thread.
 */
package com.netease.airticket.activity;

class ContactEnableTask implements Runnable {

    final AirSetOrderActivity activity;

    ContactEnableTask(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void run() {
        this.activity.dismissLoading();
        this.activity.image_contact_phone.setClickable(true);
    }
}
