package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.k;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): a task that sends one request
 * through the stand-in network and answers the outcome to itself. A failed attempt goes once more
 * to the backup URL when the request allows it; then the whole is retried as many times as the
 * retry setting says, waiting the delay setting between tries.
 */
public abstract class t<T>
        extends a
        implements com.applovin.impl.sdk.network.b.c<T>
{
    private final com.applovin.impl.sdk.network.c request;
    private b<Integer> retryAttemptsKey;
    private b<Integer> retryDelayKey;

    public t(final com.applovin.impl.sdk.network.c request, final k sdk)
    {
        super( "TaskRepeatRequest", sdk );
        this.request = request;
    }

    public void setRetryAttemptsKey(final b<Integer> retryAttemptsKey)
    {
        this.retryAttemptsKey = retryAttemptsKey;
    }

    public void setRetryDelayKey(final b<Integer> retryDelayKey)
    {
        this.retryDelayKey = retryDelayKey;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run()
    {
        final int attempts = 1 + ( retryAttemptsKey != null ? Math.max( 0, sdk.get( retryAttemptsKey ) ) : 0 );
        int code = -1;
        StringBuilder body = new StringBuilder();
        for ( int attempt = 0; attempt < attempts; attempt++ )
        {
            if ( attempt > 0 && retryDelayKey != null )
            {
                try
                {
                    Thread.sleep( Math.max( 0, sdk.get( retryDelayKey ) ) );
                }
                catch ( InterruptedException ex )
                {
                    break;
                }
            }

            body = new StringBuilder();
            code = com.applovin.impl.sdk.network.b.execute( request.getUrl(), request, body );
            if ( !isSuccess( code ) && request.isBackupAllowed() && request.getBackupUrl() != null )
            {
                logWarning( "Request to " + request.getUrl() + " failed with " + code + ", trying backup" );
                body = new StringBuilder();
                code = com.applovin.impl.sdk.network.b.execute( request.getBackupUrl(), request, body );
            }
            if ( isSuccess( code ) ) break;
        }

        if ( !isSuccess( code ) )
        {
            onFailure( code, "Request failed with status code " + code );
            return;
        }

        try
        {
            final T response = body.length() == 0 ? (T) request.getEmptyResponse() : (T) new JSONObject( body.toString() );
            onResponse( response, code );
        }
        catch ( JSONException ex )
        {
            logError( "Unable to parse response", ex );
            onFailure( code, "Unable to parse response" );
        }
    }

    private static boolean isSuccess(final int code)
    {
        return code >= 200 && code < 300;
    }
}
