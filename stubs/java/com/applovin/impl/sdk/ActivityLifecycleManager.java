package com.applovin.impl.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): follows the app's activities, keeps
 * the one last resumed and passes every lifecycle call on to the listeners added.
 */
public class ActivityLifecycleManager
        implements Application.ActivityLifecycleCallbacks
{
    private final List<Application.ActivityLifecycleCallbacks> listeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> currentActivity = new WeakReference<>( null );

    public ActivityLifecycleManager(final Context context)
    {
        if ( context instanceof Application )
        {
            ( (Application) context ).registerActivityLifecycleCallbacks( this );
        }
    }

    public Activity getCurrentActivity()
    {
        return currentActivity.get();
    }

    public void addListener(final Application.ActivityLifecycleCallbacks listener)
    {
        listeners.add( listener );
    }

    public void removeListener(final Application.ActivityLifecycleCallbacks listener)
    {
        listeners.remove( listener );
    }

    @Override
    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState)
    {
        for ( Application.ActivityLifecycleCallbacks listener : listeners ) listener.onActivityCreated( activity, savedInstanceState );
    }

    @Override
    public void onActivityStarted(final Activity activity)
    {
        for ( Application.ActivityLifecycleCallbacks listener : listeners ) listener.onActivityStarted( activity );
    }

    @Override
    public void onActivityResumed(final Activity activity)
    {
        currentActivity = new WeakReference<>( activity );
        for ( Application.ActivityLifecycleCallbacks listener : listeners ) listener.onActivityResumed( activity );
    }

    @Override
    public void onActivityPaused(final Activity activity)
    {
        for ( Application.ActivityLifecycleCallbacks listener : listeners ) listener.onActivityPaused( activity );
    }

    @Override
    public void onActivityStopped(final Activity activity)
    {
        for ( Application.ActivityLifecycleCallbacks listener : listeners ) listener.onActivityStopped( activity );
    }

    @Override
    public void onActivitySaveInstanceState(final Activity activity, final Bundle outState)
    {
        for ( Application.ActivityLifecycleCallbacks listener : listeners ) listener.onActivitySaveInstanceState( activity, outState );
    }

    @Override
    public void onActivityDestroyed(final Activity activity)
    {
        if ( currentActivity.get() == activity ) currentActivity = new WeakReference<>( null );
        for ( Application.ActivityLifecycleCallbacks listener : listeners ) listener.onActivityDestroyed( activity );
    }
}
