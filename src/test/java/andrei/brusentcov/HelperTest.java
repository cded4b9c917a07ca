/*
 * Exercises the static device helpers of Helper under Robolectric: package lookup, connectivity,
 * vibration, window flags, the tablet check, alarm scheduling, link opening and Base64. Shadows
 * stand in for the system services, so each test first arranges shadow state (installed packages,
 * the active network, resolvable intents, screen qualifiers) and then reads back what Helper asked
 * the system to do. Handles registers an app for one exact view intent, Opened pops the next
 * started activity, and Alarm reads the single scheduled alarm. Together they let a test show both
 * that something happened and that nothing else did.
 */
package andrei.brusentcov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.WindowManager;

import andrei.brusentcov.common.android.PhoneHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    /**
     * The shadowed application whose package manager and system services each test changes and
     * then inspects.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * An empty receiver handed to SetHomeworkReminder, so the alarm's pending intent names a class
     * that Alarm can check for.
     */
    public static class Reminder extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Lets the link open, as an app that takes it would.
     */
    void Handles(String url) {
        // The category is part of the intent being matched, so the registered entry answers only
        // an intent with this action, this exact data and the browsable category.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "example.browser";
        info.activityInfo.name = "example.browser.Open";
        // Once registered, resolving this exact intent finds an app; with checkActivities(true),
        // starting any intent that resolves to nothing throws inside the shadow instead of being
        // recorded.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Each call removes the started activity it returns, so repeated calls walk through the starts
     * in order and give null once none are left, which is how the tests show that nothing more was
     * opened.
     */
    static String Opened(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    /**
     * Reads the one alarm that is set (a new one replaces the last) and checks it goes to the
     * receiver.
     */
    Calendar Alarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A second SetHomeworkReminder call in the same test still has to leave exactly one alarm,
        // so this count checks replacement and not just presence.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The saved intent inside the pending intent names the receiver class, so this checks the
        // alarm is aimed at Reminder.
        assertEquals(Reminder.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar c = Calendar.getInstance();
        // The trigger time is turned into a Calendar in the default time zone, so callers can read
        // its hour and minute.
        c.setTimeInMillis(alarm.getTriggerAtMs());
        return c;
    }

    @Test
    public void DeviceCalls() {
        // The package counts as installed only after the shadow package manager is given a
        // PackageInfo with that name.
        assertFalse(Helper.IsAppInstalled("example.other", app));
        PackageInfo other = new PackageInfo();
        other.packageName = "example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        assertTrue(Helper.IsAppInstalled("example.other", app));

        // The shadow starts with an active network, so the check is true until the active network
        // info is set to null.
        assertTrue(Helper.CheckInternetConnection(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Helper.CheckInternetConnection(app));

        // The shadow vibrator records the duration of the last request, here 300 ms.
        Helper.Vibrate(300, app);
        assertEquals(300, ((ShadowVibrator) shadowOf(app.getSystemService(android.os.Vibrator.class))).getMilliseconds());

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.SetWindowWakeFlags(a);
        // The flags form a bit mask; each flag is tested with a nonzero AND, so other flags
        // already set on the window do not affect the result.
        int flags = a.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0);
    }

    @Test
    public void PhonesAreKeptInPortraitAndTabletsAreNot() {
        // Under the default qualifiers the screen is phone sized, so both isTablet checks must be
        // false and the activity is locked to portrait.
        Activity phone = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Helper.isTablet(phone));
        assertFalse(PhoneHelper.isTablet(phone));
        Helper.DisallowLanscapeForPhones(phone);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, phone.getRequestedOrientation());

        // A screen 800dp wide counts as a tablet; qualifiers apply to activities built afterwards,
        // which is why the tablet activity is built after this call, and its orientation is left
        // unspecified.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-mdpi");
        Activity tablet = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Helper.isTablet(tablet));
        assertTrue(PhoneHelper.isTablet(tablet));
        Helper.DisallowLanscapeForPhones(tablet);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, tablet.getRequestedOrientation());
    }

    @Test
    public void HomeworkReminderIsAtThreeOrTheNextFullHour() {
        // Read before scheduling, so the trigger time must lie strictly after it.
        long now = System.currentTimeMillis();
        Helper.SetHomeworkReminder(app, false, Reminder.class);
        Calendar daily = Alarm();
        // In daily mode the alarm is at 15:00 sharp; the next 15:00 is at most a day away, and the
        // bound 25 * 3600 * 1000 = 90,000,000 ms admits that with an hour to spare.
        assertEquals(15, daily.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, daily.get(Calendar.MINUTE));
        assertTrue(daily.getTimeInMillis() > now && daily.getTimeInMillis() <= now + 25 * 3600 * 1000L);

        // With true the alarm moves to the next full hour, for example from 10:42 to 11:00; the
        // bound is now plus 3,660,000 ms, one hour and one minute, and the minute must still read
        // 0.
        Helper.SetHomeworkReminder(app, true, Reminder.class);
        Calendar again = Alarm();
        assertEquals(0, again.get(Calendar.MINUTE));
        assertTrue(again.getTimeInMillis() > now && again.getTimeInMillis() <= now + 3600 * 1000L + 60 * 1000L);
    }

    @Test
    public void LinksAreTriedInOrderUntilOneOpens() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // From here an intent that no app takes fails to start, so only links registered through
        // Handles can open.
        shadowOf(app).checkActivities(true);
        Handles("https://play.google.com/store/apps/details?id=example.app");
        // Only the web store link is registered, so it is the one recorded; the null that follows
        // shows exactly one activity was started, not one per link tried.
        Helper.OpenLinkInMarkert("example.app", a);
        assertEquals("https://play.google.com/store/apps/details?id=example.app", Opened(a));
        assertNull(Opened(a));

        Handles("http://www.youtube.com/watch?v=abc");
        Helper.OpenYouTubeVideo("abc", a);
        assertEquals("http://www.youtube.com/watch?v=abc", Opened(a));

        // nothing takes the link: no crash, nothing opened
        Helper.OpenYouTubeVideo("none", a);
        assertNull(Opened(a));
    }

    @Test
    public void Base64RoundTripsTextAndRefusesMalformedInput() {
        // The text holds non-ASCII letters and an apostrophe, so the round trip shows such
        // characters survive encoding and decoding.
        String text = "Grüße, wie geht's?";
        assertEquals(text, Helper.fromBase64(Helper.toBase64(text)));
        try {
            // A lone Base64 character cannot encode a whole byte, so decoding it is expected to
            // throw IllegalStateException; fail() is reached only if nothing was thrown.
            Helper.fromBase64("A");
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
