package com.applovin.impl.sdk;

import android.content.Context;

import com.applovin.impl.sdk.c.SharedPreferencesManager;
import com.applovin.impl.sdk.c.d;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the privacy flags the app may set,
 * kept in the SDK's shared preferences.
 */
public class h
{
    public enum a
    {
        HAS_USER_CONSENT( "Has User Consent", d.HAS_USER_CONSENT ),
        AGE_RESTRICTED_USER( "Age Restricted User", d.AGE_RESTRICTED_USER ),
        DO_NOT_SELL( "Do Not Sell", d.DO_NOT_SELL );

        private final String title;
        private final d<Boolean> key;

        a(final String title, final d<Boolean> key)
        {
            this.title = title;
            this.key = key;
        }

        public String getTitle()
        {
            return title;
        }

        /**
         * The stored flag, or null when none was set.
         */
        public Boolean getValue(final Context context)
        {
            return SharedPreferencesManager.getValueFromContext( key, null, context );
        }

        public String getValueText(final Context context)
        {
            final Boolean value = getValue( context );
            return value != null ? value.toString() : "No value set";
        }
    }
}
