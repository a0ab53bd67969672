/*
 * Starts AppActivity under Robolectric with the ad SDK and Cocos stubs, then checks ADUtils
 * through its static fields and the messages the stubs log. Stub loads post their fill to the main
 * looper, so a call made before the looper is idled finds its ad not yet ready. The network state
 * set on the ConnectivityManager shadow decides whether those posted loads succeed.
 */
package org.xo.libs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    
    /**
     * Create, start and resume run onCreate. The idle then runs the loads that ADUtils queued, so
     * both ads are ready before a test acts, or have failed if the device is offline.
     */
    private static Activity start() {
        // ADUtils keeps its ads in static fields, which outlive a test
        ADUtils.mInterstitialAd = null;
        ADUtils.mRewardVideoAd = null;
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }
    
    /**
     * Message texts logged under one tag, oldest first, so a test can compare a whole sequence.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
    
    @Test
    public void startAddsBannerContainerAndLoadsAds() {
        Activity activity = start();
        // The banner container is attached directly to the activity's content view.
        assertSame(activity.findViewById(android.R.id.content), ADUtils.bannerViewContainer.getParent());
        assertEquals(81, ((FrameLayout.LayoutParams) ADUtils.bannerViewContainer.getLayoutParams()).gravity);
        // Start-up inits and then starts the SDK, and preloads one interstitial and one rewarded
        // video, but no banner.
        assertEquals(List.of("init app YOUR_TOPON_APP_ID", "start"), logs("ATSDK"));
        assertEquals(List.of("load placement YOUR_INTERSTITIAL_PLACEMENT_ID"), logs("ATInterstitial"));
        assertEquals(List.of("load placement YOUR_REWARD_VIDEO_PLACEMENT_ID"), logs("ATRewardVideoAd"));
    }
    
    @Test
    public void bannerShowsOneScreenWideBannerClosesHidesAndSkipsMmy() {
        Activity activity = start();
        FrameLayout container = ADUtils.bannerViewContainer;
        ADUtils.showBannerAD(true);
        // A second show while a banner is up must not add another, as the child count of 1 proves.
        ADUtils.showBannerAD(true);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        ATBannerView banner = (ATBannerView) container.getChildAt(0);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, banner.getLayoutParams().width);
        // The height keeps a 6.4:1 ratio to the screen width, truncated: a 1080-pixel-wide screen
        // gives 168.75, so 168.
        assertEquals((int) (width / 6.4f), banner.getLayoutParams().height);
        assertEquals("show placement YOUR_BANNER_PLACEMENT_ID scenario banner", logs("ATBannerView").get(2));
        
        // the person closes the banner, which the SDK reports to its listener
        ReflectionHelpers.<ATBannerListener>getField(banner, "listener").onBannerClose(null);
        assertEquals(0, container.getChildCount());
        ADUtils.showBannerAD(true);
        
        // Hiding leaves the container empty and GONE.
        ADUtils.showBannerAD(false);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        
        // Sets the channel that NativeUtils reads to "mmy", after which showing a banner adds
        // nothing.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("org.xo.libs")
                .applicationInfo.metaData.putString("APP_STORE_CHANNEL_ID", "mmy");
        ADUtils.showBannerAD(true);
        assertEquals(0, container.getChildCount());
    }
    
    @Test
    public void interstitialShowsAndLoadsNextWhenShown() {
        start();
        ShadowLog.clear();
        // The first call shows the ad loaded at start, and that show starts a new load. The second
        // call comes before that load has run, so it only loads again. Idling fills the ad, so the
        // third call shows and then loads.
        ADUtils.showInterstitialAD();
        ADUtils.showNoCooldownInterstitialAD();
        shadowOf(getMainLooper()).idle();
        ADUtils.showNoCooldownInterstitialAD();
        String placement = " placement YOUR_INTERSTITIAL_PLACEMENT_ID";
        String entry = "entry" + placement + " scenario interstitial";
        assertEquals(List.of(entry, "show" + placement, "load" + placement, entry, "load" + placement, entry, "show" + placement, "load" + placement),
                logs("ATInterstitial"));
        
        // an image interstitial is shown, which starts no video
        ShadowLog.clear();
        // Fires only the show callback, with no video start or end, which proves the show alone
        // starts the next load.
        ReflectionHelpers.<ATInterstitialListener>getField(ADUtils.mInterstitialAd, "listener").onInterstitialAdShow(new ATAdInfo());
        assertEquals(List.of("load" + placement), logs("ATInterstitial"));
    }
    
    @Test
    public void rewardedVideoCallsBackThenReportsNoVideo() {
        start();
        // The first call plays the video loaded at start and calls back into JavaScript. The
        // second finds nothing ready, because the looper was not idled.
        ADUtils.showVideoAD();
        ADUtils.showVideoAD();
        assertEquals(List.of("window.xo.adUtils.showVideoCallBack()", "window.xo.adUtils.noVideoToShow()"),
                logs("CocosJavascriptJavaBridge"));
        assertEquals("entry placement YOUR_REWARD_VIDEO_PLACEMENT_ID scenario reward", logs("ATRewardVideoAd").get(1));
    }
    
    @Test
    public void adsThatFailedToLoadOfflineLoadAgainWhenAsked() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Offline at start, so both start-up loads fail while start idles the looper. The saved
        // network is restored just after.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // These calls find nothing ready and start new loads, which succeed on idle. The repeat
        // calls then show: the interstitial's fifth log, after load, entry, load and entry, is a
        // show.
        ADUtils.showVideoAD();
        ADUtils.showInterstitialAD();
        shadowOf(getMainLooper()).idle();
        ADUtils.showVideoAD();
        ADUtils.showInterstitialAD();
        assertEquals(List.of("window.xo.adUtils.noVideoToShow()", "window.xo.adUtils.showVideoCallBack()"),
                logs("CocosJavascriptJavaBridge"));
        assertEquals("show placement YOUR_INTERSTITIAL_PLACEMENT_ID", logs("ATInterstitial").get(4));
    }
}
