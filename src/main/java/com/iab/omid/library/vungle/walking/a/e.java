/*
 * Background task that returns the JSON payload as text. On completion it publishes that text as
 * an event, stamped with the task's timestamp, to each registered ad session whose id is in its
 * set. Only then does it notify the listener.
 */
package com.iab.omid.library.vungle.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends com.iab.omid.library.vungle.walking.a.a {

    public e(b.b_2 dataSource, HashSet<String> sessionIds, JSONObject jsonData, long timestamp) {
        super(dataSource, sessionIds, jsonData, timestamp);
    }

    private void notifySessions(String event) {
        com.iab.omid.library.vungle.b.a adSessionRegistry = com.iab.omid.library.vungle.b.a.getInstance();
        if (adSessionRegistry != null) {
            for (com.iab.omid.library.vungle.adsession.a adSession : adSessionRegistry.getAllSessions()) {
                // Sessions whose ids are not in the task's set are skipped.
                if (this.sessionIds.contains(adSession.getSessionId())) {
                    adSession.getPublisher().publishEvent(event, this.timestamp);
                }
            }
        }
    }

    @Override
    protected void notifyComplete(String event) {
        // Publishing comes before the base call, so sessions get the event before the listener is
        // told the task finished.
        notifySessions(event);
        super.notifyComplete(event);
    }

    protected String executeWork(Object... objArr) {
        // Unlike f, this makes no comparison with the data source and does not update it.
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
