// Stand-in for the Open Measurement SDK (an ad-measurement service): the tree walker that measures
// the ad views while tracking runs. Here it only keeps whether it is walking.
package com.iab.omid.library.ironsrc.walking;

public class TreeWalker {
    private static final TreeWalker instance = new TreeWalker();
    private boolean walking;

    public static TreeWalker getInstance() {
        return instance;
    }

    public void start() {
        walking = true;
    }

    public void stop() {
        walking = false;
    }

    public boolean isWalking() {
        return walking;
    }
}
