/*
 * Collects the distinct root views that hold trackable ad views of the active ad sessions, ordered
 * by ascending z, and hands each to a visitor. Each root is paired with the delegate traverser, so
 * the visitor walks that root's subtree with the delegate rather than with this class. The view
 * and sortByZ arguments of traverse are ignored, and this traverser reports an all-zero rectangle
 * for itself.
 */
package com.iab.omid.library.vungle.traversal;

import android.view.View;

import com.iab.omid.library.vungle.adsession.AdSessionInternal;
import com.iab.omid.library.vungle.session.AdSessionRegistry;
import com.iab.omid.library.vungle.utils.JsonUtils;
import com.iab.omid.library.vungle.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class RootViewTraverser implements ViewTraverser {
    private final ViewTraverser delegate;

    public RootViewTraverser(ViewTraverser viewTraverser) {
        this.delegate = viewTraverser;
    }

    ArrayList<View> getRootViews() {
        ArrayList<View> rootViews = new ArrayList<>();
        AdSessionRegistry registry = AdSessionRegistry.getInstance();
        if (registry != null) {
            Collection<? extends AdSessionInternal> activeSessions = registry.getActiveSessions();
            // Keys are compared by identity, so a root shared by several sessions is added once,
            // e.g. two sessions in one window yield one root.
            IdentityHashMap<View, View> visitedRoots = new IdentityHashMap<>((activeSessions.size() * 2) + 3);
            for (AdSessionInternal session : activeSessions) {
                View adView = session.getAdView();
                if (adView != null && ViewUtils.isTrackable(adView)) {
                    View rootView = adView.getRootView();
                    // A null root is skipped, and a root already seen is not inserted twice.
                    if (!(rootView == null || visitedRoots.containsKey(rootView))) {
                        visitedRoots.put(rootView, rootView);
                        float z = ViewUtils.getZ(rootView);
                        // insert so that the list stays ordered by z
                        int i = rootViews.size();
                        // Steps back only past strictly larger z, so equal-z roots keep session
                        // order; e.g. z list [0,2] with new z 1 inserts at index 1, giving
                        // [0,1,2].
                        while (i > 0 && ViewUtils.getZ(rootViews.get(i - 1)) > z) {
                            i--;
                        }
                        rootViews.add(i, rootView);
                    }
                }
            }
        }
        // Empty when the registry is null or no session has a trackable ad view.
        return rootViews;
    }

    @Override
    public JSONObject getViewInfo(View view) {
        return JsonUtils.createRect(0, 0, 0, 0);
    }

    @Override
    public void traverse(View view, JSONObject jSONObject, ChildVisitor childVisitor, boolean sortByZ) {
        Iterator<View> it = getRootViews().iterator();
        while (it.hasNext()) {
            childVisitor.visit(it.next(), this.delegate, jSONObject);
        }
    }
}
