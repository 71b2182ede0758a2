/*
 * Contract for producing a view's rectangle info and visiting its children, each passed along with
 * the traverser to continue from.
 */
package com.iab.omid.library.vungle.traversal;

import android.view.View;

import org.json.JSONObject;

public interface ViewTraverser {
    interface ChildVisitor {
        void visit(View view, ViewTraverser viewTraverser, JSONObject jSONObject);
    }

    JSONObject getViewInfo(View view);

    void traverse(View view, JSONObject jSONObject, ChildVisitor childVisitor, boolean sortByZ);
}
