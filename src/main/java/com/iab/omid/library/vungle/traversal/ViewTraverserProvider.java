/*
 * Builds one ViewGroupTraverser and a RootViewTraverser that delegates to that same instance, so
 * walks started from roots and from view groups share it.
 */
package com.iab.omid.library.vungle.traversal;

public class ViewTraverserProvider {
    private final RootViewTraverser rootViewTraverser;
    private final ViewGroupTraverser viewGroupTraverser = new ViewGroupTraverser();

    public ViewTraverserProvider() {
        this.rootViewTraverser = new RootViewTraverser(this.viewGroupTraverser);
    }

    public ViewTraverser getRootViewTraverser() {
        return this.rootViewTraverser;
    }

    public ViewTraverser getViewGroupTraverser() {
        return this.viewGroupTraverser;
    }
}
