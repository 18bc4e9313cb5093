package unnamed;

import android.app.Activity;

/** Holds the screen's interstitial ad and loads its first one. */
public class InterstitialAdHelper {
    public InterstitialAd ad;

    public void init(Activity activity, String adUnitId) {
        ad = new InterstitialAd(activity, adUnitId);
        // After init returns, ad.show has a manager to call.
        ad.loadAd(new AdRequestParams.Builder().build());
    }
}
