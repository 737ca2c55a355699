/*
 * Pairs a task with the values one handler message carries.
 */
package com.common.async_http;

class TaskResult<Data> {

    final AsyncTaskEx owner;
    final Data[] values;

    TaskResult(AsyncTaskEx owner, Data... values) {
        this.owner = owner;
        this.values = values;
    }
}
