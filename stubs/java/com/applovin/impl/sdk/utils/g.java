package com.applovin.impl.sdk.utils;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.zones.AdZone;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the network helpers — endpoint URLs
 * and request parameters, the parts of a response the SDK takes in (settings, zones), failure
 * handling, and the cleartext-traffic policy.
 */
public class g
{
    public static boolean isCleartextTrafficPermitted()
    {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
    }

    public static boolean isCleartextTrafficPermitted(final String domain)
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted( domain ) : isCleartextTrafficPermitted();
    }

    public static String getApiUrl(final String endpoint, final k sdk)
    {
        return sdk.get( b.API_ENDPOINT ) + endpoint;
    }

    public static String getBackupApiUrl(final String endpoint, final k sdk)
    {
        return sdk.get( b.API_BACKUP_ENDPOINT ) + endpoint;
    }

    public static Map<String, String> getRequestParameters(final k sdk)
    {
        final Map<String, String> parameters = new HashMap<>();
        parameters.put( "api_key", sdk.getSdkKey() );
        parameters.put( "platform", "android" );
        parameters.put( "os", Build.VERSION.RELEASE );
        return parameters;
    }

    /**
     * The first result of an API response: {"results": [{...}]}.
     */
    public static JSONObject getFirstResult(final JSONObject response) throws JSONException
    {
        return response.getJSONArray( "results" ).getJSONObject( 0 );
    }

    /**
     * Settings carried by a result.
     */
    public static void loadSettingsFromResult(final JSONObject result, final k sdk)
    {
        sdk.loadSettings( JsonUtils.getJSONObject( result, "settings", null ) );
    }

    /**
     * Settings carried by the whole response.
     */
    public static void loadSettingsFromResponse(final JSONObject response, final k sdk)
    {
        sdk.loadSettings( JsonUtils.getJSONObject( response, "settings", null ) );
    }

    /**
     * Zone sizes and types carried by the response.
     */
    public static void updateZonesFromResponse(final JSONObject response, final k sdk)
    {
        final JSONArray zones = JsonUtils.getJSONArray( response, "zones", new JSONArray() );
        for ( int i = 0; i < zones.length(); i++ )
        {
            AdZone.updateZone( zones.optJSONObject( i ) );
        }
    }

    public static void handleRequestFailure(final int statusCode, final k sdk)
    {
        sdk.getLogger().warning( "ConnectionUtils", "Request failed with status code " + statusCode );
    }
}
