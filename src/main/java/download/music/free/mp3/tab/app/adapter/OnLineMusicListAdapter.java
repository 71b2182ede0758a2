/*
 * Binds the songs of one OnLineListInfo to ListView rows. Each row shows the song's name, its
 * lyric text in the artist field, a 1-based rank number and a cover image loaded through
 * PicassoHelper at a 60dp square. Songs are read from listInfo.getSongs() on every call, so count,
 * items and rows all follow that list as it currently stands.
 */
package download.music.free.mp3.tab.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import download.music.free.mp3.tab.app.bean.OnLineListInfo;
import download.music.free.mp3.tab.app.online.PicassoHelper;
import download.music.free.mp3.tab.app.util.AppUtils;
import download.music.free.mp3.tab.app.util.ViewHolder;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class OnLineMusicListAdapter extends BaseAdapter {

    private Context context;
    private OnLineListInfo listInfo;

    public OnLineMusicListAdapter(Context context, OnLineListInfo onLineListInfo){
        this.context = context;
        this.listInfo = onLineListInfo;
    }

    @Override
    public int getCount() {
        return listInfo.getSongs().size();
    }

    @Override
    public Object getItem(int position) {
        return listInfo.getSongs().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_music_list_ol, null);
        }

        ImageView item_music_icon = ViewHolder.findCachedView(convertView, R.id.iv_music);
        TextView tv_music_name = ViewHolder.findCachedView(convertView, R.id.tv_music_name);
        TextView tv_music_num = ViewHolder.findCachedView(convertView, R.id.tv_music_num);
        TextView tv_music_artist = ViewHolder.findCachedView(convertView, R.id.tv_music_artist);

        OnLineListInfo.SongListBean mi = listInfo.getSongs().get(position);
        tv_music_name.setText(mi.getName());
        tv_music_artist.setText(mi.getLyric());

        String albumArtUri = mi.getCover();
        // Any error from loading the cover is swallowed so that the rank and text fields still get
        // bound.
        try {
            PicassoHelper.loadWithPicasso(item_music_icon, albumArtUri, AppUtils.dp2px(item_music_icon.getContext(), 60.0F), AppUtils.dp2px(item_music_icon.getContext(), 60.0F));
        } catch (Throwable t) {}
        // The rank is the position plus one, so the first row reads "1." and the tenth reads
        // "10.".
        tv_music_num.setText((1 + position) + ".");
        // Unlike MusicListAdapter, the slide-in animation runs on every bind, including recycled
        // views, so rows animate again each time they scroll back into view.
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.view_show_translate_scale_from_left);
        convertView.startAnimation(anim);

        return convertView;
    }
}
