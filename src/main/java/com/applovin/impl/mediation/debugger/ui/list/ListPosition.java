/*
 * Section index and the row within it, built by ListAdapter from a flat list position; a header's
 * row is -1.
 */
package com.applovin.impl.mediation.debugger.ui.list;

public class ListPosition
{
    private final int section;
    private final int row;

    ListPosition(final int section, final int row)
    {
        this.section = section;
        this.row = row;
    }

    public int getSection()
    {
        return section;
    }

    public int getRow()
    {
        return row;
    }
}
