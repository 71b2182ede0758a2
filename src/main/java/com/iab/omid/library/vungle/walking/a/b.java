package com.iab.omid.library.vungle.walking.a;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b extends AsyncTask {

    protected final b_2 ILil;
    private a IL1Iii;

    public interface a {

        void IL1Iii(b task);
    }

    public interface b_2 {

        void a(JSONObject jSONObject);

        JSONObject b();
    }

    public b(b_2 dataSource) {
        this.ILil = dataSource;
    }

    public void I1I(ThreadPoolExecutor threadPoolExecutor) {
        executeOnExecutor(threadPoolExecutor);
    }

    public void IL1Iii(a taskListener) {
        this.IL1Iii = taskListener;
    }

    // Tells the listener that this task has finished
    protected void ILil(String str) {
        a taskListener = this.IL1Iii;
        if (taskListener != null) {
            taskListener.IL1Iii(this);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        ILil((String) result);
    }
}
