/*
 * Base for walking tasks that carry a set of session IDs, a JSON payload and a timestamp for
 * subclasses to use when they finish.
 */
package com.iab.omid.library.adcolony.walking.tasks;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class SessionDataTask extends WalkingTask {

    protected final HashSet<String> sessionIds;
    protected final JSONObject jsonData;
    protected final long timestamp;

    public SessionDataTask(TaskDataSource dataSource, HashSet<String> sessionIds, JSONObject jsonData, long timestamp) {
        super(dataSource);
        // Copies the ID set so that later changes by the caller do not alter which sessions this
        // task targets.
        this.sessionIds = new HashSet<>(sessionIds);
        this.jsonData = jsonData;
        this.timestamp = timestamp;
    }

}
