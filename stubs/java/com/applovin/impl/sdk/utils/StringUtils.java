package com.applovin.impl.sdk.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): string checks and the styled texts of the debugger's rows.
 */
public class StringUtils
{
    public static boolean isValidString(final String value)
    {
        return !TextUtils.isEmpty( value );
    }

    /**
     * The text in the colour, size (sp) and style (Typeface.BOLD...) given.
     */
    public static SpannedString createSpannedString(final String text, final int color, final int sizeSp, final int style)
    {
        final SpannableString spannable = new SpannableString( text != null ? text : "" );
        final int end = spannable.length();
        spannable.setSpan( new ForegroundColorSpan( color ), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        spannable.setSpan( new AbsoluteSizeSpan( sizeSp, true ), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        spannable.setSpan( new StyleSpan( style ), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        return new SpannedString( spannable );
    }

    /**
     * A row's detail label: small and plain.
     */
    public static SpannedString createListItemDetailSubSpannedString(final String text, final int color)
    {
        return createSpannedString( text, color, 12, android.graphics.Typeface.NORMAL );
    }

    /**
     * A row's detail value: a little larger than its label.
     */
    public static SpannedString createListItemDetailSpannedString(final String text, final int color)
    {
        return createSpannedString( text, color, 14, android.graphics.Typeface.NORMAL );
    }
}
