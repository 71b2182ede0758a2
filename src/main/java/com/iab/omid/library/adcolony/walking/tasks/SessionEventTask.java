/*
 * Turns its JSON payload into a string in the background. When the task finishes, it publishes
 * that string as an event, with the task's timestamp, to each tracked session whose ID is in its
 * set. Only after that does it signal its callback.
 */
package com.iab.omid.library.adcolony.walking.tasks;

import java.util.HashSet;

import org.json.JSONObject;

public class SessionEventTask extends SessionDataTask {
    public SessionEventTask(TaskDataSource dataSource,
                            HashSet<String> sessionIds,
                            JSONObject jsonData, long timestamp) {
        super(dataSource, sessionIds, jsonData, timestamp);
    }

    private void notifySessions(String data) {
        com.iab.omid.library.adcolony.b.a sessionTrackerInstance = com.iab.omid.library.adcolony.b.a.getInstance();

        // With no tracker instance, nothing is published, but the callback still fires from
        // notifyCallback.
        if (null == sessionTrackerInstance) {
            return;
        }

        for (com.iab.omid.library.adcolony.adsession.a session : sessionTrackerInstance.getAllSessions()) {
            if (this.sessionIds.contains(session.getSessionId())) {
                session.getStatePublisher().publishEvent(data, this.timestamp);
            }
        }
    }

    @Override
    protected void notifyCallback(String result) {
        // Publishing runs before the parent notifies the callback, so a TaskQueue starts the next
        // task only after these sessions have received the event.
        notifySessions(result);
        super.notifyCallback(result);
    }

    @Override
    protected String executeWork(Object... params) {
        return jsonData.toString();
    }

    protected String doInBackground(Object... params) {
        return executeWork(params);
    }

    protected void onPostExecute(String result) {
        notifyCallback(result);
    }
}
