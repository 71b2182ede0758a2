package com.applovin.impl.sdk.network;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the network. No outside host is ever
 * reached: each request goes to the in-process handler that was installed (none: no connection,
 * code -1). A handler slower than the request's timeout gives code -102.
 */
public class b
{
    /**
     * The outcome of a request: the response and its status code, or the failure.
     */
    public interface c<T>
    {
        void onResponse(T response, int code);

        void onFailure(int code, String message);
    }

    /**
     * Answers a request sent to the full url (query parameters included): writes the response body
     * and returns the status code.
     */
    public interface Handler
    {
        int handle(String url, com.applovin.impl.sdk.network.c request, StringBuilder response) throws Exception;
    }

    private static volatile Handler handler;
    private static final ExecutorService executor = Executors.newCachedThreadPool( r -> {
        Thread thread = new Thread( r, "AppLovinSdk:network" );
        thread.setDaemon( true );
        return thread;
    } );

    public static void setHandler(final Handler newHandler)
    {
        handler = newHandler;
    }

    public static int execute(final String url, final com.applovin.impl.sdk.network.c request, final StringBuilder response)
    {
        final Handler current = handler;
        if ( current == null || url == null ) return -1;

        final Uri.Builder uri = Uri.parse( url ).buildUpon();
        for ( Map.Entry<String, String> parameter : request.getParameters().entrySet() )
        {
            uri.appendQueryParameter( parameter.getKey(), parameter.getValue() );
        }
        final String fullUrl = uri.build().toString();

        final Future<Integer> result = executor.submit( () -> current.handle( fullUrl, request, response ) );
        try
        {
            return request.getTimeoutMillis() > 0 ? result.get( request.getTimeoutMillis(), TimeUnit.MILLISECONDS ) : result.get();
        }
        catch ( TimeoutException ex )
        {
            result.cancel( true );
            return -102;
        }
        catch ( InterruptedException | ExecutionException ex )
        {
            return -1;
        }
    }
}
