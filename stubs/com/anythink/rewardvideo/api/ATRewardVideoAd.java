// Stand-in for the AnyThink (TopOn) ad SDK's rewarded video: no ad network is reached here, so a load fills a moment later, or fails while the device is offline.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final Context context;
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.i("ATRewardVideoAd", "entry placement " + placementId + " scenario " + scenarioId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("ATRewardVideoAd", "load placement " + placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onRewardedVideoAdFailed(new AdError());
                return;
            }
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * In this stub every callback, the reward included, fires at once inside show. The real SDK
     * reports them later, as the video plays and is closed.
     */
    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        Log.i("ATRewardVideoAd", "show placement " + placementId);
        ATAdInfo info = new ATAdInfo();
        listener.onRewardedVideoAdPlayStart(info);
        listener.onReward(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
