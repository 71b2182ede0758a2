/*
 * Runs a unit of work on an AsyncTask and, once its result reaches the main thread in
 * onPostExecute, reports completion to a single TaskCallback. Subclasses compute a String result
 * in doInBackground and may override notifyComplete to act on it before calling super, which is
 * the call that lets TaskQueue advance.
 */
package com.iab.omid.library.ironsrc.walking.task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class BaseTask extends AsyncTask {
    protected final TaskHost host;
    private TaskCallback listener;

    public BaseTask(TaskHost taskHost) {
        this.host = taskHost;
    }

    public void executeOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    public void setListener(TaskCallback callback) {
        this.listener = callback;
    }

    protected void notifyComplete(String str) {
        TaskCallback callback = listener;
        if (callback != null) {
            callback.onTaskComplete(this);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyComplete((String) result);
    }

    public interface TaskCallback {
        void onTaskComplete(BaseTask baseTask);
    }

    public interface TaskHost {
        void handle(JSONObject json);

        JSONObject getJson();
    }
}
