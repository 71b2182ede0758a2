package download.music.free.mp3.tab.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.liulishuo.filedownloader.FileDownloader;
import com.test.example.YTManager;

import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.aa.JiaMiEncrypted;
import download.music.free.mp3.tab.app.aa.ReferApi;
import download.music.free.mp3.tab.app.aa.Utils;
import download.music.free.mp3.tab.app.common.PreferManager;
import download.music.free.mp3.tab.app.constant.Global;

public class App extends MultiDexApplication  {

    private static App instance;
    public static AppLovinSdk applovinSdk;
    public boolean adsBlocked= false;

    private void applyAnimationSettings() {
        Global.setBottomAnim(PreferManager.getInt("main_bottom_anim", -1));
        Global.setCircleAnim(PreferManager.getInt("main_circle_anim", -1));
    }

    public static App getInstance() {
        return instance;
    }


    // 已安装的版本名大于配置的 lineVersion 时返回 false
    public boolean isVersionAllowed() {
        if (!TextUtils.isEmpty(Good.getInstance().config.lineVersion)) {
            try {
                String versionName = getInstance().getPackageManager()
                        .getPackageInfo(getInstance().getPackageName(), 0).versionName;
                if (compareVersion(versionName, Good.getInstance().config.lineVersion) > 0) {
                    return false;
                }
            } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    // 按数字逐段比较版本名, 1.10.0 大于 1.9.0
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }


    // 屏蔽广告的环境下不检查更新
    public boolean skipUpdateCheck() {
        return adsBlocked;
    }

    public boolean hasSystemProxy() {
        boolean proxy_status = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            String proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));

            String sslProxyAddress = System.getProperty("https.proxyHost");
            String sslPortStr = System.getProperty("https.proxyPort");
            int sslProxyPort = Integer.parseInt((sslPortStr != null ? sslPortStr : "-1"));
            if (!TextUtils.isEmpty(proxyAddress) && proxyPort > 0)
                proxy_status = true;
            if (!TextUtils.isEmpty(sslProxyAddress) && sslProxyPort > 0)
                proxy_status = true;
        } else {
            String proxyAddress = android.net.Proxy.getHost(this);
            int proxyPort = android.net.Proxy.getPort(this);
            if (!TextUtils.isEmpty(proxyAddress) && proxyPort != -1)
                proxy_status = true;
        }
        return proxy_status;
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!getPackageName().equals(Application.getProcessName())) {
                WebView.setDataDirectorySuffix(Application.getProcessName());
            }
        }


        adsBlocked = Utils.isBlockedEnvironment() || Utils.isBlockedDevice(this);
        Good.getInstance().loadConfigLocal();

        Good.getInstance().fetchRemoteConfig();

        YTManager.getInstance().init(this, Good.getInstance().config.pipeua);
        YTManager.getInstance().setPipeSearch(Good.getInstance().config.pipesearch);
        YTManager.getInstance().setPipeStream(Good.getInstance().config.pipestream);

        ReferApi.startReferrerCheck(this);


        applovinSdk = AppLovinSdk.getInstance(JiaMiEncrypted.extraTermG,
                new AppLovinSdkSettings(this),this);
        applovinSdk.setMediationProvider("max");
        applovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {

            }
        });

        FileDownloader.setup(this);
        PreferManager.init(this);
        applyAnimationSettings();





        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedActivityCount--;

                if(startedActivityCount==0) {
                    lastStopTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });

    }
    private int startedActivityCount = 0;
    private long lastStopTime ;

}
