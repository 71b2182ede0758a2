package com.applovin.impl.video;

import com.applovin.impl.sdk.AppLovinSdkImpl;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.Item;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class VideoAdData {

    /**
     * The video types used when no preferred video types are set
     */
    private static final List<String> SUPPORTED_VIDEO_TYPES = Arrays.asList("video/mp4", "video/webm", "video/3gpp", "video/x-matroska");

    private final JSONObject adObject;

    private final JSONObject vastObject;

    private final com.applovin.impl.sdk.zones.AdSource adSource;


    /**
     * Instantiated at {@link VideoAdData} creation time
     */
    private final long creationTimeMillis;

    /**
     * Starts empty in the constructor; getItems hands out this same list.
     */
    protected List<Item> items;

    public VideoAdData(final JSONObject adObject,
                       final JSONObject vastObject,
                       final com.applovin.impl.sdk.zones.AdSource adSource,
                       final AppLovinSdkImpl sdk) {

        this.adObject = adObject;
        this.vastObject = vastObject;
        this.adSource = adSource;

        // Initializing the empty list
        items = new ArrayList<>();

        // Captured once here, so the value reported later never changes.
        creationTimeMillis = System.currentTimeMillis();
    }

    /**
     * @return The ad object
     */
    public JSONObject getAdObject() {
        return adObject;
    }

    /**
     * @return The number of items in the internal {@link #items} list
     */
    public int getItemCount() {
        return items.size();
    }

    /**
     * @return List of {@link Item} held by this object
     */
    public List<Item> getItems() {
        // Returns the live list rather than a copy, so caller changes show in getItemCount.
        return items;
    }

    /**
     * @return The ad source
     */
    public com.applovin.impl.sdk.zones.AdSource getAdSource() {
        return adSource;
    }

    /**
     * @return The vast object
     */
    public JSONObject getVastObject() {
        return vastObject;
    }

    /**
     * @return the video completion percent read from the ad object
     */
    public int getVideoCompletionPercent() {
        return Utils.getVideoCompletionPercent(this.adObject);
    }

    /**
     * @return the preferred video types of the ad object, or the default types when none are set
     */
    public List<String> getPreferredVideoTypes() {
        // A missing key passes null to explode; the resulting list decides the fallback.
        List<String> preferredVideoTypes = CollectionUtils.explode(JsonUtils.getString(adObject, "vast_preferred_video_types", null));
        // The default list is shared and fixed-size, so callers must not add to or remove from it.
        return preferredVideoTypes.isEmpty() ? SUPPORTED_VIDEO_TYPES : preferredVideoTypes;
    }


    /**
     * @return The time in milliseconds when this class was instantiated
     */
    public long getCreationTimeMillis() {
        return creationTimeMillis;
    }

}
