package andrei.brusentcov;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;

public class Helper {
    /**
     * Method checks if application is installed on a phone
     */
    public static boolean IsAppInstalled(String packageName, Context c) {
        PackageManager pm = c.getPackageManager();
        boolean isInstalled = false;
        try {
            // Only existence matters; a missing package throws NameNotFoundException and leaves
            // the result false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return isInstalled;
    }

    /**
     * determine if the device is a tablet (i.e. it has a large screen)
     *
     * @param context The calling context.
     */
    public static boolean isTablet(Context context) {
        boolean result = false;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Pixels divided by dots per inch gives inches, e.g. 720 px at 320 dpi is 2.25 inches.
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            // Diagonal in inches; 2.25 by 4 inches gives about 4.6, so the device counts as a
            // phone.
            double size = Math.sqrt(Math.pow(screenWidth, 2) +
                    Math.pow(screenHeight, 2));

            // Six inches or more is a tablet; any failure reading metrics yields false.
            if (size >= 6)
                result = true;
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * Force an Activity to portrait mode unless the device is a tablet
     */
    public static void DisallowLanscapeForPhones(Activity a) {

        if (!isTablet(a)) {
            a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Set daily schedule reminder
     *
     * @param reschedule    if true, remind again in an hour, else at 15:00
     */
    public static void SetHomeworkReminder(Context context, boolean reschedule, Class<? extends BroadcastReceiver> receiverClass) {
        Calendar c = Calendar.getInstance();
        // Read the hour before the calendar is changed, so the decision uses the current time.
        boolean isAfterSchool = c.get(Calendar.HOUR_OF_DAY) >= 15;

        // Seconds and milliseconds are left as they are, so the alarm fires within the minute
        // rather than at its start.
        c.set(Calendar.MINUTE, 0);


        if (reschedule) {
            // With reschedule the alarm is the next full hour, e.g. 14:37 becomes 15:00.
            c.add(Calendar.HOUR_OF_DAY, 1);
        } else {
            c.set(Calendar.HOUR_OF_DAY, 15);
            if (isAfterSchool) {
                // At or after 15:00 today's slot has passed, so the reminder moves to tomorrow at
                // 15:00.
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        SetAlarmExact(context, c, receiverClass);
    }

    /**
     * Set exact alarm
     * <p/>
     * setExact is only available from api level 19
     *
     * @param con           Context
     * @param c             Calendar
     */
    public static void SetAlarmExact(Context con, Calendar c, Class<? extends BroadcastReceiver> receiverClass) {
        Intent alarmIntent = new Intent(con, receiverClass);
        AlarmManager manager = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);
        // A fixed request code with FLAG_UPDATE_CURRENT means every call replaces the previous
        // reminder instead of adding one.
        PendingIntent pi = PendingIntent.getBroadcast(con, 391029364, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setExact exists only from KitKat; older releases use set, which is exact on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
        }
    }

    /**
     * Vibrate phone for a given time
     *
     * @param milliseconds time to vibrate
     */
    public static void Vibrate(int milliseconds, Context c) {
        try {
            Vibrator vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
            // Any failure, such as a device without a vibrator, is swallowed.
            vibrator.vibrate(milliseconds);
        } catch (Throwable t) {
        }
    }

    /**
     * Check if phone has internet connection
     *
     * @param c activity context
     * @return true if there is
     */
    public static boolean CheckInternetConnection(Context c) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network gives null, which counts as not connected.
            if (info != null)
                isConnected = info.isConnected();
        } catch (Throwable ex) {
        }

        return isConnected;
    }

    /**
     * Open a YouTube video
     *
     * @param youTubeId id of the video
     */
    public static void OpenYouTubeVideo(String youTubeId, Context c) {
        String[] links = getYouTUbeLinks(youTubeId);

        // Links are tried in order and stop at the first that opens without an exception.
        for (String link : links) {
            Throwable t = OpenLinkSafe(link, c);
            if (t == null) break;
        }
    }

    /**
     * Open application page in market.
     *
     * @param appId Id of the application in market place
     * @param c     Execution context
     */
    public static void OpenLinkInMarkert(String appId, Context c) {
        String[] links = getAppLinks(appId);


        for (String link : links) {
            Throwable t = OpenLinkSafe(link, c);
            //application was sucessfully open
            if (t == null) break;
        }
    }


    public static String[] getYouTUbeLinks(String youTubeID) {
        ArrayList<String> links = new ArrayList<>();
        // The app scheme comes first; the web links are fallbacks if no app handles it.
        links.add("vnd.youtube://" + youTubeID);
        links.add("https://www.youtube.com/watch?v=" + youTubeID);
        links.add("http://www.youtube.com/watch?v=" + youTubeID);

        return links.toArray(new String[0]);
    }

    public static String[] getAppLinks(String AppId) {
        ArrayList<String> links = new ArrayList<>();
        // The store scheme comes first, then https and http pages for devices without the store
        // app.
        links.add("market://details?id=" + AppId);
        links.add("https://play.google.com/store/apps/details?id="
                + AppId);
        links.add("http://play.google.com/store/apps/details?id="
                + AppId);

        return links.toArray(new String[0]);
    }

    public static void OpenLink(String url, Context c) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));

        // Throws when no activity can handle the link; callers that need a fallback use
        // OpenLinkSafe.
        c.startActivity(intent);
    }


    /**
     * Returns null on success, otherwise the exception thrown while opening.
     */
    public static Throwable OpenLinkSafe(String url, Context c) {
        Throwable e = null;
        try {
            Helper.OpenLink(url, c);
        } catch (Throwable t) {
            e = t;
        }

        return e;
    }

    /**
     * Flags that will keep the device 'on'.
     */
    public static void SetWindowWakeFlags(Activity a) {
        int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        // The mask decides which flags are changed; only bits in both the value and the mask are
        // set, so FLAG_FULLSCREEN, in the mask alone, is cleared.
        a.getWindow().setFlags(flags, flags | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @NonNull
    public static String fromBase64(String source) {
        try {
            // Malformed input or decoding errors surface as IllegalStateException, so this never
            // returns null.
            byte[] data = Base64.decode(source, Base64.DEFAULT);
            return new String(data, "UTF-8");
        } catch (Throwable t) {
            throw new IllegalStateException("Error while decoding string to base64");
        }
    }

    public static String toBase64(String str) {
        try {
            // Base64.DEFAULT inserts line breaks in long output and ends with a newline.
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Throwable t) {
            throw new IllegalStateException("Error while encoding string to base64");
        }
    }
}
