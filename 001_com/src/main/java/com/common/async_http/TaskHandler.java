/*
 * Runs on the Looper bound at creation and routes each message by code: 1 calls finish with the
 * single result, 2 passes all values to onProgressUpdate, 3 calls onCancelled, and other codes are
 * ignored.
 */
package com.common.async_http;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        TaskResult taskResult = (TaskResult) msg.obj;
        switch (msg.what) {
            case 1: // 结果
                taskResult.owner.finish(taskResult.values[0]);
                break;
            case 2: // 进度
                taskResult.owner.onProgressUpdate(taskResult.values);
                break;
            case 3: // 取消
                taskResult.owner.onCancelled();
                break;
        }
    }
}
