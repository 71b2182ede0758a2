/*
 * Publishes the task's JSON as an event to chosen ad sessions. doInBackground turns jsonData into
 * a string. Back on the main thread, notifyComplete hands that string and the task timestamp to
 * each session whose ID is in sessionIds, then lets BaseTask notify the queue.
 */
package com.iab.omid.library.ironsrc.walking.task;

import java.util.HashSet;

import org.json.JSONObject;

import com.iab.omid.library.ironsrc.session.AdSessionRegistry;
import com.iab.omid.library.ironsrc.adsession.AdSession;

public class EventTask extends SessionTask {
    public EventTask(BaseTask.TaskHost taskHost, HashSet<String> sessionIds, JSONObject jsonData, long timestamp) {
        super(taskHost, sessionIds, jsonData, timestamp);
    }

    /**
     * Does nothing when the registry instance is null; sessions not named in sessionIds are left
     * untouched.
     */
    private void notifySessions(String event) {
        AdSessionRegistry registry = AdSessionRegistry.getInstance();
        if (registry != null) {
            for (AdSession adSession : registry.getAllSessions()) {
                if (sessionIds.contains(adSession.getSessionId())) {
                    adSession.getPublisher().publishEvent(event, timestamp);
                }
            }
        }
    }

    @Override
    protected void notifyComplete(String event) {
        notifySessions(event);
        super.notifyComplete(event);
    }

    protected String buildResult(Object... params) {
        return jsonData.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildResult(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyComplete((String) result);
    }
}
