/*
 * Stores its JSON payload in the data source only when it differs from what the source already
 * holds. It then publishes the payload as a track update, with the task's timestamp, to each
 * session whose ID is in its set.
 */
package com.iab.omid.library.adcolony.walking.tasks;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class SessionUpdateTask extends SessionDataTask {
    public SessionUpdateTask(TaskDataSource dataSource,
                             HashSet<String> sessionIds,
                             JSONObject jsonData, long timestamp) {
        super(dataSource, sessionIds, jsonData, timestamp);
    }

    private void updateSessions(String data) {
        com.iab.omid.library.adcolony.b.a sessionTrackerInstance = com.iab.omid.library.adcolony.b.a.getInstance();

        if (null == sessionTrackerInstance) {
            return;
        }

        for (com.iab.omid.library.adcolony.adsession.a session : sessionTrackerInstance.getAllSessions()) {
            if (this.sessionIds.contains(session.getSessionId())) {
                session.getStatePublisher().publishTrack(data, this.timestamp);
            }
        }
    }

    @Override
    protected void notifyCallback(String result) {
        // A null or empty result means the payload matched the stored state, so sessions are left
        // alone; the callback still fires so the queue keeps moving.
        if (!TextUtils.isEmpty(result)) {
            updateSessions(result);
        }

        super.notifyCallback(result);
    }

    @Override
    protected String executeWork(Object... params) {
        // If the payload is equivalent to the current state, storing is skipped and null is
        // returned, which suppresses publishing in notifyCallback.
        if (com.iab.omid.library.adcolony.d.b.isEquivalent(this.jsonData, this.dataSource.provide())) {
            return null;
        }

        // Storing here means the next queued task compares against this payload rather than the
        // older one.
        this.dataSource.accept(this.jsonData);
        return this.jsonData.toString();
    }

    protected String doInBackground(Object... params) {
        return executeWork(params);
    }

    protected void onPostExecute(String result) {
        notifyCallback(result);
    }
}
