/*
 * Section header row of type SECTION that shows the given title; enabled keeps its false default,
 * so the adapter treats headers as disabled.
 */
package com.applovin.impl.mediation.debugger.ui.list;

import android.text.SpannedString;

public class SectionListItemViewModel
        extends ListItemViewModel
{
    public SectionListItemViewModel(final String title)
    {
        super( ViewType.SECTION );

        this.text = new SpannedString(title);
    }

    @Override
    public String toString()
    {
        return "SectionListItemViewModel{" + "text=" + text + '}';
    }
}
