/*
 * Abstract base for tasks that carry a set of session ids, a JSON payload and a timestamp, in
 * addition to the data source held by b.
 */
package com.iab.omid.library.vungle.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a extends b {

    protected final HashSet<String> sessionIds;
    protected final JSONObject jsonData;
    protected final long timestamp;

    public a(b.b_2 dataSource, HashSet<String> sessionIds, JSONObject jsonData, long timestamp) {
        super(dataSource);
        // Copies the set, so later changes to the caller's set do not change which sessions this
        // task targets.
        this.sessionIds = new HashSet<>(sessionIds);
        this.jsonData = jsonData;
        this.timestamp = timestamp;
    }
}
