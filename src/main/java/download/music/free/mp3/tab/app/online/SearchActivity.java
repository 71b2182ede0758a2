/*
 * Shows search results for one query as tabs, one SearchFragment per search engine number. start
 * passes the query in the "mQuery" extra, and onCreate reads it and sets up the toolbar. onCreate
 * then calls setupViewPager, which builds the fragment and title lists from config flags, and
 * after it setupTabLayout, which links the tabs to that adapter, so the order matters. showAdImage
 * then shows or hides a promo image. On destroy, an interstitial loading dialog is shown over
 * MainActivity.instance.
 */
package download.music.free.mp3.tab.app.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.MainActivity;
import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.max.MaxBackInterstitial;
import download.music.free.mp3.tab.app.save.SendUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class SearchActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String query;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    private FragmentPagerAdapter pagerAdapter;
    private ImageView adImageView;

    /**
     * Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws, so
     * the flag is added only in that case.
     */
    public static void start(Context context, String query) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("mQuery", query);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    private void showAdImage() {
        if (adImageView != null) {
            // The image shows only when config.ad is non-empty and ads are not blocked. nextInt(3)
            // yields 0, 1 or 2, picking one of the three drawables at random.
            if (!TextUtils.isEmpty(Good.getInstance().config.ad) && !App.getInstance().adsBlocked) {
                adImageView.setVisibility(View.VISIBLE);
                int nextInt = new Random().nextInt(3);
                if (nextInt == 0) {
                    adImageView.setImageResource(R.drawable.icon_adver2);
                } else if (nextInt == 1) {
                    adImageView.setImageResource(R.drawable.icon_adver1);
                } else {
                    adImageView.setImageResource(R.drawable.icon_adver3);
                }
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adImageView != null)
                            adImageView.setVisibility(View.GONE);
                        // A tap hides the image first, so it is gone when the user returns, and
                        // then opens the config.ad address.
                        SendUtils.openUrl(SearchActivity.this, Good.getInstance().config.ad);
                    }
                });
            } else {
                adImageView.setVisibility(View.GONE);
            }
        }
    }


    //初始化一些数据
    private void setupViewPager() {

        // At most five fragments are built (engines 6, 3, 4, 5, 1), so a limit of 5 keeps every
        // tab alive once created.
        viewPager.setOffscreenPageLimit(5);

        // Both lists are cleared so that calling this again rebuilds them instead of appending
        // duplicate tabs.
        tabTitles.clear();
        fragments.clear();

        // If ads are blocked, only engine 1 is used. If isAd is set, the flagged engines are
        // added, then 1. Otherwise the flagged engines are added only when isOvVersionSupported,
        // then 1. Engine 1 is always last. For example, isAd with isYT and isXM gives 6, 4, 5, 1.
        if (App.getInstance().adsBlocked) {
            fragments.add(SearchFragment.newInstance(1, query));
        } else if (Good.getInstance().config.isAd) {
            if (Good.getInstance().config.isYT) {
                fragments.add(SearchFragment.newInstance(6, query));
            }
            if (Good.getInstance().config.isSound) {
                fragments.add(SearchFragment.newInstance(3, query));
            }
            if (Good.getInstance().config.isXM) {
                fragments.add(SearchFragment.newInstance(4, query));
                fragments.add(SearchFragment.newInstance(5, query));
            }
            fragments.add(SearchFragment.newInstance(1, query));
        } else {
            if (Good.getInstance().isOvVersionSupported()) {
                if (Good.getInstance().config.isYT) {
                    fragments.add(SearchFragment.newInstance(6, query));
                }
                if (Good.getInstance().config.isSound) {
                    fragments.add(SearchFragment.newInstance(3, query));
                }
                if (Good.getInstance().config.isXM) {
                    fragments.add(SearchFragment.newInstance(4, query));
                    fragments.add(SearchFragment.newInstance(5, query));
                }
            }
            fragments.add(SearchFragment.newInstance(1, query));
        }



        for (int i = 0; i < fragments.size(); i++) {
            // Titles follow tab position, not engine number: the third tab gets tab_engine plus
            // "3" whichever engine it holds.
            tabTitles.add(getString(R.string.tab_engine) + (i + 1));
        }
        // The adapter reads the lists live, so getCount and getPageTitle stay in step with
        // fragments as long as both lists have the same length.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        };

        viewPager.setAdapter(pagerAdapter);
    }



    private void setupTabLayout() {
        // More than four tabs scroll and up to four share the width: all flags on gives 5 tabs,
        // scrollable, while ads blocked gives 1 tab, fixed.
        if (fragments == null || fragments.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // 可以滑动查看更多
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // 固定不可滑动
        }

        ViewCompat.setElevation(tabLayout, 10);

        // This must run after the adapter is set in setupViewPager, since the tabs take their
        // count and texts from it.
        tabLayout.setupWithViewPager(viewPager);  //将TabLayout和ViewPager进行关联
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setColor(this, Color.TRANSPARENT);
        // The query is null when the extra is missing, and it is passed as is to the toolbar title
        // and every fragment.
        query = getIntent().getStringExtra("mQuery");

        toolbar = findViewById(R.id.toolbar);
        adImageView = findViewById(R.id.adImageView);
        setSupportActionBar(toolbar);
        // 获取actionBar
        ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar just installed the toolbar, which is why the action bar is used here
        // without a null check.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Search: " + query);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        setupViewPager();
        setupTabLayout();
        showAdImage();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This activity is finishing, so the loading dialog is shown on MainActivity.instance
        // instead.
        MaxBackInterstitial.getInstance().showLoadingDialog(MainActivity.instance);
    }
}
