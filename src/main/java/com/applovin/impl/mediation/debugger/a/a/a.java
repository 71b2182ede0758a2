/*
 * Turns one ad unit JSON object into a name, display name, format and a list of waterfall objects,
 * one per object entry of the "waterfalls" array, each built with the shared networks map and sdk.
 * While parsing, the constructor records the first waterfall whose isPreferred() returns true.
 * getPreferredWaterfall returns that one, or else the first parsed waterfall. Instances sort by
 * display name, ignoring case, and every field is set once in the constructor.
 */
package com.applovin.impl.mediation.debugger.a.a;

import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.mediation.MaxAdFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class a
        implements Comparable, com.applovin.impl.mediation.debugger.adunits.AdUnitInfo
{
    private final List<c> waterfalls;
    private final c preferredWaterfall;
    private final String name;
    private final String displayName;
    private final MaxAdFormat format;
    
    public a(final JSONObject adUnit, final Map<String, com.applovin.impl.mediation.debugger.a.b.b> networks, final k sdk) {
        this.name = JsonUtils.getString(adUnit, "name", "");
        this.displayName = JsonUtils.getString(adUnit, "display_name", "");
        // A null format is possible here, which is why getFormatLabel falls back to "Unknown"
        // instead of calling getDisplayName on it.
        this.format = MaxAdFormat.formatFromString(JsonUtils.getString(adUnit, "format", null));
        final JSONArray waterfallObjects = JsonUtils.getJSONArray(adUnit, "waterfalls", new JSONArray());
        this.waterfalls = new ArrayList<c>(waterfallObjects.length());
        c preferredWaterfall = null;
        for (int i = 0; i < waterfallObjects.length(); ++i) {
            // Entries that are not JSON objects come back null and are skipped, so an array of
            // three items with one string yields only two waterfalls.
            final JSONObject waterfallJson = JsonUtils.getJSONObject(waterfallObjects, i, null);
            if (waterfallJson != null) {
                final c waterfall = new c(waterfallJson, networks, sdk);
                this.waterfalls.add(waterfall);
                // keep the first waterfall that qualifies as preferred
                if (preferredWaterfall != null || !waterfall.isPreferred()) {
                    continue;
                }
                // With waterfalls [A not preferred, B preferred, C preferred], B is kept, and C is
                // still added to the list but ignored here.
                preferredWaterfall = waterfall;
            }
        }
        this.preferredWaterfall = preferredWaterfall;
    }
    
    /**
     * Returns null when no waterfall was parsed, which makes getPreferredWaterfall() return null
     * for an ad unit without waterfalls.
     */
    private c getFirstWaterfall() {
        return this.waterfalls.isEmpty() ? null : this.waterfalls.get(0);
    }
    
    public String getDisplayName() {
        return this.displayName;
    }
    
    public int compareByDisplayName(final a info) {
        return this.displayName.compareToIgnoreCase(info.displayName);
    }
    
    public String getName() {
        return this.name;
    }
    
    public MaxAdFormat getFormat() {
        return this.format;
    }
    
    public String getFormatLabel() {
        return (this.format != null) ? this.format.getDisplayName() : "Unknown";
    }
    
    @Override
    public int compareTo(final Object o) {
        // The cast throws ClassCastException for any other type, and "Banner" and "banner" compare
        // as equal.
        return this.compareByDisplayName((a)o);
    }
    
    public String getSummary() {
        // Each summary starts with a newline so that several can be concatenated into one block of
        // text.
        return "\n---------- " + this.displayName + " ----------\n" + "Identifier - " + this.name + "\n" + "Format     - " + this.getFormatLabel();
    }
    
    // falls back to the first waterfall when none qualified as preferred
    public c getPreferredWaterfall() {
        return (this.preferredWaterfall == null) ? this.getFirstWaterfall() : this.preferredWaterfall;
    }
}
