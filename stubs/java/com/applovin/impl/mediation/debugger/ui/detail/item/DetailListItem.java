package com.applovin.impl.mediation.debugger.ui.detail.item;

import android.content.Context;
import android.text.SpannedString;

import com.applovin.impl.mediation.debugger.a.b.b;
import com.applovin.impl.mediation.debugger.ui.list.ListItemViewModel;
import com.applovin.impl.sdk.utils.e;
import com.applovin.sdk.R;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): a detail row for a mediated network,
 * titled with its name and ending in a disclosure arrow.
 */
public class DetailListItem
        extends ListItemViewModel
{
    public DetailListItem(final b network, final Context context)
    {
        super( ViewType.DETAIL );

        if ( network != null ) text = new SpannedString( network.getDisplayName() );
        detailIconResId = R.drawable.applovin_ic_disclosure_arrow;
        detailIconTint = e.IL1Iii( R.color.applovin_sdk_disclosureButtonColor, context );
    }
}
