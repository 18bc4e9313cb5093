/*
 * Wraps one ad unit for an activity. loadAd puts a fresh AdManager in the controller, and show
 * hands that manager a callback that tells the listener when the ad closes.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdManager;

public class InterstitialAd {
    public final Activity activity;
    public final String adUnitId;
    public final InterstitialAdController controller = new InterstitialAdController();
    public AdEventListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    /** Asks the ad service for an ad; the service answers through the controller's manager. */
    public void loadAd(AdRequestParams params) {
        controller.adManager = new AdManager();
    }

    public void show() {
        // loadAd must run first; until then controller.adManager is null.
        controller.adManager.show(() -> {
            // The listener is optional and may still be null here.
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }
}
