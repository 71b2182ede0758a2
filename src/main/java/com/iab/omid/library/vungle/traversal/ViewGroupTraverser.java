/*
 * Walks the direct children of a view group and passes each to a visitor along with this
 * traverser, so the visitor can recurse with it. Children go in index order, or, on Lollipop and
 * later when sortByZ is set, in ascending z order. getViewInfo measures a view's on-screen
 * position and size into a rectangle.
 */
package com.iab.omid.library.vungle.traversal;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.iab.omid.library.vungle.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ViewGroupTraverser implements ViewTraverser {
    /**
     * Scratch buffer overwritten by each getViewInfo call on this instance.
     */
    private final int[] locationOnScreen = new int[2];

    private void traverseChildren(ViewGroup viewGroup, JSONObject jSONObject, ChildVisitor childVisitor) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            childVisitor.visit(viewGroup.getChildAt(i), this, jSONObject);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void traverseChildrenSortedByZ(ViewGroup viewGroup, JSONObject jSONObject, ChildVisitor childVisitor) {
        // Groups children by z so that equal-z children stay together in their index order.
        HashMap<Float, ArrayList<View>> childrenByZ = new HashMap<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            ArrayList<View> sameZ = childrenByZ.get(child.getZ());
            if (sameZ == null) {
                sameZ = new ArrayList<>();
                childrenByZ.put(child.getZ(), sameZ);
            }
            sameZ.add(child);
        }
        ArrayList<Float> zValues = new ArrayList<>(childrenByZ.keySet());
        // Ascending keys put lower-z children first; e.g. children with z [1,0,1] are visited as
        // child 1, then child 0, then child 2.
        Collections.sort(zValues);
        Iterator<Float> it = zValues.iterator();
        while (it.hasNext()) {
            for (View child : childrenByZ.get(it.next())) {
                childVisitor.visit(child, this, jSONObject);
            }
        }
    }

    @Override
    public JSONObject getViewInfo(View view) {
        if (view == null) {
            // A null view gets an all-zero rectangle instead of a measurement.
            return JsonUtils.createRect(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(this.locationOnScreen);
        return JsonUtils.createRect(this.locationOnScreen[0], this.locationOnScreen[1], width, height);
    }

    @Override
    public void traverse(View view, JSONObject jSONObject, ChildVisitor childVisitor, boolean sortByZ) {
        // A view that is not a ViewGroup has no children, so the visitor is never called.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // getZ needs Lollipop, so older devices fall back to index order even when sorting is
            // requested.
            if (!sortByZ || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                traverseChildren(viewGroup, jSONObject, childVisitor);
            } else {
                traverseChildrenSortedByZ(viewGroup, jSONObject, childVisitor);
            }
        }
    }
}
