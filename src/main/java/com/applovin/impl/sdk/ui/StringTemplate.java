/*
 * Pairs a text with an optional map of named string parameters, built only through the static
 * factories.
 */
package com.applovin.impl.sdk.ui;

import java.util.Map;

public class StringTemplate
{
    private final String text;

    /**
     * Null when built with create; the given map is stored as is, so later changes by the caller
     * show through getParameters.
     */
    private Map<String, String> parameters;

    private StringTemplate(final String text, final Map<String, String> parameters)
    {
        this.text = text;
        this.parameters = parameters;
    }

    public static StringTemplate create(final String text)
    {
        return createWithParameters( text, null );
    }

    public static StringTemplate createWithParameters(final String text, final Map<String, String> parameters)
    {
        return new StringTemplate( text, parameters );
    }

    public Map<String, String> getParameters()
    {
        return parameters;
    }

    public String getText()
    {
        return text;
    }
}
