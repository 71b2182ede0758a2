/*
 * Base for runnable SDK tasks that holds a task name, the sdk and a background flag; its log
 * helpers tag every message with the task name.
 */
package com.applovin.impl.sdk.tasks;

import android.content.Context;

import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.r;

public abstract class BaseTask implements Runnable {

    private final String name;
    private final r logger;
    protected final k sdk;

    private final Context context;
    private final boolean background;

    public BaseTask(String name, k appLovinSdk) {
        // Tasks built with this constructor are not background tasks.
        this(name, appLovinSdk, false);
    }

    public BaseTask(String name, k appLovinSdk, boolean background) {
        this.name = name;
        this.sdk = appLovinSdk;
        // The logger and context are read once here, so the sdk must be non-null, and later
        // changes to either are not seen by this task.
        this.logger = this.sdk.getLogger();
        this.context = this.sdk.getContext();
        this.background = background;
    }

    protected Context getContext() {
        return this.context;
    }

    protected void logError(String string, Throwable throwable) {
        this.logger.error(this.name, string, throwable);
    }

    protected void logInfo(String string) {
        this.logger.info(this.name, string);
    }

    protected k getSdk() {
        return this.sdk;
    }

    public boolean getBackground() {
        return this.background;
    }

    protected void logDebug(String string) {
        this.logger.debug(this.name, string);
    }

    protected void logVerbose(String string) {
        this.logger.verbose(this.name, string);
    }

    protected void logWarning(String string) {
        this.logger.warning(this.name, string);
    }

    public String getName() {
        return this.name;
    }

}
