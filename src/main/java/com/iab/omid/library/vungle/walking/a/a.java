package com.iab.omid.library.vungle.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a extends b {

    protected final HashSet<String> I1I;
    protected final JSONObject I丨L;
    protected final long Ilil;

    public a(b.b_2 dataSource, HashSet<String> visibilityData, JSONObject params, long timestamp) {
        super(dataSource);
        this.I1I = new HashSet<>(visibilityData);
        this.I丨L = params;
        this.Ilil = timestamp;
    }
}
