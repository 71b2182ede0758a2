/*
 * Captures a permission's display name, description and granted flag once, at construction; the
 * getters return those stored values.
 */
package com.applovin.impl.mediation.debugger.diagnostics;

import android.content.Context;

import com.applovin.impl.sdk.utils.f;

public class PermissionInfo
{
    private final String  name;
    private final String  description;
    private final boolean granted;

    PermissionInfo(final String permission, final String description, final Context context)
    {
        // A null permission throws here. The display name drops the prefix, so
        // "android.permission.CAMERA" becomes "CAMERA", while the full string is passed to the
        // grant check.
        name = permission.replace( "android.permission.", "" );
        this.description = description;
        granted = f.hasPermission( permission, context );
    }

    public boolean isGranted()
    {
        return granted;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }
}
