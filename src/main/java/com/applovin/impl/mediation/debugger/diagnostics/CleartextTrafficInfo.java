/*
 * Builds a cleartext-traffic diagnostic from the SDK context and an optional "cleartext_traffic"
 * JSON entry. The constructor fixes three flags and a description. getMessage returns that
 * description only when manifestConfigured is true, and otherwise a fixed instruction string.
 */
package com.applovin.impl.mediation.debugger.diagnostics;

import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.c;
import com.applovin.impl.sdk.utils.g;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CleartextTrafficInfo
{
    private final boolean manifestConfigured;
    private final boolean cleartextDeclared;
    private final boolean cleartextPermitted;

    private final String  description;

    public CleartextTrafficInfo(final JSONObject obj, final k sdk)
    {
        // Computed before the JSON is read and apart from it, so getMessage depends on it in both
        // branches below.
        manifestConfigured = c.from( sdk.getContext() ).isNetworkSecurityConfigDeclared();

        final JSONObject cleartextInfo = JsonUtils.getJSONObject( obj, "cleartext_traffic", null );
        if ( cleartextInfo != null )
        {
            this.cleartextDeclared = true;
            this.description = JsonUtils.getString( cleartextInfo, "description", "" );

            // When this no-argument check passes, the domain list is never consulted.
            if ( g.isCleartextTrafficPermitted() )
            {
                cleartextPermitted = true;
            }
            else
            {
                // Permitted only if the domain list is non-empty and every domain passes the check
                boolean permitted = false;

                final List<String> domains = JsonUtils.getList( cleartextInfo, "domains", new ArrayList<String>() );
                // An empty or absent domain list leaves permitted false. For domains [a, b] where
                // b fails, the result is false and the loop stops at b.
                if ( domains.size() > 0 )
                {
                    permitted = true;
                    for ( final String domain : domains )
                    {
                        if ( !g.isCleartextTrafficPermitted( domain ) )
                        {
                            permitted = false;
                            break;
                        }
                    }
                }

                cleartextPermitted = permitted;
            }
        }
        else
        {
            // Without the entry, the flag falls back to the no-argument check alone and the
            // description is empty, so getMessage returns "" when manifestConfigured is true.
            cleartextDeclared = false;

            this.description = "";
            cleartextPermitted = g.isCleartextTrafficPermitted();
        }
    }

    public String getMessage()
    {
        if ( manifestConfigured )
        {
            return description;
        }

        return "You must include an entry in your AndroidManifest.xml to point to your network_security_config.xml.\n\nFor more information, visit: https://developer.android.com/training/articles/security-config";
    }

    public boolean isCleartextDeclared()
    {
        return cleartextDeclared;
    }

    public boolean isCleartextPermitted()
    {
        return cleartextPermitted;
    }
}
