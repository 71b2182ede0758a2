package com.applovin.impl.sdk.c;

import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the keys of the settings the server
 * sends, each with its name and default value.
 */
public class b<T>
{
    // Fullscreen close button: size (dp), gravity, margin (dp); progress bar bottom margin (px)
    public static final b<Integer> l1L = new b<>( "close_button_size", 30 );
    public static final b<Integer> illl = new b<>( "close_button_gravity", 53 );
    public static final b<Integer> LIlIlIL = new b<>( "close_button_margin", 5 );
    public static final b<Integer> I丨丨iILI = new b<>( "progress_bar_bottom_margin", 0 );

    // Confirmation dialog texts
    public static final b<String> lI1I1 = new b<>( "confirm_title", "Watch a video?" );
    public static final b<String> li = new b<>( "confirm_message", "Watch a short video to get your reward." );
    public static final b<String> iil1丨 = new b<>( "confirm_ok", "Watch" );
    public static final b<String> 丨IillIi = new b<>( "confirm_cancel", "No thanks" );

    // Two-button (close early) dialog texts
    public static final b<String> ILI1Ll = new b<>( "close_early_title", "Close the video?" );
    public static final b<String> l丨 = new b<>( "close_early_message", "If you close it now you will not get your reward." );
    public static final b<String> LII = new b<>( "close_early_ok", "Close" );
    public static final b<String> 丨1丨iIl = new b<>( "close_early_cancel", "Keep watching" );

    // Preferences are committed synchronously (off the main thread) instead of applied
    public static final b<Boolean> LlIILI = new b<>( "commit_preferences", false );

    // Request timeouts (ms) of API tasks and of result postbacks
    public static final b<Integer> iI丨1LI = new b<>( "api_timeout_ms", 30000 );
    public static final b<Integer> 丨1 = new b<>( "postback_timeout_ms", 20000 );

    // Identifiers sent with requests
    public static final b<Boolean> iIli = new b<>( "send_cuid", true );
    public static final b<Boolean> 丨LIL1li = new b<>( "send_compass_random_token", false );
    public static final b<Boolean> l1i丨I丨I丨 = new b<>( "send_applovin_random_token", true );

    // Request endpoints, use of the backup one, retries and the delay between them (ms)
    public static final b<String> API_ENDPOINT = new b<>( "api_endpoint", "http://127.0.0.1/sdk/" );
    public static final b<String> API_BACKUP_ENDPOINT = new b<>( "api_backup_endpoint", "http://127.0.0.1/sdk-backup/" );
    public static final b<Boolean> i丨丨L = new b<>( "use_backup_endpoint", true );
    public static final b<Integer> LI丨l = new b<>( "request_retry_attempts", 0 );
    public static final b<Integer> iI = new b<>( "request_retry_delay_ms", 0 );

    public static final b<Boolean> ZONE_QUEUES_ENABLED = new b<>( "zone_queues_enabled", false );

    private final String name;
    private final T defaultValue;

    protected b(final String name, final T defaultValue)
    {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /**
     * The value under this key's name, converted to the default's type; the default when absent or
     * not convertible.
     */
    @SuppressWarnings("unchecked")
    public T valueFrom(final JSONObject settings)
    {
        final Object raw = settings.opt( name );
        if ( raw == null || raw == JSONObject.NULL ) return defaultValue;

        try
        {
            final String text = raw.toString().trim();
            if ( defaultValue instanceof Integer ) return (T) ( raw instanceof Number ? Integer.valueOf( ( (Number) raw ).intValue() ) : Integer.valueOf( text ) );
            if ( defaultValue instanceof Long ) return (T) ( raw instanceof Number ? Long.valueOf( ( (Number) raw ).longValue() ) : Long.valueOf( text ) );
            if ( defaultValue instanceof Boolean )
            {
                if ( raw instanceof Boolean ) return (T) raw;
                if ( "true".equalsIgnoreCase( text ) || "1".equals( text ) ) return (T) Boolean.TRUE;
                if ( "false".equalsIgnoreCase( text ) || "0".equals( text ) ) return (T) Boolean.FALSE;
                return defaultValue;
            }
            return (T) text;
        }
        catch ( NumberFormatException ex )
        {
            return defaultValue;
        }
    }
}
