/*
 * Static UI helpers shared by the activities: toasts, a portrait lock for phones, text-to-speech
 * creation, store pages, the promoted-apps dialog, starting activities and the loading overlay.
 * The link and activity helpers catch failures, show an "ERROR" toast and return false, so callers
 * get a boolean instead of an exception. ToggleLoading posts its view change through the given
 * Handler so it runs on that Handler's thread.
 */
package andrei.brusentcov.phrasebook;

import andrei.brusentcov.Helper;
import andrei.brusentcov.MoreAppsDialog;
import andrei.brusentcov.PromotedApps;
import andrei.brusentcov.common.android.ActivityHelper;
import andrei.brusentcov.common.android.PhoneHelper;
import andrei.brusentcov.common.android.ResourcesHelper;
import andrei.brusentcov.common.android.TTSManager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

public class Global {
    public static void ShowToast(Activity ctx, int stringId) {
        String text = ResourcesHelper.GetStringResource(ctx, stringId);
        ShowToast(ctx,text);
    }

    public static void ShowToast(Activity ctx, String text){
        Toast.makeText(ctx.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Tablets keep their orientation setting; phones are locked to portrait.
     */
    public static void DisallowLanscapeForPhones(Activity ctx){
        boolean isTablet = PhoneHelper.isTablet(ctx);
        if (!isTablet){
            ctx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static TTSManager CreteTTS(Activity ctx){
        // Speech is always set up for English, whatever the app language is.
        return new TTSManager(ctx, new Locale("en"));
    }

  public static boolean FreshEnglish(Activity ctx){
    return OpenLink(ctx,"market://details?id=com.examplestudio.my");
  }

  public static boolean NewEnglish(Activity ctx){
    return OpenLink(ctx,"market://details?id=example.devapps.greenpillow");
  }

  public static boolean Sudoku(Activity ctx){
    return OpenLink(ctx,"market://details?id=example.devapps.sudoku2");
  }

  public static boolean MathWorkout(Activity ctx){
    return OpenLink(ctx,"market://details?id=example.devapps.survivalmath");
  }

  public static boolean HypnosisSession(Activity ctx){
    return OpenLink(ctx,"market://details?id=example.devapps.hypnosissession.free");
  }

  public static boolean HappyRussian(Activity ctx){
    return OpenLink(ctx,"market://details?id=com.examplestudio.my.russian");
  }

  /**
   * lang is appended to the package name unchanged.
   */
  public static boolean LanguageTuror(Activity ctx, String lang){
    return OpenLink(ctx,"market://details?id=example.devapps.languagetutor."+lang);
  }

    public static boolean StartmorePhrasesActivity(Activity ctx) {
        return StartActivitySafe(PhrasesActivity.class, ctx, false);
    }

    /**
     * Any error while loading or showing the dialog is swallowed and reported only by a false
     * result, without the toast that OpenLink shows.
     */
    public static  boolean StartmoreAppsActivity(Activity ctx) {
        boolean result = false;
        try{

            MoreAppsDialog.AppAdData[] promotedApps =  PromotedApps.getPromotedApps(ctx);
            MoreAppsDialog moreAppsDialog = new MoreAppsDialog(ctx, promotedApps);
            moreAppsDialog.show();
            result = true;
        }   catch  (Throwable ex){
        }

        return result;
    }

    public static boolean Rate(Activity ctx) {
        return OpenLink(ctx, "market://details?id=" + ctx.getPackageName());
    }

    public static boolean Buy(Activity ctx) {
        // The paid edition is looked up as this package name followed by ".pro".
        return OpenLink(ctx, "market://details?id=" + ctx.getPackageName()+".pro");
    }

    private static boolean OpenLink(Activity ctx, String url){
        // OpenLinkSafe reports a failure by returning the throwable instead of throwing it, so
        // null means the link was opened.
        Throwable ex = Helper.OpenLinkSafe(url,ctx);
        if (ex == null){
            return true;
        }
        else {
            ShowToast(ctx, "ERROR");
            return false;
        }
    }


    private static boolean StartActivitySafe(Class<?> clazz, Activity ctx, boolean needfinish){
        boolean result;
        try {
            ActivityHelper.StartActivity(clazz,ctx, needfinish);
            result = true;
        }
        catch (Throwable ex){
            ShowToast(ctx, "ERROR");
            result = false;
        }

        return  result;
    }

    public static void ToggleLoading(Handler h, final Activity ctx, final boolean show) {
        // Returns without posting anything when there is no activity.
        if (ctx == null)
            return;

        h.post(new Runnable() {
            @Override
            public void run() {
                // The view is looked up when the Runnable runs, so the activity's current layout
                // must contain include2 by then.
                View vLoadingScreen = ctx.findViewById(R.id.include2);
                ActivityHelper.ToggleVisibility(vLoadingScreen, show);
            }
        });
    }
}
