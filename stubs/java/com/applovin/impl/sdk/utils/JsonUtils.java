/*
 * getString also returns the default for a JSON null, while the other reads fall back only when
 * the value is absent or of another type. getList turns each element into its string. toStringMap
 * alone has no null check and throws on a null object.
 */
package com.applovin.impl.sdk.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): null-safe JSON reads that fall back to the given default, and writes that
 * never throw.
 */
public class JsonUtils
{
    public static String getString(final JSONObject object, final String key, final String defaultValue)
    {
        if ( object == null || !object.has( key ) || object.isNull( key ) ) return defaultValue;
        return object.optString( key, defaultValue );
    }

    public static JSONObject getJSONObject(final JSONObject object, final String key, final JSONObject defaultValue)
    {
        final JSONObject value = object != null ? object.optJSONObject( key ) : null;
        return value != null ? value : defaultValue;
    }

    public static JSONObject getJSONObject(final JSONArray array, final int index, final JSONObject defaultValue)
    {
        final JSONObject value = array != null ? array.optJSONObject( index ) : null;
        return value != null ? value : defaultValue;
    }

    public static JSONArray getJSONArray(final JSONObject object, final String key, final JSONArray defaultValue)
    {
        final JSONArray value = object != null ? object.optJSONArray( key ) : null;
        return value != null ? value : defaultValue;
    }

    /**
     * The array under key as strings; the default when there is no array.
     */
    public static List<String> getList(final JSONObject object, final String key, final List<String> defaultValue)
    {
        final JSONArray array = getJSONArray( object, key, null );
        if ( array == null ) return defaultValue;

        final List<String> list = new ArrayList<>( array.length() );
        for ( int i = 0; i < array.length(); i++ )
        {
            list.add( array.optString( i ) );
        }
        return list;
    }

    public static Map<String, String> toStringMap(final JSONObject object) throws JSONException
    {
        final Map<String, String> map = new HashMap<>();
        for ( Iterator<String> keys = object.keys(); keys.hasNext(); )
        {
            final String key = keys.next();
            map.put( key, object.get( key ).toString() );
        }
        return map;
    }

    public static boolean valueExists(final JSONObject object, final String key)
    {
        return object != null && object.has( key );
    }

    public static void putString(final JSONObject object, final String key, final String value)
    {
        put( object, key, value );
    }

    public static void putJSONObject(final JSONObject object, final String key, final JSONObject value)
    {
        put( object, key, value );
    }

    private static void put(final JSONObject object, final String key, final Object value)
    {
        if ( object == null ) return;
        try
        {
            object.put( key, value );
        }
        catch ( JSONException ignored ) { }
    }
}
