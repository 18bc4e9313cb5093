/*
 * Callback told when a shown interstitial ad is closed.
 */
package unnamed;

public interface AdEventListener {
    void onAdClosed();
}
