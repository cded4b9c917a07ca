/*
 * Checks the buttons shared by the start and phrases screens and the two dialogs behind them.
 * Store and video links are read from the intents the screens start, using Opened, which expects
 * one to have been started. Fling sends a down, a move and an up along one row, so the app flipper
 * in the more-apps dialog steps forward or back. The tests on promoted apps depend on the default
 * locale, which RestoreLocale puts back after each test.
 */
package andrei.brusentcov.phrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import andrei.brusentcov.MoreAppsDialog;
import andrei.brusentcov.PromotedApps;
import andrei.brusentcov.RateDialog;
import andrei.brusentcov.common.android.AndroidStorageProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The app's package name; its own store link and the pro app's, with ".pro" appended, are
     * built from it.
     */
    static final String Package = "andrei.brusentcov.phrasebook.de";
    final Locale defaultLocale = Locale.getDefault();

    @After
    public void RestoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    static MainActivity Start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity returns null when nothing was started, so this fails with a
     * NullPointerException then; the test that expects nothing calls it directly with assertNull.
     */
    static String Opened(Activity a) {
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    static String Text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void Fling(View v, float fromX, float toX) {
        // Three events at y = 100 spaced 10 ms apart: down at fromX, move at the midpoint, up at
        // toX; from 300 to 50 the move is at 175, covering 250 pixels in 20 ms, which the tests
        // rely on being read as a fling.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void BuyAndRateOpenTheStorePages() {
        MainActivity a = Start();
        // flBuy opens the pro app's store page and flRate the app's own page.
        a.findViewById(R.id.flBuy).performClick();
        assertEquals("market://details?id=" + Package + ".pro", Opened(a));
        a.findViewById(R.id.flRate).performClick();
        assertEquals("market://details?id=" + Package, Opened(a));
    }

    @Test
    public void LinkThatNothingOpensShowsError() {
        MainActivity a = Start();
        // With checkActivities(true) the store link resolves to nothing, and the screen is
        // expected to show a toast reading ERROR instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.flRate).performClick();
        assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void CloseAndBackShowLoadingAndFinish() {
        MainActivity closed = Start();
        closed.findViewById(R.id.flClose).performClick();
        // Runs the posted work; afterwards the activity is finishing and the loading overlay is
        // visible.
        ShadowLooper.idleMainLooper();
        assertTrue(closed.isFinishing());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.include2).getVisibility());

        MainActivity back = Start();
        // The back key is expected to act like the close button.
        back.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(back.isFinishing());
        assertEquals(View.VISIBLE, back.findViewById(R.id.include2).getVisibility());
    }

    @Test
    public void PhrasesScreenHasTheSameControls() {
        // The phrases screen stays open only for a known section, so one is stored before it is
        // built.
        new AndroidStorageProvider(RuntimeEnvironment.getApplication(), "Phrasebook").put("PhrasebookCathegory", "Im Restaurant");
        PhrasesActivity a = Robolectric.buildActivity(PhrasesActivity.class).setup().get();
        a.findViewById(R.id.flBuy).performClick();
        assertEquals("market://details?id=" + Package + ".pro", Opened(a));
        a.findViewById(R.id.flRate).performClick();
        assertEquals("market://details?id=" + Package, Opened(a));
        a.findViewById(R.id.flMore).performClick();
        // flMore opens the more-apps dialog, and flClose finishes the phrases screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreAppsDialog);
        a.findViewById(R.id.flClose).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void MoreAppsShowsThePromotedAppsAndFlipsThem() {
        MainActivity a = Start();
        a.findViewById(R.id.flMore).performClick();
        MoreAppsDialog dialog = (MoreAppsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Five promoted apps in this test's locale; the counter is 1-based, so it starts at "1/5".
        assertEquals(5, dialog.Data.length);
        TextView counter = (TextView) dialog.findViewById(R.id.txtAppsCounter);
        assertEquals("1/5", counter.getText().toString());

        AdapterViewFlipper flipper = (AdapterViewFlipper) dialog.findViewById(R.id.appsFlipper);
        // A right-to-left fling from 300 to 50 shows the next app, "2/5"; the reverse fling goes
        // back to "1/5".
        Fling(flipper, 300, 50);
        assertEquals("2/5", counter.getText().toString());
        Fling(flipper, 50, 300);
        assertEquals("1/5", counter.getText().toString());

        // a tap on the picture opens the video, or the store page of an app without one
        boolean sawVideo = false, sawStore = false;
        // showNext runs after each step, so all five apps are visited once; each tap on the
        // picture opens the video when the app has a video ID, else its store page, and both kinds
        // must appear.
        for (int i = 0; i < dialog.Data.length; i++, flipper.showNext()) {
            MoreAppsDialog.AppAdData shown = dialog.Data[flipper.getDisplayedChild()];
            flipper.getCurrentView().findViewById(R.id.imgAppBg).performClick();
            if (shown.YouTubeId != null) {
                assertEquals("vnd.youtube://" + shown.YouTubeId, Opened(a));
                sawVideo = true;
            } else {
                assertEquals("market://details?id=" + shown.AppId, Opened(a));
                sawStore = true;
            }
        }
        assertTrue(sawVideo && sawStore);

        // The shown app's ID is read before the tap, since the install button opens its store page
        // and closes the dialog.
        String shownId = dialog.Data[flipper.getDisplayedChild()].AppId;
        dialog.findViewById(R.id.btnInstall).performClick();
        assertEquals("market://details?id=" + shownId, Opened(a));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void MoreAppsRules() {
        MainActivity a = Start();
        // The locale is changed after start, so only getPromotedApps sees Italian; the list
        // shrinks from five to four and the checked app name is absent.
        Locale.setDefault(Locale.ITALIAN);
        MoreAppsDialog.AppAdData[] apps = PromotedApps.getPromotedApps(a);
        assertEquals(4, apps.length);
        for (MoreAppsDialog.AppAdData app : apps) {
            assertFalse(app.AppName.equals("Kings Square"));
        }

        // buy-pro mode, and a single app hides the counter
        Dialog single = new MoreAppsDialog(a, new MoreAppsDialog.AppAdData[]{apps[0]}, true);
        single.show();
        assertEquals(View.GONE, single.findViewById(R.id.txtAppsCounter).getVisibility());
        assertEquals("Remove ads", Text(single.getWindow().getDecorView(), R.id.txtRecommended));
        assertEquals("Buy", Text(single.getWindow().getDecorView(), R.id.btnInstall));
        // The close button dismisses the dialog.
        single.findViewById(R.id.btnClose).performClick();
        assertFalse(single.isShowing());
    }

    @Test
    public void RateDialogNamesTheAppAndOpensItsStorePage() {
        MainActivity a = Start();
        RateDialog rate = new RateDialog(a);
        rate.show();
        // The message is expected to include the app's name.
        assertEquals("If you like German Phrasebook, please rate it. Thank you!",
                Text(rate.getWindow().getDecorView(), R.id.txtRateMessage));
        rate.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=" + Package, Opened(a));
        assertFalse(rate.isShowing());

        RateDialog cancelled = new RateDialog(a);
        cancelled.show();
        // Cancel dismisses the dialog without starting any activity.
        cancelled.findViewById(R.id.btnCancelRate).performClick();
        assertFalse(cancelled.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
