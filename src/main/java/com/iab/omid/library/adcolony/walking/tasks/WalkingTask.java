/*
 * AsyncTask base that runs a subclass's executeWork off the main thread and then reports to an
 * optional callback. The data source is the shared JSON state that tasks read through provide and
 * replace through accept.
 */
package com.iab.omid.library.adcolony.walking.tasks;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class WalkingTask extends AsyncTask<Object, Void, String> {

    protected final TaskDataSource dataSource;
    private TaskCallback callback;

    public WalkingTask(TaskDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void runOnExecutor(ThreadPoolExecutor internalWalkingExecutor) {
        // Runs on the executor passed in rather than the default one, so the caller decides how
        // many tasks run at once.
        executeOnExecutor(internalWalkingExecutor, new Object[0]);
    }

    protected abstract String executeWork(Object... params);

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    protected void notifyCallback(String result) {
        // With no callback set, the task finishes without telling anyone.
        if (callback != null) {
            callback.onTaskFinished(this);
        }
    }

    protected String doInBackground(Object... params) {
        return executeWork(params);
    }

    protected void onPostExecute(String result) {
        notifyCallback(result);
    }

    public interface TaskCallback {
        void onTaskFinished(WalkingTask task);
    }

    /**
     * Holder of the current JSON state: provide returns it and accept replaces it, with null
     * passed by EmptyTask.
     */
    public interface TaskDataSource {
        JSONObject provide();

        void accept(JSONObject metadata);
    }
}
