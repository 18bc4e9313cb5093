package com.google.android.gms.ads;

import android.os.RemoteException;

/**
 * Stand-in for the ad service behind an interstitial: it has no ad ready unless a test's own call
 * makes one ready, and a shown ad is closed at once.
 */
public class AdManager {
    private static boolean adReady;

    /** Only a test calls this: the service then has one ad ready to show. */
    public static void setAdReady(boolean ready) {
        adReady = ready;
    }

    public boolean isReady() throws RemoteException {
        return adReady;
    }

    /** Shows the ready ad; the stand-in reports it closed straight away. */
    public void show(Runnable onClosed) {
        if (adReady) {
            adReady = false;
            onClosed.run();
        }
    }
}
