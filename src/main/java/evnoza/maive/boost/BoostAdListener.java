/*
 * Relays ad callbacks to a BoostWindow: a loaded ad sets its adMobLoaded flag, a failed load
 * clears it, and opening the ad calls hide on the window.
 */
package evnoza.maive.boost;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class BoostAdListener extends AdListener {

    final BoostWindow controller;

    BoostAdListener(BoostWindow controller) {
        this.controller = controller;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        controller.adMobLoaded = true;
        Log.d("boost", "onAdLoaded: ");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        controller.hide();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.d("boost", "onAdFailedToLoad: " + errorCode);
        // A failure clears the flag even after an earlier success, so adMobLoaded reflects only
        // the latest load outcome.
        controller.adMobLoaded = false;
    }
}
