/*
 * Wraps one MoPub interstitial ad in a lazily created singleton so Unity code can create, load and
 * show it. The capitalized methods post their work to the activity's main looper. The lowercase
 * methods act at once and do nothing until createInterstitial has stored an ad.
 */
package com.telbenex.unityutil;

import android.app.Activity;
import android.os.Handler;

import com.mopub.mobileads.MoPubInterstitial;
import com.unity3d.player.UnityPlayer;

public class GGMoPubAndroid {
	private static GGMoPubAndroid instance;
	private MoPubInterstitial interstitial;
	private Activity mainActivity;
	
	/**
	 * Uses mainActivity when it is set, otherwise Unity's current activity.
	 */
	protected Activity getActivity(){
	    return mainActivity != null ? mainActivity : UnityPlayer.currentActivity;
	}

	public static GGMoPubAndroid instance() {
		if (instance == null) {
			instance = new GGMoPubAndroid();
		}
		return instance;
	}

	public void onDestroy() {
		if (interstitial != null) {
			interstitial.destroy();
		}
	}

	public void createInterstitial(String adUnitId) {
		interstitial = new MoPubInterstitial(getActivity(), adUnitId);
	}

	public void loadInterstitial() {
		if (interstitial != null) {		
			interstitial.load();
		}
	}

	public void showInterstitial() {
		// Checking isReady first means a show request made before the ad has loaded does nothing.
		if (interstitial != null && interstitial.isReady()) {
			interstitial.show();
		}
	}

	public boolean IsReady() {
		return interstitial == null ? false : interstitial.isReady();
	}

	/**
	 * Each post goes to the same main looper, so a Load called after this runs after the ad is
	 * created.
	 */
	public void CreateInterstitial(final String adUnitId) {
		Handler mainHandler = new Handler(getActivity().getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				createInterstitial(adUnitId);
			}
		});
	}

	public void Load() {
		Handler mainHandler = new Handler(getActivity().getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				loadInterstitial();
			}
		});
	}

	public void Show() {
		Handler mainHandler = new Handler(getActivity().getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				showInterstitial();
			}
		});
	}

}
