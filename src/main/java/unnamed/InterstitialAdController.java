package unnamed;

import com.google.android.gms.ads.AdManager;

/**
 * Shared between InterstitialAd's loadAd and show.
 */
public class InterstitialAdController {
    /** Null until the first ad is requested. */
    public AdManager adManager;
}
