package com.applovin.impl.mediation.debugger.ui.list;

import android.graphics.Color;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): a row whose title is set by the
 * subclass and whose detail may carry a check result; a checked row shows its detail in green when
 * the check passes and in red when it fails.
 */
public class c
        extends ListItemViewModel
{
    /**
     * The row types, as {@link ListItemViewModel.ViewType}.
     */
    public interface b
    {
        ViewType RIGHT_DETAIL = ViewType.RIGHT_DETAIL;
    }

    public c(final ViewType viewType)
    {
        super( viewType );
    }

    /**
     * Whether the row carries a check.
     */
    public boolean hasCheck()
    {
        return false;
    }

    /**
     * Whether the check passes.
     */
    public boolean passesCheck()
    {
        return false;
    }

    @Override
    public int getDetailTextColor()
    {
        return hasCheck() ? ( passesCheck() ? Color.rgb( 0, 150, 0 ) : Color.RED ) : super.getDetailTextColor();
    }
}
