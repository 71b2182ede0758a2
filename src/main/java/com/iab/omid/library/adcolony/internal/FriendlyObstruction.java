package com.iab.omid.library.adcolony.internal;

import android.view.View;

import com.iab.omid.library.adcolony.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.adcolony.viewref.ViewReference;

/**
 * A friendly obstruction is an auxiliary view declared by a publisher together with a
 * {@link FriendlyObstructionPurpose} and an optional description.
 */
public class FriendlyObstruction {

    private final ViewReference view;
    private final String className;
    private final FriendlyObstructionPurpose purpose;
    /**
     * May be null, as the description is optional.
     */
    private final String description;

    /**
     * Construct a new FriendlyObstruction
     *
     * @param view View that is being declared a friendly obstruction
     * @param purpose {@link FriendlyObstructionPurpose}
     * @param description Optional details
     */
    public FriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String description) {
        // view must not be null, since getClass() below is called on it.
        this.view = new ViewReference(view);
        // Captured once here; getCanonicalName returns null for anonymous and local classes.
        this.className = view.getClass().getCanonicalName();
        this.purpose = purpose;
        this.description = description;
    }

    /**
     * Get the purpose of this FriendlyObstruction
     * @return {@link FriendlyObstructionPurpose}
     */
    public FriendlyObstructionPurpose getPurpose() {
        return purpose;
    }

    /**
     * Get the reference to the view being declared as a FriendlyObstruction
     * @return ViewReference
     */
    public ViewReference getView() {
        return view;
    }

    /**
     * Get the className of the FriendlyObstruction
     * @return className
     */
    public String getClassName() {
        return className;
    }

    /***
     * Get the optional description
     * @return description
     */
    public String getDescription() {
        return description;
    }
}
