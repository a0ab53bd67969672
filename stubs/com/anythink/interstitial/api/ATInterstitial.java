// Stand-in for the AnyThink (TopOn) ad SDK's interstitial: no ad network is reached here, so a load fills a moment later, or fails while the device is offline.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final Context context;
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.i("ATInterstitial", "entry placement " + placementId + " scenario " + scenarioId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("ATInterstitial", "load placement " + placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onInterstitialAdLoadFail(new AdError());
                return;
            }
            ready = true;
            listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * In this stub all four callbacks fire at once inside show, video ones included. The real SDK
     * reports them later, as the ad plays and is closed.
     */
    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        Log.i("ATInterstitial", "show placement " + placementId);
        ATAdInfo info = new ATAdInfo();
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
        listener.onInterstitialAdVideoEnd(info);
        listener.onInterstitialAdClose(info);
    }
}
