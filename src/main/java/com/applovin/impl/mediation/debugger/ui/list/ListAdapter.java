/*
 * Flattens a sectioned data source, supplied by subclasses through the four abstract section
 * methods, into one list of header and item view models that a ListView displays.
 * notifyDataSetChanged rebuilds that list along with a map of where each non-empty section starts,
 * and it must run before anything is shown, since items start empty. getView inflates one layout
 * per view type and binds it through ViewHolder2, which also records the row's position. A click
 * reads that position back, turns it into a section and row, and passes both to the registered
 * listener. captureBitmap renders every row off-screen into one tall image.
 */
package com.applovin.impl.mediation.debugger.ui.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.applovin.sdk.AppLovinSdkUtils;
import com.applovin.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ListAdapter
        extends BaseAdapter
        implements View.OnClickListener
{
    protected final Context context;
    private final LayoutInflater inflater;
    /**
     * Flat rows in display order: for each non-empty section a header and then its items, plus one
     * trailing blank entry. notifyDataSetChanged replaces the whole list.
     */
    private List<ListItemViewModel> items = new ArrayList<>();

    /**
     * Maps a section index to the flat position of its header; empty sections get no entry, which
     * is how toListPosition skips them.
     */
    private Map<Integer, Integer> sectionOffsets = new HashMap<>();

    private ItemClickListener listener;

    /**
     * Each row is built fresh with a null convertView, so on-screen rows are untouched. It is
     * measured at the list's exact width with unbounded height, drawn to its own bitmap, and the
     * heights are summed. Example: rows 40, 60 and 40 pixels tall give a 140-pixel image, with
     * rows drawn at y 0, 40 and 100.
     */
    public Bitmap captureBitmap(ListView listView)
    {
        final int adapterCount = getCount();

        final int width = View.MeasureSpec.makeMeasureSpec( listView.getWidth(), View.MeasureSpec.EXACTLY );
        final int height = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );

        int rawHeight = 0;
        final List<Bitmap> cachedBitmaps = new ArrayList<>( adapterCount );
        for ( int i = 0; i < adapterCount; i++ )
        {
            View view = getView( i, null, listView );
            view.measure( width, height );

            // Layout places the row's children before drawing; measuring alone leaves them
            // unplaced.
            view.layout( 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight() );

            Bitmap bitmap = Bitmap.createBitmap( view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888 );
            Canvas canvas = new Canvas( bitmap );
            view.draw( canvas );

            cachedBitmaps.add( bitmap );

            rawHeight += view.getMeasuredHeight();
        }

        Bitmap bigBitmap = Bitmap.createBitmap( listView.getMeasuredWidth(), rawHeight, Bitmap.Config.ARGB_8888 );
        Canvas bigCanvas = new Canvas( bigBitmap );

        int iHeight = 0;
        Paint paint = new Paint();
        for ( final Bitmap bmp : cachedBitmaps )
        {
            bigCanvas.drawBitmap( bmp, 0, iHeight, paint );
            iHeight += bmp.getHeight();

            // Each row bitmap is freed once it has been copied into the combined image; only
            // bigBitmap goes back to the caller.
            bmp.recycle();
        }

        return bigBitmap;
    }

    public interface ItemClickListener
    {
        void onItemClick(ListPosition position, ListItemViewModel item);
    }

    /**
     * The inflater is fetched once here and reused by every getView call.
     */
    protected ListAdapter(final Context context)
    {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void notifyDataSetChanged()
    {
        // New collections are assigned rather than cleared. Example: item counts 2, 0 and 3 give
        // H0 a b H2 c d e plus the blank entry, with offsets {0:0, 2:3}; section 1 is skipped
        // entirely.
        this.items = new ArrayList<>();

        Integer sections = getSectionCount();
        this.sectionOffsets = new HashMap<>( sections );

        Integer currentOffset = 0;

        for ( int i = 0; i < sections; i++ )
        {
            Integer itemsInSection = getSectionItemCount( i );
            // An empty section adds neither a header nor an offset entry.
            if ( itemsInSection == 0 ) continue;

            items.add( getSectionHeader( i ) );
            items.addAll( getSectionItems( i ) );

            sectionOffsets.put( i, currentOffset );

            // The offset advances by getSectionItemCount, so it stays aligned with items only if
            // getSectionItems returns exactly that many entries.
            currentOffset += itemsInSection + 1; // for header
        }

        // Trailing blank section entry at the end of the list
        items.add( new SectionListItemViewModel( "" ) );

        // The base call comes last so the ListView re-queries only after items and offsets are
        // complete.
        super.notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Returning false makes the ListView ask isEnabled for each position, so disabled rows
        // can't be selected.
        return false;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(final int position)
    {
        return getListItem( position );
    }

    @Override
    public long getItemId(final int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(final int position)
    {
        // The view type id stops the ListView from handing a recycled view of one layout to an
        // item of another; ids must stay below getViewTypeCount.
        return getListItem( position ).getViewTypeId();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final ListItemViewModel item = getListItem( position );
        ViewHolder2 holder;

        // A new row gets its holder and the shared click listener once; a recycled row reuses
        // both.
        if ( convertView == null )
        {
            convertView = inflater.inflate( item.getLayoutResId(), parent, false );

            holder = new ViewHolder2();
            // A lookup returns null when the inflated layout lacks that id; ViewHolder2 skips the
            // detail and icon views in that case.
            holder.titleView = convertView.findViewById(android.R.id.text1);
            holder.detailView = convertView.findViewById(android.R.id.text2);
            holder.iconView = convertView.findViewById(R.id.imageView);
            holder.detailIconView = convertView.findViewById(R.id.detailImageView);
            convertView.setTag( holder );
            convertView.setOnClickListener( this );
        }
        else
        {
            holder = (ViewHolder2) convertView.getTag();
        }

        // The position is refreshed on every bind because a recycled view may now show a different
        // row; onClick relies on it.
        holder.setPosition( position );
        holder.bind( item );

        convertView.setEnabled( item.isEnabled() );

        return convertView;
    }

    @Override
    public int getViewTypeCount()
    {
        return ListItemViewModel.getViewTypeCount();
    }

    public ListItemViewModel getListItem(final int position)
    {
        return items.get( position );
    }

    @Override
    public boolean isEnabled(final int position)
    {
        final ListItemViewModel item = getListItem( position );
        return item.isEnabled();
    }

    public void notifyDataSetChangedOnUiThread()
    {
        // Lets code off the main thread ask for a rebuild, since an adapter's data has to change
        // on the UI thread.
        AppLovinSdkUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                notifyDataSetChanged();
            }
        });
    }

    public void setListener(final ItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(final View v)
    {
        // A click on the trailing blank entry maps to null and is dropped, as is any click made
        // before a listener is set.
        final ViewHolder2 holder = (ViewHolder2) v.getTag();
        final ListItemViewModel item = holder.getListItem();
        final ListPosition listPosition = toListPosition( holder.getPosition() );

        if ( listener != null && listPosition != null )
        {
            listener.onItemClick( listPosition, item );
        }
    }

    /**
     * Sections are scanned in order, and the first whose last item index (offset plus count) is at
     * or beyond the position owns it. The row is the distance past the header minus one, so a
     * header gives row -1. Example with offsets {0:0, 2:3} and counts 2, 0, 3: position 4 fails
     * section 0 (4 > 2), skips section 1 and yields section 2, row 0; position 7, the blank entry,
     * gives null.
     */
    private ListPosition toListPosition(int absolutePosition)
    {
        for ( int i = 0; i < getSectionCount(); i++ )
        {
            Integer offset = sectionOffsets.get( i );
            if ( offset == null ) continue;

            int itemCount = getSectionItemCount( i );

            if ( absolutePosition <= offset + itemCount )
            {
                return new ListPosition( i, absolutePosition - offset - 1 );
            }
        }

        return null;
    }

    /**
     * These callbacks are read on every rebuild, and getSectionCount and getSectionItemCount again
     * on every click, so they should report the same data between rebuilds.
     */
    protected abstract int getSectionCount();
    protected abstract ListItemViewModel getSectionHeader(int section);
    protected abstract List<ListItemViewModel> getSectionItems(int section);
    protected abstract int getSectionItemCount(int section);
}
