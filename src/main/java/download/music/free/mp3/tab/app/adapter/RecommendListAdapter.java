/*
 * Keeps all of SearchAdapter's behaviour, including the download listener, and only swaps the row
 * layout for item_recommend_list, wrapping it in the same MyHolder type.
 */
package download.music.free.mp3.tab.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import download.music.free.mp3.tab.app.online.SearchFragment;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class RecommendListAdapter extends SearchAdapter {

	public RecommendListAdapter(FragmentActivity context,
			SearchFragment.DownloadListener downloadListener) {
		super(context, downloadListener);
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false gives the row layout params from
		// the parent, while the host attaches the view itself.
		View rootView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_recommend_list, parent, false);
		return new MyHolder(rootView);
	}
}
