/*
 * Holds the display data for one list row (view type, texts, colors, icon resources and tints,
 * enabled and bold flags) and maps each view type to the layout it inflates. Items come either
 * from the fluent Builder, whose build copies its fields into a new instance, or from subclasses
 * that pass a view type to the protected constructor and then set fields directly. The adapter
 * reads the type id and layout, and ViewHolder2 reads the remaining getters when binding.
 */
package com.applovin.impl.mediation.debugger.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannedString;
import android.text.TextUtils;

import com.applovin.impl.sdk.utils.e;
import com.applovin.sdk.R;

public class ListItemViewModel
{
    protected ViewType viewType;

    /**
     * Defaults to false, so an item stays disabled unless it is set otherwise.
     */
    protected boolean enabled;
    protected SpannedString text;
    protected SpannedString detailText;
    protected String identifier;
    protected String extraText;
    /**
     * Zero means no icon: ViewHolder2 hides any icon view whose resource id isn't positive.
     */
    protected int iconResId = 0;
    protected int detailIconResId = 0;
    protected int textColor = Color.BLACK;
    protected int detailTextColor = Color.BLACK;
    protected int iconTint = 0;
    protected int detailIconTint = 0;
    protected boolean bold;

    public static Builder newBuilder(final ViewType viewType)
    {
        return new Builder(viewType);
    }

    /**
     * COUNT's id equals the number of real types because the ids run from 0 to 4; a new type needs
     * COUNT moved past it so every id stays below this value.
     */
    public static int getViewTypeCount()
    {
        return ViewType.COUNT.getId();
    }

    /**
     * Only the view type is set here; every other field keeps its declared default until a
     * subclass assigns it.
     */
    protected ListItemViewModel(final ViewType viewType)
    {
        this.viewType = viewType;
    }

    public int getViewTypeId()
    {
        return viewType.getId();
    }

    public int getDetailTextColor()
    {
        return detailTextColor;
    }

    public int getLayoutResId()
    {
        return viewType.getLayoutResId();
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getExtraText()
    {
        return extraText;
    }

    public boolean isBold()
    {
        return bold;
    }

    public SpannedString getDetailText()
    {
        return detailText;
    }

    public int getDetailIconTint()
    {
        return detailIconTint;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public int getIconTint()
    {
        return iconTint;
    }

    public SpannedString getText()
    {
        return text;
    }

    public int getDetailIconResId()
    {
        return detailIconResId;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public int getIconResId()
    {
        return iconResId;
    }

    public static Builder rightDetailBuilder()
    {
        return newBuilder(ViewType.RIGHT_DETAIL);
    }

    public static class Builder
    {
        final ViewType viewType;

        String identifier;

        SpannedString text;
        SpannedString detailText;

        String extraText;

        int iconResId = 0;
        int detailIconResId = 0;

        int textColor = Color.BLACK;
        int detailTextColor = Color.BLACK;
        int iconTint = 0;
        int detailIconTint = 0;

        boolean enabled;
        boolean bold;

        public Builder(final ViewType viewType) {this.viewType = viewType;}

        public Builder setText(final String text)
        {
            // Null or empty input becomes null text, so an empty string and no string display the
            // same way.
            setText( !TextUtils.isEmpty( text ) ? new SpannedString( text ) : null );
            return this;
        }

        public Builder setText(final SpannedString text)
        {
            this.text = text;
            return this;
        }

        public Builder setExtraText(final String extraText)
        {
            this.extraText = extraText;
            return this;
        }

        public Builder setDetailText(final String detailText)
        {
            // Null or empty input is stored as null, which ViewHolder2 treats as no detail, hiding
            // the detail view.
            setDetailText( !TextUtils.isEmpty( detailText ) ? new SpannedString( detailText ) : null );
            return this;
        }

        public Builder setDetailText(final SpannedString detailText)
        {
            this.detailText = detailText;
            return this;
        }

        public Builder setDetailIconResId(int detailIconResId)
        {
            this.detailIconResId = detailIconResId;
            return this;
        }

        public Builder setDetailIconTint(int detailIconTint)
        {
            this.detailIconTint = detailIconTint;
            return this;
        }

        public Builder setIdentifier(String identifier)
        {
            this.identifier = identifier;
            return this;
        }

        public Builder setEnabled(boolean enabled)
        {
            this.enabled = enabled;
            return this;
        }

        public Builder setBold(final boolean bold)
        {
            this.bold = bold;
            return this;
        }

        public Builder setDetailTextColor(final int detailTextColor)
        {
            this.detailTextColor = detailTextColor;
            return this;
        }

        /**
         * Sets both the detail icon and its tint, overwriting earlier setDetailIconResId or
         * setDetailIconTint calls; later calls to those setters override it in turn. The tint
         * comes from e.getColor with the disclosure color resource and the given context.
         */
        public Builder setDisclosureArrow(final Context context)
        {
            detailIconResId = R.drawable.applovin_ic_disclosure_arrow;
            detailIconTint = e.getColor( R.color.applovin_sdk_disclosureButtonColor, context );
            return this;
        }

        /**
         * Each call makes a new item from the builder's current values, so one builder can produce
         * several items.
         */
        public ListItemViewModel build()
        {
            return new ListItemViewModel( this );
        }
    }

    /**
     * Copies every builder field, including defaults the builder was never told to change.
     */
    private ListItemViewModel(final Builder builder)
    {
        this.viewType = builder.viewType;

        this.enabled = builder.enabled;

        this.text = builder.text;
        this.detailText = builder.detailText;
        this.identifier = builder.identifier;
        this.extraText = builder.extraText;
        this.iconResId = builder.iconResId;
        this.detailIconResId = builder.detailIconResId;
        this.textColor = builder.textColor;
        this.detailTextColor = builder.detailTextColor;
        this.iconTint = builder.iconTint;
        this.detailIconTint = builder.detailIconTint;
        this.bold = builder.bold;
    }

    /**
     * The ids double as adapter view type ids and must stay contiguous from 0.
     */
    public enum ViewType
    {
        SECTION( 0 ),
        SECTION_CENTERED( 1 ),
        SIMPLE( 2 ),
        DETAIL( 3 ),
        RIGHT_DETAIL( 4 ),
        COUNT( 5 );

        private final int id;

        ViewType(final int id)
        {
            this.id = id;
        }

        public int getId()
        {
            return id;
        }

        /**
         * The final else covers RIGHT_DETAIL and COUNT alike.
         */
        public int getLayoutResId()
        {
            if ( this == ListItemViewModel.ViewType.SECTION )
            {
                return R.layout.list_section;
            }
            else if ( this == ListItemViewModel.ViewType.SECTION_CENTERED )
            {
                return R.layout.list_section_centered;
            }
            else if ( this == ListItemViewModel.ViewType.SIMPLE )
            {
                // This platform layout holds only text1, so the holder's detail and icon fields
                // stay null for it.
                return android.R.layout.simple_list_item_1;
            }
            else if ( this == ListItemViewModel.ViewType.DETAIL )
            {
                return R.layout.list_item_detail;
            }
            else
            {
                return R.layout.list_item_right_detail;
            }
        }
    }
}
