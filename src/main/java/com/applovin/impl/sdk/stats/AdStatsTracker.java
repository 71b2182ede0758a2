/*
 * Records analytics for one ad through an event builder taken from the SDK's event service. The
 * constructor creates this builder and immediately tracks the ad's source. Every later instance
 * call puts values on that same builder and then calls track(). trackAdPresented sets
 * shownAtMillis under the lock, and the duration methods and markViewed measure from it, so
 * calling them before presentation reports no durations. The static helpers each create their own
 * builder for a one-off report and do nothing when a required argument is null.
 */
package com.applovin.impl.sdk.stats;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.impl.sdk.SdkInstance;
import com.applovin.impl.sdk.utils.JsonHelper;
import com.applovin.impl.sdk.utils.WindowUtils;

public class AdStatsTracker {
    /**
     * Guards the timestamp fields, which are written by one tracking call and read by others.
     */
    private final Object lock = new Object();
    private final long createdAtMillis;
    private final EventService.Builder tracker;
    private final SdkInstance sdk;

    private long viewedTimestamp;
    private long displayTimestamp;
    /**
     * Stays zero until trackAdPresented runs with a positive creation time; duration events are
     * skipped while it is zero.
     */
    private long shownAtMillis;

    private final GlobalStatsManager statsManager;

    /**
     * Uses a separate builder, so no tracker instance is involved; a null ad or sdk means nothing
     * is sent.
     */
    public static void trackAdTimestamp(long timestamp, AppLovinAdBase ad, SdkInstance sdk) {
        if (ad != null && sdk != null) {
            EventService.Builder builder = sdk.getEventService().createBuilder(ad);
            builder.put(EventType.CREATED_AT, timestamp);
            builder.track();
        }
    }

    public AdStatsTracker(AppLovinAdBase ad, SdkInstance sdk) {
        if (ad == null)
            throw new IllegalArgumentException("No ad specified");

        if (sdk == null)
            throw new IllegalArgumentException("No sdk specified");

        this.sdk = sdk;
        this.statsManager = sdk.getStatsManager();
        this.tracker = sdk.getEventService().createBuilder(ad);
        // The source is sent as an enum ordinal, so reordering the enum changes the reported
        // numbers.
        tracker.put(EventType.SOURCE, ad.getSource().ordinal());
        tracker.track();

        // If this is not positive, trackAdPresented skips its timing block and no duration events
        // can follow.
        this.createdAtMillis = ad.getCreatedAtMillis();
    }

    // region event tracking

    /**
     * Increments the global shown counter, sends it with the global clicked one, and records timing
     * and display details for this ad.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public void trackAdPresented() {
        // Incremented on every call, so presenting the same ad twice counts twice.
        long globalAdsShown = statsManager.increment(StatsKey.ADS_SHOWN);
        long globalAdsClicked = statsManager.getStat(StatsKey.ADS_CLICKED);
        tracker.put(EventType.GLOBAL_ADS_SHOWN, globalAdsShown);
        tracker.put(EventType.GLOBAL_ADS_CLICKED, globalAdsClicked);

        synchronized (lock) {
            if (createdAtMillis > 0) {
                shownAtMillis = System.currentTimeMillis();

                long timeSinceInitMillis = shownAtMillis - sdk.getInitTimeMillis();
                // For example, an ad created at 1,000 and shown at 4,500 reports 3,500.
                long timeSinceCreationMillis = shownAtMillis - createdAtMillis;

                long isVerboseLogging = (JsonHelper.isVerboseLoggingEnabled(sdk.getSettings())) ? 1 : 0;

                // track fullscreen or multi-window display
                long isMultiWindow = 0;
                final Activity parentActivity = sdk.getLifecycleManager().getCurrentActivity();
                // isInMultiWindowMode is an API 24 call, matching the annotation, and is checked
                // only after the support check; a null current activity counts as not
                // multi-window.
                if (WindowUtils.isMultiWindowSupported() && parentActivity != null && parentActivity.isInMultiWindowMode()) {
                    isMultiWindow = 1;
                }

                tracker.put(EventType.TIME_SINCE_INIT, timeSinceInitMillis);
                tracker.put(EventType.TIME_SINCE_CREATION, timeSinceCreationMillis);
                tracker.put(EventType.IS_DEBUG, isVerboseLogging);
                tracker.put(EventType.IS_MULTI_WINDOW, isMultiWindow);
            }
        }

        // Runs even when the timing block was skipped, so the global counts are still sent.
        tracker.track();
    }

    public void trackAdEventOne()
    {
        trackShownDuration(EventType.AD_EVENT_ONE);
    }

    public void trackAdClosed()
    {
        trackShownDuration(EventType.AD_CLOSED);
    }

    public void trackAdDismissed()
    {
        // Adds the event type instead of putting a value, so no elapsed time is reported for a
        // dismissal.
        tracker.add(EventType.AD_DISMISSED);
        tracker.track();
    }

    public void trackAdSkipped()
    {
        trackShownDuration(EventType.AD_SKIPPED);
    }

    public void trackAdLoaded()
    {
        trackShownDuration(EventType.AD_LOADED);
    }

    public void trackAdDuration(long durationMillis) {
        tracker.put(EventType.AD_DURATION, durationMillis);
        tracker.track();
    }

    public void trackLoadLatency(long latencyMillis) {
        tracker.put(EventType.LOAD_LATENCY, latencyMillis);
        tracker.track();
    }

    public void trackResponseSize(long sizeBytes) {
        tracker.put(EventType.RESPONSE_SIZE, sizeBytes);
        tracker.track();
    }

    public void markViewed() {
        synchronized (lock) {
            // Only the first call records. If the ad was not shown yet, the timestamp is still
            // stored, so this instance never reports a view duration; shown at 10,000 and viewed
            // at 12,500 gives 2,500.
            if (viewedTimestamp < 1) {
                viewedTimestamp = System.currentTimeMillis();

                if (shownAtMillis > 0) {
                    tracker.put(EventType.VIEW_DURATION, (viewedTimestamp - shownAtMillis));
                    tracker.track();
                }
            }
        }
    }

    public void markDisplayed(long displayDurationMillis) {
        synchronized (lock) {
            // The argument is stored as given, so a call with zero or a negative value does not
            // block later calls.
            if (displayTimestamp < 1) {
                displayTimestamp = displayDurationMillis;

                tracker.put(EventType.DISPLAY_TIMESTAMP, displayDurationMillis);
                tracker.track();
            }
        }
    }

    // endregion

    private void trackShownDuration(final EventType eventType) {
        synchronized (lock) {
            if (shownAtMillis > 0) {
                // For example, shown at 5,000 and called at 8,000 puts 3,000 under the given event
                // type.
                long elapsedSinceShown = System.currentTimeMillis() - shownAtMillis;

                tracker.put(eventType, elapsedSinceShown);
                tracker.track();
            }
        }
    }

    /**
     * Reads fetch latency and response size from the ad and sends both in one event.
     */
    public static void trackFetchMetrics(AppLovinAdBase ad, SdkInstance sdk) {
        if (ad != null && sdk != null) {
            EventService.Builder builder = sdk.getEventService().createBuilder(ad);

            long latencyMillis = ad.getFetchLatencyMillis();
            long sizeBytes = ad.getFetchResponseSize();
            builder.put(EventType.FETCH_LATENCY, latencyMillis);
            builder.put(EventType.FETCH_RESPONSE_SIZE, sizeBytes);

            builder.track();
        }
    }

    /**
     * Needs all three arguments to be non-null; the cancellation flag is sent as 1 or 0.
     */
    public static void trackCacheStats(CacheStatsTracker cacheTracker, AppLovinAdBase ad, SdkInstance sdk) {
        if (ad != null && sdk != null && cacheTracker != null) {
            EventService.Builder builder = sdk.getEventService().createBuilder(ad);

            builder.put(EventType.TOTAL_DOWNLOADED_BYTES, cacheTracker.getTotalDownloadedBytes());
            builder.put(EventType.TOTAL_CACHED_BYTES, cacheTracker.getTotalCachedBytes());

            builder.put(EventType.HTML_CACHE_SUCCESS_COUNT, cacheTracker.getHtmlResourceCacheSuccessCount());
            builder.put(EventType.HTML_CACHE_FAILURE_COUNT, cacheTracker.getHtmlResourceCacheFailureCount());

            builder.put(EventType.HTML_CACHING_CANCELLED, (cacheTracker.isHtmlCachingCancelled()) ? 1L : 0L);

            builder.track();
        }
    }
}
