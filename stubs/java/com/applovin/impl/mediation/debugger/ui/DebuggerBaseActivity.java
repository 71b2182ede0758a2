package com.applovin.impl.mediation.debugger.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.applovin.impl.sdk.ActivityLifecycleManager;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the base of the debugger's screens.
 * It starts another screen and hands it its data as it is created.
 */
public abstract class DebuggerBaseActivity
        extends Activity
{
    public interface ActivityInitializer<T extends Activity>
    {
        void configure(T activity);
    }

    /**
     * Starts the activity; the first one of that class created afterwards is configured from
     * within its onCreate, before its content is set.
     */
    protected <T extends Activity> void startActivity(final Class<T> activityClass, final ActivityLifecycleManager lifecycleManager, final ActivityInitializer<T> initializer)
    {
        lifecycleManager.addListener( new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(final Activity activity, final Bundle savedInstanceState)
            {
                if ( !activityClass.isInstance( activity ) ) return;

                lifecycleManager.removeListener( this );
                initializer.configure( activityClass.cast( activity ) );
            }

            @Override
            public void onActivityStarted(final Activity activity) { }

            @Override
            public void onActivityResumed(final Activity activity) { }

            @Override
            public void onActivityPaused(final Activity activity) { }

            @Override
            public void onActivityStopped(final Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) { }

            @Override
            public void onActivityDestroyed(final Activity activity) { }
        } );

        startActivity( new Intent( this, activityClass ) );
    }
}
