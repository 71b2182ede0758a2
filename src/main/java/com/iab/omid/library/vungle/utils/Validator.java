/*
 * Static argument and state checks that throw on failure: IllegalStateException before SDK
 * activation, IllegalArgumentException for bad arguments.
 */
package com.iab.omid.library.vungle.utils;

import android.text.TextUtils;

import com.iab.omid.library.vungle.Omid;
import com.iab.omid.library.vungle.adsession.CreativeType;
import com.iab.omid.library.vungle.adsession.ImpressionType;
import com.iab.omid.library.vungle.adsession.Owner;

public class Validator {
    public static void checkActivated() {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
    }

    public static void checkMaxLength(String value, int maxLength, String message) {
        // A null value throws NullPointerException here rather than the given message.
        if (value.length() > maxLength) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotEmpty(String value, String message) {
        // Both null and the empty string fail.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkOwnerAndTypes(Owner owner, CreativeType creativeType, ImpressionType impressionType) {
        // Owner NONE is rejected first, whatever the types; after that, DEFINED_BY_JAVASCRIPT for
        // either type is rejected only when the owner is NATIVE, e.g. NATIVE with a
        // JavaScript-defined creative type throws, while any other owner passes.
        if (owner == Owner.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        } else if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        } else if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        }
    }
}
