/*
 * Unity activity base that wires optional service helpers into the Android lifecycle. Subclasses
 * set the static flags in Init, which onCreate calls right after super.onCreate. Each flag set
 * there makes onCreate fetch that helper's singleton and keep it in a field. Most later callbacks
 * forward only to helpers whose field was filled in onCreate. The in-app purchase helper is
 * reached through inAppActive each time instead. onCreate also passes the activity to
 * GGNotifications.
 */
package com.telbenex.unityutil;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerNativeActivity;

public class GGUnityActivityBase extends UnityPlayerNativeActivity {

    /**
     * These flags are static, so a value set once stays for every later instance of the activity
     * in the same process.
     */
    public static boolean inAppActive = false;
    public static boolean playServicesActive = false;
    public static boolean isFacebookActive = false;

    public static boolean isFacebookAuthenticationActive = false;
    public static boolean isFacebookFriendRequestActive = false;
    public static boolean isGameCircleActive = false;

    public static boolean isAmazonInAppActive = false;

    protected GGAmazonInAppPurchase ggAmazonInApp;
    protected GGAmazonGameCircle ggGameCircle;
    protected GGGooglePlayServices ggPlay;
    protected GGFacebook ggFacebook;
    protected GGFacebookAuthentication ggFBAuthentication;
    protected GGFacebookFriendsRequest ggFBRequest;

    /**
     * Empty hook for subclasses. It runs before onCreate reads any flag, so flags set here take
     * effect.
     */
    protected void Init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Init();

        if (inAppActive) {
            GGInAppPurchase.instance().onCreate(this);
        }
        if (playServicesActive) {
            ggPlay = GGGooglePlayServices.instance();
            ggPlay.OnCreate(this);
        }
        if (isFacebookActive) {
            ggFacebook = GGFacebook.instance();
            ggFacebook.onCreate(this, savedInstanceState);
        }
        if (isFacebookAuthenticationActive) {
            ggFBAuthentication = GGFacebookAuthentication.instance();
            ggFBAuthentication.onCreate(this);
        }
        if (isFacebookFriendRequestActive) {
            ggFBRequest = GGFacebookFriendsRequest.instance();
            ggFBRequest.onCreate(this);
        }

        // GameCircle only has its instance fetched here, with no onCreate call. It then receives
        // pause and resume.
        if (isGameCircleActive) {
            ggGameCircle = GGAmazonGameCircle.instance();
        }

        if (isAmazonInAppActive) {
            ggAmazonInApp = GGAmazonInAppPurchase.instance();
            ggAmazonInApp.onCreate(this);
        }

        // init alarm manager class.
        GGNotifications.instance().Init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (ggPlay != null) {
            ggPlay.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ggPlay != null) {
            ggPlay.onStop();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (ggFacebook != null){
            ggFacebook.onPause();
        }

        if (ggFBAuthentication != null){
            ggFBAuthentication.onPause();
        }

        if (ggGameCircle != null) {
            ggGameCircle.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ggFacebook != null) {
            ggFacebook.onResume();
        }

        if (ggFBAuthentication != null){
            ggFBAuthentication.onResume();
        }

        if (ggGameCircle != null) {
            ggGameCircle.onResume();
        }
        if (ggAmazonInApp != null) {
            ggAmazonInApp.onResume();
        }
    }

    @Override
    protected void onDestroy() {

        // The purchase helper follows the flag, Facebook follows its field, and the MoPub
        // singleton is always told to destroy, which does nothing if no interstitial exists.
        if (inAppActive) {
            GGInAppPurchase.instance().onDestroy();
        }
        if (ggFacebook != null) {
            ggFacebook.onDestroy();
        }
        GGMoPubAndroid.instance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (ggFacebook != null) {
            ggFacebook.onSaveInstanceState(outState);
        }

        if (ggFacebook != null) {
            ggFacebook.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase helper sees the result first, and super only receives it when the helper
        // returns false. The helpers below receive every result whether or not it was handled.
        if (inAppActive) {
            if (!GGInAppPurchase.instance().onActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        if (ggPlay != null) {
            ggPlay.onActivityResult(requestCode, resultCode, data);
        }

        if (ggFacebook != null) {

            ggFacebook.onActivityResult(requestCode, resultCode, data);

        }

        if (ggFBAuthentication != null){
            ggFBAuthentication.onActivityResult(requestCode, resultCode, data);
        }
        if (ggFBRequest != null){
            ggFBRequest.onActivityResult(requestCode, resultCode, data);
        }
    }

}
