/*
 * Helpers for store links, rating, a like page, exit and no-internet dialogs, keeping the screen
 * on, and network checks, mostly acting on Unity's current activity through getContext. Build type
 * names such as "amazon" map to the BUILD_TYPE constants, which pick the URL scheme for the
 * matching app store. UI work is posted to the main looper. The link-opening methods return early
 * when there is no activity, and show the no-internet dialog instead when no active network is
 * found. Rate and like events go to GGNotificationCenter only after the view intent has started
 * without an ActivityNotFoundException.
 */
package com.telbenex.unityutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class SupportMenu {

    private static SupportMenu myInstance;

    /**
     * Codes used by the URL builders, which produced from names by buildTypeFromString.
     */
    public static final int BUILD_TYPE_PLAY = 0;
    public static final int BUILD_TYPE_AMAZON = 1;
    public static final int BUILD_TYPE_SAMSUNG = 2;

    /**
     * Set by setBuildType and read by getBuildType. The URL methods here take their build type as
     * an argument instead of reading this field.
     */
    private int buildType = BUILD_TYPE_PLAY;
    private String appIconUrl = "";

    public static final String EVENT_TYPE_RATE_SUCCESS = "Rate.Success";
    public static final String EVENT_TYPE_LIKE_SUCCESS = "Like.Success";

    public void setBuildType(int type) {
        buildType = type;
    }

    public static SupportMenu instance() {
        if (myInstance == null) {
            myInstance = new SupportMenu();
        }

        return myInstance;
    }

    /**
     * Looks up the application's own package info and returns its label, or null when the lookup
     * throws NameNotFoundException.
     */
    public String getApplicationName(Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        return (String) (ai != null ? pm.getApplicationLabel(ai) : null);
    }

    /**
     * Yes finishes the current activity, and No only closes the dialog.
     */
    public void showExit() {
        if (getContext() == null) {
            return;
        }

        Handler mainHandler = new Handler(getContext().getMainLooper());

        mainHandler.post(new Runnable() {
            public void run() {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                getContext().finish();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Exit?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
            }
        });
    }

    /**
     * Window flags are changed from the main looper. The flag keeps the screen on while this
     * window is visible.
     */
    public void dissableScreenSleep() {
        if (getContext() == null) {
            return;
        }

        Handler mainHandler = new Handler(getContext().getMainLooper());
        mainHandler.post(new Runnable() {
            public void run() {
                getContext().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /**
     * Called by the link methods when isNetworkConnected finds no active network. Its OK button
     * only cancels the dialog.
     */
    public void showNoInternetDialog() {
        Handler mainHandler = new Handler(getContext().getMainLooper());

        mainHandler.post(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("No internet connection.");
                builder.setMessage("Please connect to internet first.");
                builder.setCancelable(true);
                builder.setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Matching ignores case, so "Amazon" gives 1 and "SAMSUNG" gives 2. Any other name, including
     * null, gives BUILD_TYPE_PLAY.
     */
    public int buildTypeFromString(String buildType) {
        int result = BUILD_TYPE_PLAY;
        if ("play".equalsIgnoreCase(buildType)) {
            result = BUILD_TYPE_PLAY;
        } else if ("amazon".equalsIgnoreCase(buildType)) {
            result = BUILD_TYPE_AMAZON;
        } else if ("samsung".equalsIgnoreCase(buildType)) {
            result = BUILD_TYPE_SAMSUNG;
        }

        return result;
    }

    public void showRateApp(final String buildType) {
        if (getContext() == null) {
            return;
        }

        if (!isNetworkConnected()) {
            showNoInternetDialog();
            return;
        }

        Handler mainHandler = new Handler(getContext().getMainLooper());

        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    Uri marketUri = Uri.parse(getAppStoreUrl(getContext(), false, buildTypeFromString(buildType)));
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);

                    getContext().startActivity(marketIntent);
                } catch (final ActivityNotFoundException ignored) {
                    // Returning here skips the rate event when no app can handle the link.
                    return;
                }

                GGNotificationCenter.instance().send(EVENT_TYPE_RATE_SUCCESS);
            }
        });
    }

    /**
     * webFormat is passed as details. True gives the https Play page for play and samsung builds,
     * while amazon always gets the amzn scheme.
     */
    public String getStoreUrl(String buildType, boolean webFormat) {
        return getAppStoreUrl(getPackageName(), webFormat, buildTypeFromString(buildType));
    }

    /**
     * Opens another package's store page with the native scheme. No event is sent.
     */
    public void openStoreUrl(final String packageName, final String buildType) {
        if (getContext() == null) {
            return;
        }

        if (!isNetworkConnected()) {
            showNoInternetDialog();
            return;
        }

        Handler mainHandler = new Handler(getContext().getMainLooper());

        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    Uri marketUri = Uri.parse(getAppStoreUrl(packageName, false, buildTypeFromString(buildType)));
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);

                    getContext().startActivity(marketIntent);
                } catch (final ActivityNotFoundException ignored) {
                }
            }
        });
    }

    public void openPublisherStoreUrl(final String publisherName, final String buildType) {
        if (getContext() == null) {
            return;
        }

        if (!isNetworkConnected()) {
            showNoInternetDialog();
            return;
        }

        Handler mainHandler = new Handler(getContext().getMainLooper());

        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    Uri marketUri = Uri.parse(getPublisherAppStoreUrl(publisherName, buildTypeFromString(buildType)));
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);

                    getContext().startActivity(marketIntent);
                } catch (final ActivityNotFoundException ignored) {
                }
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception becomes false.
     */
    public boolean isAppInstalled(String packageName) {
        if (getContext() == null)
            return false;

        PackageManager packageManager = getContext().getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    public void showFacebookLike() {
        if (getContext() == null) {
            return;
        }

        if (!isNetworkConnected()) {
            showNoInternetDialog();
            return;
        }

        Handler mainHandler = new Handler(getContext().getMainLooper());

        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    // The like event is sent only when this view intent starts.
                    Uri marketUri = Uri.parse(getLikeUrl());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);

                    getContext().startActivity(marketIntent);
                } catch (final ActivityNotFoundException ignored) {
                    return;
                }

                GGNotificationCenter.instance().send(EVENT_TYPE_LIKE_SUCCESS);
            }
        });
    }

    /**
     * Fixed page opened by showFacebookLike.
     */
    public String getLikeUrl() {
        return "http://www.facebook.com/examplestudio";
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String url) {
        appIconUrl = url;
    }

    public String getAppStoreUrl(Context context, boolean details, int buildType) {
        return getAppStoreUrl(context.getPackageName(), details, buildType);
    }

    public String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * Samsung builds get a seller page, amazon builds get a seller search, and every other code
     * gets a Play publisher search.
     */
    public String getPublisherAppStoreUrl(String publisherName, int buildType) {
        if (buildType == BUILD_TYPE_SAMSUNG) {
            return String.format("samsungapps://SellerDetail/%s", publisherName);
        } else if (buildType == BUILD_TYPE_AMAZON) {
            return String.format("amzn://apps/android?s=%s", publisherName);
        }

        return String.format("market://search?q=pub:%s", publisherName);
    }

    public String getAppStoreUrl(String packageName, boolean details, int buildType) {
        if (buildType == BUILD_TYPE_AMAZON) {
            return String.format("amzn://apps/android?p=%s", packageName);
        } else if (!details && buildType == BUILD_TYPE_SAMSUNG) {
            return String.format("samsungapps://ProductDetail/%s", packageName);

        } else if (details) {
            return String.format("https://play.google.com/store/apps/details?id=%s", packageName);
        } else {
            return String.format("market://details?id=%s", packageName);
        }
    }

    /**
     * Unity's current activity, which can be null before Unity has one. Most callers here check it
     * first.
     */
    public Activity getContext() {
        return UnityPlayer.currentActivity;
    }

    public int getBuildType() {
        return buildType;
    }

    /**
     * Any active network counts, without checking whether it is actually connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    public boolean isWifiConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when an active network exists and its type is TYPE_WIFI.
        return activeNetwork != null ? activeNetwork.getType() == ConnectivityManager.TYPE_WIFI : false;
    }


    /**
     * Opens any given URL with ACTION_VIEW and sends no event.
     */
    public void showFeedbackWebPage(final String url) {
        if (getContext() == null) {
            return;
        }

        if (!isNetworkConnected()) {
            showNoInternetDialog();
            return;
        }

        Handler mainHandler = new Handler(getContext().getMainLooper());

        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    Uri marketUri = Uri.parse(url);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);

                    getContext().startActivity(marketIntent);
                } catch (final ActivityNotFoundException ignored) {
                }
            }
        });
    }
}
