/*
 * Shows a list of songs fetched by a fixed search query when the view is first created, minus any
 * whose title or artist matches keywords from the Good config. The user can start a new search in
 * SearchActivity or download a song. A download opens a progress dialog and starts
 * FileDownloadHelper, and sticky SaveEvent messages on EventBus then drive that dialog through
 * progress, completion or error. The fragment registers with EventBus in onViewCreated and
 * unregisters in onDestroyView, and selectedSong and downloadDialog tie incoming events to the one
 * download shown.
 */
package download.music.free.mp3.tab.app.online;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.test.example.YTManager;
import com.test.example.YTSearch;

import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.adapter.RecommendListAdapter;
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

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class OnlineFragment extends Fragment {
    private ImageView searchButton;
    private EditText searchEdit;
    private RecyclerView listView;
    private RecommendListAdapter adapter;
    /**
     * Non-null only while the dialog is on screen: the show listener sets it, and the dismiss
     * listener and event handler clear it.
     */
    private MaterialDialog downloadDialog;
    private SongBean selectedSong;
    /**
     * Kept as a field, so results outlive a recreated view, and loadSongs queries only while this
     * is empty.
     */
    List<SongBean> songs = new ArrayList<>();

    private void loadSongs() {
        // Skips the query when results are already held, for example when the view is rebuilt but
        // the fragment instance survives.
        if (songs.isEmpty()) {
            YTManager.getInstance().searchYT("ASMR Music", new YTSearch.onSearchListener() {
                @Override
                public void onSuccess(List<StreamInfoItem> infoItems) {
                    if (infoItems == null || infoItems.size() == 0) {
                        // An empty result goes to onEmpty, which does nothing, so the list stays
                        // blank, as it does for onError.
                        onEmpty();
                        return;
                    } else {
                        for (int i = 0; i < infoItems.size(); i++) {
                            SongBean song = new SongBean();
                            song.id = infoItems.get(i).toString();
                            song.channel = 6;
                            song.setTitle(infoItems.get(i).getName());
                            song.setArtistName(infoItems.get(i).getUploaderName());
                            song.setDurationstr(TimeUtils.formatDuration(infoItems.get(i).getDuration()));
                            // The item's URL serves as both the download URL and the listen URL.
                            song.setDownloadUrl(infoItems.get(i).getUrl());
                            song.setListenUrl(infoItems.get(i).getUrl());
                            song.setImage(infoItems.get(i).getThumbnailUrl());

                            songs.add(song);
                        }

                        // If filtering leaves nothing the list stays empty: the same fixed query
                        // would only bring back the same songs.
                        filterSongs();
                    }
                }

                @Override
                public void onEmpty() {

                }

                @Override
                public void onError() {
                }
            });
        }
    }

    private void performSearch() {
        String query = searchEdit.getText().toString();
        // An empty query only shows a toast and never opens SearchActivity.
        if (TextUtils.isEmpty(query)) {
            ToastUtils.showLongToast("Please input Query Keywords");
            return;
        }
        SearchActivity.start(getActivity(), query);
    }

    SearchFragment.DownloadListener downloadListener = new SearchFragment.DownloadListener() {
        @Override
        public void onDownload(SongBean song) {
            // Stored before the download starts so the SaveEvent handler can match events by
            // downloadUrl.
            selectedSong = song;
            try {
                // The progress setting makes a determinate bar with a maximum of 100, so
                // event.progress is shown against that scale.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                        .widgetColor(getResources().getColor(R.color.color_3E197C))
                        .titleColor(getResources().getColor(R.color.black))
                        .title(String.format(getString(R.string.download_dialog_title), song.title))
                        .backgroundColor(getResources().getColor(R.color.material_white))
                        .content(R.string.download_dialog_content)
                        .contentColor(getResources().getColor(R.color.color_3E197C))
                        .contentGravity(GravityEnum.CENTER)
                        .progress(false, 100, true)
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                downloadDialog = null;
                            }
                        }).showListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                // Assigned when the dialog actually appears, so events arriving
                                // before that are ignored by onEvent.
                                downloadDialog = (MaterialDialog) dialog;
                            }
                        });
                builder.show();
                // The download starts only after the dialog is requested, and any throwable from
                // building the dialog or starting the download is caught and ignored, leaving no
                // message for the user.
                FileDownloadHelper.getInstance().downloadSong(song);
            } catch (Throwable e) {
            }
        }
    };

    // drops songs whose title or artist matches a blocked keyword
    private void filterSongs() {
        if (songs != null && songs.size() != 0) {
            Iterator<SongBean> iterator = songs.iterator();
            String[] allKeyword = Good.getInstance().getKeywords();
            // Extra blocked artists come from bartist split on "-", e.g. "abc-def" adds the
            // keywords "abc" and "def".
            if (!TextUtils.isEmpty(Good.getInstance().config.bartist)) {
                String[] artist = Good.getInstance().config.bartist.split("-");
                if (artist != null && artist.length > 0) {
                    allKeyword = SearchFragment.concatArrays(allKeyword, artist);
                }
            }
            // The country list is checked against titles only, not artist names.
            String[] countryXm = Good.getInstance().getCountryXmList();
            while (iterator.hasNext()) {
                SongBean song = iterator.next();
                if (containsKeyword(song.title, allKeyword) || containsKeyword(song.artistName, allKeyword) || containsKeyword(song.title, countryXm)) {
                    iterator.remove();
                }
            }
            if (songs != null && songs.size() != 0) {
                // The adapter is updated only when at least one song survives filtering.
                adapter.setSongs(songs);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private boolean containsKeyword(String text, String[] keywords) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // The text loses spaces and hyphens and is lowercased, but keywords are used as given, so
        // e.g. "Lo-Fi Beats" becomes "lofibeats" and a keyword matches only if it is written in
        // that lowercase, joined form.
        text = text.replaceAll("[ -]", "").toLowerCase();
        for (String keyword : keywords) {
            if (text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_online, container, false);

        searchButton = rootView.findViewById(com.test.example.R.id.search_button);
        searchEdit = rootView.findViewById(R.id.search_edit);
        listView = rootView.findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new RecommendListAdapter(getActivity(), downloadListener);
        listView.setAdapter(adapter);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, because EventBus throws if the same
        // subscriber is registered twice when the view is recreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, the last posted SaveEvent is delivered right after registration. It is handled
     * on the main thread so the dialog can be touched directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SaveEvent event) {
        // Events for other songs, or those that arrive while no dialog is open, are ignored, as
        // are statuses other than 1, 2 and 3.
        if (downloadDialog != null && selectedSong != null && event.bean != null && event.bean.downloadUrl.equals(selectedSong.downloadUrl)) {
            if (event.status == 2) {
                downloadDialog.setContent(getString(R.string.download_dialog_finish));
                ToastUtils.showShortToast("Download Completed!");
                downloadDialog.dismiss();
                // Cleared here as well as in the dismiss listener, so later events see no dialog
                // at once.
                downloadDialog = null;
            } else if (event.status == 1) {
                downloadDialog.setProgress(event.progress);
            } else if (event.status == 3) {
                ToastUtils.showShortToast("Download Error, Not has Permission!");
                downloadDialog.dismiss();
                downloadDialog = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Loads after registering, so the list request and the event subscription both start once
        // the views exist.
        loadSongs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
