/*
 * Keeps a ListView in step with the service's shared playList. The view is built and registered on
 * EventBus in onCreateView, refreshed on resume and after each MUSIC_PALY_CHANGE event, and
 * unregistered in onDestroyView. A tap first saves the chosen song through keepState. It then
 * either hands the song to the running service or starts the service with ACTION_PLAY_SAVED, which
 * reads the saved song back.
 */
package download.music.free.mp3.tab.app.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import download.music.free.mp3.tab.app.adapter.MusicListAdapter;
import download.music.free.mp3.tab.app.bean.MusicInfo;
import download.music.free.mp3.tab.app.constant.UpdateTypeModel;
import download.music.free.mp3.tab.app.service.MusicPlayingService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tab.muisc.down.music.player.downloader.mp3.app.R;

/**
 * Play-queue tab: lists MusicPlayingService.playList, marks the playing song and plays a tapped
 * one.
 */
public class MusicListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View emptyView;
    private MusicListAdapter adapter;
    /**
     * The playList object the adapter was built on; refresh compares it by reference to spot a
     * swapped list.
     */
    private List<MusicInfo> shownList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_list, container, false);
        listView = view.findViewById(R.id.lv_music_list);
        emptyView = view.findViewById(R.id.tv_music_list_empty);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        // Registration follows the view's life, matching the unregister in onDestroyView rather
        // than the fragment's destroy.
        EventBus.getDefault().register(this);
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The list screens replace playList with a new list, so the adapter follows the current one.
     */
    private void refresh() {
        // Called before onCreateView has made the list, there is nothing to fill yet.
        if (listView == null) {
            return;
        }
        // The same list object changed in place only needs notifyDataSetChanged; a different
        // object needs a new adapter, or the view would keep showing the old list.
        if (adapter == null || shownList != MusicPlayingService.playList) {
            shownList = MusicPlayingService.playList;
            adapter = new MusicListAdapter(shownList, getContext());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTypeModel event) {
        if (event.type == UpdateTypeModel.Type.MUSIC_PALY_CHANGE && listView != null) {
            // Posted, so the playing mark set by the other subscribers is in place first.
            listView.post(this::refresh);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of shownList are ignored.
        if (position >= shownList.size()) {
            return;
        }
        // Saved before playing, because the ACTION_PLAY_SAVED path reads the song back from
        // "MUSIC_SP".
        MusicPlayingService.keepState(getContext(), shownList, position);
        MusicInfo info = shownList.get(position);
        if (MusicPlayingService.instance != null) {
            // The shifted fields fill updatePlayingInfo's (url, name, artist, id) slots: getArtist
            // gives the name, getAlbum the artist and getTitle the id.
            MusicPlayingService.instance.updatePlayingInfo(info.getPath(), info.getArtist(), info.getAlbum(), info.getTitle());
        } else {
            Intent intent = new Intent(getContext(), MusicPlayingService.class);
            intent.setAction(MusicPlayingService.ACTION_PLAY_SAVED);
            // From Android O on, a start from the background must use startForegroundService; the
            // service answers with startForeground in onStartCommand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().startForegroundService(intent);
            } else {
                getContext().startService(intent);
            }
        }
    }
}
