/*
 * Drives the mediation debugger screens under Robolectric. Ad unit objects of type a are built
 * from JSON with a network map holding only ADMOB and fed to AdUnitListActivity. A row click there
 * starts MaxDebuggerAdUnitDetailActivity, and a waterfall row click starts a second,
 * network-filtered detail screen. Each started intent is caught with getNextStartedActivity and
 * built into a real activity, so its list can be read back as strings. Other tests cover change
 * notification in the list adapter, parsing edge cases, privacy rows and AdViewDialog sizing.
 */
package com.applovin.impl.mediation.debugger.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.applovin.impl.mediation.debugger.a.a.a;
import com.applovin.impl.mediation.debugger.adunits.AdUnitInfo;
import com.applovin.impl.mediation.debugger.ui.list.ListItemViewModel;
import com.applovin.impl.mediation.debugger.ui.list.SectionListItemViewModel;
import com.applovin.impl.sdk.c.SharedPreferencesManager;
import com.applovin.impl.sdk.c.d;
import com.applovin.impl.sdk.h;
import com.applovin.impl.sdk.k;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLovinDebuggerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final k sdk = new k("debugger", new AppLovinSdkSettings(context), context);

    // Waterfall B is preferred: bidders Meta (placement bp) and NoId (empty placement), waterfall AdMob.
    private static final String UNIT = "{name:'u1',display_name:'Home Banner',format:'banner',waterfalls:['skip',"
            + "{name:'A',ad_network_infos:[{name:'ADMOB',display_name:'AdMob',placements:[{id:'p1'}]}]},"
            + "{name:'B',is_preferred:true,ad_network_infos:[{name:'FB',display_name:'Meta',bidder_placement:{id:'bp'}},"
            + "{name:'ADMOB',display_name:'AdMob',placements:[{id:'p3',price:'2.5'},'bad',{id:'p4'}]},"
            + "{name:'X',display_name:'NoId',bidder_placement:{}}]}]}";

    /**
     * Every unit gets a map holding only ADMOB, so the names FB, X and Z have no entry in it.
     */
    private a unit(String json) throws Exception {
        Map<String, com.applovin.impl.mediation.debugger.a.b.b> networks = new HashMap<>();
        networks.put("ADMOB", new com.applovin.impl.mediation.debugger.a.b.b(new JSONObject("{name:'ADMOB'}"), sdk));
        return new a(new JSONObject(json), networks, sdk);
    }

    /**
     * Flattens each item to its text, then "=detail" if it has one, then "-" if it is disabled. So
     * "ID=u1-" is a disabled row with detail u1, and "Meta=bp" is an enabled row.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ListItemViewModel item = (ListItemViewModel) list.getAdapter().getItem(i);
            rows.add(item.getText() + (item.getDetailText() != null ? "=" + item.getDetailText() : "") + (item.isEnabled() ? "" : "-"));
        }
        return rows;
    }

    @Test
    public void adUnitListOpensDetailScreensOfTappedUnitAndNetwork() throws Exception {
        List<AdUnitInfo> units = Arrays.asList(unit(UNIT), unit("{name:'u2',display_name:'Inter',format:'inter'}"));
        ActivityController<AdUnitListActivity> controller = Robolectric.buildActivity(AdUnitListActivity.class);
        // initialize runs on the bare activity before setup() drives onCreate, so the list is
        // built from these units.
        controller.get().initialize(units, sdk);
        AdUnitListActivity activity = controller.setup().get();

        ListView list = activity.findViewById(R.id.listView);
        // Positions 1 and 2 hold the two units in the given order; the other two positions are not
        // units.
        assertEquals(4, list.getAdapter().getCount());
        ListAdapter adapter = list.getAdapter();
        ViewGroup row = (ViewGroup) adapter.getView(2, null, list);
        assertEquals("Inter", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The second line pads the id with tabs and adds the format label, where 'inter' becomes
        // Interstitial.
        assertEquals("ID\t\t\t\t\t\tu2\nFORMAT  Interstitial", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // The click only records a start intent, which the next statement builds into a real
        // detail activity.
        adapter.getView(1, null, list).performClick();
        MaxDebuggerAdUnitDetailActivity detail = Robolectric.buildActivity(MaxDebuggerAdUnitDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Home Banner", detail.getTitle().toString());
        ListView detailList = detail.findViewById(R.id.listView);
        // Position 3 starts bidders, with Meta showing its bidder placement and NoId showing no
        // detail because its placement is empty. Position 6 starts the waterfall, with AdMob at 7
        // and its placements after it. The string 'bad' yields no row, and a disabled blank row
        // closes the list.
        assertEquals(Arrays.asList("INFO-", "ID=u1-", "Ad Format=Banner-", "BIDDERS-", "Meta=bp", "NoId", "WATERFALL-",
                "AdMob", "p3=2.5-", "p4-", "-"), rows(detailList));

        // Tapping the waterfall network shows that network only: no bidders section, rows disabled
        detailList.getAdapter().getView(7, null, detailList).performClick();
        MaxDebuggerAdUnitDetailActivity filtered = Robolectric.buildActivity(MaxDebuggerAdUnitDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The filtered screen adds a Selected Network row and drops bidders, and AdMob's own row
        // turns disabled.
        assertEquals(Arrays.asList("INFO-", "ID=u1-", "Ad Format=Banner-", "Selected Network=AdMob-", "WATERFALL-",
                "AdMob-", "p3=2.5-", "p4-", "-"), rows(filtered.findViewById(R.id.listView)));
    }

    @Test
    public void listAdapterRebuildsRowsBeforeTellingAttachedList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ListItemViewModel> items = new ArrayList<>();
        // The anonymous subclass serves one section straight from the live items list, so an added
        // item only counts once notifyDataSetChanged has run.
        com.applovin.impl.mediation.debugger.ui.list.ListAdapter adapter = new com.applovin.impl.mediation.debugger.ui.list.ListAdapter(activity) {
            @Override protected int getSectionCount() { return 1; }
            @Override protected ListItemViewModel getSectionHeader(int section) { return new SectionListItemViewModel("S"); }
            @Override protected List<ListItemViewModel> getSectionItems(int section) { return items; }
            @Override protected int getSectionItemCount(int section) { return items.size(); }
        };
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        for (String row : Arrays.asList("a", "b")) {
            items.add(new SectionListItemViewModel(row));
            adapter.notifyDataSetChanged();
        }
        list.layout(0, 0, 100, 400); // the list throws if told a stale count
        assertEquals(4, list.getCount()); // header, two rows, trailing
    }

    @Test
    public void adUnitParsingRulesAndPrivacyRow() throws Exception {
        a unit = unit(UNIT);
        a noWaterfalls = unit("{name:'n',display_name:'home banner',format:'nonsense'}");
        a noPreferred = unit("{waterfalls:[{ad_network_infos:[{name:'Z',display_name:'Zed'}]}]}");
        // With no waterfalls there is no preferred waterfall, and an unknown format string gives
        // the label Unknown.
        assertNull(noWaterfalls.getPreferredWaterfall());
        assertEquals("Unknown", noWaterfalls.getFormatLabel());
        // When no waterfall is marked preferred, the only waterfall there is gets used.
        assertEquals("Zed", noPreferred.getPreferredWaterfall().getWaterfallNetworks().get(0).getDisplayName());
        // Display names that differ only in case compare as 0, even though ids and formats differ.
        assertEquals(0, unit.compareTo(noWaterfalls));
        // getSummary puts the display name in a dashed header, then lists the id and the format
        // label on lines of their own.
        assertEquals("\n---------- Home Banner ----------\nIdentifier - u1\nFormat     - Banner", unit.getSummary());

        // A selected bidder leaves the waterfall empty
        AdUnitDetailAdapter bidderOnly = new AdUnitDetailAdapter(unit, unit.getPreferredWaterfall().getBidderNetworks().get(0), context);
        assertEquals(7, bidderOnly.getCount()); // INFO + 3, BIDDERS + Meta, trailing

        // Consent is written before the rows are built. The assertions expect a pass only when the
        // second argument equals the stored true.
        SharedPreferencesManager.writeValue(d.HAS_USER_CONSENT, true, context);
        com.applovin.impl.mediation.debugger.ui.b.a.b consent = new com.applovin.impl.mediation.debugger.ui.b.a.b(h.a.HAS_USER_CONSENT, true, context);
        assertTrue(consent.passesCheck());
        assertEquals("true", consent.getDetailText().toString());
        assertFalse(new com.applovin.impl.mediation.debugger.ui.b.a.b(h.a.HAS_USER_CONSENT, false, context).passesCheck());
        // DO_NOT_SELL was never written, so the row fails and its detail reads No value set.
        com.applovin.impl.mediation.debugger.ui.b.a.b unset = new com.applovin.impl.mediation.debugger.ui.b.a.b(h.a.DO_NOT_SELL, false, context);
        assertFalse(unset.passesCheck());
        assertEquals("Do Not Sell: No value set", unset.getText() + ": " + unset.getDetailText());
    }

    @Test
    public void adViewDialogCentersAdAtFormatSizeAndCloseDetachesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxAdView adView = new MaxAdView("unit", activity);
        AdViewDialog dialog = new AdViewDialog(adView, MaxAdFormat.MREC, activity);
        dialog.show();

        float density = activity.getResources().getDisplayMetrics().density;
        // MREC is expected at 300 by 250 dp, scaled by the display density and rounded.
        assertEquals(Math.round(300 * density), adView.getLayoutParams().width);
        assertEquals(Math.round(250 * density), adView.getLayoutParams().height);
        ViewGroup container = (ViewGroup) adView.getParent();
        // The ad view sits at index 1 of its container, and the view at index 0 closes the dialog
        // when clicked.
        assertEquals(1, container.indexOfChild(adView));
        container.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        // Closing both dismisses the dialog and detaches the ad view from its parent.
        assertNull(adView.getParent());
    }
}
