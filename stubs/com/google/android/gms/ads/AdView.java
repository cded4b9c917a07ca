// Stand-in for the ad service's banner view. There is no ad network to reach, so every load
// reports a network failure to the listener on the main looper, as the real view reports its
// result there, unless the view has been destroyed first.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always fails; the real view throws unless size and unit id are set.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null && !destroyed) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
