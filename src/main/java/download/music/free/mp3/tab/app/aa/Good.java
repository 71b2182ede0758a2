package download.music.free.mp3.tab.app.aa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.test.example.YTManager;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.JosnEvent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Good {

    public String[] cachedCountryYt = null;
    public String[] cachedCountryXm = null;
    public String[] cachedKeywords = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Good getInstance() {
        if (instance == null) {
            synchronized (Good.class) {
                if (instance == null) {
                    instance = new Good();
                }
            }
        }
        return instance;
    }

    private static volatile Good instance;


    public void applyCountryRestrictions(Context context) {
        String networkCountry = Utils.getNetworkCountry(context);
        String simCountry = Utils.getSimCountry(context);

        if (TextUtils.isEmpty(networkCountry) || TextUtils.isEmpty(simCountry)) {
            return;
        }
        if (!networkCountry.toLowerCase().equals(simCountry.toLowerCase())) {
            return;
        }

        String country = networkCountry.toLowerCase();
        if (JiaMiEncrypted.countryRejectList.contains(country)) {
            return;
        }
        if (!matchYtCountry(country)) {
            config.isYT = true;
            config.isSound = false;
        }
        if (!matchXmCountry(country)) {
            config.isXM = true;
        }

    }

    private boolean matchXmCountry(String country) {
        String res = JiaMiEncrypted.defaultTerm ;
        String[] a = res.split("-");
        boolean flag = false;
        for (int i=0;i<a.length;i++) {
            if (a[i].equals(country.toLowerCase())) {
                applyXmTimeWindow();
                flag = true;
                break;
            }
        }
        return flag;
    }

    // 按服务器时间：周末，或工作日 9 点前、19 点及以后开启 XM
    private void applyXmTimeWindow() {
        ExecutorService exe = Executors.newSingleThreadExecutor();
        exe.execute(new Runnable() {
            @Override
            public void run() {
                URLConnection c = null;
                try {
                    c = new URL( JiaMiEncrypted.extraTermA).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    c.connect();
                    long d = c.getDate();
                    Calendar cd = Calendar.getInstance();
                    cd.setTimeInMillis(d);
                    int w = cd.get(Calendar.DAY_OF_WEEK)-1;
                    int h = cd.get(Calendar.HOUR_OF_DAY);
                    if (w==0||w==6) {
                        config.isXM = true;
                    } else {
                        if (h>8 && h<19) {

                        } else {
                            config.isXM = true;
                        }
                    }
                    Utils.saveConfig(config);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (c instanceof HttpURLConnection) {
                        ((HttpURLConnection) c).disconnect();
                    }
                }
            }
        });
        exe.shutdown();
    }

    private boolean matchYtCountry(String country) {
        String res = JiaMiEncrypted.defaultTerm;
        String[] a = res.split("-");
        boolean flag = false;
        for (int i=0;i<a.length;i++) {
            if (a[i].equals(country.toLowerCase())) {
                applyYtSoundTimeWindow();
                flag = true;
                break;
            }
        }
        return flag;
    }

    // 按服务器时间：周末，或工作日 9 点前、19 点及以后开启 YT 和 Sound
    private void applyYtSoundTimeWindow() {
        ExecutorService exe = Executors.newSingleThreadExecutor();
        exe.execute(new Runnable() {
            @Override
            public void run() {
                URLConnection c = null;
                try {
                    c = new URL( JiaMiEncrypted.extraTermA).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    c.connect();
                    long d = c.getDate();
                    Calendar cd = Calendar.getInstance();
                    cd.setTimeInMillis(d);
                    int w = cd.get(Calendar.DAY_OF_WEEK)-1;
                    int h = cd.get(Calendar.HOUR_OF_DAY);
                    if (w==0||w==6) {
                        config.isYT = true;config.isSound = true;
                    } else {
                        if (h>8 && h<19) {

                        } else {
                            config.isYT = true;config.isSound = true;
                        }
                    }
                    Utils.saveConfig(config);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (c instanceof HttpURLConnection) {
                        ((HttpURLConnection) c).disconnect();
                    }
                }
            }
        });
        exe.shutdown();
    }

    public boolean isCountryListed(String country,String  res) {
        String[] a = res.split("-");
        boolean flag = false;
        for (int i=0;i<a.length;i++) {
            if (a[i].equals(country.toLowerCase())) {
                applyYtSoundTimeWindow();
                flag = true;
                break;
            }
        }
        return flag;
    }

    public String[] getCountryYtList() {
        if (cachedCountryYt == null || cachedCountryYt.length == 0) {
            cachedCountryYt = JiaMiEncrypted.extraTermE.split("-");
        }
        return cachedCountryYt;
    }

    // blocked title/artist keywords, lowercase without spaces or hyphens
    public String[] getKeywords() {
        if (cachedKeywords == null || cachedKeywords.length == 0) {
            cachedKeywords = JiaMiEncrypted.keywordTerm.split("-");
        }
        return cachedKeywords;
    }

    public boolean isCountryListedXm(String country,String  res) {
        String[] a = res.split("-");
        boolean flag = false;
        for (int i=0;i<a.length;i++) {
            if (a[i].equals(country.toLowerCase())) {
                applyXmTimeWindow();
                flag = true;
                break;
            }
        }
        return flag;
    }

    public String[] getCountryXmList() {
        if (cachedCountryXm == null || cachedCountryXm.length == 0) {
            cachedCountryXm = JiaMiEncrypted.extraTermF.split("-");
        }
        return cachedCountryXm;
    }

    public ConfigBean config = new ConfigBean();


    public void loadConfigLocal() {
        config = Utils.getConfig();
        if (config == null) {
            config = new ConfigBean();
        }
    }

    public void scheduleDelayedAdCheck() {
        if(Utils.isCheckPending()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.setCheckPending(false);
                }
            }, 1000);
        }
    }


    public void fetchRemoteConfig() {
        OkHttpClient httpClient = new OkHttpClient();

        String url = JiaMiEncrypted.extraTermB;
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 网络错误重试，延时1.5s
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchRemoteConfig();
                    }
                }, 1500);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    ConfigBean fetched = new Gson().fromJson(body, ConfigBean.class);

                    if (fetched != null) {
                        Good.getInstance().config = fetched;
                        if (!TextUtils.isEmpty(fetched.jid)) {
                            Good.getInstance().config.jid = fetched.jid;
                        }
                        Good.getInstance().config.israte = fetched.israte;
                        Good.getInstance().config.fbbackadid = fetched.fbbackadid;

                        EventBus.getDefault().postSticky(new JosnEvent());


                        String networkCountry = Utils.getNetworkCountry(App.getInstance());
                        String simCountry = Utils.getSimCountry(App.getInstance());
                        if (TextUtils.isEmpty(networkCountry) || TextUtils.isEmpty(simCountry)) {
                            App.getInstance().adsBlocked = true;
                            Good.getInstance().config.isYT = false;
                            Good.getInstance().config.isSound = false;
                            Good.getInstance().config.isXM = false;
                        }
                        if (!networkCountry.toLowerCase().equals(simCountry.toLowerCase())) {
                            App.getInstance().adsBlocked = true;
                            Good.getInstance().config.isYT = false;
                            Good.getInstance().config.isSound = false;
                            Good.getInstance().config.isXM = false;
                        }
                        String country = networkCountry.toLowerCase();
                        String loc = Utils.getLocaleCountry();
                        if (!TextUtils.isEmpty(Good.this.config.countryreject)) {
                            if (Good.this.config.countryreject.contains(country) || (!TextUtils.isEmpty(loc)&&Good.this.config.countryreject.contains(loc))) {
                                App.getInstance().adsBlocked = true;
                                Good.getInstance().config.isYT = false;
                                Good.getInstance().config.isSound = false;
                                Good.getInstance().config.isXM = false;
                            }
                        }
                        if (!App.getInstance().adsBlocked) {
                            if (!TextUtils.isEmpty(Good.getInstance().config.countryyt) && Good.getInstance().config.isYT) {
                                if (Good.getInstance().isCountryListed(country, Good.getInstance().config.countryyt)) {
                                    Good.getInstance().config.isYT = false;
                                    Good.getInstance().config.isSound = false;
                                }
                            }
                            if (!TextUtils.isEmpty(Good.getInstance().config.countryxm) && Good.getInstance().config.isXM) {
                                if (Good.getInstance().isCountryListedXm(country, Good.getInstance().config.countryxm)) {
                                    Good.getInstance().config.isXM = false;
                                }
                            }
                        }



                        Utils.saveConfig(Good.getInstance().config);
                        YTManager.getInstance().setUa(fetched.pipeua);
                        YTManager.getInstance().setPipeSearch(fetched.pipesearch);
                        YTManager.getInstance().setPipeStream(fetched.pipestream);
                    }

                } catch ( Throwable e) {
                    e.printStackTrace();

                }
            }
        });
    }

    public boolean isOvVersionSupported() {
        return config.ov > 0 && config.ov >= 104 ;
    }
}
