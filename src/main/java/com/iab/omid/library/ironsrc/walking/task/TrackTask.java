/*
 * Delivers changed JSON to the host and then to chosen ad sessions as a track payload. In the
 * background, validateAndRun compares jsonData with host.getJson(). When JsonUtils.isEquivalent
 * says they match, it returns null; otherwise it hands jsonData to host.handle and returns its
 * string. On the main thread, notifyComplete publishes a non-empty result to the sessions in
 * sessionIds before notifying the queue.
 */
package com.iab.omid.library.ironsrc.walking.task;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import com.iab.omid.library.ironsrc.session.AdSessionRegistry;
import com.iab.omid.library.ironsrc.adsession.AdSession;
import com.iab.omid.library.ironsrc.utils.JsonUtils;

public class TrackTask extends SessionTask {
    public TrackTask(BaseTask.TaskHost taskHost, HashSet<String> sessionIds, JSONObject jsonData, long timestamp) {
        super(taskHost, sessionIds, jsonData, timestamp);
    }

    private void notifySessions(String payload) {
        AdSessionRegistry registry = AdSessionRegistry.getInstance();
        if (registry != null) {
            for (AdSession session : registry.getAllSessions()) {
                if (sessionIds.contains(session.getSessionId())) {
                    session.getPublisher().publishTrack(payload, timestamp);
                }
            }
        }
    }

    @Override
    protected void notifyComplete(String payload) {
        // A null result, which comes from unchanged data, skips publishing but still advances the
        // queue.
        if (!TextUtils.isEmpty(payload)) {
            notifySessions(payload);
        }
        super.notifyComplete(payload);
    }

    protected String validateAndRun(Object... params) {
        if (JsonUtils.isEquivalent(jsonData, host.getJson())) {
            return null;
        }
        host.handle(jsonData);
        return jsonData.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return validateAndRun(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyComplete((String) result);
    }
}
