package com.applovin.impl.sdk;

import android.content.Context;

import com.applovin.impl.sdk.c.SharedPreferencesManager;
import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.c.d;
import com.applovin.impl.sdk.stats.EventService;
import com.applovin.impl.sdk.stats.GlobalStatsManager;
import com.applovin.impl.sdk.tasks.o;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the one SDK object. The fragments
 * also know it as {@link AppLovinSdkImpl} and {@link SdkInstance}. Settings values are the ones
 * the server sent (see {@link #loadSettings}), else each key's default; reads and writes of
 * stored values go through the SDK's own {@link SharedPreferencesManager}.
 */
public class k
        implements AppLovinSdkImpl, SdkInstance
{
    private final long initTimeMillis = System.currentTimeMillis();
    private final String sdkKey;
    private final Context context;
    private final AppLovinSdkSettings settings;
    private final r logger = new r();
    private final JSONObject serverSettings = new JSONObject();
    private final SharedPreferencesManager preferencesManager;
    private final o taskManager;
    private final EventService eventService = new EventService();
    private final ActivityLifecycleManager lifecycleManager;
    private final GlobalStatsManager statsManager;
    private volatile String userIdentifier;

    public k(final String sdkKey, final AppLovinSdkSettings settings, final Context context)
    {
        this.sdkKey = sdkKey;
        this.settings = settings;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferencesManager = new SharedPreferencesManager( this );
        this.taskManager = new o( this );
        this.lifecycleManager = new ActivityLifecycleManager( this.context );
        this.statsManager = new GlobalStatsManager( this );
        this.statsManager.loadStats();
    }

    public Context getContext()
    {
        return context;
    }

    @Override
    public r getLogger()
    {
        return logger;
    }

    /**
     * The value the server sent for the key, else the key's default.
     */
    @Override
    public <T> T get(final b<T> key)
    {
        synchronized ( serverSettings )
        {
            return key.valueFrom( serverSettings );
        }
    }

    /**
     * Takes the settings a server response carries; later values replace earlier ones.
     */
    public void loadSettings(final JSONObject settingsObject)
    {
        if ( settingsObject == null ) return;

        synchronized ( serverSettings )
        {
            for ( Iterator<String> keys = settingsObject.keys(); keys.hasNext(); )
            {
                final String name = keys.next();
                try
                {
                    serverSettings.put( name, settingsObject.get( name ) );
                }
                catch ( JSONException ignored ) { }
            }
        }
    }

    public <T> T getStoredValue(final d<T> key, final T defaultValue)
    {
        return preferencesManager.readWithDefault( key, defaultValue );
    }

    public <T> void putStoredValue(final d<T> key, final T value)
    {
        preferencesManager.write( key, value );
    }

    /**
     * Names this SDK's own preferences file.
     */
    public String getSdkKey()
    {
        return sdkKey;
    }

    /**
     * The stand-in makes no secondary SDK instances.
     */
    public boolean isSecondaryInstance()
    {
        return false;
    }

    public o getTaskManager()
    {
        return taskManager;
    }

    public void setUserIdentifier(final String userIdentifier)
    {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier()
    {
        return userIdentifier;
    }

    public String getCompassRandomToken()
    {
        return randomToken( d.COMPASS_RANDOM_TOKEN );
    }

    public String getAppLovinRandomToken()
    {
        return randomToken( d.APPLOVIN_RANDOM_TOKEN );
    }

    /**
     * Made once per install and kept in the preferences.
     */
    private synchronized String randomToken(final d<String> key)
    {
        String token = getStoredValue( key, null );
        if ( token == null )
        {
            token = UUID.randomUUID().toString();
            putStoredValue( key, token );
        }
        return token;
    }

    @Override
    public EventService getEventService()
    {
        return eventService;
    }

    @Override
    public GlobalStatsManager getStatsManager()
    {
        return statsManager;
    }

    @Override
    public long getInitTimeMillis()
    {
        return initTimeMillis;
    }

    @Override
    public AppLovinSdkSettings getSettings()
    {
        return settings;
    }

    @Override
    public ActivityLifecycleManager getLifecycleManager()
    {
        return lifecycleManager;
    }

    @Override
    public ActivityLifecycleManager getActivityLifecycleManager()
    {
        return lifecycleManager;
    }
}
