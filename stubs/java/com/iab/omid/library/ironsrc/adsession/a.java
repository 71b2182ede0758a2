// Stand-in for the Open Measurement SDK (an ad-measurement service): the session the registry
// holds; its publisher is the one AdSession hands out.
package com.iab.omid.library.ironsrc.adsession;

public class a extends AdSession {
}
