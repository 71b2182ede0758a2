package com.applovin.impl.sdk.c;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the keys of values the SDK stores in
 * shared preferences, each with its name and value type.
 */
public class d<T>
{
    public static final d<String> STATS = new d<>( "com.applovin.sdk.stats", String.class );
    public static final d<String> COMPASS_RANDOM_TOKEN = new d<>( "com.applovin.sdk.compass_random_token", String.class );
    public static final d<String> APPLOVIN_RANDOM_TOKEN = new d<>( "com.applovin.sdk.applovin_random_token", String.class );
    public static final d<Boolean> HAS_USER_CONSENT = new d<>( "com.applovin.sdk.has_user_consent", Boolean.class );
    public static final d<Boolean> AGE_RESTRICTED_USER = new d<>( "com.applovin.sdk.age_restricted_user", Boolean.class );
    public static final d<Boolean> DO_NOT_SELL = new d<>( "com.applovin.sdk.do_not_sell", Boolean.class );

    private final String name;
    private final Class<T> type;

    public d(final String name, final Class<T> type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public Class<T> getType()
    {
        return type;
    }
}
