/*
 * Binds the download queue, read newest-first from FileDownloadHelper's reversed queue, into rows
 * that show title, artist, cover, duration and either a progress bar or a result label. Tapping a
 * row rebuilds the whole queue into MusicInfo entries and resolves each one to a local file, a
 * MediaStore content URI or its download URL. It then hands the list to MusicPlayingService, saves
 * the chosen track in the MUSIC_SP preferences and opens MusicPlayingActivity. The delete icon
 * asks for confirmation, removes the song from the helper, refreshes every row and persists the
 * remaining queue through Constants.
 */
package download.music.free.mp3.tab.app.save;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.activity.MusicPlayingActivity;
import download.music.free.mp3.tab.app.bean.MusicInfo;
import download.music.free.mp3.tab.app.online.PicassoHelper;
import download.music.free.mp3.tab.app.online.SongBean;
import download.music.free.mp3.tab.app.service.MusicPlayingService;
import download.music.free.mp3.tab.app.util.LocalPlayerUtil;
import download.music.free.mp3.tab.app.util.SPUtil;

import java.io.File;
import java.util.ArrayList;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class SaveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row clicks call startActivity on this Activity and pass it to LocalPlayerUtil.
     */
    private Activity activity;

    public SaveAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Converts density-independent pixels to pixels, adding 0.5 so the cast rounds to nearest: at
     * density 3.0, 60 dp gives 180.5, which truncates to 180.
     */
    public static int dpToPx(float dpValue) {
        final float scale = App.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the helper has no reversed queue yet, so an empty screen shows no rows
        // instead of throwing.
        return FileDownloadHelper.getInstance().getReversedQueue() == null ? 0 : FileDownloadHelper.getInstance().getReversedQueue().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any Throwable during binding is caught and dropped, and the rest of this method is
        // skipped for that row.
        try {
            final SongBean song = FileDownloadHelper.getInstance().getReversedQueue().get(position);
            // A null entry returns before any view or listener is set.
            if (song == null) return;
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.titleText.setText(song.getTitle());
            myHolder.artistText.setText(song.getArtistName());
            // The cover is requested through Picasso at 60 dp square, and only when the song has
            // an image URL.
            if (!TextUtils.isEmpty(song.getImage())) {
                PicassoHelper.loadWithPicasso(myHolder.iconImage, song.getImage(), dpToPx(60), dpToPx(60));
            }
            // When the duration is missing it is hidden with GONE rather than INVISIBLE, so it
            // takes no space in the row.
            if (!TextUtils.isEmpty(song.getDurationstr())) {
                myHolder.durationText.setText(song.getDurationstr());
                myHolder.durationText.setVisibility(View.VISIBLE);
            } else {
                myHolder.durationText.setVisibility(View.GONE);
            }
            // The adapter position is stored on the row so the click logic below knows which entry
            // of the rebuilt list to play.
            myHolder.itemView.setTag(position);
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int listId = (int) v.getTag();
                    // build the playing list from the saved songs
                    ArrayList<SongBean> list = new ArrayList<>();
                    // Rebuilds from the same reversed queue so the tagged position lines up with
                    // the row. An entry that throws is kept with its download URL, so every later
                    // index stays in step.
                    list.addAll(FileDownloadHelper.getInstance().getReversedQueue());
                    ArrayList<MusicInfo> playingList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        MusicInfo info = new MusicInfo();
                        try {
                            // The fields are shifted: title holds the song id, artist holds the
                            // title, album holds the artist and lyric holds the image. The saved
                            // state and updatePlayingInfo below read them back the same way.
                            info.setTitle(list.get(i).id);
                            info.setArtist(list.get(i).title);
                            info.setAlbum(list.get(i).artistName);
                            // A file path is tried only for finished downloads (status 2) with a
                            // known location, or for songs marked local; every other song streams
                            // from its download URL.
                            if ((list.get(i).downloadStats == 2 && !TextUtils.isEmpty(list.get(i).location)) || list.get(i).isLocal) {

                                // Files in the app's own download directory are checked directly
                                // on disk, and a missing file falls back to the URL.
                                if (TextUtils.equals(FileDownloadHelper.getInstance().getDownloadDir(), list.get(i).location)) {
                                    File file = new File(list.get(i).location, list.get(i).fileName);
                                    if (file.exists()) {
                                        info.setPath(file.getAbsolutePath());
                                    } else {
                                        info.setPath(list.get(i).getDownloadUrl());
                                    }
                                } else {
                                    String path = new File(list.get(i).location, list.get(i).fileName).getAbsolutePath();
                                    Cursor cursor = App.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                                        // An id of 0, or no matching row, means the file is not
                                        // indexed, so the URL is used instead.
                                        if (id != 0) {
                                            info.setPath(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString());
                                        } else {
                                            info.setPath(list.get(i).getDownloadUrl());
                                        }
                                    } else {
                                        info.setPath(list.get(i).getDownloadUrl());
                                    }
                                    // The cursor is closed whether or not a row was found.
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            } else {
                                info.setPath(list.get(i).getDownloadUrl());
                            }
                        } catch (Throwable e) {
                            info.setPath(list.get(i).getDownloadUrl());
                        }
                        info.lyric = list.get(i).image;
                        playingList.add(info);
                    }
                    // The service's shared play list is replaced before the bounds check, so it
                    // holds the new list even when the click then returns early.
                    MusicPlayingService.playList = playingList;

                    try {
                        // Guards against a tagged position that no longer exists, for example
                        // after a deletion has shortened the queue since this row was bound.
                        if (playingList.size() == 0 || listId >= playingList.size()) return;
                        MusicInfo musicInfo = playingList.get(listId);
                        // When LocalPlayerUtil reports true, no preferences are written and the
                        // in-app player is not opened.
                        if (LocalPlayerUtil.launchLocalPlayer(activity, musicInfo.getPath())) {
                            return;
                        }
                        // The track and its place in the list are saved to MUSIC_SP; playListId
                        // and playListNumber hold the index and the count, for example 2 and 10
                        // for the third of ten songs.
                        SPUtil.putString(App.getInstance(), "MUSIC_SP", "musicName", musicInfo.getArtist());
                        SPUtil.putString(App.getInstance(), "MUSIC_SP", "musicArtist", musicInfo.getAlbum());
                        SPUtil.putString(App.getInstance(), "MUSIC_SP", "musicAlbumUri", musicInfo.lyric);
                        SPUtil.putString(App.getInstance(), "MUSIC_SP", "musicUrl", musicInfo.getPath());
                        SPUtil.putInt(App.getInstance(), "MUSIC_SP", "playListId", listId);
                        SPUtil.putInt(App.getInstance(), "MUSIC_SP", "playListNumber", playingList.size());
                        SPUtil.putString(App.getInstance(), "MUSIC_SP", "musicId", musicInfo.getTitle());

                        // A running service, if there is one, is switched to the new track; the
                        // player screen opens either way.
                        MusicPlayingService playingService = MusicPlayingService.instance;
                        if (playingService != null) {
                            playingService.updatePlayingInfo(musicInfo.getPath(), musicInfo.getArtist(), musicInfo.getAlbum(), musicInfo.getTitle());
                        }
                        Intent intent = new Intent(App.getInstance(), MusicPlayingActivity.class);
                        activity.startActivity(intent);
                    } catch (Throwable e) {
                    }
                }
            });
            // Status 2 shows Success, status 3 shows Error, and any other status shows the
            // progress bar with the song's current progress.
            if (song.downloadStats == 2) {
                myHolder.resultText.setText("Success");
                myHolder.resultText.setVisibility(View.VISIBLE);
                myHolder.progressBar.setVisibility(View.GONE);
            } else if (song.downloadStats == 3) {
                myHolder.resultText.setText("Error");
                myHolder.resultText.setVisibility(View.VISIBLE);
                myHolder.progressBar.setVisibility(View.GONE);
            } else {
                myHolder.resultText.setVisibility(View.GONE);
                myHolder.progressBar.setVisibility(View.VISIBLE);
                myHolder.progressBar.setProgress(song.progress);
            }

            // The button carries the song as its default tag and the row view under a second,
            // keyed tag, so the listener reads both back from the clicked view.
            myHolder.deleteButton.setTag(song);
            myHolder.deleteButton.setTag(com.test.example.R.string.app_name, myHolder.itemView);
            myHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SongBean songBean = (SongBean) v.getTag();
                    View itemView = (View) v.getTag(com.test.example.R.string.app_name);
                    try {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(v.getContext());
                        builder.backgroundColor(App.getInstance().getResources().getColor(R.color.material_white));
                        builder.titleColor(App.getInstance().getResources().getColor(R.color.color_190047));
                        builder.title(R.string.delete_dialog_title);
                        builder.positiveColorRes(R.color.colorPrimary);
                        builder.negativeColorRes(R.color.color_370091);
                        builder.buttonRippleColorRes(R.color.color_D7CEE6);
                        // The song title is substituted into the dialog's content string with
                        // String.format.
                        builder.content(String.format(App.getInstance().getString(R.string.delete_dialog_content), songBean.title));
                        builder.contentGravity(GravityEnum.START);
                        builder.contentColor(App.getInstance().getResources().getColor(R.color.color_190047));
                        builder.positiveText(R.string.delete_dialog_ok);
                        builder.negativeText(R.string.delete_dialog_cancle);
                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Deletion runs 100 ms after the positive button is pressed,
                                // posted through a Handler on the current thread's looper.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After the song is removed, every row is rebound and the
                                        // queue is persisted in its stored order through getQueue,
                                        // not the reversed view shown here.
                                        FileDownloadHelper.getInstance().removeSong(songBean);
                                        SaveAdapter.this.notifyDataSetChanged();
                                        Constants.saveSongs(FileDownloadHelper.getInstance().getQueue());
                                    }
                                }, 100);
                            }
                        });
                        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.show();
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row takes layout params from the parent but is not attached, because RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_save, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once by id so that each bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImage;

        TextView titleText;

        TextView artistText;

        ImageView deleteButton;

        TextView resultText;

        BGAProgressBar progressBar;

        TextView durationText;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            iconImage = itemView.findViewById(R.id.item_icon);
            titleText = itemView.findViewById(R.id.title_tv);
            artistText = itemView.findViewById(R.id.artist_tv);
            deleteButton = itemView.findViewById(R.id.item_del);
            resultText = itemView.findViewById(R.id.result_tv);
            progressBar = itemView.findViewById(R.id.pb);
            durationText = itemView.findViewById(R.id.duration_tv);
        }
    }
}
