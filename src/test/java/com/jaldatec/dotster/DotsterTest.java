/*
 * Robolectric tests that launch the Dotster activity and then call its static entry points, the
 * way native code would. They check what each call leaves behind: saved preferences, dialogs, ad
 * views, started intents and native callbacks. A shadow stands in for the native share callback
 * and records each call together with the thread it ran on. Most tests call launch first, so that
 * Dotster.mainApp, which the first test checks, refers to the new activity. flushGLThread waits
 * for work queued on the GL thread before a test checks what those callbacks recorded.
 */
package com.jaldatec.dotster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaldatec.dotster.util.IabHelper;
import com.jaldatec.dotster.util.Reachability;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Launches Dotster as the host does, then calls the static entry points as the native code does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DotsterTest.ShadowSRSSocialHelper.class)
public class DotsterTest {
    /**
     * Both the rate button and OpenAppPage are expected to view this store URI when something
     * resolves it.
     */
    private static final String MARKET = "market://details?id=com.jaldatec.dotster";

    /** Records each native share callback as "address,result,thread". */
    @Implements(SRSSocialHelper.class)
    public static class ShadowSRSSocialHelper {
        /**
         * The list is synchronized because callbacks add to it on the GL thread while the test
         * thread reads it. It is static, so it lasts across tests unless cleared.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        protected static void nativeactionFinished(long callbackaddress, int result) {
            // Any thread other than the main looper's is recorded as "GL", so a callback made on
            // the main thread would show up as "main" in the assertions.
            boolean onMain = Thread.currentThread() == Looper.getMainLooper().getThread();
            calls.add(callbackaddress + "," + result + "," + (onMain ? "main" : "GL"));
        }
    }

    private Dotster dotster;

    @Before
    public void clearCalls() {
        // The static list would otherwise carry calls from one test into the next.
        ShadowSRSSocialHelper.calls.clear();
    }

    @Test
    public void startReadsTheAppRateCounters() {
        // commit writes the values at once, so they are stored before launch reads the counters.
        prefs().edit().putInt("app_rate_count", 7).putLong("next_apprate_prompt", 123L).commit();
        launch();
        assertSame(dotster, Dotster.mainApp);
        assertEquals("com.jaldatec.dotster", dotster.getPackageName());
        assertEquals(7, dotster.appRateCount);
        assertEquals(123L, (long) dotster.nextAppRatePromptDate);
    }

    @Test
    public void appRatePromptsOnTheTwentiethGame() {
        launch();
        // Nineteen games leave no dialog, and the twentieth brings up the prompt. The count it
        // saves is 20.
        for (int i = 0; i < 19; i++) {
            Dotster.AppRateIncrementTag();
        }
        assertNull(ShadowDialog.getLatestDialog());
        Dotster.AppRateIncrementTag();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Rate Dotster", shadowOf(dialog).getTitle());
        assertEquals(20, prefs().getInt("app_rate_count", 0));
    }

    @Test
    public void maybeLaterWaitsTwoDays() {
        // Button 2 is "Maybe Later". The date it saves must match the field the activity keeps.
        Dialog dialog = promptAfter20Games();
        button(dialog, 2).performClick();
        assertEquals((long) dotster.nextAppRatePromptDate, prefs().getLong("next_apprate_prompt", 0));
        // The main looper clock is moved to one second short of two days. The 21st game therefore
        // still shows no new dialog, and the latest dialog stays the same one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2).minusSeconds(1));
        Dotster.AppRateIncrementTag();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Two more seconds passes the saved date, so the 22nd game brings up a fresh dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dotster.AppRateIncrementTag();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noThanksAndRateStopTheCounting() {
        // Choice 3 is "No, thanks" and choice 1 is "Rate". Preferences are cleared on each pass,
        // so the second pass also starts from a count of zero.
        for (int choice : new int[] {3, 1}) {
            prefs().edit().clear().commit();
            Dialog dialog = promptAfter20Games();
            button(dialog, choice).performClick();
            assertTrue(prefs().getBoolean("donotrate", false));
            // After either choice, a further game neither raises the count above 20 nor shows a
            // new dialog.
            Dotster.AppRateIncrementTag();
            assertEquals(20, prefs().getInt("app_rate_count", 0));
            assertSame(dialog, ShadowDialog.getLatestDialog());
            // nothing resolves the market URI here, so "Rate" opens nothing
            assertNull(shadowOf(dotster).getNextStartedActivity());
        }
    }

    @Test
    public void rateOpensTheStoreWhenSomethingResolvesIt() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET));
        // Registering a resolver for the market intent is what lets "Rate" start an activity here.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(market, resolveInfo("store"));
        button(promptAfter20Games(), 1).performClick();
        assertEquals(market.getData(), shadowOf(dotster).getNextStartedActivity().getData());
    }

    @Test
    public void bannerSitsAtTheBottomCentreAndHidesAndShows() {
        launch();
        Dotster.CreateBannerAd();
        assertEquals(50, Dotster.GetBannerViewHeight());
        FrameLayout content = dotster.findViewById(android.R.id.content);
        assertSame(content, dotster.adView.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) dotster.adView.getLayoutParams()).gravity);

        // A one-element array lets the anonymous subclass update the count. The stub replaces the
        // real banner, so the checks below count only its resume calls.
        final int[] resumes = {0};
        dotster.adView = new AdView(dotster) {
            @Override
            public void resume() {
                resumes[0]++;
            }
        };
        // Showing a view that is already visible does not resume it. Only a show after a hide
        // does, which gives one resume in total.
        Dotster.ShowBannerAd();
        assertEquals(0, resumes[0]);
        Dotster.HideBannerAd();
        assertEquals(View.INVISIBLE, dotster.adView.getVisibility());
        Dotster.ShowBannerAd();
        assertEquals(View.VISIBLE, dotster.adView.getVisibility());
        assertEquals(1, resumes[0]);
    }

    @Test
    public void interstitialIsFetchedAnewAndShownOnALaterPass() {
        launch();
        // Each fetch is expected to build a new InterstitialAd rather than reuse the old one.
        Dotster.FetchInterstitialAd();
        InterstitialAd first = dotster.interstitialAd;
        Dotster.FetchInterstitialAd();
        assertNotSame(first, dotster.interstitialAd);

        final boolean[] shown = {false};
        dotster.interstitialAd = new InterstitialAd(dotster) {
            @Override
            public void show() {
                shown[0] = true;
            }
        };
        // Display only posts the work to the main looper. show runs once the looper is idled.
        Dotster.DisplayInterstitialAd();
        assertFalse(shown[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown[0]);
    }

    @Test
    public void storePageOpensTheMarketOrElseTheWebPage() {
        launch();
        // With activity checking on, startActivity fails when nothing resolves the intent. Here
        // only the web intent resolves, so OpenAppPage is expected to fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.jaldatec.dotster"));
        shadowOf(dotster.getPackageManager()).addResolveInfoForIntent(web, resolveInfo("browser"));
        Dotster.OpenAppPage();
        assertEquals(web.getData(), shadowOf(dotster).getNextStartedActivity().getData());

        // Once the market URI also resolves, it is preferred over the web page.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET));
        shadowOf(dotster.getPackageManager()).addResolveInfoForIntent(market, resolveInfo("store"));
        Dotster.OpenAppPage();
        assertEquals(market.getData(), shadowOf(dotster).getNextStartedActivity().getData());
    }

    @Test
    public void shareOffersTheInstalledAppsAndCallsBackOnTheGLThread() throws InterruptedException {
        launch();
        // With no app able to take a text/plain send, no chooser is started at all.
        SRSSocialHelper.ShareLinkWithShareDialog(7);
        assertNull(shadowOf(dotster).getNextStartedActivityForResult());

        // With two targets, the first becomes the chooser's EXTRA_INTENT and the second goes into
        // EXTRA_INITIAL_INTENTS. The chooser is started with request code 42.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(dotster.getPackageManager()).addResolveInfoForIntent(send, resolveInfo("com.facebook.katana"));
        shadowOf(dotster.getPackageManager()).addResolveInfoForIntent(send, resolveInfo("com.twitter.android"));
        SRSSocialHelper.ShareLinkWithShareDialog(7);
        ShadowActivity.IntentForResult chooser = shadowOf(dotster).getNextStartedActivityForResult();
        assertEquals(42, chooser.requestCode);
        assertEquals("com.facebook.katana",
                ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        Parcelable[] more = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, more.length);
        assertEquals("com.twitter.android", ((Intent) more[0]).getPackage());

        // Feeding RESULT_OK back for the chooser is expected to produce one native call, with
        // address 7 and result 0, made on the GL thread.
        shadowOf(dotster).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        flushGLThread();
        assertEquals(Arrays.asList("7,0,GL"), ShadowSRSSocialHelper.calls);
    }

    @Test
    public void messageShowsAnAlertWithOK() {
        launch();
        SRSSocialHelper.ShowMessage("Title", "Text");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The alert's context wraps the activity rather than being the activity itself.
        assertSame(dotster, ((ContextWrapper) alert.getContext()).getBaseContext());
        assertEquals("Title", shadowOf(alert).getTitle());
        assertEquals("Text", shadowOf(alert).getMessage());
        assertEquals("OK", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void networkCheckSetsLastErrorWhenNotConnected() {
        launch();
        // Robolectric's default active network counts as connected.
        assertTrue(Reachability.IsNetworkAvailable());
        ConnectivityManager cm = dotster.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Reachability.IsNetworkAvailable());
        assertEquals("No network connectivity!", DotsterIAPHelper.sharedHelper().lastError);
        // lastError is reset, so the check with no active network must set it again by itself.
        DotsterIAPHelper.sharedHelper().lastError = null;
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Reachability.IsNetworkAvailable());
        assertEquals("No network connectivity!", DotsterIAPHelper.sharedHelper().lastError);
    }

    @Test
    public void purchaseResultsGoToTheBillingHelperAndOthersToTheSocialHelper() throws InterruptedException {
        launch();
        final List<Integer> handled = new ArrayList<Integer>();
        // sharedHelper is shared across tests, so the real billing helper is kept and put back
        // after the checks.
        IabHelper billing = DotsterIAPHelper.sharedHelper().mHelper;
        assertNotNull(billing);
        DotsterIAPHelper.sharedHelper().mHelper = new IabHelper(dotster) {
            @Override
            public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                handled.add(requestCode);
                return super.handleActivityResult(requestCode, resultCode, data);
            }
        };
        // Only request code 424242 is expected to reach the billing helper. Of the other two
        // codes, exactly one native share callback is expected.
        dotster.onActivityResult(424242, Activity.RESULT_OK, null);
        dotster.onActivityResult(42, Activity.RESULT_OK, null);
        dotster.onActivityResult(43, Activity.RESULT_OK, null);
        flushGLThread();
        DotsterIAPHelper.sharedHelper().mHelper = billing;
        assertEquals(Arrays.asList(424242), handled);
        assertEquals(1, ShadowSRSSocialHelper.calls.size());
    }

    private void launch() {
        // setup runs the activity through create, start and resume before the static calls act on
        // it.
        dotster = Robolectric.buildActivity(Dotster.class).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    private Dialog promptAfter20Games() {
        launch();
        for (int i = 0; i < 20; i++) {
            Dotster.AppRateIncrementTag();
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The rate dialog's buttons: 1 "Rate Dotster", 2 "Maybe Later", 3 "No, thanks". */
    private static View button(Dialog dialog, int index) {
        // The rate buttons sit inside the first child of the dialog's content view, and the index
        // selects among them.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    private static ResolveInfo resolveInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // A name is set as well as the package so that each entry names a full activity component.
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    /** Waits until what was queued on the GL thread before this call has run. */
    private void flushGLThread() throws InterruptedException {
        // The GL thread runs posted work in order, so once this runnable counts down, anything
        // queued earlier has run. The five-second limit makes the test fail rather than hang.
        final CountDownLatch done = new CountDownLatch(1);
        dotster.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
