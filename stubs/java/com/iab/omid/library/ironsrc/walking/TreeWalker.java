// Stand-in for the Open Measurement SDK (an ad-measurement service): the tree walker that measures
// the ad views while tracking runs. Here it only keeps whether it is walking.
package com.iab.omid.library.ironsrc.walking;

public class TreeWalker {
    private static final TreeWalker instance = new TreeWalker();
    private boolean walking;

    public static TreeWalker LlLI1() {
        return instance;
    }

    // Starts walking.
    public void I1I() {
        walking = true;
    }

    // Stops walking.
    public void I丨iL() {
        walking = false;
    }

    public boolean isWalking() {
        return walking;
    }
}
