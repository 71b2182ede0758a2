/*
 * Drives the online tab and the search screens against a local stub server that
 * startServerAndSettleConfig starts before each test. host attaches a fragment to a bare activity
 * at once, titles lays a RecyclerView out at a fixed size and reads each row's title, and shown
 * waits for loading to end, then reports empty, error or the titles. The tests cover the online
 * list and its search box, the search activity's engine tabs, each SearchFragment branch, and how
 * the engine list follows config flags and App.adsBlocked. Flags are set on the shared Good
 * config, so each test sets the ones it depends on.
 */
package download.music.free.mp3.tab.app.online;

import static download.music.free.mp3.tab.app.NetTestSupport.startServerAndSettleConfig;
import static download.music.free.mp3.tab.app.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.aa.ConfigBean;
import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.bean.MusicInfo;
import download.music.free.mp3.tab.app.service.MusicPlayingService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tab.muisc.down.music.player.downloader.mp3.app.R;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void setUp() {
        startServerAndSettleConfig();
    }

    /**
     * commitNow attaches the fragment synchronously, so its view exists when this returns.
     */
    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Titles of the rows the list shows, after laying it out. */
    private static List<String> titles(RecyclerView list) {
        // Rows exist only after layout; the 4000-pixel height leaves room for every result row
        // these tests expect, since only laid-out children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(com.test.example.R.id.title)).getText().toString());
        }
        return titles;
    }

    private static SearchFragment searchFragment(int type, String q) {
        SearchFragment fragment = SearchFragment.newInstance(type, q);
        host(fragment);
        return fragment;
    }

    /**
     * Waits for the loading view to hide, then checks empty before error, so empty wins if both
     * are visible; otherwise it returns the list's titles.
     */
    private static String shown(SearchFragment f) {
        View v = f.getView();
        waitUntil(() -> v.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
        if (v.findViewById(R.id.empty).getVisibility() == View.VISIBLE) return "empty";
        if (v.findViewById(R.id.error).getVisibility() == View.VISIBLE) return "error";
        return titles(v.findViewById(R.id.recyclerview)).toString();
    }

    @Test
    public void onlineTabListsFilteredAsmrResultsAndSearchBoxOpensSearch() throws Exception {
        // the artist "Soft Hands" is blocked by config.bartist
        Good.getInstance().config.bartist = "softhands";
        OnlineFragment fragment = new OnlineFragment();
        AppCompatActivity activity = host(fragment);
        RecyclerView list = activity.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The blocked artist's track is missing, leaving these two rows in this order.
        assertEquals("[ASMR Music for Deep Sleep, Ocean Waves ASMR Music]", titles(list).toString());

        // Searching with an empty box only shows a toast.
        activity.findViewById(com.test.example.R.id.search_button).performClick();
        assertEquals("Please input Query Keywords", ShadowToast.getTextOfLatestToast());

        EditText edit = activity.findViewById(R.id.search_edit);
        edit.setText("rain");
        // The editor's search action starts SearchActivity and passes the typed query in the
        // "mQuery" extra.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("rain", started.getStringExtra("mQuery"));

        // a filter that removes every result leaves the list empty, searched once, not again and again
        Field client = com.test.example.YTManager.class.getDeclaredField("client");
        client.setAccessible(true);
        AtomicInteger searches = new AtomicInteger();
        ((OkHttpClient) client.get(com.test.example.YTManager.getInstance())).dispatcher().setIdleCallback(searches::incrementAndGet);
        // Every stub result matches this filter, so all of them are removed.
        Good.getInstance().config.bartist = "asmr";
        RecyclerView blocked = host(new OnlineFragment()).findViewById(R.id.list);
        waitUntil(() -> searches.get() > 0);
        // After the first round the test waits one more second; still exactly one round means the
        // empty result did not trigger a repeat search.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(1, searches.get());
        assertEquals(0, blocked.getAdapter().getItemCount());
    }

    @Test
    public void searchActivityShowsEveryEngineWithResults() {
        ConfigBean c = Good.getInstance().config;
        c.isAd = true;
        // Every engine flag is on, so all five pages appear.
        c.isYT = c.isSound = c.isXM = true;
        Intent intent = new Intent(App.getInstance(), SearchActivity.class).putExtra("mQuery", "Rain");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals("Search: Rain", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Engine 5", tabs.getTabAt(4).getText().toString());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < 5; i++) {
            // Each page's type argument labels the failure message, and each engine must show the
            // same two stub titles.
            SearchFragment f = (SearchFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            waitUntil(() -> f.getView() != null);
            assertEquals("engine " + f.getArguments().getInt("type"),
                    "[Gentle Rain ASMR Music, Summer Rain]", shown(f));
        }
    }

    @Test
    public void searchFragmentEmptyErrorAndFilterBranches() {
        // A query that looks like a link shows empty for engines 1 and 6.
        assertEquals("empty", shown(searchFragment(1, "http://x.example/song")));
        assertEquals("empty", shown(searchFragment(6, "YouTu.be clip")));
        // no catalogue match: Xiami answers state 0 with no songs, Jamendo and sound an empty list
        assertEquals("empty", shown(searchFragment(4, "zzz nothing")));
        assertEquals("empty", shown(searchFragment(1, "zzz nothing")));
        assertEquals("empty", shown(searchFragment(3, "zzz nothing")));
        // the keyword filter removing every result shows empty, removing some shows the rest
        Good.getInstance().config.bartist = "paperboats";
        // Engine 5's only "summer" result is filtered out by this artist, so empty is shown.
        assertEquals("empty", shown(searchFragment(5, "summer")));
        // a song whose details come without audio: its download says so
        SearchFragment bd = searchFragment(5, "ocean");
        assertEquals("[Ocean Waves ASMR Music]", shown(bd));
        ((RecyclerView) bd.getView().findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.download).performClick();
        waitUntil(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        // Engine 3 returns one "rain" row.
        SearchFragment sound = searchFragment(3, "rain");
        assertEquals("[Gentle Rain ASMR Music]", shown(sound));
        // a tapped row whose audio is still looked up keeps the current play queue meanwhile
        List<MusicInfo> queue = new ArrayList<>();
        MusicPlayingService.playList = queue;
        ((RecyclerView) sound.getView().findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // The queue object is unchanged right after the tap, not replaced.
        assertSame(queue, MusicPlayingService.playList);
        // Jamendo drops a track with no stream
        assertEquals("[ASMR Music for Deep Sleep, Gentle Rain ASMR Music]", shown(searchFragment(1, "asmr")));
        // a blank query is refused by the servers: Jamendo and sound show the error view, YT empty
        assertEquals("error", shown(searchFragment(1, "  ")));
        assertEquals("error", shown(searchFragment(3, "  ")));
        // Unlike engines 1 and 3, engine 6 shows empty for a blank query.
        assertEquals("empty", shown(searchFragment(6, "  ")));
    }

    /**
     * Only create() is called, which is enough for the pager adapter to exist; returns each page's
     * "type" argument in tab order.
     */
    private static List<Integer> engines() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("mQuery", "rain")).create().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            types.add(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getArguments().getInt("type"));
        }
        return types;
    }

    @Test
    public void engineListFollowsAdsBlockedIsAdAndOv() {
        ConfigBean c = Good.getInstance().config;
        c.isYT = true;
        c.isSound = false;
        c.isXM = true;
        c.isAd = true;
        // With isSound off, engine 3 is absent; engine 1 comes last in every list checked here.
        assertEquals("[6, 4, 5, 1]", engines().toString());
        App.getInstance().adsBlocked = true;
        // Blocked ads reduce the list to engine 1 alone, whatever the flags.
        assertEquals("[1]", engines().toString());
        App.getInstance().adsBlocked = false;
        c.isAd = false;
        c.ov = 103;
        // With isAd off and ov at 103, only engine 1 remains.
        assertEquals("[1]", engines().toString());
        c.ov = 104;
        c.isXM = false;
        c.isSound = true;
        // At ov 104 other engines return even with isAd off: isSound adds 3 and, with isXM off, 4
        // and 5 are gone.
        assertEquals("[6, 3, 1]", engines().toString());
    }
}
