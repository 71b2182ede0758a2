package com.applovin.impl.sdk.c;

import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the keys of the settings the server
 * sends, each with its name and default value.
 */
public class b<T>
{
    // Fullscreen close button: size (dp), gravity, margin (dp); progress bar bottom margin (px)
    public static final b<Integer> CLOSE_BUTTON_SIZE = new b<>( "close_button_size", 30 );
    public static final b<Integer> CLOSE_BUTTON_GRAVITY = new b<>( "close_button_gravity", 53 );
    public static final b<Integer> CLOSE_BUTTON_MARGIN = new b<>( "close_button_margin", 5 );
    public static final b<Integer> PROGRESS_BAR_BOTTOM_MARGIN = new b<>( "progress_bar_bottom_margin", 0 );

    // Confirmation dialog texts
    public static final b<String> CONFIRM_TITLE = new b<>( "confirm_title", "Watch a video?" );
    public static final b<String> CONFIRM_MESSAGE = new b<>( "confirm_message", "Watch a short video to get your reward." );
    public static final b<String> CONFIRM_OK = new b<>( "confirm_ok", "Watch" );
    public static final b<String> CONFIRM_CANCEL = new b<>( "confirm_cancel", "No thanks" );

    // Two-button (close early) dialog texts
    public static final b<String> CLOSE_EARLY_TITLE = new b<>( "close_early_title", "Close the video?" );
    public static final b<String> CLOSE_EARLY_MESSAGE = new b<>( "close_early_message", "If you close it now you will not get your reward." );
    public static final b<String> CLOSE_EARLY_OK = new b<>( "close_early_ok", "Close" );
    public static final b<String> CLOSE_EARLY_CANCEL = new b<>( "close_early_cancel", "Keep watching" );

    // Preferences are committed synchronously (off the main thread) instead of applied
    public static final b<Boolean> COMMIT_PREFERENCES = new b<>( "commit_preferences", false );

    // Request timeouts (ms) of API tasks and of result postbacks
    public static final b<Integer> API_TIMEOUT_MS = new b<>( "api_timeout_ms", 30000 );
    public static final b<Integer> POSTBACK_TIMEOUT_MS = new b<>( "postback_timeout_ms", 20000 );

    // Identifiers sent with requests
    public static final b<Boolean> SEND_CUID = new b<>( "send_cuid", true );
    public static final b<Boolean> SEND_COMPASS_RANDOM_TOKEN = new b<>( "send_compass_random_token", false );
    public static final b<Boolean> SEND_APPLOVIN_RANDOM_TOKEN = new b<>( "send_applovin_random_token", true );

    // Request endpoints, use of the backup one, retries and the delay between them (ms)
    public static final b<String> API_ENDPOINT = new b<>( "api_endpoint", "http://127.0.0.1/sdk/" );
    public static final b<String> API_BACKUP_ENDPOINT = new b<>( "api_backup_endpoint", "http://127.0.0.1/sdk-backup/" );
    public static final b<Boolean> USE_BACKUP_ENDPOINT = new b<>( "use_backup_endpoint", true );
    public static final b<Integer> REQUEST_RETRY_ATTEMPTS = new b<>( "request_retry_attempts", 0 );
    public static final b<Integer> REQUEST_RETRY_DELAY_MS = new b<>( "request_retry_delay_ms", 0 );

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
