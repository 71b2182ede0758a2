package download.music.free.mp3.tab.app.online;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.ybq.android.spinkit.SpinKitView;
import com.test.example.YTManager;
import com.test.example.YTSearch;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.adapter.SearchAdapter;
import download.music.free.mp3.tab.app.network.jam.JamApi;
import download.music.free.mp3.tab.app.network.jam.JamTrack;
import download.music.free.mp3.tab.app.online.retrofit.OkhttpUtils;
import download.music.free.mp3.tab.app.online.retrofit.bd.BDBean;
import download.music.free.mp3.tab.app.online.retrofit.MusicApi;
import download.music.free.mp3.tab.app.online.retrofit.xm.XmBean;
import download.music.free.mp3.tab.app.save.FileDownloadHelper;
import download.music.free.mp3.tab.app.save.SaveEvent;
import download.music.free.mp3.tab.app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tab.muisc.down.music.player.downloader.mp3.app.R;

/**
 * Search result screen for one channel. The "type" and "q" arguments pick the channel and the
 * query. Results load once from onViewCreated and are filtered before they are shown.
 */
public class SearchFragment extends Fragment {
    public interface DownloadListener{
        public void onDownload(SongBean song);
    }
    /**
     * Pending requests, kept so that onDestroyView can cancel them. The YT and sound searches keep
     * no handle, so they cannot be cancelled here.
     */
    Call<List<JamTrack>> jamCall;
    Call<XmBean> xmCall;
    Call<BDBean> bdCall;

    private String keyword;
    private SpinKitView loadingView;
    private TextView emptyView;
    private TextView errorView;

    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    private ArrayList<SongBean> songs = new ArrayList<>();
    /**
     * Channel id taken from the arguments. A value that matches no branch in search(), such as 0,
     * leaves the loading view shown.
     */
    private int type=0;
    private SongBean selectedSong;
    private MaterialDialog downloadDialog;

    /**
     * Removes songs in place through the iterator, then shows what is left or the empty view. A
     * song goes if its title or artist holds a Good keyword or a bartist entry, or its title holds
     * a country entry.
     */
    private void filterSongs() {
        if(songs==null||songs.size()==0) {
            showEmpty();
            return;
        }
        Iterator<SongBean> iterator = songs.iterator();
        String[] keywords=Good.getInstance().getKeywords();
        if(!TextUtils.isEmpty(Good.getInstance().config.bartist)){
            // A config value of "abc-def" adds "abc" and "def" to the keyword list.
            String[] artists =Good.getInstance().config.bartist.split("-");
            if(artists!=null&&artists.length>0)
            keywords=concatArrays(keywords,artists);
        }
        String[] countryWords = Good.getInstance().getCountryXmList();
        while (iterator.hasNext()) {
            SongBean song = iterator.next();
            // Entries are compared exactly as given, while the text is lowercased and has spaces
            // and hyphens removed. An empty entry matches every text and removes every song.
            if(containsAnyKeyword(song.title,keywords)
                    ||containsAnyKeyword(song.artistName,keywords)
                    ||containsAnyKeyword(song.title,countryWords))
                iterator.remove();
        }
        // The filter may remove every result, and that case is shown as empty rather than as a
        // blank list.
        if(songs==null||songs.size()==0) {
            showEmpty();
            return;
        }
        hideLoading();
        if (adapter != null) {
            adapter.setSongs(songs);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Returns a new array holding arr1 and then arr2. For lengths 3 and 2 the result has 5 slots,
     * with arr2 at indexes 3 and 4. Neither argument may be null.
     */
    public static String[] concatArrays(String[] arr1, String[] arr2) {
        String[] result = new String[arr1.length + arr2.length];
        System.arraycopy(arr1, 0, result, 0, arr1.length);
        System.arraycopy(arr2, 0, result, arr1.length, arr2.length);
        return result;
    }
    /**
     * Puts the channel and query in the arguments bundle so both survive when the framework
     * re-creates the fragment.
     */
    public static SearchFragment newInstance(int channel,String q){
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",channel);
        bundle.putString("q",q);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * loadingView is null until views are bound. The other two views are bound in the same step,
     * so only one check is made.
     */
    private void hideLoading(){
        if(loadingView==null)
            return;
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }
    /**
     * Lowercases the text and strips spaces and hyphens before the substring test, so
     * "Some-Artist" is tested as "someartist". Null or empty text never matches, and keywords must
     * not be null.
     */
    private boolean containsAnyKeyword(String text, String[] keywords) {
        if(TextUtils.isEmpty(text))return false;
        String normalized= text.replaceAll("[ -]","").toLowerCase();
        // 遍历关键词数组
        for (String keyword : keywords) {
            // 检查文本是否包含关键词
            if (normalized.contains(keyword)) {
                return true; // 包含至少一个关键词，返回true
            }
        }
        return false; // 没有包含任何一个关键词，返回false
    }
    /**
     * Clears old results and starts the search for the current channel. Every branch ends in the
     * empty view, the error view or the filtered list. The one exception is a system proxy: no
     * request is made and the loading view stays.
     */
    private void search(){
        songs.clear();
        showLoading();
        if(App.getInstance().hasSystemProxy()){
            return;
        }
        // Null queries, and queries holding "http" or "youtu" in any case, are never sent.
        if(keyword==null||keyword.toLowerCase().contains("http")||keyword.toLowerCase().contains("youtu")){
            showEmpty();
            return;
        }
        if(type==SongBean.TYPE_YT){
            YTManager.getInstance().searchYT(keyword, new YTSearch.onSearchListener() {
                @Override
                public void onEmpty() {
                    showEmpty();
                }

                @Override
                public void onError() {showEmpty();
                }

                @Override
                public void onSuccess(List<StreamInfoItem> streamInfoItems) {
                    if(streamInfoItems==null||streamInfoItems.size()==0) {
                        onEmpty();
                        return;
                    }

                    for(int i=0;i<streamInfoItems.size();i++){
                        SongBean song = new SongBean();
                        song.id=streamInfoItems.get(i).toString();
                        song.channel=SongBean.TYPE_YT;
                        song.setTitle(streamInfoItems.get(i).getName());
                        song.setArtistName(streamInfoItems.get(i).getUploaderName());
                        song.setDurationstr(TimeUtils.formatDuration(streamInfoItems.get(i).getDuration()));
                        // The same page URL serves as both download and listen URL. Because
                        // SongBean equality uses downloadUrl, two items with the same URL compare
                        // equal.
                        song.setDownloadUrl(streamInfoItems.get(i).getUrl());
                        song.setListenUrl(streamInfoItems.get(i).getUrl());
                        song.setImage(streamInfoItems.get(i).getThumbnailUrl());
                        songs.add(song);
                    }
                    filterSongs();
                }
            });
            return;
        }
        if(type==SongBean.TYPE_SOUND){
            YTManager.getInstance().searchSound(keyword, new YTSearch.onSearchListener() {
                @Override
                public void onEmpty() {
                    showEmpty();
                }

                @Override
                public void onError() {
                    showError();
                }

                @Override
                public void onSuccess(List<StreamInfoItem> streamInfoItems) {
                    if(streamInfoItems==null||streamInfoItems.size()==0) {
                        onEmpty();
                        return;
                    }

                    for(int i=0;i<streamInfoItems.size();i++){
                        SongBean song = new SongBean();
                        song.id=streamInfoItems.get(i).toString();
                        song.channel=SongBean.TYPE_SOUND;
                        song.setTitle(streamInfoItems.get(i).getName());
                        song.setArtistName(streamInfoItems.get(i).getUploaderName());
                        song.setDurationstr(TimeUtils.formatDuration(streamInfoItems.get(i).getDuration()));
                        song.setDownloadUrl(streamInfoItems.get(i).getUrl());
                        song.setListenUrl(streamInfoItems.get(i).getUrl());
                        song.setImage(streamInfoItems.get(i).getThumbnailUrl());
                        songs.add(song);
                    }
                    filterSongs();
                }
            });
            return;
        }
        if(type==1) {
            // Requests up to 20 results from offset 0, and no further pages are asked for.
            jamCall = JamApi.searchJamTracks(keyword, 20, 0, new JamApi.JamCallback() {
                @Override
                public void onSongsLoaded(ArrayList<SongBean> songBeans) {
                    songs.addAll(songBeans);
                    filterSongs();
                }

                @Override
                public void onNoResults(boolean success) {
                    if (success)
                        showEmpty();
                    else showError();
                }
            });
            return;
        }
        if(type==4){
            xmCall = OkhttpUtils.createApi(MusicApi.class).getXMSearch(keyword);
            xmCall.enqueue(new Callback<XmBean>() {
                @Override
                public void onFailure(Call<XmBean> call, Throwable t) {
                    showError();
                }

                @Override
                public void onResponse(Call<XmBean> call, Response<XmBean> response) {


                    // A non-success status, missing body, state other than 0 or empty song list
                    // shows empty. Only transport failures reach showError.
                    if(!response.isSuccessful()||response.body()==null||response.body().state!=0||response.body().data==null
                            ||response.body().data.songs==null||response.body().data.songs.size()<=0) {
                        showEmpty();
                        return;
                    }
                    for(int i=0;i<response.body().data.songs.size();i++){
                        SongBean song = new SongBean();
                        song.channel=SongBean.TYPE_XM;
                        song.id=response.body().data.songs.get(i).song_id;
                        song.setTitle(response.body().data.songs.get(i).song_name);
                        // The artist field is filled from album_name, so the artist keyword filter
                        // checks the album name.
                        song.setArtistName(response.body().data.songs.get(i).album_name);
                        song.setDownloadUrl(response.body().data.songs.get(i).listen_file);
                        song.setListenUrl(response.body().data.songs.get(i).listen_file);
                        song.setImage(response.body().data.songs.get(i).album_logo);
                        songs.add(song);
                    }
                    filterSongs();
                }
            });

            return;
        }
        if(type==5){
            bdCall = OkhttpUtils.createBaseApi(MusicApi.class).getBDSearch(keyword);
            bdCall.enqueue(new Callback<BDBean>() {
                @Override
                public void onFailure(Call<BDBean> call, Throwable t) {
                    showError();
                }

                @Override
                public void onResponse(Call<BDBean> call, Response<BDBean> response) {


                    if(!response.isSuccessful()||response.body()==null||response.body().result==null||response.body().result.song_info==null
                            ||response.body().result.song_info.song_list==null||response.body().result.song_info.song_list.size()<=0) {
                        showEmpty();
                        return;
                    }
                    // A single matching album company or artist country hides the whole result
                    // set, even songs that would pass filterSongs.
                    if(response.body().result.album_info!=null&&response.body().result.album_info.album_list!=null)
                        for(int i=0;i<response.body().result.album_info.album_list.size();i++){
                            String company = response.body().result.album_info.album_list.get(i).company;
                            if(!TextUtils.isEmpty(company)&&company.toLowerCase().contains("saregama")){
                                showEmpty();return;}

                        }
                    if(response.body().result.artist_info!=null&&response.body().result.artist_info.artist_list!=null)
                        for(int i=0;i<response.body().result.artist_info.artist_list.size();i++){
                            String country = response.body().result.artist_info.artist_list.get(i).country;

                            if(!TextUtils.isEmpty(country)&&(country.contains("印度")||country.toLowerCase().contains("india"))){
                                showEmpty();return;}
                        }
                    for(int i=0;i<response.body().result.song_info.song_list.size();i++){
                        SongBean song = new SongBean();
                        song.channel=SongBean.TYPE_BD;
                        song.id=response.body().result.song_info.song_list.get(i).song_id;
                        song.setTitle(response.body().result.song_info.song_list.get(i).title);
                        song.setArtistName(response.body().result.song_info.song_list.get(i).author);
                        // These entries carry no URLs, so any two of them are equal under
                        // SongBean.equals from KitKat on.
                        song.setDownloadUrl(null);
                        song.setListenUrl(null);
                        song.setImage(response.body().result.song_info.song_list.get(i).pic_small);
                        songs.add(song);
                    }
                    filterSongs();
                }
            });
            return;
        }
    }

    private void showLoading(){
        if(loadingView==null)
            return;
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showEmpty(){
        if(loadingView==null)
            return;
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void showError(){
        if(loadingView==null)
            return;
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
    /**
     * Registration here is paired with unregistration in onDestroyView, so the subscription
     * follows the view's lifetime.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_search, container, false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);//解除绑定
        if(jamCall!=null){
            jamCall.cancel();
            jamCall=null;
        }
        if(xmCall!=null){
            xmCall.cancel();
            xmCall=null;
        }
        if(bdCall!=null){
            bdCall.cancel();
            bdCall=null;
        }

    }
    /**
     * Because the subscription is sticky, the last SaveEvent is delivered again on registration,
     * on the main thread. Events are matched to the open dialog by downloadUrl. Status 1 is
     * progress, 2 is finished and 3 is failure; other values are ignored. event.bean.downloadUrl
     * must not be null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SaveEvent event) {
        if(downloadDialog==null)
            return;
        if(selectedSong==null)
            return;
        if(event.bean==null)
            return;
        if(!event.bean.downloadUrl.equals(selectedSong.downloadUrl))
            return;
        if(event.status==2){//finished
            downloadDialog.setContent(getString(R.string.download_dialog_finish));
            ToastUtils.showShortToast("Download Completed!");
            downloadDialog.dismiss();
            // Cleared so that later events for the same URL are ignored.
            downloadDialog=null;
        } else if(event.status==1){//progress
            downloadDialog.setProgress(event.progress);
        }else if(event.status==3){//fail
            ToastUtils.showShortToast("Download Error, Not has Permission!");
            downloadDialog.dismiss();
            downloadDialog=null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments()!=null){
            keyword=getArguments().getString("q");
            type=getArguments().getInt("type");
        }
        loadingView = view.findViewById(R.id.loading);
        emptyView = view.findViewById(R.id.empty);
        errorView = view.findViewById(R.id.error);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter=new SearchAdapter(getActivity(), new DownloadListener() {

            @Override
            public void onDownload(SongBean song) {
                selectedSong = song;
                try {
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(
                            getActivity());
                    builder.widgetColor(getResources().getColor(R.color.color_3E197C));
                    builder.titleColor(getResources().getColor(R.color.black));
                    builder.title(String.format(getString(R.string.download_dialog_title), song.title));
                    builder.backgroundColor(getResources().getColor(
                            R.color.material_white));
                    builder.content(R.string.download_dialog_content);
                    builder.contentColor(getResources().getColor(
                            R.color.color_3E197C));
                    builder.contentGravity(GravityEnum.CENTER);
                    // Sets a determinate bar with a maximum of 100, so event.progress is read on a
                    // 0 to 100 scale.
                    builder.progress(false, 100, true);
                    builder.dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            downloadDialog=null;

                        }
                    });
                    // downloadDialog is set only once the dialog is showing. Events that arrive
                    // before that are dropped by onEvent.
                    builder.showListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            downloadDialog=(MaterialDialog) dialog;

                        }
                    });

                    builder.show();
                    // This sits in the same try as the dialog, so any failure while building or
                    // showing the dialog skips enqueueing and is swallowed.
                    FileDownloadHelper.getInstance().downloadSong(song);

                } catch (Throwable e) {
                }
            }

        });
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is set, so filterSongs has an adapter to update.
        search();
    }
}
