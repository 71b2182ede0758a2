/*
 * Accumulates figures for one asset caching run: total downloaded and cached bytes, counts of HTML
 * resources that were cached or failed, a cancellation flag, and the latest status code and
 * exception. Add and increment methods sum into fields that start at zero, false or null, setters
 * overwrite, and no method resets anything. AdStatsTracker.trackCacheStats reads the byte totals,
 * counts and flag.
 */
package com.applovin.impl.sdk.stats;

/**
 * This class tracks basic stats about asset caching.
 *
 */
public final class CacheStatsTracker {
    /**
     * Sum of every addDownloadedBytes argument; nothing checks the sign or caps the total.
     */
    private long totalDownloadedBytes;
    private long totalCachedBytes;
    private boolean htmlCachingCancelled;

    private long htmlResourceCacheSuccessCount;
    private long htmlResourceCacheFailureCount;
    /**
     * Holds only the most recently set exception and stays null until one is set.
     */
    private Exception cacheException;
    /**
     * Stays zero until setStatusCode is called; later calls replace the value.
     */
    private int statusCode;

    public void addDownloadedBytes(long bytes) {
        totalDownloadedBytes += bytes;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void addCachedBytes(long bytes) {
        totalCachedBytes += bytes;
    }

    public void setCacheException(final Exception cacheException) {
        this.cacheException = cacheException;
    }

    /**
     * One-way: no method clears the flag once it is set.
     */
    public void cancelHtmlCaching() {
        htmlCachingCancelled = true;
    }

    public long getTotalDownloadedBytes() {
        return totalDownloadedBytes;
    }

    public long getTotalCachedBytes() {
        return totalCachedBytes;
    }

    public boolean isHtmlCachingCancelled() {
        return htmlCachingCancelled;
    }

    public Exception getCacheException() {
        return cacheException;
    }

    public void incrementHtmlResourceCacheSuccessCount() {
        htmlResourceCacheSuccessCount++;
    }

    public long getHtmlResourceCacheSuccessCount() {
        return htmlResourceCacheSuccessCount;
    }

    public void incrementHtmlResourceCacheFailureCount() {
        htmlResourceCacheFailureCount++;
    }

    public long getHtmlResourceCacheFailureCount() {
        return htmlResourceCacheFailureCount;
    }

    @Override
    public String toString() {
        // Leaves out statusCode and cacheException.
        return "CacheStatsTracker{" +
                "totalDownloadedBytes=" + totalDownloadedBytes +
                ", totalCachedBytes=" + totalCachedBytes +
                ", isHTMLCachingCancelled=" + htmlCachingCancelled +
                ", htmlResourceCacheSuccessCount=" + htmlResourceCacheSuccessCount +
                ", htmlResourceCacheFailureCount=" + htmlResourceCacheFailureCount +
                '}';
    }
}
