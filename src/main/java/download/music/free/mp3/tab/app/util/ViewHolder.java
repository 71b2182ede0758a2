/*
 * Per-row lookup cache for list adapters. The first call on a row stores a SparseArray in its tag,
 * and later calls reuse it.
 */
package download.music.free.mp3.tab.app.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches a row's child views in the row's tag, so a recycled row looks each id up only once.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View view, int id) {
        // The row's tag must be unused or already this cache, because any other tag object fails
        // this cast.
        SparseArray<View> views = (SparseArray<View>) view.getTag();
        if (views == null) {
            views = new SparseArray<>();
            view.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = view.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
