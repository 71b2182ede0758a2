/*
 * Read-only record describing an obstruction: a view reference, its friendly-obstruction purpose,
 * and description and reason strings, each returned by its getter as stored.
 */
package com.iab.omid.library.vungle.session;

import com.iab.omid.library.vungle.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.vungle.view.ViewReference;

public class ObstructionInfo {
    private FriendlyObstructionPurpose purpose;
    private ViewReference view;
    private String description;
    private String reason;


    public FriendlyObstructionPurpose getPurpose() {
        return purpose;
    }

    public ViewReference getView() {
        return view;
    }

    public String getDescription() {
        return description;
    }

    public String getReason() {
        return reason;
    }
}
