/*
 * Connects a Cocos game to an ad SDK for banner, interstitial and rewarded video ads.
 * initWithActivity must run first. It starts the SDK and stores the activity and placement IDs in
 * static fields. Then, on the UI thread, it adds a bottom banner container and preloads both
 * full-screen ads. The public static show methods run later, post their work to the UI thread, and
 * reuse the shared static ad objects and container. Results go back to the game's JavaScript on
 * the game thread through callNativeFunction, which evaluates fixed window.xo.adUtils calls.
 */
package org.xo.libs;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.network.toutiao.TTATInitManager;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

public class ADUtils {
    
    private static String TAG = ADUtils.class.getSimpleName();
    
    /**
     * Returns the single instance held by the nested holder class, which the JVM initializes on
     * first access, so no explicit locking is needed.
     */
    public static ADUtils getInstance() {
        return ADUtilsHolder.instance;
    }
    
    private static class ADUtilsHolder {
        private static ADUtils instance = new ADUtils();
    }
    
    private String appId = "";
    
    /**
     * Placement IDs are set once by init. An empty bannerId makes showBannerAD return right after
     * recording its flag.
     */
    private static String bannerId = "";
    private static String interstitialId = "";
    private static String videoId = "";
    
    /**
     * Host activity shared by every load and show path, all of which dereference it, so
     * initWithActivity has to run before any of them.
     */
    private static Activity activity;
    
    /**
     * Last visibility requested through showBannerAD, stored before the empty placement check.
     */
    static boolean showBannerFlag = false;
    
    /**
     * Initializes the ad SDK and preloads the interstitial and rewarded video ads.
     *
     * @param activity host activity
     */
    public void initWithActivity(final Activity activity) {
        // Configured on the network's init manager before the SDK itself is initialized and
        // started.
        TTATInitManager.getInstance().setIsOpenDirectDownload(true);
        ATSDK.init(activity, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
        ATSDK.start();
        // Stores the activity and IDs before initAD, because the ad objects created there read
        // these static fields.
        init(activity, "YOUR_TOPON_APP_ID", "YOUR_BANNER_PLACEMENT_ID", "YOUR_INTERSTITIAL_PLACEMENT_ID", "YOUR_REWARD_VIDEO_PLACEMENT_ID");
        
        initAD();
    }
    
    private void init(Activity activity, String appId, String bannerId, String interstitialId, String videoId) {
        this.activity = activity;
        this.appId = appId;
        this.bannerId = bannerId;
        this.interstitialId = interstitialId;
        this.videoId = videoId;
    }
    
    private void initAD() {
        ADUtils.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager windowManager = (WindowManager) ADUtils.getInstance().activity.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                
                FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // bottom, centered horizontally
                localLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // Created once here and reused by every later banner show or hide, so showBannerAD
                // relies on this runnable having run.
                bannerViewContainer = new FrameLayout(ADUtils.getInstance().activity);
                
                // addContentView overlays the container on the existing content, so the game view
                // keeps its size and the banner floats at the bottom.
                ADUtils.getInstance().activity.addContentView(bannerViewContainer, localLayoutParams);
                // Preloads both full-screen ads so the first show call can find one ready.
                ADUtils.loadInteractionAd();
                ADUtils.loadVideoAD();
            }
        });
    }
    
    static FrameLayout bannerViewContainer;
    
    private static void loadBanner() {
        // For this store channel ID no banner is loaded, and the container is left exactly as it
        // was.
        if ("mmy".equals(NativeUtils.getAppStoreChannelID())) {
            return;
        }
        // Each call discards any earlier banner view and builds a new one, so repeated show calls
        // never stack banners.
        bannerViewContainer.removeAllViews();
        bannerViewContainer.setVisibility(View.VISIBLE);
        
        final ATBannerView mBannerView = new ATBannerView(activity);
        mBannerView.setPlacementId(bannerId);
        
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Height is the width divided by 6.4, the ratio of 320 by 50. For a 1080-pixel-wide screen
        // that gives 1080 / 6.4 = 168 pixels.
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, (int) (width / 6.4f)));
        bannerViewContainer.addView(mBannerView);
        
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }
            
            @Override
            public void onBannerFailed(AdError adError) {
            }
            
            @Override
            public void onBannerClicked(ATAdInfo entity) {
            }
            
            @Override
            public void onBannerShow(ATAdInfo entity) {
            }
            
            // A closed banner removes itself from its parent, and the container stays visible and
            // empty until the next showBannerAD call.
            @Override
            public void onBannerClose(ATAdInfo entity) {
                if (mBannerView != null) {
                    if (mBannerView.getParent() != null) {
                        ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                    }
                }
            }
            
            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
            }
            
            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
            }
        });
        
        // Shows are attributed to the "banner" scenario, just as interstitial and rewarded shows
        // enter their own scenario names.
        ATShowConfig.Builder builder = new ATShowConfig.Builder();
        builder.scenarioId("banner");
        mBannerView.setShowConfig(builder.build());
        
        mBannerView.loadAd();
    }
    
    /**
     * If no banner placement is configured, the flag is stored and nothing else happens. Otherwise
     * true loads a fresh banner and false clears and hides the container, both on the UI thread
     * because they touch views.
     */
    public static void showBannerAD(boolean showCBanner) {
        showBannerFlag = showCBanner;
        if ("".equalsIgnoreCase(bannerId)) {
            return;
        }
        
        if (showCBanner) {
            ADUtils.getInstance().activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadBanner();
                }
            });
        } else {
            ADUtils.getInstance().activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerViewContainer.removeAllViews();
                    bannerViewContainer.setVisibility(View.GONE);
                }
            });
        }
    }
    
    /**
     * Behaves exactly like showInterstitialAD, since no cooldown is tracked anywhere in this
     * class.
     */
    public static void showNoCooldownInterstitialAD() {
        showInterstitialAD();
    }
    
    public static void showInterstitialAD() {
        ADUtils.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scenario is entered on every call, whether or not an ad ends up being shown.
                ATInterstitial.entryAdScenario(interstitialId, "interstitial");
                // When no ad is ready, nothing is shown and JS is not notified, unlike showVideoAD;
                // a new load is requested, as an earlier one may have failed.
                if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
                    mInterstitialAd.show(activity);
                } else {
                    loadInteractionAd();
                }
            }
        });
    }
    
    
    /**
     * Single interstitial object, created on the first load and reused after that; later loads
     * only call load on it again.
     */
    static ATInterstitial mInterstitialAd;
    
    /**
     * The listener is attached only when the object is created, so repeated loads never register
     * duplicate listeners.
     */
    private static void loadInteractionAd() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new ATInterstitial(activity, interstitialId);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                }
                
                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                }
                
                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                }
                
                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    // The next interstitial is requested as soon as the current one shows, image or
                    // video; closing does not trigger a reload.
                    loadInteractionAd();
                }
                
                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                }
                
                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                }
                
                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                }
                
                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                }
            });
        }
        mInterstitialAd.load();
    }
    
    /**
     * Unlike the interstitial, this object is replaced after each show. showVideoAD sets it to
     * null, so the next load builds a new instance with its own listener.
     */
    static ATRewardVideoAd mRewardVideoAd;
    
    private static void loadVideoAD() {
        if (mRewardVideoAd == null) {
            mRewardVideoAd = new ATRewardVideoAd(activity, videoId);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                
                }
                
                @Override
                public void onRewardedVideoAdFailed(AdError errorCode) {
                
                }
                
                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    // Preloads again as playback begins. The call loads whatever instance the
                    // field holds at that moment, which may already be the replacement made by
                    // showVideoAD.
                    loadVideoAD();
                }
                
                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                
                }
                
                @Override
                public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                
                }
                
                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                
                }
                
                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                
                }
                
                @Override
                public void onReward(ATAdInfo entity) {
                    // The game is told to grant the reward from the reward callback, not from the
                    // close callback, so closing before the reward is earned sends nothing.
                    videoHasPlayed();
                }
            });
        }
        mRewardVideoAd.load();
    }
    
    public static void showVideoAD() {
        ADUtils.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("tagg:", "adutils");
                // The scenario is entered before readiness is checked, so it is recorded even when
                // the game then hears noVideoToShow.
                ATRewardVideoAd.entryAdScenario(videoId, "reward");
                if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
                    mRewardVideoAd.show(activity);
                    // drop the shown instance and preload a fresh one
                    mRewardVideoAd = null;
                    loadVideoAD();
                } else {
                    // Lets the game react when no rewarded ad is ready, and loads again, as an
                    // earlier load may have failed.
                    loadVideoAD();
                    callNativeFunction("window.xo.adUtils.noVideoToShow()");
                }
            }
        });
    }
    
    /**
     * Notifies the game's JavaScript that a rewarded video has earned its reward.
     */
    private static void videoHasPlayed() {
        Log.e("tagg", "videoHasPlayed: ");
        callNativeFunction("window.xo.adUtils.showVideoCallBack()");
    }
    
    /**
     * Evaluates the given script on the Cocos game thread, because callers run on the UI thread or
     * in SDK callbacks. func is always one of the fixed call strings above, and any result is
     * ignored.
     */
    private static void callNativeFunction(final String func) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(func);
            }
        });
    }
    
    
}
