// Stand-in for the Open Measurement SDK (an ad-measurement service): a weak reference to a view,
// so a session or an obstruction does not keep the view alive.
package com.iab.omid.library.vungle.view;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewReference extends WeakReference<View> {

    public ViewReference(View view) {
        super(view);
    }
}
