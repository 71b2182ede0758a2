/*
 * Keeps named long counters for the SDK in memory. loadStats restores them from a stored JSON
 * string, and every mutating call rewrites the whole map through the sdk's stored-value call under
 * the STATS key. Map reads and writes hold the map's monitor, and each save takes its snapshot
 * through toJson under that same monitor.
 */
package com.applovin.impl.sdk.stats;

import com.applovin.impl.sdk.stats.f;
import com.applovin.impl.sdk.k;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counters are keyed by key.getName(), held in memory and written out as one JSON object after each
 * change. Every map access holds the lock on the map.
 */
public class GlobalStatsManager {

    private final k sdk;
    /**
     * In-memory changes use f.getName() values as keys, but loadStats copies in any key it finds
     * in the stored JSON.
     */
    private final Map<String, Long> stats = new HashMap<>();

    public GlobalStatsManager(k appLovinSdk) {
        if(appLovinSdk == null) {
            throw new IllegalArgumentException("No sdk specified");
        }

        this.sdk = appLovinSdk;
    }

    /**
     * Any failure here, including a JSONException from toJson, is only logged, so the in-memory
     * value stays changed even when the write fails.
     */
    private void saveStats() {
        try {
            sdk.putStoredValue(com.applovin.impl.sdk.c.d.STATS, toJson().toString());
        } catch (Throwable e) {
            this.sdk.getLogger().error("GlobalStatsManager", "Unable to save stats", e);
        }

    }

    public void clear() {
        synchronized(this.stats) {
            this.stats.clear();
        }

        this.saveStats();
    }

    public long increment(f key) {
        return this.incrementBy(key, 1L);
    }

    /**
     * A missing counter starts at zero, so with a stored 4 and an amount of 1, the value 5 is put,
     * saved and returned; the addition wraps on long overflow.
     */
    long incrementBy(f key, long amount) {
        long newVal;
        synchronized(this.stats) {
            Long current = this.stats.get(key.getName());
            if(current == null) {
                current = 0L;
            }

            newVal = current + amount;
            this.stats.put(key.getName(), newVal);
        }

        this.saveStats();
        return newVal;
    }

    public void removeAll() {
        synchronized(this.stats) {
            for (f key : f.getAllKeys()) {
                this.stats.remove(key.getName());
            }

            // This save runs while the map's monitor is held, and the nested lock in toJson
            // succeeds because Java monitors are reentrant.
            this.saveStats();
        }

    }

    /**
     * An absent key reads as 0, the same as a counter set to zero.
     */
    public long getStat(f key) {
        synchronized(this.stats) {
            Long val = this.stats.get(key.getName());
            if(val == null) {
                val = 0L;
            }

            return val;
        }
    }

    public void remove(f key) {
        synchronized(this.stats) {
            this.stats.remove(key.getName());
        }

        this.saveStats();
    }

    /**
     * Stored entries are merged into the map without clearing it first, so counters absent from
     * the stored JSON keep their in-memory values, and a missing stored value parses as an empty
     * object.
     */
    public void loadStats() {
        String statsString = sdk.getStoredValue(com.applovin.impl.sdk.c.d.STATS, "{}");
        try {
            JSONObject statsObj = new JSONObject(statsString);
            synchronized(this.stats) {
                Iterator keysIter = statsObj.keys();
                while(keysIter.hasNext()) {
                    try {
                        String key = (String) keysIter.next();
                        long value = statsObj.getLong(key);
                        this.stats.put(key, value);
                    } catch(JSONException e) {
                        // Entries that are not numbers are skipped
                    }
                }
            }
        } catch (Throwable e) {
            this.sdk.getLogger().error("GlobalStatsManager", "Unable to load stats", e);
        }
    }

    public JSONObject toJson() throws JSONException {
        synchronized(this.stats) {
            JSONObject json = new JSONObject();

            for (Map.Entry<String, Long> entry : this.stats.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }

            return json;
        }
    }

    public void setStat(f key, long val) {
        synchronized(this.stats) {
            this.stats.put(key.getName(), val);
        }

        this.saveStats();
    }

}
