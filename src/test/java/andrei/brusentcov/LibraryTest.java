/*
 * Tests the library parts the app builds on: extension hooks of ExtendableActivity, language
 * parsing and switching, bitmap fitting, and the language rules behind house ads and promoted
 * apps. Several tests change the JVM-wide default locale, so RestoreLocale puts back the value
 * captured when the test instance was made. Recorder writes each hook it receives into a list
 * shared with other recorders, so the order across two extensions can be checked as one sequence.
 * Its claims flag decides what it answers for menu items and back presses, which lets a test
 * choose whether an event is taken by an extension.
 */
package andrei.brusentcov;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;

import andrei.brusentcov.common.Languages;
import andrei.brusentcov.common.android.BitmapHelpers;
import andrei.brusentcov.common.android.LanguagesHelper;
import andrei.brusentcov.phrasebook.de.R;
import andrei.brusentcov.smartads.HouseAdData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * JUnit makes a new instance for each test, so this holds the locale as it was just before
     * that test.
     */
    final Locale defaultLocale = Locale.getDefault();

    @After
    public void RestoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    /**
     * Each hook appends "name.hook" to the shared list; claims is returned from the item and back
     * hooks, so a test chooses whether this recorder takes the event.
     */
    static class Recorder extends Extension {
        final String name;
        final List<String> calls;
        boolean claims;

        Recorder(String name, List<String> calls) {
            this.name = name;
            this.calls = calls;
        }

        @Override public void onCreate(Bundle b) { calls.add(name + ".create"); }
        @Override public void onStart() { calls.add(name + ".start"); }
        @Override public void onResume() { calls.add(name + ".resume"); }
        @Override public void onPause() { calls.add(name + ".pause"); }
        @Override public void onStop() { calls.add(name + ".stop"); }
        @Override public void onRestart() { calls.add(name + ".restart"); }
        @Override public void onDestroy() { calls.add(name + ".destroy"); }
        @Override public void onSaveInstanceState(Bundle b) { calls.add(name + ".save"); }
        @Override public void onConfigurationChanged(Configuration c) { calls.add(name + ".config"); }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            calls.add(name + ".item");
            return claims;
        }

        @Override
        public boolean onBackPressed() {
            calls.add(name + ".back");
            return claims;
        }
    }

    @Test
    public void ExtensionsGetEachHookInOrderOnce() {
        List<String> calls = new ArrayList<>();
        ActivityController<ExtendableActivity> c = Robolectric.buildActivity(ExtendableActivity.class);
        Recorder first = new Recorder("1", calls);
        Recorder second = new Recorder("2", calls);
        // The extensions are added before create so they see every hook; first is added twice, yet
        // the expected log has each hook once per recorder, so a repeated AddExtension must not
        // deliver hooks twice.
        c.get().AddExtension(first);
        c.get().AddExtension(second);
        c.get().AddExtension(first);

        // The expected log has start again after restart, since the lifecycle runs onStart after
        // onRestart; extensions get each hook in the order they were added.
        c.create().start().resume().pause().saveInstanceState(new Bundle()).stop().restart();
        assertEquals(List.of("1.create", "2.create", "1.start", "2.start", "1.resume", "2.resume",
                "1.pause", "2.pause", "1.save", "2.save", "1.stop", "2.stop", "1.restart", "2.restart", "1.start", "2.start"), calls);

        // an item or back claimed by one extension goes no further; every extension is asked
        calls.clear();
        second.claims = true;
        // True here because an extension took the item; the back press that follows is also taken,
        // so the activity does not finish.
        assertTrue(c.get().onOptionsItemSelected(new RoboMenuItem(1)));
        c.get().onBackPressed();
        assertFalse(c.get().isFinishing());
        assertEquals(List.of("1.item", "2.item", "1.back", "2.back"), calls);

        // With no extension claiming, the item returns false and the back press falls through to
        // the default handling, which finishes the activity.
        second.claims = false;
        assertFalse(c.get().onOptionsItemSelected(new RoboMenuItem(1)));
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void LanguagesAreParsedSetAndNamed() {
        // The expected results show parsing ignores case and accepts either "-" or "_" before the
        // region: "de-DE" and "DE_at" both give De, while an unknown code such as "fr" falls back
        // to En.
        assertEquals(Languages.De, LanguagesHelper.ParseLanguage("de-DE"));
        assertEquals(Languages.De, LanguagesHelper.ParseLanguage("DE_at"));
        assertEquals(Languages.En, LanguagesHelper.ParseLanguage("fr"));

        // Only the language of the default locale counts, not its country: de-AT and de give De,
        // while en-DE gives En.
        Locale.setDefault(new Locale("de", "AT"));
        assertEquals(Languages.De, LanguagesHelper.GetDefaultLanguage());
        Locale.setDefault(Locale.GERMAN);
        assertEquals(Languages.De, LanguagesHelper.GetDefaultLanguage());
        Locale.setDefault(new Locale("en", "DE"));
        assertEquals(Languages.En, LanguagesHelper.GetDefaultLanguage());

        // An upper-case code is accepted, and the application's configuration locale becomes
        // language "de".
        LanguagesHelper.SetLanguage("DE", RuntimeEnvironment.getApplication());
        assertEquals("de", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        assertEquals("Deutsch", LanguagesHelper.GetLanguageLongName(Languages.De));
        // Local names come in lower case and in the enum's order, En then De.
        assertArrayEquals(new String[]{"english", "deutsch"}, LanguagesHelper.GetLanguagesLocalNames());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void FitCropsFromTheTopLeftAndScales() {
        Bitmap source = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The source is 1000 by 800 with its top 500 rows red and the rest blue.
        canvas.drawRect(0, 0, 1000, 500, red);

        // The target is 200 by 100, a 2:1 ratio; cropping from the top left keeps the full 1000
        // width and the top 500 rows, all red, then scales by 0.2 to 200 by 100. Pixel (100, 95)
        // near the bottom is therefore red, while a centred crop of rows 150 to 650 would show
        // blue there.
        Bitmap fitted = BitmapHelpers.Fit(source, 200, 100);
        assertEquals(200, fitted.getWidth());
        assertEquals(100, fitted.getHeight());
        assertEquals(Color.RED, fitted.getPixel(100, 95));
        // The source is recycled by Fit, so a caller must not use the bitmap it passed in
        // afterwards.
        assertTrue(source.isRecycled());
    }

    @Test
    public void HouseAdsAndPromotedAppsFollowTheLanguage() {
        Locale.setDefault(Locale.GERMANY);
        assertTrue(PromotedApps.CheckIfCurrentLanguageIsAcccepted(new String[]{"en", "de"}));
        // Under a German locale the entry with ID 3 exists; under Italian below it is null and the
        // entry with ID 1 carries the pro version's icon, so the entries behind an ID depend on
        // the default locale.
        assertEquals(R.string.kings_square_app_name, HouseAdData.GetAdvertByID(1).AppName);
        assertEquals(R.string.pro_app_name, HouseAdData.GetAdvertByID(3).AppName);

        Locale.setDefault(Locale.ITALY);
        assertFalse(PromotedApps.CheckIfCurrentLanguageIsAcccepted(new String[]{"en", "de"}));
        assertEquals(andrei.brusentcov.phrasebook.R.drawable.ad_icon_pro_version, HouseAdData.GetAdvertByID(1).Icon);
        assertEquals(R.string.pro_app_name, HouseAdData.GetAdvertByID(2).AppName);
        assertNull(HouseAdData.GetAdvertByID(3));

        // This Random always returns the upper bound minus one, forcing the last choice; under the
        // Italian locale that choice is the entry with ID 2.
        Random last = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        assertEquals(2, HouseAdData.GetRandomAdvert(last).ID);
    }
}
