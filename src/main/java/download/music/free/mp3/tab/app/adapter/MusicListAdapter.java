/*
 * Binds a list of MusicInfo entries to ListView rows. It reuses recycled row views and finds their
 * child views through ViewHolder.findCachedView. Each row shows two text fields from the entry and
 * artwork loaded through PicassoHelper at a 60dp square. A VU meter on each row animates or stops
 * depending on whether the shared MusicPlayingService instance is playing. The list is held by
 * reference, so a caller that changes it must call notifyDataSetChanged for the rows to follow.
 */
package download.music.free.mp3.tab.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import download.music.free.mp3.tab.app.bean.MusicInfo;
import download.music.free.mp3.tab.app.online.PicassoHelper;
import download.music.free.mp3.tab.app.service.MusicPlayingService;
import download.music.free.mp3.tab.app.util.AppUtils;
import download.music.free.mp3.tab.app.util.ViewHolder;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.List;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class MusicListAdapter extends BaseAdapter {

	private List<MusicInfo> musicList;
	private Context context;
	/**
	 * When true, every row hides its VU meter, whatever the entry's favorite flag is.
	 */
	private boolean vuMeterHidden = false;

	public MusicListAdapter(List<MusicInfo> musicList, Context context) {
		this.musicList = musicList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return musicList.size();
	}

	@Override
	public Object getItem(int position) {
		return musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id is not stable once items are inserted or
		// removed.
		return position;
	}

	@Override
	@SuppressLint("InflateParams")  
	public View getView(int position, View convertView, ViewGroup parent) {		
		// Inflation and the slide-in animation happen only when a row view is first created, so
		// the animation plays once per view object and not when a recycled view is rebound.
		if (convertView == null) {
			// A null parent is passed, which is why the InflateParams lint warning is suppressed;
			// the row's own root layout params are therefore not resolved against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_music_list, null);
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.view_show_translate_scale_from_left);
			convertView.startAnimation(anim);
		}
		ImageView item_music_icon = ViewHolder.findCachedView(convertView,
				R.id.iv_music);
		TextView item_music_name = ViewHolder.findCachedView(convertView,
				R.id.tv_music_name);
		TextView item_music_details = ViewHolder.findCachedView(convertView,
				R.id.tv_music_artist);
		VuMeterView vuMeterView = ViewHolder.findCachedView(convertView,
				R.id.vumeter);

		MusicInfo mi = musicList.get(position);
		item_music_name.setText(mi.getArtist());
		item_music_details.setText(mi.getAlbum());

		// The art is the song's own artwork address: albumUri for search results, lyric for saved
		// songs, as the player keeps it.
		String albumArtUri = TextUtils.isEmpty(mi.albumUri) ? mi.lyric : mi.albumUri;
		// Any error from loading the artwork is swallowed so that a bad address cannot stop the
		// text and meter from being bound.
		try {
			PicassoHelper.loadImage(item_music_icon, albumArtUri, AppUtils.dp2px(item_music_icon.getContext(), 60.0F), AppUtils.dp2px(item_music_icon.getContext(), 60.0F));
		} catch (Throwable t) {}

		// The meter appears only for favorite entries. When no service instance exists, the meter
		// is made visible but its animation state is left untouched, so a recycled row can keep
		// the state set for another entry.
		if (!vuMeterHidden) {
			if (mi.isFavorite()) {
				vuMeterView.setVisibility(View.VISIBLE);
				if (MusicPlayingService.instance != null) {
					if (MusicPlayingService.instance.isPlaying())
						vuMeterView.resume(true);
					else
						vuMeterView.stop(true);
				}
			} else {
				vuMeterView.setVisibility(View.GONE);
			}
		} else {
			vuMeterView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
