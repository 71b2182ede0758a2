/*
 * Wraps a plain Runnable as an SDK task named "TaskRunnable"; the two-argument constructor passes
 * background as false.
 */
package com.applovin.impl.sdk.e;

public class y extends a {
    private final Runnable runnable;

    public y(final com.applovin.impl.sdk.k sdk, Runnable runnable) {
        this(sdk, false, runnable);
    }

    public y(final com.applovin.impl.sdk.k sdk, boolean background, Runnable runnable) {
        super("TaskRunnable", sdk, background);
        this.runnable = runnable;

    }

    @Override
    public void run() {
        runnable.run();
    }
}
