/*
 * A Retrofit interface: each method describes one HTTP call and returns a Call that the caller
 * runs. Most endpoints fix their format and paging in the query string of the path and add only
 * the search text or id through @Query. Paths starting with "/" resolve from the root of the base
 * URL's host, while relative ones are appended to the base URL's path.
 */
package download.music.free.mp3.tab.app.online.retrofit;

import download.music.free.mp3.tab.app.network.jam.JamTrack;
import download.music.free.mp3.tab.app.network.jam.JamUp;
import download.music.free.mp3.tab.app.online.retrofit.bd.BDBean;
import download.music.free.mp3.tab.app.online.retrofit.bd.BDSongBean;
import download.music.free.mp3.tab.app.online.retrofit.k.KBean;
import download.music.free.mp3.tab.app.online.retrofit.k.KSong;
import download.music.free.mp3.tab.app.online.retrofit.xm.XmBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Each Call is parsed into the bean type it names; where the path sets paging, it is always page
 * 1.
 */
public interface MusicApi {
    /**
     * 百度搜索接口
     */
    @GET("ting?from=android&version=6.0.3.1&channel=xiaomi&operator=-1&method=baidu.ting.search.merge&format=json&page_no=1&page_size=20&type=-1&data_source=0&isNew=1&use_cluster=1")
    Call<BDBean> getBDSearch(@Query("query") String key);

    /**
     * 百度获取歌曲详情
     */
    @GET("ting?method=baidu.ting.song.play")
    Call<BDSongBean> getBDSongDetail(@Query("songid") String songid);

    /**
     * An absolute path, so any path in the base URL is ignored; it takes no query and answers with
     * a JSON list of JamUp.
     */
    @GET("/api/update")
    Call<List<JamUp>> update();

    /**
     * jamendo - 搜索
     */
    @GET("/api/search")
    Call<List<JamTrack>> searchjamnew(@Query("query") String query,@Query("type") String type,@Query("limit") int limit,@Query("offset") int offset,@Query("identities") String identities);

    /**
     * 酷狗搜索接口
     */
    @GET("api/v3/search/song?page=1&pagesize=20&format=json")
    @Headers({"referer: http://m.kugou.com/v2/static/html/search.html"})
    Call<KBean> getKGSearch(@Query("keyword") String key);

    /**
     * 获取酷狗歌曲地址
     */
    @GET("app/i/getSongInfo.php?cmd=playInfo")
    @Headers({"X-Requested-With: X-Requested-With"})
    Call<KSong> getKSongDetail(@Query("hash") String hash);

    /**
     * 虾米搜索接口
     */
    @GET("web?v=2.0&app_key=1&r=search%2Fsongs&page=1&limit=20")
    @Headers({"referer: http://m.xiami.com"})
    Call<XmBean> getXMSearch(@Query("key") String key);

}
