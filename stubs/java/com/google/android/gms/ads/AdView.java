// Stand-in for the Google Mobile Ads banner view. No ad network is reached: it shows a plain "Ad"
// label, reports it loaded when it has an ad unit id (an invalid request, code 1, when it has none)
// and reports it opened when it is tapped.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements View.OnClickListener {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(0xFF212121);
        setBackgroundColor(0xFFFFE082);
        setOnClickListener(this);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails without a listener set first; the real AdView loads without one.
     */
    public void loadAd() {
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onAdFailedToLoad(1);
        } else {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onClick(View view) {
        listener.onAdOpened();
    }
}
