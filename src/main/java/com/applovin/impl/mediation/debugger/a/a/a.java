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
    private final List<c> l丨Li1LL;
    private final c      Ilil;
    private final String            ILil;
    private final String            I1I;
    private final MaxAdFormat       I丨L;
    
    public a(final JSONObject adUnit, final Map<String, com.applovin.impl.mediation.debugger.a.b.b> networks, final k sdk) {
        this.ILil = JsonUtils.getString(adUnit, "name", "");
        this.I1I = JsonUtils.getString(adUnit, "display_name", "");
        this.I丨L = MaxAdFormat.formatFromString(JsonUtils.getString(adUnit, "format", null));
        final JSONArray waterfallObjects = JsonUtils.getJSONArray(adUnit, "waterfalls", new JSONArray());
        this.l丨Li1LL = new ArrayList<c>(waterfallObjects.length());
        c preferredWaterfall = null;
        for (int i = 0; i < waterfallObjects.length(); ++i) {
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            final JSONObject waterfallJson = JsonUtils.getJSONObject(waterfallObjects, i, null);
            if (waterfallJson != null) {
                final c waterfall = new c(waterfallJson, networks, sdk);
                this.l丨Li1LL.add(waterfall);
                // keep the first waterfall that qualifies as preferred
                if (preferredWaterfall != null || !waterfall.I丨L()) {
                    continue;
                }
                preferredWaterfall = waterfall;
            }
        }
        this.Ilil = preferredWaterfall;
    }
    
    /**
     * Returns null when no waterfall was parsed, which makes l丨Li1LL() return null for an ad unit
     * without waterfalls.
     */
    private c I丨iL() {
        return this.l丨Li1LL.isEmpty() ? null : this.l丨Li1LL.get(0);
    }
    
    public String I1I() {
        return this.I1I;
    }
    
    /**
     * Orders by display name ignoring case, so "banner" and "Banner" compare equal.
     */
    public int IL1Iii(final a info) {
        return this.I1I.compareToIgnoreCase(info.I1I);
    }
    
    public String ILil() {
        return this.ILil;
    }
    
    public MaxAdFormat Ilil() {
        return this.I丨L;
    }
    
    /**
     * A null format falls back to "Unknown".
     */
    public String I丨L() {
        return (this.I丨L != null) ? this.I丨L.getDisplayName() : "Unknown";
    }
    
    @Override
    public int compareTo(final Object o) {
        // Throws ClassCastException when the argument is not an a, so only instances of this class
        // can share a sorted collection.
        return this.IL1Iii((a)o);
    }
    
    public String iI丨LLL1() {
        return "\n---------- " + this.I1I + " ----------\n" + "Identifier - " + this.ILil + "\n" + "Format     - " + this.I丨L();
    }
    
    // falls back to the first waterfall when none qualified as preferred
    public c l丨Li1LL() {
        return (this.Ilil == null) ? this.I丨iL() : this.Ilil;
    }
}
