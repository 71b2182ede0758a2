/*
 * Background task that stores a new JSON state in the data source only when it differs from the
 * current one. It then publishes the text as a track update to matching ad sessions. A null result
 * marks an unchanged state, and notifyComplete publishes nothing in that case. It still tells the
 * listener, so the queue moves on.
 */
package com.iab.omid.library.vungle.walking.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends com.iab.omid.library.vungle.walking.a.a {

    public f(b.b_2 dataSource, HashSet<String> sessionIds, JSONObject jsonData, long timestamp) {
        super(dataSource, sessionIds, jsonData, timestamp);
    }

    private void notifySessions(String payload) {
        com.iab.omid.library.vungle.b.a adSessionRegistry = com.iab.omid.library.vungle.b.a.getInstance();
        if (adSessionRegistry != null) {
            for (com.iab.omid.library.vungle.adsession.a adSession : adSessionRegistry.getAllSessions()) {
                if (this.sessionIds.contains(adSession.getSessionId())) {
                    adSession.getPublisher().publishTrack(payload, this.timestamp);
                }
            }
        }
    }

    @Override
    protected void notifyComplete(String payload) {
        // TextUtils.isEmpty is true for both null and an empty string, so an unchanged state skips
        // publishing.
        if (!TextUtils.isEmpty(payload)) {
            notifySessions(payload);
        }
        super.notifyComplete(payload);
    }

    // Skips publishing when the data has not changed since the last run
    protected String executeWork(Object... objArr) {
        // If isEquivalent reports that the payload matches what the data source currently
        // provides, the data source is left untouched.
        if (com.iab.omid.library.vungle.d.b.isEquivalent(this.jsonData, this.dataSource.provide())) {
            return null;
        }
        // The data source is updated before returning, so the next task compares against this
        // payload.
        this.dataSource.accept(this.jsonData);
        return this.jsonData.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeWork(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyComplete((String) result);
    }
}
