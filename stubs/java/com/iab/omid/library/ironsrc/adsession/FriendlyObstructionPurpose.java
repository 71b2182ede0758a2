// Stand-in for the Open Measurement SDK (an ad-measurement service): why a view covering the ad is
// declared friendly. The fragments name the type only.
package com.iab.omid.library.ironsrc.adsession;

public enum FriendlyObstructionPurpose {
}
