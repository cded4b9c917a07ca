/*
 * Builds the list of promoted apps as MoreAppsDialog.AppAdData entries, resolving each entry's
 * strings from the activity's resources. The list has four entries, or five when the default
 * locale's language is in the accepted set, and it is shuffled so the order changes on every call.
 */
package andrei.brusentcov;

import andrei.brusentcov.phrasebook.R;

import android.app.Activity;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

public class PromotedApps {
    public static MoreAppsDialog.AppAdData[] getPromotedApps(Activity a)
    {
        Resources r = a.getResources();

        ArrayList<MoreAppsDialog.AppAdData> promotedAppsList = new ArrayList<MoreAppsDialog.AppAdData>();
        promotedAppsList.add(new MoreAppsDialog.AppAdData(r, R.string.fraction_app_name, R.drawable.ic_fraction_calculator, R.drawable.fractions_bg, R.string.FractioncalculatorAppId, R.string.FractioncalculatorYouTubeVideoId, R.string.fraction_app_description));
        promotedAppsList.add(new MoreAppsDialog.AppAdData(r, R.string.division_app_name, R.drawable.div_calc, R.drawable.div_calc_bg, R.string.DivCalcAppId, R.string.DivCalcYouTubeVideoId, R.string.division_app_description));
        promotedAppsList.add(new MoreAppsDialog.AppAdData(r, R.string.pro_app_name, R.drawable.pro_vesrion_icon, R.drawable.pro_version_bg, R.string.ProVersionAppId, R.string.ProVersionYouTubeVideoId, R.string.pro_app_description));

        // Checked from the default locale each time the list is built, so a language change takes
        // effect the next time it is built.
        if (CheckIfKingsSquareGameIsAccepted()) {
            //Kings Square app is only promoted in supported languages
            promotedAppsList.add(new MoreAppsDialog.AppAdData(r, R.string.kings_square_app_name, R.drawable.ic_kings_square, R.drawable.kings_square_bg, R.string.kings_square_id, 0, R.string.kings_square_app_description));
        }

        // A video id of 0 means tapping this entry's image opens its store page instead of a
        // video.
        promotedAppsList.add(new MoreAppsDialog.AppAdData(r, R.string.eye_exercises_app_name, R.drawable.ic_eye_exercises, R.drawable.eye_exercises_bg, R.string.eye_exercises_app_id, 0, R.string.eye_exercises_app_description));
        Collections.shuffle(promotedAppsList, new Random());

        return promotedAppsList.toArray(new MoreAppsDialog.AppAdData[promotedAppsList.size()]);
    }

    static boolean CheckIfKingsSquareGameIsAccepted() {
        String[] acceptedLanguages = new String[]{"en", "ru", "es", "de", "fr"};
        return CheckIfCurrentLanguageIsAcccepted(acceptedLanguages);
    }

    /**
     * Returns true on the first match and false for no match or an empty array.
     */
    public static boolean CheckIfCurrentLanguageIsAcccepted(String[] acceptedLanguages) {
        boolean isAccepted = false;

        String currentLanguage = Locale.getDefault().getLanguage();

        for (String lang : acceptedLanguages) {
            // Wrapping each code in a Locale normalizes it the same way as the default locale's
            // language, so for example "EN" would still match "en".
            if (currentLanguage.equals(new Locale(lang).getLanguage())) {
                isAccepted = true;
                break;
            }
        }

        return isAccepted;
    }
}
