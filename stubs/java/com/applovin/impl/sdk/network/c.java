/*
 * Holds one request's settings, copied once from the builder into final fields. The builder starts
 * with method GET and timeout 0, and builder() ignores its sdk argument. A null parameter map
 * becomes an empty map, so b.execute can loop over the parameters without a null check.
 */
package com.applovin.impl.sdk.network;

import com.applovin.impl.sdk.k;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): one request to the stand-in network,
 * made with its builder.
 */
public class c
{
    private final String url;
    private final String backupUrl;
    private final Map<String, String> parameters;
    private final String method;
    private final JSONObject body;
    private final boolean backupAllowed;
    private final Object emptyResponse;
    private final int timeoutMillis;

    private c(final a builder)
    {
        this.url = builder.url;
        this.backupUrl = builder.backupUrl;
        this.parameters = builder.parameters != null ? builder.parameters : Collections.<String, String>emptyMap();
        this.method = builder.method;
        this.body = builder.body;
        this.backupAllowed = builder.backupAllowed;
        this.emptyResponse = builder.emptyResponse;
        this.timeoutMillis = builder.timeoutMillis;
    }

    public static a builder(final k sdk)
    {
        return new a();
    }

    public String getUrl()
    {
        return url;
    }

    public String getBackupUrl()
    {
        return backupUrl;
    }

    public Map<String, String> getParameters()
    {
        return parameters;
    }

    public String getMethod()
    {
        return method;
    }

    public JSONObject getBody()
    {
        return body;
    }

    public boolean isBackupAllowed()
    {
        return backupAllowed;
    }

    public Object getEmptyResponse()
    {
        return emptyResponse;
    }

    public int getTimeoutMillis()
    {
        return timeoutMillis;
    }

    public static class a
    {
        private String url;
        private String backupUrl;
        private Map<String, String> parameters;
        private String method = "GET";
        private JSONObject body;
        private boolean backupAllowed;
        private Object emptyResponse;
        private int timeoutMillis;

        public a url(final String url)
        {
            this.url = url;
            return this;
        }

        public a backupUrl(final String backupUrl)
        {
            this.backupUrl = backupUrl;
            return this;
        }

        public a parameters(final Map<String, String> parameters)
        {
            this.parameters = parameters;
            return this;
        }

        public a method(final String method)
        {
            this.method = method;
            return this;
        }

        public a body(final JSONObject body)
        {
            this.body = body;
            return this;
        }

        public a backupAllowed(final boolean backupAllowed)
        {
            this.backupAllowed = backupAllowed;
            return this;
        }

        public a emptyResponse(final Object emptyResponse)
        {
            this.emptyResponse = emptyResponse;
            return this;
        }

        public a timeoutMillis(final int timeoutMillis)
        {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public c build()
        {
            return new c( this );
        }
    }
}
