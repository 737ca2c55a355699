package com.netease.airticket.activity;

/**
 * Loads the passengers once the post-login delay has passed.
 */
class LoginSuccessDelayTask implements Runnable {

    final JumpLoginCallback listener;

    LoginSuccessDelayTask(JumpLoginCallback paramLogin12306Callback) {
        this.listener = paramLogin12306Callback;
    }

    @Override
    public void run() {
        listener.activity.importPassengers();
    }
}
