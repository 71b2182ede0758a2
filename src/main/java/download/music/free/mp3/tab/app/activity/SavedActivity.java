/*
 * Lists downloaded songs through a SaveAdapter, shows the download folder path, and shows an
 * AppLovin MAX adaptive banner when allowed. onCreate registers with the default EventBus, so a
 * sticky SaveEvent delivered on the main thread refreshes the list. onDestroy unregisters, stops
 * banner auto-refresh and asks MaxBackInterstitial to show its loading dialog on
 * MainActivity.instance. The activity is its own banner listener: a successful load makes the
 * banner visible and starts auto-refresh, while the other callbacks only print to standard output.
 */
package download.music.free.mp3.tab.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.jaeger.library.StatusBarUtil;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.MainActivity;
import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.max.MaxBackInterstitial;
import download.music.free.mp3.tab.app.online.ToastUtils;
import download.music.free.mp3.tab.app.save.FileDownloadHelper;
import download.music.free.mp3.tab.app.save.SaveAdapter;
import download.music.free.mp3.tab.app.save.SaveEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class SavedActivity extends AppCompatActivity implements MaxAdViewAdListener {

    RecyclerView recyclerView;
    MaxAdView adView;
    private FrameLayout adContainer;
    ImageView backIcon;
    TextView tvActivityName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        StatusBarUtil.setColor(this, Color.TRANSPARENT);
        // Registration happens before the adapter is built. A sticky SaveEvent delivered at
        // registration can therefore reach onEvent while adapter is still null, which is why
        // onEvent checks for null.
        EventBus.getDefault().register(this);
        initViews();
        recyclerView = findViewById(R.id.list);
        adContainer = findViewById(R.id.native_ad_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SaveAdapter(this);
        // The toast fires only when the freshly built adapter reports zero items; the list is
        // still attached and shown empty.
        if (adapter.getItemCount() == 0) {
            ToastUtils.showShortToast("You do not download songs!");
        }
        recyclerView.setAdapter(adapter);
        loadBannerAd();
        String p = FileDownloadHelper.getInstance().getDownloadDir();
        TextView downloadPathTV =  findViewById(R.id.download_path_tv);
        // Trims the path to begin at "Android/media/". For example,
        // "/storage/emulated/0/Android/media/pkg/Music" shows as "Android/media/pkg/Music". Empty
        // paths, null paths and paths without that segment are shown unchanged.
        if(!TextUtils.isEmpty(p)&&p.contains("Android/media/")){
            p=p.substring( p.indexOf("Android/media/"));
        }
        downloadPathTV.setText("Path: " +p);
        System.out.println("--- " +p);
    }

    /**
     * Set in onCreate after EventBus registration, and null before that point.
     */
    private SaveAdapter adapter;

    private void initViews() {
        backIcon = findViewById(R.id.app_icon_back);
        backIcon.setImageResource(R.mipmap.icon_back);
        tvActivityName = findViewById(R.id.tv_activity_name);
        tvActivityName.setText("Downloaded Music");
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns early when the container is missing, ads are blocked app-wide, or Good's
     * config.loadad is false. In each of those cases no ad view is created and adView stays null,
     * which onDestroy checks.
     */
    private void loadBannerAd() {
        if (adContainer == null) {
            return;
        }

        if(App.getInstance().adsBlocked){

            return;
        }
        if(!Good.getInstance().config.loadad){
            return;
        }

        // 创建 ad view.
        adView = new MaxAdView("YOUR_AD_UNIT_ID", this);
        adView.setListener(this);
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        // Width fills the container. Height is the adaptive banner height for this activity,
        // converted from dp to pixels for this device.
        int heightPx = AppLovinSdkUtils.dpToPx( this, MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight() );
        adView.setLayoutParams(new FrameLayout.LayoutParams( width, heightPx ) );
        adView.setExtraParameter("adaptive_banner", "true");

        // 停止播放之前到广告
        adContainer.removeAllViews();

        adContainer.addView( adView );

        // 加载广告
        adView.loadAd();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        System.out.println("------------ onAdExpanded");
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        System.out.println("------------ onAdCollapsed");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        System.out.println("------------ onAdLoaded");
        if ( adView != null )
        {
            adView.setVisibility( View.VISIBLE );
            // Auto-refresh starts only after a successful load, and onDestroy stops it.
            adView.startAutoRefresh();
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        System.out.println("------------ onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        System.out.println("------------ onAdHidden");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        System.out.println("------------ onAdClicked");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        System.out.println("------------ onAdLoadFailed");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
        System.out.println("------------ onAdDisplayFailed");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so the bus stops delivering
        // SaveEvents to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        if (adView != null) {
            adView.stopAutoRefresh();
        }
        // The dialog is shown on MainActivity.instance rather than on this activity, which is
        // being torn down.
        MaxBackInterstitial.getInstance().showLoadingDialog(MainActivity.instance);
    }

    /**
     * update list
     * @param saveEvent the posted save event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(SaveEvent saveEvent) {
        // Rebinds every row from the adapter's current data, for each SaveEvent posted while
        // registered and for the latest sticky one at registration.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
