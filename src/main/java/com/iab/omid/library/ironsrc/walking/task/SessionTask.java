/*
 * Base for tasks aimed at a set of ad sessions, holding their IDs, the JSON payload and its
 * timestamp.
 */
package com.iab.omid.library.ironsrc.walking.task;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class SessionTask extends BaseTask {
    protected final HashSet<String> sessionIds;
    protected final JSONObject jsonData;
    protected final long timestamp;

    public SessionTask(BaseTask.TaskHost host, HashSet<String> sessionIds, JSONObject jsonData, long timestamp) {
        super(host);
        // Copied, so later changes to the caller's set do not alter which sessions this task
        // reaches.
        this.sessionIds = new HashSet<>(sessionIds);
        this.jsonData = jsonData;
        this.timestamp = timestamp;
    }
}
