/*
 * Shows the download list through SaveAdapter, along with the download folder path, a local-player
 * switch and a banner ad. onCreateView registers with EventBus and finds the views, and
 * onViewCreated then creates the adapter. onDestroyView unregisters and hides the banner. Each
 * SaveEvent, including a sticky one delivered at registration, rebinds every row, since the
 * adapter reads the download queue itself. When the fragment becomes visible it shows the banner
 * and, once per instance, warns if the list is empty.
 */
package download.music.free.mp3.tab.app.save;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.max.MaxDownloadBanner;
import download.music.free.mp3.tab.app.online.ToastUtils;
import download.music.free.mp3.tab.app.util.LocalPlayerUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class SavedFragment extends Fragment {

    RecyclerView recyclerView;
    private SaveAdapter adapter;

    FrameLayout adContainer;

    /**
     * Set on the first visible call, so the empty-list toast appears at most once per fragment
     * instance.
     */
    private boolean hintShown = false;

    /**
     * Loads the banner ad into the ad container.
     */
    private void loadBannerAd() {
        // No banner is loaded when ads are blocked or when Good's config has loadad set to false.
        if (adContainer != null) {
            if (App.getInstance().adsBlocked) {
                return;
            }

            if (!Good.getInstance().config.loadad) {
                return;
            }
            MaxDownloadBanner.getInstance().loadBanner(getActivity(), adContainer);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_saved, container, false);
        recyclerView = view.findViewById(R.id.list);
        adContainer = view.findViewById(R.id.native_ad_container);
        TextView localPlayerTv = view.findViewById(R.id.local_player_tv);
        SwitchCompat switchCompact = view.findViewById(R.id.local_player_switch);
        LocalPlayerUtil.bindLocalPlayerSwitch(localPlayerTv, switchCompact);
        loadBannerAd();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        MaxDownloadBanner.getInstance().hide();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SaveEvent event) {
        // The adapter is still null when a sticky event arrives during register in onCreateView,
        // before onViewCreated has created it.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SaveAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        String path = FileDownloadHelper.getInstance().getDownloadDir();
        // Paths under Android/media/ are trimmed to start there; for example,
        // /storage/emulated/0/Android/media/x/Music becomes Android/media/x/Music.
        if (!TextUtils.isEmpty(path) && path.contains("Android/media/")) {
            path = path.substring(path.indexOf("Android/media/"));
        }
        ((TextView) view.findViewById(R.id.download_path_tv)).setText("Path: " + path);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The banner is shown on every visible call, before the once-only check.
            MaxDownloadBanner.getInstance().show();
            if (hintShown) {
                return;
            }
            this.hintShown = true;
            // The adapter is null when visibility is reported before onViewCreated, and the count
            // check is then skipped.
            if (adapter != null) {
                if (adapter.getItemCount() == 0) {
                    ToastUtils.showShortToast("You do not download songs!");
                }
            }
        }
    }
}
