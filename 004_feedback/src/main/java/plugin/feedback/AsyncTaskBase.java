package plugin.feedback;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

/** An AsyncTask that runs on the executor its subclass gives. */
public abstract class AsyncTaskBase extends AsyncTask<Object, Object, Object> {

    protected abstract ThreadPoolExecutor getExecutor();

    protected void startTask(Object[] params) {
        executeOnExecutor(getExecutor(), params);
    }
}
