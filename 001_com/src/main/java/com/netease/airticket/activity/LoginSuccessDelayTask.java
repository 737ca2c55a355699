/*
 * Delayed runnable posted by JumpLoginCallback that starts the passenger import on that callback's
 * activity.
 */
package com.netease.airticket.activity;

class LoginSuccessDelayTask implements Runnable {

    final JumpLoginCallback listener;

    LoginSuccessDelayTask(JumpLoginCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.importPassengers();
    }
}
