/*
 * Caches a row's child views and binds a ListItemViewModel into them. It keeps the item and the
 * adapter position so a later click can find what the row showed.
 */
package com.applovin.impl.mediation.debugger.ui.list;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder2
{
    public ImageView iconView;
    public TextView titleView;
    public TextView detailView;

    /**
     * Set by the adapter before each bind and read back in onClick.
     */
    private int position;
    private ListItemViewModel listItem;
    public ImageView detailIconView;

    /**
     * Every optional view is either filled and shown or hidden, so a recycled row never shows
     * leftovers from its previous item. titleView is used without a null check, so each layout
     * must provide text1.
     */
    public void bind(final ListItemViewModel listItem)
    {
        this.listItem = listItem;
        titleView.setText(listItem.getText());
        titleView.setTextColor(listItem.getTextColor());

        if ( detailView != null )
        {
            if ( !TextUtils.isEmpty( listItem.getDetailText() ) )
            {
                // The typeface is reset to normal first because a recycled view may still be bold
                // from an earlier item.
                detailView.setTypeface(null, Typeface.NORMAL);
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(listItem.getDetailText());
                detailView.setTextColor(listItem.getDetailTextColor());

                if( listItem.isBold() )
                {
                    detailView.setTypeface(null, Typeface.BOLD);
                }
            }
            else
            {
                detailView.setVisibility(View.GONE);
            }
        }

        if (iconView != null)
        {
            // A zero resource id, the default, hides the icon instead of loading it.
            if ( listItem.getIconResId() > 0 )
            {
                iconView.setImageResource( listItem.getIconResId() );
                iconView.setColorFilter( listItem.getIconTint() );
                iconView.setVisibility(View.VISIBLE);
            }
            else
            {
                iconView.setVisibility(View.GONE);
            }
        }

        if ( detailIconView != null )
        {
            if ( listItem.getDetailIconResId() > 0 )
            {
                detailIconView.setImageResource( listItem.getDetailIconResId() );
                detailIconView.setColorFilter( listItem.getDetailIconTint() );
                detailIconView.setVisibility(View.VISIBLE);
            }
            else
            {
                detailIconView.setVisibility(View.GONE);
            }
        }
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(final int position)
    {
        this.position = position;
    }

    public ListItemViewModel getListItem()
    {
        return listItem;
    }
}
