package com.applovin.impl.sdk.tasks;

import com.applovin.impl.sdk.k;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the task manager. A task is either run
 * at once on the caller's thread, or queued on one background thread per queue.
 */
public class o
{
    public enum a
    {
        BACKGROUND
    }

    private final k sdk;
    private final Map<a, ExecutorService> queues = new EnumMap<>( a.class );

    public o(final k sdk)
    {
        this.sdk = sdk;
    }

    public void executeImmediately(final BaseTask task)
    {
        runTask( task );
    }

    public void scheduleTask(final BaseTask task, final a queue)
    {
        ExecutorService executor;
        synchronized ( queues )
        {
            executor = queues.get( queue );
            if ( executor == null )
            {
                executor = Executors.newSingleThreadExecutor( r -> {
                    Thread thread = new Thread( r, "AppLovinSdk:" + queue.name().toLowerCase() );
                    thread.setDaemon( true );
                    return thread;
                } );
                queues.put( queue, executor );
            }
        }
        executor.execute( () -> runTask( task ) );
    }

    private void runTask(final BaseTask task)
    {
        try
        {
            task.run();
        }
        catch ( Throwable t )
        {
            sdk.getLogger().error( task.getName(), "Task failed", t );
        }
    }
}
