// Stand-in for the AnyThink (TopOn) ad SDK's banner view: no ad network here, so a load fills a moment later and shows.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private ATShowConfig showConfig;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setShowConfig(ATShowConfig showConfig) {
        this.showConfig = showConfig;
    }

    public void loadAd() {
        Log.i("ATBannerView", "load placement " + placementId);
        // This stub never fails or fetches anything, unlike the real SDK, which loads an ad over
        // the network: on the main thread it reports loaded, then shown with an empty ad info.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onBannerLoaded();
            Log.i("ATBannerView", "show placement " + placementId + " scenario " + showConfig.scenarioId);
            listener.onBannerShow(new ATAdInfo());
        });
    }
}
