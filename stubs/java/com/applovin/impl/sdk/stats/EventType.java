package com.applovin.impl.sdk.stats;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the per-ad events the SDK records.
 */
public enum EventType
{
    CREATED_AT,
    SOURCE,
    GLOBAL_ADS_SHOWN,
    GLOBAL_ADS_CLICKED,
    TIME_SINCE_INIT,
    TIME_SINCE_CREATION,
    IS_DEBUG,
    IS_MULTI_WINDOW,
    AD_EVENT_ONE,
    AD_CLOSED,
    AD_DISMISSED,
    AD_SKIPPED,
    AD_LOADED,
    AD_DURATION,
    LOAD_LATENCY,
    RESPONSE_SIZE,
    VIEW_DURATION,
    DISPLAY_TIMESTAMP,
    FETCH_LATENCY,
    FETCH_RESPONSE_SIZE,
    TOTAL_DOWNLOADED_BYTES,
    TOTAL_CACHED_BYTES,
    HTML_CACHE_SUCCESS_COUNT,
    HTML_CACHE_FAILURE_COUNT,
    HTML_CACHING_CANCELLED
}
