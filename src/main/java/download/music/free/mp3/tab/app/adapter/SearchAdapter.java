/*
 * Backs a RecyclerView of search-result songs, binding each SongBean to a row with a cover, title,
 * artist text and a download button. Both the download button and a tap on the row branch on
 * SongBean.channel: some channels act at once, while channels 3, 5 and 6 may first fetch audio
 * data through YTManager or MusicApi and carry on in the callback. Fetched YTAudioBean lists are
 * written back onto the SongBean objects held in songs, so a later tap on the same row skips the
 * fetch. Playback builds a list of MusicInfo, publishes it in MusicPlayingService.playList,
 * records the chosen track under MUSIC_SP, updates a running service and opens
 * MusicPlayingActivity. Downloads pass through a QualityDialog and then go to the DownloadListener
 * or, when there is none, to FileDownloadHelper.
 */
package download.music.free.mp3.tab.app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.test.example.YTAudioBean;
import com.test.example.YTGetAudios;
import com.test.example.YTManager;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.LoadYTDialog;
import download.music.free.mp3.tab.app.activity.MusicPlayingActivity;
import download.music.free.mp3.tab.app.bean.MusicInfo;
import download.music.free.mp3.tab.app.online.PicassoHelper;
import download.music.free.mp3.tab.app.online.QualityDialog;
import download.music.free.mp3.tab.app.online.SearchFragment;
import download.music.free.mp3.tab.app.online.SongBean;
import download.music.free.mp3.tab.app.online.ToastUtils;
import download.music.free.mp3.tab.app.online.retrofit.OkhttpUtils;
import download.music.free.mp3.tab.app.online.retrofit.bd.BDSongBean;
import download.music.free.mp3.tab.app.online.retrofit.MusicApi;
import download.music.free.mp3.tab.app.save.FileDownloadHelper;
import download.music.free.mp3.tab.app.service.MusicPlayingService;
import download.music.free.mp3.tab.app.util.AppUtils;
import download.music.free.mp3.tab.app.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tab.muisc.down.music.player.downloader.mp3.app.R;

/**
 * Keeps no per-row state beyond the songs reference and one shared loading dialog; each click
 * finds its song by reading songs at the index saved in the clicked view's tag.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyHolder> {

    /**
     * Created on the first showLoadingDialog call and reused afterwards, so all lookups share this
     * one dialog and whichever callback finishes first dismisses it.
     */
    private LoadYTDialog loadingDialog;
    /**
     * Supplies the FragmentManager for every QualityDialog, the context for the MUSIC_SP
     * preference writes and the context that starts MusicPlayingActivity.
     */
    private FragmentActivity activity;
    /**
     * Starts as an empty list so getItemCount and binding work before setSongs is called.
     */
    private List<SongBean> songs = new ArrayList<>();
    /**
     * When non-null, every download the user confirms is handed to this listener instead of going
     * straight to FileDownloadHelper.
     */
    private SearchFragment.DownloadListener downloadListener;
    /**
     * The listener may be null; each download path checks it before use.
     */
    public SearchAdapter(FragmentActivity activity, SearchFragment.DownloadListener downloadListener) {
        this.activity = activity;
        this.downloadListener = downloadListener;
    }

    /**
     * Inflates item_song with attachToRoot false, because RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song,
                parent, false));
    }

    /**
     * Keeps the caller's list reference as is, so the ytlist and downloadUrl values written by the
     * callbacks land on the caller's SongBean objects; nothing is notified here, so the caller
     * must notify the adapter for rows to refresh. A null list is allowed and counts as zero rows.
     */
    public void setSongs(List<SongBean> songs) {
        this.songs = songs;
    }

    /**
     * A null songs list, possible after setSongs(null), is reported as zero rows so RecyclerView
     * never asks to bind it.
     */
    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    /**
     * Fills one row and installs two click listeners: one on the download button and one on the
     * whole row; both read the position back from a view tag rather than capturing it.
     */
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Title and artist are set on every bind, so a recycled view shows none of its last song's
        // text.
        SongBean songBean = songs.get(position);
        // The cover request is only made for a non-empty image string; the target size is 60 dp
        // converted to pixels by AppUtils.dp2px, used for both width and height.
        if (!TextUtils.isEmpty(songBean.image)) {
            // Any Throwable from the image load is swallowed so a failing cover cannot stop the
            // rest of the row from binding.
            try {
                PicassoHelper.loadWithPicasso(holder.coverView, songBean.image, AppUtils.dp2px(App.getInstance(), 60.0f), AppUtils.dp2px(App.getInstance(), 60.0f));
            } catch (Throwable e) {
            }
        }
        holder.titleView.setText(songBean.title);
        // With App.adsBlocked set, the artist line is set to empty text rather than left with
        // whatever a recycled row showed.
        if (!App.getInstance().adsBlocked) {
            holder.artistView.setText(songBean.artistName);
        } else {
            holder.artistView.setText("");
        }
        // The bound position is kept in the tag and read on click, so songs must still hold an
        // entry at that index when the button is pressed.
        holder.downloadView.setTag(position);
        holder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the song at click time, not bind time, so a list swapped by setSongs
                // without a rebind yields the song now at that index.
                int pos = (int) v.getTag();
                SongBean songBean = songs.get(pos);

                // Download routing: channel 1 and any unlisted channel open the quality dialog at
                // once; channels 3 and 6 need a YTAudioBean list first; channel 5 needs a
                // song-detail request first.
                if (songBean.channel == 1) {
                    try {
                        // The dialog is built per click and its listener captures this songBean,
                        // so the choice applies to the song tapped even if the list changes while
                        // the dialog is open.
                        QualityDialog qualityDialog = new QualityDialog();
                        qualityDialog.setTitle(songBean.title);
                        qualityDialog.setOnSelectListener(new QualityDialog.OnSelectListner() {
                            @Override
                            public void onSelect(int qualityType) {
                                if (qualityType == 1) {
                                    songBean.downloadUrl = songBean.downloadUrl;
                                } else if (qualityType == 2) {
                                    songBean.downloadUrl = songBean.downloadUrl;
                                } else {
                                    songBean.downloadUrl = songBean.downloadUrl;
                                }
                                // A registered DownloadListener takes precedence;
                                // FileDownloadHelper's singleton is used only when none was given
                                // to the constructor.
                                if (downloadListener != null) {
                                    downloadListener.onDownload(songBean);
                                } else {
                                    FileDownloadHelper.getInstance().downloadSong(songBean);
                                }
                            }
                        });
                        // Shown through show with the tag dialog_jam, while the other branches use
                        // showDialog; any Throwable from building or showing the dialog is only
                        // logged.
                        qualityDialog.show(activity.getSupportFragmentManager(), "dialog_jam");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else if (songBean.channel == 3) {
                    // A non-empty ytlist means an earlier fetch already succeeded for this song,
                    // so the dialog opens without another network call.
                    if (songBean.ytlist != null && songBean.ytlist.size() > 0) {
                        showQualityDialog(songBean);
                    } else {
                        // The loading dialog is not cancelable, so the user waits here until one
                        // of the two callbacks dismisses it.
                        showLoadingDialog();
                        // getAudiosSound resolves the song's current download URL into a list of
                        // YTAudioBean entries delivered to onSuccess, or reports onError.
                        YTManager.getInstance().getAudiosSound(songBean.getDownloadUrl(), new YTGetAudios.onAudiosListener() {
                            @Override
                            public void onError() {
                                // The dialog is dismissed before the toast in both outcomes so it
                                // never stays up after the request ends.
                                dismissLoadingDialog();
                                ToastUtils.showShortToast("Error");
                            }

                            @Override
                            public void onSuccess(List<YTAudioBean> list) {
                                dismissLoadingDialog();
                                if (list != null && list.size() > 0) {
                                    // Builds a list of at least three entries: three or more are
                                    // copied in order, two [a, b] become [a, b, b], one [a]
                                    // becomes [a, a, a]. showYtQualityDialog reads indices 1 and
                                    // 2, which this padding keeps in range.
                                    List<YTAudioBean> ytAudioBeans = new ArrayList<>();
                                    if (list.size() >= 3) {
                                        for (int i = 0; i < list.size(); i++) {
                                            ytAudioBeans.add(list.get(i));
                                        }
                                    } else if (list.size() == 2) {
                                        ytAudioBeans.add(list.get(0));
                                        ytAudioBeans.add(list.get(1));

                                        ytAudioBeans.add(list.get(1));
                                    } else if (list.size() == 1) {
                                        ytAudioBeans.add(list.get(0));

                                        ytAudioBeans.add(list.get(0));

                                        ytAudioBeans.add(list.get(0));

                                    }
                                    // Looks songs up again at callback time, so if setSongs
                                    // replaced the list during the fetch, the result is stored on
                                    // whatever song now sits at pos.
                                    songs.get(pos).ytlist = ytAudioBeans;
                                    // The first entry's URL becomes the default download URL, so
                                    // the bean holds a usable URL before any quality is picked.
                                    songs.get(pos).downloadUrl = ytAudioBeans.get(0).url;
                                    showQualityDialog(songs.get(pos));
                                } else {
                                    ToastUtils.showShortToast("Error");
                                }
                            }
                        });
                    }
                }else if (songBean.channel == 6) {
                    // Same flow as channel 3, but the list comes from getAudiosYT and the dialog
                    // is showYtQualityDialog, which maps each quality choice to a different list
                    // index.
                    if (songBean.ytlist != null && songBean.ytlist.size() > 0) {
                        showYtQualityDialog(songBean);
                    } else {
                        showLoadingDialog();
                        YTManager.getInstance().getAudiosYT(songBean.getDownloadUrl(), new YTGetAudios.onAudiosListener() {
                            @Override
                            public void onError() {
                                dismissLoadingDialog();
                                ToastUtils.showShortToast("Error");
                            }

                            @Override
                            public void onSuccess(List<YTAudioBean> list) {
                                dismissLoadingDialog();
                                // An empty or null list is treated like an error: no ytlist is
                                // stored, so the next tap fetches again.
                                if (list != null && list.size() > 0) {
                                    List<YTAudioBean> ytAudioBeans = new ArrayList<>();
                                    // Same three-entry padding as the channel 3 branch;
                                    // showYtQualityDialog depends on it for indices 1 and 2.
                                    if (list.size() >= 3) {
                                        for (int i = 0; i < list.size(); i++) {
                                            ytAudioBeans.add(list.get(i));
                                        }
                                    } else if (list.size() == 2) {
                                        ytAudioBeans.add(list.get(0));
                                        ytAudioBeans.add(list.get(1));

                                        ytAudioBeans.add(list.get(1));
                                    } else if (list.size() == 1) {
                                        ytAudioBeans.add(list.get(0));

                                        ytAudioBeans.add(list.get(0));

                                        ytAudioBeans.add(list.get(0));

                                    }
                                    // Written through songs.get(pos), so the cached list and
                                    // default URL survive for the next tap on this row.
                                    songs.get(pos).ytlist = ytAudioBeans;
                                    songs.get(pos).downloadUrl = ytAudioBeans.get(0).url;
                                    showYtQualityDialog(songs.get(pos));
                                } else {
                                    ToastUtils.showShortToast("Error");
                                }
                            }
                        });
                    }
                }else if (songBean.channel == 5) {
                    // Only a song with an empty download URL starts the detail request; with a URL
                    // already set this branch makes no call at all.
                    if (TextUtils.isEmpty(songBean.getDownloadUrl())) {
                        // Retrofit's enqueue runs the request off the main thread and, on Android
                        // by default, delivers onFailure or onResponse on the main thread, so the
                        // dialog can be shown directly from the callback.
                        OkhttpUtils.createApi(MusicApi.class).getBDSongDetail(songBean.id).enqueue(new Callback<BDSongBean>() {
                            @Override
                            public void onFailure(@NonNull Call<BDSongBean> call, @NonNull Throwable t) {
                                ToastUtils.showShortToast("Error");
                            }

                            @Override
                            public void onResponse(@NonNull Call<BDSongBean> call, @NonNull Response<BDSongBean> response) {
                                // All four parts are checked before any of them is dereferenced; a
                                // missing songinfo or bitrate gives the same Error toast as a
                                // network failure.
                                if (response.isSuccessful() && response.body() != null && response.body().songinfo != null && response.body().bitrate != null) {
                                    // A fresh SongBean is built from the response and the list
                                    // entry is left untouched, so its download URL stays empty and
                                    // every tap on this row repeats the request.
                                    SongBean mSongBean = new SongBean();
                                    mSongBean.id = response.body().songinfo.song_id;
                                    mSongBean.channel = 5;

                                    mSongBean.setTitle(response.body().songinfo.title);
                                    mSongBean.setArtistName(response.body().songinfo.author);
                                    // The same file_link feeds both the download URL and the
                                    // listen URL.
                                    mSongBean.setDownloadUrl(response.body().bitrate.file_link);
                                    mSongBean.setListenUrl(response.body().bitrate.file_link);
                                    mSongBean.setImage(response.body().songinfo.pic_small);

                                    try {
                                        QualityDialog qualityDialog = new QualityDialog();
                                        qualityDialog.setTitle(mSongBean.title);
                                        qualityDialog.setOnSelectListener(new QualityDialog.OnSelectListner() {
                                            @Override
                                            public void onSelect(int qualityType) {
                                                if (qualityType == 1) {
                                                    mSongBean.downloadUrl = mSongBean.downloadUrl;
                                                } else if (qualityType == 2) {
                                                    mSongBean.downloadUrl = mSongBean.downloadUrl;
                                                } else {
                                                    mSongBean.downloadUrl = mSongBean.downloadUrl;
                                                }
                                                // As in the other download paths, the listener wins
                                                // over FileDownloadHelper when one is set.
                                                if (downloadListener != null) {
                                                    downloadListener.onDownload(mSongBean);
                                                } else {
                                                    FileDownloadHelper.getInstance().downloadSong(mSongBean);
                                                }
                                            }
                                        });
                                        // The fragment manager is read when the response arrives;
                                        // the try/catch only logs a failure to show the dialog at
                                        // that point.
                                        qualityDialog.showDialog(activity.getSupportFragmentManager());
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.showShortToast("Error");
                                }
                            }
                        });
                    }
                } else {
                    // Any channel not handled above uses the download URL the SongBean already
                    // carries, with no lookup.
                    try {
                        QualityDialog qualityDialog = new QualityDialog();
                        qualityDialog.setTitle(songBean.title);
                        qualityDialog.setOnSelectListener(new QualityDialog.OnSelectListner() {
                            @Override
                            public void onSelect(int qualityType) {
                                if (qualityType == 1) {
                                    songBean.downloadUrl = songBean.downloadUrl;
                                } else if (qualityType == 2) {
                                    songBean.downloadUrl = songBean.downloadUrl;
                                } else {
                                    songBean.downloadUrl = songBean.downloadUrl;
                                }
                                // The bean passed on is the one captured when the row was clicked.
                                if (downloadListener != null) {
                                    downloadListener.onDownload(songBean);
                                } else {
                                    FileDownloadHelper.getInstance().downloadSong(songBean);
                                }
                            }
                        });
                        qualityDialog.showDialog(activity.getSupportFragmentManager());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // As with the download button, the row keeps its position in a tag that the listener reads
        // on click.
        holder.itemView.setTag(position);
        // Playback on a row tap: the branches either fill musicInfos for the shared code at the
        // end, or play a single song themselves and return or finish in a callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                SongBean songBean = songs.get(pos);
                // The isLikeList flag is cleared before any branch runs, so it is false even when
                // the branch later fails or waits on a fetch.
                SPUtil.putBoolean(activity,"MUSIC_SP","isLikeList",false);
                // Filled only by the channel 2 branch and the default branch; the channel 3, 5 and
                // 6 branches leave it empty.
                ArrayList<MusicInfo> musicInfos = new ArrayList<>();
                if (songBean.channel == 3) {
                    // A cached ytlist means the download URL was already set from it, so playback
                    // starts at once with a one-item play list.
                    if (songBean.ytlist != null && songBean.ytlist.size() > 0) {
                        try {
                            ArrayList<MusicInfo> musicInfos2 = new ArrayList<>();
                            MusicInfo musicInfo = new MusicInfo();
                            // The MusicInfo fields are filled shifted from the SongBean: title
                            // gets id, artist gets title, album gets artistName. With id 42, title
                            // Song, artistName Band, the stored musicName is Song, musicArtist is
                            // Band and musicId is 42.
                            musicInfo.setTitle(songs.get(pos).id);
                            musicInfo.setArtist(songs.get(pos).title);
                            musicInfo.setAlbum(songs.get(pos).artistName);
                            // The path is the download URL last set on the bean, which may be a
                            // URL picked earlier in a quality dialog rather than entry 0 of
                            // ytlist.
                            musicInfo.setPath(songs.get(pos).downloadUrl);
                            musicInfo.albumUri = songs.get(pos).image;
                            musicInfos2.add(musicInfo);


                            // Replaces the static play list read elsewhere through
                            // MusicPlayingService, so the previous queue is dropped.
                            MusicPlayingService.playList = musicInfos2;

                            //保存最新播放状态
                            SPUtil.putString(activity, "MUSIC_SP", "musicName", musicInfos2.get(0).getArtist());
                            SPUtil.putString(activity, "MUSIC_SP", "musicArtist", musicInfos2.get(0).getAlbum());
                            SPUtil.putString(activity, "MUSIC_SP", "musicAlbumUri", musicInfos2.get(0).albumUri);
                            SPUtil.putString(activity, "MUSIC_SP", "musicUrl", musicInfos2.get(0).getPath());
                            // A one-item list always starts at index 0 and has a count of 1.
                            SPUtil.putInt(activity, "MUSIC_SP", "playListId", 0);
                            SPUtil.putInt(activity, "MUSIC_SP", "playListNumber", musicInfos2.size());
                            SPUtil.putString(activity, "MUSIC_SP", "musicId", musicInfos2.get(0).getTitle());

                            // The static instance is null when the service is not running; then
                            // only playList and the MUSIC_SP values carry the new track.
                            MusicPlayingService runningService = MusicPlayingService.instance;
                            if (runningService != null) {
                                runningService.updatePlayingInfo(musicInfos2.get(0).getPath(), musicInfos2.get(0).getArtist(), musicInfos2.get(0).getAlbum(), musicInfos2.get(0).getTitle());
                            }


                            // The player screen is opened only after the play list and stored
                            // state are in place.
                            Intent intent = new Intent(activity, MusicPlayingActivity.class);
                            activity.startActivity(intent);
                        } catch (Throwable e) {
                        }
                        // Returning skips the shared code below, which would otherwise find
                        // musicInfos empty and do nothing anyway.
                        return;
                    } else {
                        // After starting the fetch this branch does not return, so the shared code
                        // below runs with musicInfos empty and keeps the current play list. The
                        // player is then started only from the callback.
                        showLoadingDialog();
                        // the callback needs a fixed copy of the clicked position
                        int clickedPos = pos;
                        // Same lookup as the channel 3 download path; on success the song plays
                        // instead of opening a quality dialog.
                        YTManager.getInstance().getAudiosSound(songBean.getDownloadUrl(), new YTGetAudios.onAudiosListener() {
                            @Override
                            public void onError() {
                                dismissLoadingDialog();
                                ToastUtils.showShortToast("Error");
                            }

                            @Override
                            public void onSuccess(List<YTAudioBean> list) {
                                dismissLoadingDialog();
                                try {
                                    if (list != null && list.size() > 0) {
                                        List<YTAudioBean> ytAudioBeans = new ArrayList<>();
                                        // Padded to at least three entries as in the download
                                        // paths: [a, b] becomes [a, b, b] and [a] becomes [a, a,
                                        // a].
                                        if (list.size() >= 3) {
                                            for (int i = 0; i < list.size(); i++) {
                                                ytAudioBeans.add(list.get(i));
                                            }
                                        } else if (list.size() == 2) {
                                            ytAudioBeans.add(list.get(0));
                                            ytAudioBeans.add(list.get(1));

                                            ytAudioBeans.add(list.get(1));
                                        } else if (list.size() == 1) {
                                            ytAudioBeans.add(list.get(0));

                                            ytAudioBeans.add(list.get(0));

                                            ytAudioBeans.add(list.get(0));

                                        }
                                        // The list and default URL are cached on the song so the
                                        // next tap takes the fast branch above.
                                        songs.get(clickedPos).ytlist = ytAudioBeans;
                                        // Entry 0 is the track that plays; the other entries only
                                        // matter to the quality dialogs.
                                        songs.get(clickedPos).downloadUrl = ytAudioBeans.get(0).url;
                                        ArrayList<MusicInfo> musicInfos2 = new ArrayList<>();
                                        MusicInfo musicInfo = new MusicInfo();
                                        musicInfo.setTitle(songs.get(clickedPos).id);
                                        musicInfo.setArtist(songs.get(clickedPos).title);
                                        musicInfo.setAlbum(songs.get(clickedPos).artistName);
                                        musicInfo.setPath(songs.get(clickedPos).downloadUrl);
                                        musicInfo.albumUri = songs.get(clickedPos).image;
                                        musicInfos2.add(musicInfo);


                                        // From here on the steps match the cached branch, with
                                        // clickedPos in place of pos.
                                        MusicPlayingService.playList = musicInfos2;

                                        //保存最新播放状态
                                        SPUtil.putString(activity, "MUSIC_SP", "musicName", musicInfos2.get(0).getArtist());
                                        SPUtil.putString(activity, "MUSIC_SP", "musicArtist", musicInfos2.get(0).getAlbum());
                                        SPUtil.putString(activity, "MUSIC_SP", "musicAlbumUri", musicInfos2.get(0).albumUri);
                                        SPUtil.putString(activity, "MUSIC_SP", "musicUrl", musicInfos2.get(0).getPath());
                                        SPUtil.putInt(activity, "MUSIC_SP", "playListId", 0);
                                        SPUtil.putInt(activity, "MUSIC_SP", "playListNumber", musicInfos2.size());
                                        SPUtil.putString(activity, "MUSIC_SP", "musicId", musicInfos2.get(0).getTitle());

                                        // Any Throwable in this callback, including from starting
                                        // the activity, is swallowed after the loading dialog is
                                        // already gone.
                                        MusicPlayingService runningService = MusicPlayingService.instance;
                                        if (runningService != null) {
                                            runningService.updatePlayingInfo(musicInfos2.get(0).getPath(), musicInfos2.get(0).getArtist(), musicInfos2.get(0).getAlbum(), musicInfos2.get(0).getTitle());
                                        }


                                        Intent intent = new Intent(activity, MusicPlayingActivity.class);
                                        activity.startActivity(intent);
                                    } else {
                                        ToastUtils.showShortToast("Error");
                                    }
                                } catch (Throwable e) {
                                }

                            }
                        });
                    }
                } else if (songBean.channel == 6) {
                    // Mirrors the channel 3 branch; only the lookup call getAudiosYT differs when
                    // nothing is cached.
                    if (songBean.ytlist != null && songBean.ytlist.size() > 0) {
                        try {
                            ArrayList<MusicInfo> musicInfos2 = new ArrayList<>();
                            MusicInfo musicInfo = new MusicInfo();
                            musicInfo.setTitle(songs.get(pos).id);
                            musicInfo.setArtist(songs.get(pos).title);
                            musicInfo.setAlbum(songs.get(pos).artistName);
                            musicInfo.setPath(songs.get(pos).downloadUrl);
                            musicInfo.albumUri = songs.get(pos).image;
                            musicInfos2.add(musicInfo);


                            // A single-item play list, replacing any previous queue.
                            MusicPlayingService.playList = musicInfos2;

                            //保存最新播放状态
                            SPUtil.putString(activity, "MUSIC_SP", "musicName", musicInfos2.get(0).getArtist());
                            SPUtil.putString(activity, "MUSIC_SP", "musicArtist", musicInfos2.get(0).getAlbum());
                            SPUtil.putString(activity, "MUSIC_SP", "musicAlbumUri", musicInfos2.get(0).albumUri);
                            SPUtil.putString(activity, "MUSIC_SP", "musicUrl", musicInfos2.get(0).getPath());
                            SPUtil.putInt(activity, "MUSIC_SP", "playListId", 0);
                            SPUtil.putInt(activity, "MUSIC_SP", "playListNumber", musicInfos2.size());
                            SPUtil.putString(activity, "MUSIC_SP", "musicId", musicInfos2.get(0).getTitle());

                            MusicPlayingService runningService = MusicPlayingService.instance;
                            if (runningService != null) {
                                runningService.updatePlayingInfo(musicInfos2.get(0).getPath(), musicInfos2.get(0).getArtist(), musicInfos2.get(0).getAlbum(), musicInfos2.get(0).getTitle());
                            }


                            Intent intent = new Intent(activity, MusicPlayingActivity.class);
                            activity.startActivity(intent);
                        } catch (Throwable e) {
                        }
                        // Skips the shared code, as musicInfos was never filled for this channel.
                        return;
                    } else {
                        showLoadingDialog();
                        // the callback needs a fixed copy of the clicked position
                        int clickedPos = pos;
                        // On an empty or null result the user sees the Error toast and nothing is
                        // stored on the song.
                        YTManager.getInstance().getAudiosYT(songBean.getDownloadUrl(), new YTGetAudios.onAudiosListener() {
                            @Override
                            public void onError() {
                                dismissLoadingDialog();
                                ToastUtils.showShortToast("Error");
                            }

                            @Override
                            public void onSuccess(List<YTAudioBean> list) {
                                dismissLoadingDialog();
                                try {
                                    if (list != null && list.size() > 0) {
                                        List<YTAudioBean> ytAudioBeans = new ArrayList<>();
                                        // Same three-entry padding as elsewhere, so ytlist always
                                        // holds at least three entries after this step.
                                        if (list.size() >= 3) {
                                            for (int i = 0; i < list.size(); i++) {
                                                ytAudioBeans.add(list.get(i));
                                            }
                                        } else if (list.size() == 2) {
                                            ytAudioBeans.add(list.get(0));
                                            ytAudioBeans.add(list.get(1));

                                            ytAudioBeans.add(list.get(1));
                                        } else if (list.size() == 1) {
                                            ytAudioBeans.add(list.get(0));

                                            ytAudioBeans.add(list.get(0));

                                            ytAudioBeans.add(list.get(0));

                                        }
                                        // Caching here makes a later download tap on this row open
                                        // showYtQualityDialog without a fetch.
                                        songs.get(clickedPos).ytlist = ytAudioBeans;
                                        songs.get(clickedPos).downloadUrl = ytAudioBeans.get(0).url;
                                        ArrayList<MusicInfo> musicInfos2 = new ArrayList<>();
                                        MusicInfo musicInfo = new MusicInfo();
                                        musicInfo.setTitle(songs.get(clickedPos).id);
                                        musicInfo.setArtist(songs.get(clickedPos).title);
                                        musicInfo.setAlbum(songs.get(clickedPos).artistName);
                                        musicInfo.setPath(songs.get(clickedPos).downloadUrl);
                                        musicInfo.albumUri = songs.get(clickedPos).image;
                                        musicInfos2.add(musicInfo);


                                        // Playback state is written only after the lookup
                                        // succeeded, so a failed fetch leaves the previous play
                                        // list in place.
                                        MusicPlayingService.playList = musicInfos2;

                                        //保存最新播放状态
                                        SPUtil.putString(activity, "MUSIC_SP", "musicName", musicInfos2.get(0).getArtist());
                                        SPUtil.putString(activity, "MUSIC_SP", "musicArtist", musicInfos2.get(0).getAlbum());
                                        SPUtil.putString(activity, "MUSIC_SP", "musicAlbumUri", musicInfos2.get(0).albumUri);
                                        SPUtil.putString(activity, "MUSIC_SP", "musicUrl", musicInfos2.get(0).getPath());
                                        SPUtil.putInt(activity, "MUSIC_SP", "playListId", 0);
                                        SPUtil.putInt(activity, "MUSIC_SP", "playListNumber", musicInfos2.size());
                                        SPUtil.putString(activity, "MUSIC_SP", "musicId", musicInfos2.get(0).getTitle());

                                        MusicPlayingService runningService = MusicPlayingService.instance;
                                        if (runningService != null) {
                                            runningService.updatePlayingInfo(musicInfos2.get(0).getPath(), musicInfos2.get(0).getArtist(), musicInfos2.get(0).getAlbum(), musicInfos2.get(0).getTitle());
                                        }


                                        Intent intent = new Intent(activity, MusicPlayingActivity.class);
                                        activity.startActivity(intent);
                                    } else {
                                        ToastUtils.showShortToast("Error");
                                    }
                                } catch (Throwable e) {
                                }

                            }
                        });
                    }
                }else if (songBean.channel == 5) {
                    // With a download URL already present nothing is played here, and musicInfos
                    // stays empty so the shared code below does nothing either.
                    if (TextUtils.isEmpty(songBean.getDownloadUrl())) {
                        OkhttpUtils.createApi(MusicApi.class).getBDSongDetail(songBean.id).enqueue(new Callback<BDSongBean>() {
                            @Override
                            public void onFailure(@NonNull Call<BDSongBean> call, @NonNull Throwable t) {
                                ToastUtils.showShortToast("Error");
                            }

                            @Override
                            public void onResponse(@NonNull Call<BDSongBean> call, @NonNull Response<BDSongBean> response) {
                                // Same checks as the channel 5 download path; anything missing
                                // yields the Error toast.
                                if (response.isSuccessful() && response.body() != null && response.body().songinfo != null && response.body().bitrate != null) {
                                    try {
                                        // The song is rebuilt from the response, so the played
                                        // entry carries the response's title, author, file_link
                                        // and pic_small rather than the row's values.
                                        SongBean mSongBean = new SongBean();
                                        mSongBean.id = response.body().songinfo.song_id;
                                        mSongBean.channel = 5;

                                        mSongBean.setTitle(response.body().songinfo.title);
                                        mSongBean.setArtistName(response.body().songinfo.author);
                                        mSongBean.setDownloadUrl(response.body().bitrate.file_link);
                                        mSongBean.setListenUrl(response.body().bitrate.file_link);
                                        mSongBean.setImage(response.body().songinfo.pic_small);

                                        ArrayList<MusicInfo> musicInfos2 = new ArrayList<>();
                                        MusicInfo musicInfo = new MusicInfo();
                                        musicInfo.setTitle(mSongBean.id);
                                        musicInfo.setArtist(mSongBean.title);
                                        musicInfo.setAlbum(mSongBean.artistName);
                                        musicInfo.setPath(mSongBean.downloadUrl);
                                        musicInfo.albumUri = mSongBean.image;
                                        musicInfos2.add(musicInfo);


                                        // A one-item play list built from the fetched data
                                        // replaces any previous queue.
                                        MusicPlayingService.playList = musicInfos2;

                                        //保存最新播放状态
                                        SPUtil.putString(activity, "MUSIC_SP", "musicName", musicInfos2.get(0).getArtist());
                                        SPUtil.putString(activity, "MUSIC_SP", "musicArtist", musicInfos2.get(0).getAlbum());
                                        SPUtil.putString(activity, "MUSIC_SP", "musicAlbumUri", musicInfos2.get(0).albumUri);
                                        SPUtil.putString(activity, "MUSIC_SP", "musicUrl", musicInfos2.get(0).getPath());
                                        SPUtil.putInt(activity, "MUSIC_SP", "playListId", 0);
                                        SPUtil.putInt(activity, "MUSIC_SP", "playListNumber", musicInfos2.size());
                                        SPUtil.putString(activity, "MUSIC_SP", "musicId", musicInfos2.get(0).getTitle());

                                        MusicPlayingService runningService = MusicPlayingService.instance;
                                        if (runningService != null) {
                                            runningService.updatePlayingInfo(musicInfos2.get(0).getPath(), musicInfos2.get(0).getArtist(), musicInfos2.get(0).getAlbum(), musicInfos2.get(0).getTitle());
                                        }


                                        // A Throwable anywhere in building or starting playback is
                                        // swallowed, so the only visible outcome of a failure is
                                        // that nothing opens.
                                        Intent intent = new Intent(activity, MusicPlayingActivity.class);
                                        activity.startActivity(intent);
                                    } catch (Throwable e) {
                                    }
                                } else {
                                    ToastUtils.showShortToast("Error");
                                }
                            }
                        });
                    }
                } else if (songBean.channel == 2) {
                    // Channel 2 plays just the tapped song, with the same shifted field mapping as
                    // the other branches.
                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.setTitle(songBean.id);
                    musicInfo.setArtist(songBean.title);
                    musicInfo.setAlbum(songBean.artistName);
                    musicInfo.setPath(songBean.downloadUrl);
                    musicInfo.albumUri = songBean.image;
                    musicInfos.add(musicInfo);
                    // pos is reset to 0 because musicInfos holds only this one song, so the shared
                    // code reads index 0.
                    pos = 0;
                } else {
                    // Every row goes into the play list in order, so pos still points at the
                    // tapped song. Tapping row 4 of 10 gives a play list of 10 with playListId 4.
                    for (int i = 0; i < songs.size(); i++) {
                        MusicInfo musicInfo = new MusicInfo();
                        musicInfo.setTitle(songs.get(i).id);
                        musicInfo.setArtist(songs.get(i).title);
                        musicInfo.setAlbum(songs.get(i).artistName);
                        musicInfo.setPath(songs.get(i).downloadUrl);
                        musicInfo.albumUri = songs.get(i).image;
                        musicInfos.add(musicInfo);
                    }
                }
                //赋值完成


                //赋值给全局播放对象
                // An asynchronous branch leaves musicInfos empty and sets the list from its callback.
                if (musicInfos.size() != 0) {
                    MusicPlayingService.playList = musicInfos;
                }


                try {
                    // Both checks keep get(pos) in range; for the default branch pos is below
                    // musicInfos.size() whenever the clicked index is still valid in songs.
                    if (musicInfos.size() != 0 && pos < musicInfos.size()) {
                        //保存最新播放状态
                        SPUtil.putString(activity, "MUSIC_SP", "musicName", musicInfos.get(pos).getArtist());
                        SPUtil.putString(activity, "MUSIC_SP", "musicArtist", musicInfos.get(pos).getAlbum());
                        SPUtil.putString(activity, "MUSIC_SP", "musicAlbumUri", musicInfos.get(pos).albumUri);
                        SPUtil.putString(activity, "MUSIC_SP", "musicUrl", musicInfos.get(pos).getPath());
                        // The stored index and count describe the position inside the list just
                        // published, e.g. 0 and 1 for channel 2.
                        SPUtil.putInt(activity, "MUSIC_SP", "playListId", pos);
                        SPUtil.putInt(activity, "MUSIC_SP", "playListNumber", musicInfos.size());
                        SPUtil.putString(activity, "MUSIC_SP", "musicId", musicInfos.get(pos).getTitle());

                        MusicPlayingService runningService = MusicPlayingService.instance;
                        if (runningService != null) {
                            // A running service is told about the new track directly; without one,
                            // the stored state is all that records it.
                            runningService.updatePlayingInfo(musicInfos.get(pos).getPath(), musicInfos.get(pos).getArtist(), musicInfos.get(pos).getAlbum(), musicInfos.get(pos).getTitle());
                        }


                        // Started only when musicInfos was filled, so branches still waiting on a
                        // fetch do not open the player yet.
                        Intent intent = new Intent(activity, MusicPlayingActivity.class);
                        activity.startActivity(intent);
                    }
                }catch (Throwable e){

                }

            }
        });
    }

    /**
     * Used by channel 3: every quality choice sets the download URL to ytlist entry 0 before
     * handing the bean on, so ytlist must hold at least one entry.
     */
    private void showQualityDialog(SongBean songBean) {
        try {
            QualityDialog qualityDialog = new QualityDialog();
            qualityDialog.setTitle(songBean.title);
            qualityDialog.setOnSelectListener(new QualityDialog.OnSelectListner() {
                @Override
                public void onSelect(int qualityType) {
                    if (qualityType == 1) {
                        songBean.downloadUrl = songBean.ytlist.get(0).url;
                    } else if (qualityType == 2) {
                        songBean.downloadUrl = songBean.ytlist.get(0).url;
                    } else {
                        songBean.downloadUrl = songBean.ytlist.get(0).url;
                    }
                    if (downloadListener != null) {
                        downloadListener.onDownload(songBean);
                    } else {
                        FileDownloadHelper.getInstance().downloadSong(songBean);
                    }
                }
            });
            // Any Throwable from creating or showing the dialog is logged and the download is
            // simply not offered.
            qualityDialog.showDialog(activity.getSupportFragmentManager());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by channel 6: quality 1 takes ytlist entry 1, quality 2 takes entry 2 and any other
     * value takes entry 0, so ytlist needs at least three entries. With a fetched [a, b] padded to
     * [a, b, b], choosing 2 gives b.
     */
    private void showYtQualityDialog(SongBean songBean) {
        try {
            QualityDialog qualityDialog = new QualityDialog();
            qualityDialog.setTitle(songBean.title);
            qualityDialog.setOnSelectListener(new QualityDialog.OnSelectListner() {
                @Override
                public void onSelect(int qualityType) {
                    if (qualityType == 1) {
                        songBean.downloadUrl = songBean.ytlist.get(1).url;
                    } else if (qualityType == 2) {
                        songBean.downloadUrl = songBean.ytlist.get(2).url;
                    } else {
                        songBean.downloadUrl = songBean.ytlist.get(0).url;
                    }
                    // The chosen URL is written onto the shared SongBean before the hand-off, so
                    // it also becomes the path used by a later row tap.
                    if (downloadListener != null) {
                        downloadListener.onDownload(songBean);
                    } else {
                        FileDownloadHelper.getInstance().downloadSong(songBean);
                    }
                }
            });
            qualityDialog.showDialog(activity.getSupportFragmentManager());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the shared loading dialog, creating it once as non-cancelable; the isShowing check
     * keeps overlapping lookups from showing it twice.
     */
    private void showLoadingDialog() {
        try {
            if (null == loadingDialog) {
                // Built with the activity as context and the loadingdialog style; created once and
                // reused afterwards.
                loadingDialog = new LoadYTDialog(activity, R.style.loadingdialog);
                loadingDialog.setCancelable(false);
            }
            // Any Throwable from creating or showing the dialog is swallowed, so the lookup still
            // goes ahead without it.
            if (null != loadingDialog && !loadingDialog.isShowing())
                loadingDialog.show();
        } catch (Throwable e) {

        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so callbacks may call this even when
     * showLoadingDialog never managed to show one.
     */
    private void dismissLoadingDialog() {
        try {
            // Errors while dismissing are swallowed so a callback can always go on to its toast or
            // playback.
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Caches the row's view lookups so binding does not search the layout again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView coverView, downloadView;
        TextView titleView, artistView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // The cover and title ids come from com.test.example.R, while the artist and download
            // ids come from the app's own R.
            coverView = itemView.findViewById(com.test.example.R.id.image);
            titleView = itemView.findViewById(com.test.example.R.id.title);
            artistView = itemView.findViewById(R.id.artist_tv);
            downloadView = itemView.findViewById(R.id.download);
            // The download button starts hidden and is shown only when App.isVersionAllowed
            // returns true; this is decided once per holder, not per bind.
            downloadView.setVisibility(View.GONE);
            if (App.getInstance().isVersionAllowed()) {
                downloadView.setVisibility(View.VISIBLE);
            }
        }
    }
}
