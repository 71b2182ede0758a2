/*
 * Shows a list of ad units, each as a row with the unit's display name in bold and a two-line
 * detail of its ID and format, and opens a detail screen when a row is tapped. The list content
 * and its adapter are built in initialize, and onCreate later attaches that adapter to the list
 * view. So initialize must run before onCreate for the list to show anything. The row number of a
 * tap is used directly as an index into the ad unit list passed to initialize.
 */
package com.applovin.impl.mediation.debugger.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.widget.ListView;

import com.applovin.impl.mediation.debugger.adunits.AdUnitInfo;
import com.applovin.impl.mediation.debugger.ui.DebuggerBaseActivity;
import com.applovin.impl.mediation.debugger.ui.list.ListAdapter;
import com.applovin.impl.mediation.debugger.ui.list.ListItemViewModel;
import com.applovin.impl.mediation.debugger.ui.list.ListPosition;
import com.applovin.impl.mediation.debugger.ui.list.SectionListItemViewModel;
import com.applovin.impl.sdk.AppLovinSdkImpl;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.applovin.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class AdUnitListActivity
    extends DebuggerBaseActivity
{
    private ListAdapter adapter;
    /**
     * View models built from the ad units, one per unit and in the same order, so a row index also
     * indexes the original list.
     */
    private List<ListItemViewModel> items;
    private ListView listView;

    /**
     * Builds one detail-style, enabled, tappable row per ad unit; an empty input gives an empty
     * list.
     */
    private List<ListItemViewModel> buildListItems(List<AdUnitInfo> infos)
    {
        List<ListItemViewModel> result = new ArrayList<>(infos.size());
        for (final AdUnitInfo info : infos)
        {
            // Each row's detail text is a gray "ID" label followed by the unit name in black, then
            // a line break, then a gray "FORMAT" label followed by the format label in black.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(StringUtils.createListItemDetailSubSpannedString("ID\t\t\t\t\t\t", Color.GRAY));
            spannableStringBuilder.append(StringUtils.createListItemDetailSpannedString(info.getName(), Color.BLACK));
            spannableStringBuilder.append(new SpannedString("\n"));
            spannableStringBuilder.append(StringUtils.createListItemDetailSubSpannedString("FORMAT  ", Color.GRAY));
            spannableStringBuilder.append(StringUtils.createListItemDetailSpannedString(info.getFormatLabel(), Color.BLACK));

            // The row title is the display name in black, bold, at size 18, with the combined
            // detail spans as the subtitle.
            final ListItemViewModel item = ListItemViewModel
                    .newBuilder(ListItemViewModel.ViewType.DETAIL)
                    .setText(StringUtils.createSpannedString(
                            info.getDisplayName(),
                            Color.BLACK, 18, Typeface.BOLD)
                    )
                    .setDetailText(new SpannedString(spannableStringBuilder))
                    .setDisclosureArrow(this)
                    .setEnabled(true)
                    .build();
            result.add(item);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("Ad Units");
        setContentView(R.layout.list_view);
        listView = findViewById(R.id.listView);
        // The adapter is the one created in initialize; if initialize has not run yet, this field
        // is still null.
        listView.setAdapter(adapter);
    }

    /**
     * Replaces the row models and the adapter on each call, so the list always reflects the most
     * recent ad unit list.
     */
    public void initialize(final List<AdUnitInfo> adUnits, AppLovinSdkImpl sdk)
    {
        items = buildListItems(adUnits);

        adapter = new ListAdapter(this)
        {
            @Override
            protected int getSectionCount()
            {
                // Uses one section only, so a tapped position's row is its index within that
                // single list.
                return 1;
            }

            @Override
            protected int getSectionItemCount(int section)
            {
                // Equals the number of row models, because buildListItems makes exactly one row
                // per ad unit.
                return adUnits.size();
            }

            @Override
            protected ListItemViewModel getSectionHeader(int position)
            {
                // The single section gets a header with empty text.
                return new SectionListItemViewModel("");
            }

            @Override
            protected List<ListItemViewModel> getSectionItems(int section)
            {
                return items;
            }
        };
        adapter.setListener(new ListAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(final ListPosition position, final ListItemViewModel item)
            {
                startActivity(MaxDebuggerAdUnitDetailActivity.class,
                              sdk.getActivityLifecycleManager(),
                              new ActivityInitializer<MaxDebuggerAdUnitDetailActivity>()
                              {
                                  @Override
                                  public void configure(MaxDebuggerAdUnitDetailActivity activity)
                                  {
                                      // Looks up the tapped unit by row in the captured ad unit
                                      // list, which matches the order of the built rows.
                                      activity.initialize(adUnits.get(position.getRow()), null, sdk);
                                  }
                              });
            }
        });
        // Tells the list to redraw from the adapter's current data.
        adapter.notifyDataSetChanged();
    }
}
