/*
 * Hosts the native cocos2d-x game in an Android activity and gives the game static entry points
 * for banner and interstitial ads, a rate-this-app prompt and opening the store page. All of these
 * entry points reach the activity through the single instance in mainApp, and all but
 * GetBannerViewHeight post their work to the UI thread. Rate-prompt state is read from the
 * "apprater" preferences in onStart, then updated by AppRateIncrementTag and its dialog buttons.
 * The lifecycle callbacks pause, resume and destroy the banner along with the activity. Activity
 * results go either to the in-app purchase helper or to cocos2d-x and the social helper.
 */
package com.jaldatec.dotster;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brightroll.BrightRollNetworkExtras;
import com.brightroll.androidsdk.RTB;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Dotster extends Cocos2dxActivity{
    /**
     * Number of counted games, meaning calls to AppRateIncrementTag, before the rate dialog may
     * appear.
     */
    private static final int PROMPT_AFTER_GAMES = 20;
    private static final String APP_PNAME = "com.jaldatec.dotster";
    private static final String APP_TITLE = "Dotster";
    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Set in onCreate and read by every static method, so calling any of them before onCreate
     * throws a NullPointerException.
     */
    public static Dotster mainApp;
    /**
     * In-memory copy of the "donotrate" preference; once true, AppRateIncrementTag does nothing.
     */
    boolean doNotRate;
    /**
     * Count of tagged games, persisted under "app_rate_count".
     */
    int appRateCount;
    /**
     * Time in epoch milliseconds before which the prompt is held back; a stored value of 0 means
     * there is no hold.
     */
    Long nextAppRatePromptDate;
    AdView adView;
    /**
     * Returned to the game by GetBannerViewHeight; it stays 0 until CreateBannerAd sets it.
     */
    int bannerHeight;
    InterstitialAd interstitialAd;

    static {
        // Loads the native game library when the class is first loaded, before onCreate runs.
        System.loadLibrary("dotster");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // call cocos2dx
        super.onCreate(savedInstanceState);

        // Published right after the cocos2d-x setup so that the static entry points can find this
        // activity.
        mainApp = this;

        RTB.init(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with request code 424242 go to the purchase helper, but only when its mHelper
        // exists; every other result goes to cocos2d-x and then to SRSSocialHelper.
        if (requestCode == 424242 && DotsterIAPHelper.sharedHelper().mHelper != null) // REQUEST_CODE
        {
            DotsterIAPHelper.sharedHelper().mHelper.handleActivityResult(requestCode, resultCode, data);
        }
        else
        {
            // handle cocos result back
            super.onActivityResult(requestCode, resultCode, data);
            SRSSocialHelper.sharedHelper().OnActivityResult(requestCode, resultCode, data);
        }

    }
    public void onResume() {
        super.onResume();
        // The banner exists only after CreateBannerAd has run, which is why each lifecycle method
        // checks for null.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy tears down the activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onStart() {
        super.onStart();
        // The Flurry session follows the visible lifetime: it starts here and ends in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

        // Preferences are re-read on every start, so values committed by the dialog are picked up.
        InitializeAppRate();
    }

    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    private void InitializeAppRate() {
        // File "apprater", private to the app. Keys used: "donotrate", "app_rate_count",
        // "next_apprate_prompt".
        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        doNotRate = prefs.getBoolean("donotrate", false);
        // When "donotrate" is set, the count and date are not loaded and keep their in-memory
        // values.
        if (!doNotRate) {
            appRateCount = prefs.getInt("app_rate_count", 0);

            nextAppRatePromptDate = prefs.getLong("next_apprate_prompt", 0);
        }
    }

    static void AppRateIncrementTag() {
        // The flag is checked here to avoid posting, and again inside run, because a button tap
        // may set it between posting and running.
        if (!mainApp.doNotRate) {
            // use UI thread
            mainApp.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (!mainApp.doNotRate) {
                            SharedPreferences prefs = mainApp.getSharedPreferences("apprater", MODE_PRIVATE);
                            final SharedPreferences.Editor editor = prefs.edit();
                            // Example: with a stored count of 19, the next call makes it 20, which
                            // meets PROMPT_AFTER_GAMES; the dialog then shows if the hold date has
                            // passed.
                            mainApp.appRateCount++;
                            editor.putInt("app_rate_count", mainApp.appRateCount);
                            // The count keeps growing after it reaches the threshold, so the
                            // dialog appears again on every later call until a button sets the
                            // flag or a new date.
                            if (mainApp.appRateCount >= PROMPT_AFTER_GAMES && mainApp.nextAppRatePromptDate < System.currentTimeMillis()) {
                                final Dialog dialog = new Dialog(mainApp);
                                dialog.setTitle("Please Rate "+APP_TITLE);

                                LinearLayout ll = new LinearLayout(mainApp);
                                ll.setOrientation(LinearLayout.VERTICAL);

                                TextView tv = new TextView(mainApp);
                                tv.setText("Do you like "+APP_TITLE+"? If so, please take a moment and rate it. It will take less than a minute, and will help us a lot! Thank you for your support!");
                                tv.setWidth(240);
                                tv.setPadding(4, 0, 4, 10);
                                ll.addView(tv);

                                Button b1 = new Button(mainApp);
                                b1.setText("Rate "+APP_TITLE);
                                b1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Rating sets doNotRate both in memory and in preferences,
                                        // so no further prompts appear.
                                        mainApp.doNotRate = true;
                                        if (editor != null) {
                                            editor.putBoolean("donotrate", true);
                                            editor.commit();
                                        }
                                        Uri uri = Uri.parse("market://details?id=" + mainApp.getApplicationContext().getPackageName());
                                        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                                        // The store is opened only if some activity resolves the
                                        // market URI; otherwise the dialog just closes.
                                        if (mainApp.getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
                                            mainApp.startActivity(rateAppIntent);
                                        }
                                        dialog.dismiss();
                                    }
                                });

                                ll.addView(b1);

                                Button b2 = new Button(mainApp);
                                b2.setText("Maybe Later");
                                // "Maybe Later" keeps the count but moves the hold date to now
                                // plus 172,800,000 ms (2 × 24 × 60 × 60 × 1000). The check above
                                // then fails for two days.
                                b2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // ask again in two days
                                        mainApp.nextAppRatePromptDate = System.currentTimeMillis() + (2L * 24 * 60 * 60 * 1000);
                                        if (editor != null) {
                                            editor.putLong("next_apprate_prompt", mainApp.nextAppRatePromptDate);
                                            editor.commit();
                                        }
                                        dialog.dismiss();
                                    }
                                });

                                ll.addView(b2);

                                Button b3 = new Button(mainApp);
                                b3.setText("No, thanks");
                                b3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // "No, thanks" stops prompts the same way rating does, but
                                        // without opening the store.
                                        mainApp.doNotRate = true;
                                        if (editor != null) {
                                            editor.putBoolean("donotrate", true);
                                            editor.commit();
                                        }
                                        dialog.dismiss();
                                    }
                                });

                                ll.addView(b3);

                                dialog.setContentView(ll);
                                dialog.show();
                            }
                            // Commits the incremented count whether or not the dialog was shown;
                            // the button handlers commit again later through the same editor.
                            editor.commit();
                        }

                    } catch (ActivityNotFoundException e) {

                    }
                }
            });
        }
    }

    static void CreateBannerAd() {
        // The height is fixed at 50, matching AdSize.BANNER's 50 dp height, and is set before the
        // view is created on the UI thread.
        mainApp.bannerHeight = 50;
        mainApp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainApp.adView = new AdView(mainApp);
                mainApp.adView.setAdSize(AdSize.BANNER);
                mainApp.adView.setAdUnitId(BANNER_AD_UNIT_ID);

                // The banner is placed over the activity's content frame, anchored bottom-centre
                // with a transparent background.
                FrameLayout layout = mainApp.findViewById(android.R.id.content);
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                layout.addView(mainApp.adView, adParams);
                mainApp.adView.setBackgroundColor(Color.TRANSPARENT);
                // The request marks the emulator as a test device.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
                mainApp.adView.loadAd(adRequest);
            }
        });
    }

    static int GetBannerViewHeight() {
        return mainApp.bannerHeight;
    }

    static void OpenAppPage() {
        mainApp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Tries the store app first; if no activity handles the market URI, it opens
                    // the store's web page instead.
                    mainApp.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    mainApp.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + APP_PNAME)));
                }
            }
        });
    }

    static void ShowBannerAd() {
        // use UI thread
        mainApp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a banner that is not already visible is made visible and resumed, so
                // repeated calls do not resume it twice.
                if (mainApp.adView != null && mainApp.adView.getVisibility() != View.VISIBLE) {
                    mainApp.adView.setVisibility(View.VISIBLE);
                    mainApp.adView.resume();
                }
            }
        });
    }

    static void HideBannerAd() {
        // use UI thread
        mainApp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainApp.adView != null) {
                    // INVISIBLE hides the banner but keeps its layout space; pausing stops ad
                    // activity while it is hidden.
                    mainApp.adView.setVisibility(View.INVISIBLE);
                    mainApp.adView.pause();
                }
            }
        });
    }

    static void FetchInterstitialAd() {
        // use UI thread
        mainApp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each fetch builds a new InterstitialAd that replaces the previous one;
                // DisplayInterstitialAd shows whichever was created last.
                mainApp.interstitialAd = new InterstitialAd(mainApp);
                mainApp.interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);

                // Create ad request.
                BrightRollNetworkExtras extras = new BrightRollNetworkExtras();
                // BrightRoll extras are attached so that network's adapter gets its
                // back-during-load setting.
                extras.setSupressesBackDuringLoad(true);
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtras(extras).build();
                // Begin loading your interstitial.
                try {
                    // Load failures thrown here are printed rather than passed back to the game.
                    mainApp.interstitialAd.loadAd(adRequest);
                } catch (Throwable e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    static void DisplayInterstitialAd() {
        // use UI thread
        mainApp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown if FetchInterstitialAd has never run.
                if (mainApp.interstitialAd != null) {
                    // The Handler is created on the UI thread, so show runs as a later message on
                    // that thread after the current one finishes.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // There is no check here that the ad has finished loading; any
                                // throwable from show is printed.
                                mainApp.interstitialAd.show();
                            } catch (Throwable e) {
                                System.out.println(e.toString());
                            }
                        }
                    });
                }
            }
        });
    }
}
