/*
 * Exercises SupportMenu against a running GGUnityActivityBase: store and page links, the
 * no-network dialog, the exit dialog, screen sleep, and queries about the app and the network.
 * Pages open as view intents that Robolectric records, and messages to the game appear under the
 * Unity log tag, so each test reads these back. Several menu calls take effect only once the main
 * looper is idled, hence the idle before the checks.
 */
package com.telbenex.unityutil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SupportMenuTest {
    private GGUnityActivityBase activity;
    /**
     * The shared instance; each test gives it a fresh activity through start.
     */
    private final SupportMenu menu = SupportMenu.instance();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(GGUnityActivityBase.class).setup().get();
    }

    /**
     * A negative type clears the active network for the offline cases; any other value installs a
     * connected network of that type.
     */
    private void setNetwork(int type) {
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** Runs what was posted to the main looper and returns the address of the next page opened, or null. */
    private String nextViewed() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Every page must be opened as a plain view intent.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void rateAppOpensTheStoreAndTellsTheGame() {
        menu.showRateApp("amazon");
        // For the Amazon build type, the rate link uses the amzn scheme with the running app's own
        // package.
        assertEquals("amzn://apps/android?p=com.telbenex.bocce", nextViewed());
        // The game is told Rate.Success as soon as the page opens.
        assertEquals("GGNotificationCenter.OnNotification(Rate.Success)\n", GGUnityActivityBaseTest.logs("Unity"));
    }

    @Test
    public void likeOpensThePageAndTellsTheGame() {
        menu.showFacebookLike();
        assertEquals("http://www.facebook.com/examplestudio", nextViewed());
        assertEquals("GGNotificationCenter.OnNotification(Like.Success)\n", GGUnityActivityBaseTest.logs("Unity"));
    }

    @Test
    public void withoutNetworkEachPageGivesWayToTheNoInternetDialog() {
        setNetwork(-1);
        menu.showRateApp("play");
        menu.showFacebookLike();
        menu.openStoreUrl("com.telbenex.other", "play");
        menu.openPublisherStoreUrl("Telbenex", "play");
        menu.showFeedbackWebPage("https://example.com/feedback");

        // None of the five calls opened a page or told the game anything; each gave way to the
        // dialog instead.
        assertNull(nextViewed());
        assertEquals("", GGUnityActivityBaseTest.logs("Unity"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No internet connection.", shadowOf(dialog).getTitle());
    }

    @Test
    public void storeLinksOpenForTheBuildType() {
        assertEquals("https://play.google.com/store/apps/details?id=com.telbenex.bocce", menu.getStoreUrl("play", true));
        menu.openStoreUrl("com.telbenex.other", "samsung");
        assertEquals("samsungapps://ProductDetail/com.telbenex.other", nextViewed());
        menu.openPublisherStoreUrl("Telbenex", "amazon");
        assertEquals("amzn://apps/android?s=Telbenex", nextViewed());
    }

    @Test
    public void buildTypesAndStoreUrls() {
        // Matching ignores case, and an unknown name or null falls back to the Play build type.
        assertEquals(SupportMenu.BUILD_TYPE_PLAY, menu.buildTypeFromString("Play"));
        assertEquals(SupportMenu.BUILD_TYPE_AMAZON, menu.buildTypeFromString("AMAZON"));
        assertEquals(SupportMenu.BUILD_TYPE_SAMSUNG, menu.buildTypeFromString("samsung"));
        assertEquals(SupportMenu.BUILD_TYPE_PLAY, menu.buildTypeFromString("other"));
        assertEquals(SupportMenu.BUILD_TYPE_PLAY, menu.buildTypeFromString(null));

        // Together these show that the boolean picks the Play web link over the market or Samsung
        // scheme, while an Amazon build keeps its amzn link even with the boolean set.
        assertEquals("market://details?id=p", menu.getAppStoreUrl("p", false, SupportMenu.BUILD_TYPE_PLAY));
        assertEquals("https://play.google.com/store/apps/details?id=p", menu.getAppStoreUrl("p", true, SupportMenu.BUILD_TYPE_SAMSUNG));
        assertEquals("samsungapps://ProductDetail/p", menu.getAppStoreUrl("p", false, SupportMenu.BUILD_TYPE_SAMSUNG));
        assertEquals("amzn://apps/android?p=p", menu.getAppStoreUrl("p", true, SupportMenu.BUILD_TYPE_AMAZON));

        // On Play, publisher links search by publisher name; on Samsung and Amazon, they go to the
        // seller's page.
        assertEquals("market://search?q=pub:T", menu.getPublisherAppStoreUrl("T", SupportMenu.BUILD_TYPE_PLAY));
        assertEquals("samsungapps://SellerDetail/T", menu.getPublisherAppStoreUrl("T", SupportMenu.BUILD_TYPE_SAMSUNG));
        assertEquals("amzn://apps/android?s=T", menu.getPublisherAppStoreUrl("T", SupportMenu.BUILD_TYPE_AMAZON));
    }

    @Test
    public void feedbackOpensTheGivenPage() {
        menu.showFeedbackWebPage("https://example.com/feedback");
        assertEquals("https://example.com/feedback", nextViewed());
    }

    @Test
    public void exitFinishesOnYesOnly() {
        menu.showExit();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit?", shadowOf(dialog).getMessage());
        // Choosing No only dismisses the dialog, and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        menu.showExit();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenSleepIsDisabled() {
        menu.dissableScreenSleep();
        shadowOf(Looper.getMainLooper()).idle();
        // After the queued call runs, the window must carry FLAG_KEEP_SCREEN_ON.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void queriesAnswerForTheRunningApp() {
        // The app under test counts as installed under its own package, while an unknown package
        // reports false.
        assertTrue(menu.isAppInstalled("com.telbenex.bocce"));
        assertFalse(menu.isAppInstalled("com.telbenex.missing"));
        assertEquals("Bocce", menu.getApplicationName(activity));
        assertEquals("com.telbenex.bocce", menu.getPackageName());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(menu.isWifiConnected());
        // A mobile network counts as connected but not as Wi-Fi; with no network, both report
        // false.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertTrue(menu.isNetworkConnected());
        assertFalse(menu.isWifiConnected());
        setNetwork(-1);
        assertFalse(menu.isNetworkConnected());
        assertFalse(menu.isWifiConnected());

        menu.setBuildType(menu.buildTypeFromString("samsung"));
        assertEquals(SupportMenu.BUILD_TYPE_SAMSUNG, menu.getBuildType());
        // Restores Play, because the menu is a shared instance whose build type would otherwise
        // carry into later tests.
        menu.setBuildType(SupportMenu.BUILD_TYPE_PLAY);
    }
}
