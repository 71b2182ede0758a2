package com.applovin.impl.mediation.debugger.ui.detail.item;

import android.content.Context;

import com.applovin.impl.mediation.debugger.a.b.b;
import com.applovin.impl.mediation.debugger.ui.list.ListItemViewModel;
import com.applovin.impl.sdk.utils.e;
import com.applovin.sdk.R;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): a detail row for a mediated network,
 * ending in a disclosure arrow (the subclass gives it its title).
 */
public class DetailListItem
        extends ListItemViewModel
{
    public DetailListItem(final b network, final Context context)
    {
        super( ViewType.DETAIL );

        detailIconResId = R.drawable.applovin_ic_disclosure_arrow;
        detailIconTint = e.getColor( R.color.applovin_sdk_disclosureButtonColor, context );
    }
}
