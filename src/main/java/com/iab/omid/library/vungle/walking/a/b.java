/*
 * Wraps Android's AsyncTask with a data source that can accept or provide a JSONObject, plus one
 * completion listener. A subclass computes a String in doInBackground. onPostExecute casts that
 * String and passes it to notifyComplete, which calls the listener if one is set.
 */
package com.iab.omid.library.vungle.walking.a;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b extends AsyncTask {

    protected final b_2 dataSource;
    /**
     * Only one listener is kept, and setListener replaces any earlier one.
     */
    private a listener;

    public interface a {

        void onTaskComplete(b task);
    }

    public interface b_2 {

        void accept(JSONObject jSONObject);

        JSONObject provide();
    }

    public b(b_2 dataSource) {
        this.dataSource = dataSource;
    }

    public void executeOn(ThreadPoolExecutor threadPoolExecutor) {
        executeOnExecutor(threadPoolExecutor);
    }

    public void setListener(a taskListener) {
        this.listener = taskListener;
    }

    // Tells the listener that this task has finished
    protected void notifyComplete(String str) {
        a taskListener = this.listener;
        if (taskListener != null) {
            taskListener.onTaskComplete(this);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast depends on subclasses returning a String or null from doInBackground.
        notifyComplete((String) result);
    }
}
