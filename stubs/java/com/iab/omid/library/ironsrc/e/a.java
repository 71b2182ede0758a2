// Stand-in for the Open Measurement SDK (an ad-measurement service): a weak reference to the view
// a friendly obstruction names, so the obstruction does not keep the view alive.
package com.iab.omid.library.ironsrc.e;

import android.view.View;

import java.lang.ref.WeakReference;

public class a extends WeakReference<View> {

    public a(View view) {
        super(view);
    }
}
