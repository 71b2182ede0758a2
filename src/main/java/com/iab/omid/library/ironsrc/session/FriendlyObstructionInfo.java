package com.iab.omid.library.ironsrc.session;

import com.iab.omid.library.ironsrc.adsession.FriendlyObstructionPurpose;

/**
 * Read-only holder for an obstruction's purpose, session, description and reason.
 */
public class FriendlyObstructionInfo {

    private FriendlyObstructionPurpose purpose;
    private com.iab.omid.library.ironsrc.e.a session;
    private String description;
    private String reason;

    public FriendlyObstructionPurpose getPurpose() {
        return purpose;
    }

    public com.iab.omid.library.ironsrc.e.a getSession() {
        return session;
    }

    public String getDescription() {
        return description;
    }

    public  String getReason() {
        return reason;
    }
}
