/*
 * Builds the three-section list that the mediation debugger shows for one ad unit: an info
 * section, a bidders section and a waterfall section. The constructor stores the ad unit and an
 * optional selected network, then builds all three item lists once. The section callbacks only
 * pick one of those prebuilt lists by ordinal. When a network is selected, only rows with a
 * matching name are kept, and isBidder decides whether they appear under bidders or waterfall; the
 * other section stays empty.
 */
package com.applovin.impl.mediation.debugger.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannedString;
import android.text.TextUtils;

import com.applovin.impl.mediation.debugger.adunits.AdUnitInfo;
import com.applovin.impl.mediation.debugger.adunits.MediatorUnitInfo;
import com.applovin.impl.mediation.debugger.adunits.PlacementInfo;
import com.applovin.impl.mediation.debugger.ui.detail.item.DetailListItem;
import com.applovin.impl.mediation.debugger.ui.list.ListAdapter;
import com.applovin.impl.mediation.debugger.ui.list.ListItemViewModel;
import com.applovin.impl.mediation.debugger.ui.list.SectionListItemViewModel;
import com.applovin.impl.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

class AdUnitDetailAdapter
        extends ListAdapter
{
    private final AdUnitInfo adUnitInfo;
    /**
     * May be null, which means every network is listed and mediator rows are enabled.
     */
    private final MediatorUnitInfo selectedNetwork;

    private final List<ListItemViewModel> infoItems;
    private final List<ListItemViewModel> bidderItems;
    private final List<ListItemViewModel> waterfallItems;

    AdUnitDetailAdapter(final AdUnitInfo adUnitInfo, final MediatorUnitInfo selectedNetwork, final Context context)
    {
        super(context);

        this.adUnitInfo = adUnitInfo;
        this.selectedNetwork = selectedNetwork;

        // The builders read adUnitInfo and selectedNetwork, so both fields must be assigned before
        // these calls.
        infoItems = buildInfoItems();
        bidderItems = buildBidderItems();
        waterfallItems = buildWaterfallItems();

        notifyDataSetChanged();
    }

    private List<ListItemViewModel> buildWaterfallItems()
    {
        // A selected bidder network has no waterfall entries
        if ( selectedNetwork != null && selectedNetwork.isBidder() ) return new ArrayList<>();

        // Each kept network adds one header row, then one bold row per placement with its id on
        // the left and its price on the right; a network with two placements adds three rows.
        final List<MediatorUnitInfo> networks = adUnitInfo.getPreferredWaterfall().getWaterfallNetworks();
        final List<ListItemViewModel> items = new ArrayList<>( networks.size() );

        for ( final MediatorUnitInfo network : networks )
        {
            // If there is a selected network, ignore all others
            if ( selectedNetwork != null && !selectedNetwork.getName().equals( network.getName() ) ) continue;

            // A null detail text leaves the header row without a detail line. Passing
            // selectedNetwork == null makes rows disabled whenever a single network is in focus.
            items.add( new MediatorItem( network, null, selectedNetwork == null ) );

            for ( final PlacementInfo placement : network.getPlacements() )
            {
                final ListItemViewModel.Builder builder = ListItemViewModel.rightDetailBuilder();
                builder.setText( placement.getId() );
                builder.setDetailText( placement.getPrice() );
                builder.setBold( true );

                items.add( builder.build() );
            }
        }

        return items;
    }

    private ListItemViewModel buildIdItem()
    {
        final ListItemViewModel.Builder builder = ListItemViewModel.rightDetailBuilder();
        builder.setText( "ID" );
        builder.setDetailText( adUnitInfo.getName() );

        return builder.build();
    }

    private ListItemViewModel buildFormatItem()
    {
        final ListItemViewModel.Builder builder = ListItemViewModel.rightDetailBuilder();
        builder.setText( "Ad Format" );
        builder.setDetailText( adUnitInfo.getFormatLabel() );

        return builder.build();
    }

    private ListItemViewModel buildSelectedNetworkItem()
    {
        final ListItemViewModel.Builder builder = ListItemViewModel.rightDetailBuilder();
        builder.setText( "Selected Network" );
        // Reached only through buildInfoItems, which checks that selectedNetwork is non-null
        // first.
        builder.setDetailText( selectedNetwork.getDisplayName() );

        return builder.build();
    }

    private List<ListItemViewModel> buildInfoItems()
    {
        // The capacity of 2 covers the ID and format rows; the list grows when a selected-network
        // row is added as a third item.
        final List<ListItemViewModel> items = new ArrayList<>( 2 );
        items.add( buildIdItem() );
        items.add( buildFormatItem() );
        if ( selectedNetwork != null ) items.add( buildSelectedNetworkItem() );

        return items;
    }

    private List<ListItemViewModel> buildBidderItems()
    {
        // A selected non-bidder network has no bidder entries
        if ( selectedNetwork != null && !selectedNetwork.isBidder() ) return new ArrayList<>();

        final List<MediatorUnitInfo> networks = adUnitInfo.getPreferredWaterfall().getBidderNetworks();
        final List<ListItemViewModel> items = new ArrayList<>( networks.size() );

        for ( final MediatorUnitInfo network : networks )
        {
            // If there is a selected network, ignore all others
            if ( selectedNetwork != null && !selectedNetwork.getName().equals( network.getName() ) ) continue;

            // A bidder without a bidder placement gets an empty string, which MediatorItem turns
            // into no detail text.
            final String detailText = network.getBidderPlacement() != null ? network.getBidderPlacement().getId() : "";
            items.add( new MediatorItem( network, detailText, selectedNetwork == null ) );
        }

        return items;
    }

    @Override
    protected int getSectionCount()
    {
        // COUNT is the last constant, so its ordinal (3) equals the number of real sections. Any
        // new section must be declared before COUNT.
        return Section.COUNT.ordinal();
    }

    @Override
    protected ListItemViewModel getSectionHeader(int sectionIndex)
    {
        // Only INFO and BIDDERS are checked explicitly; every other index, including out-of-range
        // ones, gets the WATERFALL header.
        if ( sectionIndex == Section.INFO.ordinal() )
        {
            return new SectionListItemViewModel( "INFO" );
        }
        else if ( sectionIndex == Section.BIDDERS.ordinal() )
        {
            return new SectionListItemViewModel( "BIDDERS" );
        }
        else
        {
            return new SectionListItemViewModel( "WATERFALL" );
        }
    }

    @Override
    protected int getSectionItemCount(int sectionIndex)
    {
        // Counts come straight from the lists built in the constructor, so they do not change
        // unless those lists change.
        return getSectionItems( sectionIndex ).size();
    }

    @Override
    protected List<ListItemViewModel> getSectionItems(int sectionIndex)
    {
        // Uses the same index mapping as getSectionHeader, so each header matches its items.
        if ( sectionIndex == Section.INFO.ordinal() )
        {
            return infoItems;
        }
        else if ( sectionIndex == Section.BIDDERS.ordinal() )
        {
            return bidderItems;
        }
        else
        {
            return waterfallItems;
        }
    }

    public String getTitle()
    {
        return adUnitInfo.getDisplayName();
    }

    enum Section
    {
        INFO,
        BIDDERS,
        WATERFALL,
        COUNT,
    }

    /**
     * Declared as an inner class so the constructor can pass the enclosing adapter's context to
     * DetailListItem.
     */
    class MediatorItem
            extends DetailListItem
    {
        private final MediatorUnitInfo mediatorUnitInfo;

        MediatorItem(final MediatorUnitInfo mediatorUnitInfo, final String detailText, final boolean enabled)
        {
            super( mediatorUnitInfo.getNetwork(), AdUnitDetailAdapter.this.context );

            this.mediatorUnitInfo = mediatorUnitInfo;
            // The display name is drawn in black, bold, at size 18.
            text = StringUtils.createSpannedString( mediatorUnitInfo.getDisplayName(), Color.BLACK, 18, Typeface.BOLD );
            // Both null and empty input leave detailText null rather than holding an empty span.
            this.detailText = !TextUtils.isEmpty( detailText ) ? new SpannedString( detailText ) : null;
            this.enabled = enabled;
        }

        public MediatorUnitInfo getMediatorUnitInfo()
        {
            return mediatorUnitInfo;
        }

        @Override
        public int getDetailTextColor()
        {
            return Color.DKGRAY;
        }

        @Override
        public boolean isEnabled()
        {
            return enabled;
        }
    }
}
