/*
 * Value type with four private fields, each exposed only by a getter; no method in this class
 * assigns them.
 */
package com.iab.omid.library.ironsrc.session;

import com.iab.omid.library.ironsrc.adsession.FriendlyObstructionPurpose;

/**
 * Read-only holder for an obstruction's purpose, view, description and reason.
 */
public class FriendlyObstructionInfo {

    private FriendlyObstructionPurpose purpose;
    private com.iab.omid.library.ironsrc.e.a view;
    private String description;
    private String reason;

    public FriendlyObstructionPurpose getPurpose() {
        return purpose;
    }

    public com.iab.omid.library.ironsrc.e.a getView() {
        return view;
    }

    public String getDescription() {
        return description;
    }

    public  String getReason() {
        return reason;
    }
}
