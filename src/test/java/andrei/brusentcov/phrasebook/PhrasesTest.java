/*
 * Follows the path from the start screen into a section's phrase list and checks speech on that
 * list. OpenSection taps a row on MainActivity, takes the intent that the tap started and builds
 * PhrasesActivity from it; the chosen section is also kept in AndroidStorageProvider, which the
 * phrases screen reads. EngineAnswers calls the speech engine's init listener by hand and advances
 * the main looper, so the screen's polling sees the answer. Sound buttons appear only when the
 * engine succeeds and English is available in the shadow, so each test sets both before checking
 * rows.
 */
package andrei.brusentcov.phrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import andrei.brusentcov.common.android.AndroidStorageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhrasesTest {
    /**
     * Kept so a test can go back to the start screen and check it after the phrases screen has
     * opened.
     */
    ActivityController<MainActivity> main;

    /**
     * Taps a section on the start screen and starts the screen that the tap asked for.
     */
    ActivityController<PhrasesActivity> OpenSection(int index) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = (ListView) main.get().findViewById(R.id.lvCathgory);
        // performItemClick needs a row view, so a fresh one is built from the adapter; position
        // and ID are both the index.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        // Runs posted work so the activity start caused by the tap is recorded.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PhrasesActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent so the phrases screen sees whatever extras the tap put in.
        return Robolectric.buildActivity(PhrasesActivity.class, next).setup();
    }

    /**
     * Plays the speech engine's answer and lets the screen's polling see it.
     */
    static void EngineAnswers(int status) {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The listener the shadow saved is called directly, so the test decides the status the
        // engine reports.
        shadowOf(tts).getOnInitListener().onInit(status);
        // Running the main looper 200 ms ahead fires delayed callbacks due in that time, which
        // lets the screen's poll see the engine's answer.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    static View Row(PhrasesActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.lvCathgory);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void TapOnSectionShowsItsPhrasesAndTapOnSoundSpeaksIt() {
        // With English added to the shadow, setLanguage returns neither missing data nor not
        // supported, so TTSManager counts as enabled and rows show a sound button.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        PhrasesActivity a = OpenSection(2).get();
        assertEquals("Unterwegs", new AndroidStorageProvider(a, "Phrasebook").get("PhrasebookCathegory", String.class));
        // While the phrases screen starts, the start screen keeps its loading overlay visible.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.include2).getVisibility());

        EngineAnswers(TextToSpeech.SUCCESS);
        assertEquals("Unterwegs", ((TextView) a.findViewById(R.id.txtCathegoryName)).getText().toString());
        assertEquals(3, ((ListView) a.findViewById(R.id.lvCathgory)).getAdapter().getCount());
        View row = Row(a, 2);
        assertEquals("Links / rechts", ((TextView) row.findViewById(R.id.txtNative)).getText().toString());
        assertEquals("Left / right", ((TextView) row.findViewById(R.id.txtEnglish)).getText().toString());
        assertEquals("[left / raɪt]", ((TextView) row.findViewById(R.id.txtTranscribtion)).getText().toString());

        View sound = row.findViewById(R.id.imgBtnSound);
        assertEquals(View.VISIBLE, sound.getVisibility());
        sound.performClick();
        // The spoken text is not the shown one: "Left / right" is spoken as "Left   right", with
        // the slash turned into a space between the two existing spaces.
        assertEquals("Left   right", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // back on the start screen the loading overlay is hidden again
        main.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.get().findViewById(R.id.include2).getVisibility());
    }

    @Test
    public void UnknownSectionClosesTheScreen() {
        // An unknown section name is stored where the phrases screen reads it; built without an
        // intent, the screen finds no such section and finishes.
        new AndroidStorageProvider(RuntimeEnvironment.getApplication(), "Phrasebook")
                .put("PhrasebookCathegory", "No such section");
        PhrasesActivity a = Robolectric.buildActivity(PhrasesActivity.class).setup().get();
        assertTrue(a.isFinishing());
    }

    @Test
    public void WithoutSpeechTheListShowsWithoutSoundButtons() {
        // the engine fails to start
        PhrasesActivity failed = OpenSection(0).get();
        // With ERROR the engine is never enabled, so rows are built without a sound button.
        EngineAnswers(TextToSpeech.ERROR);
        assertEquals(View.GONE, Row(failed, 0).findViewById(R.id.imgBtnSound).getVisibility());

        // the engine starts, but has no English
        PhrasesActivity noEnglish = OpenSection(1).get();
        // No English was added in this test, so setLanguage reports the language as unavailable
        // and speech stays disabled; the list of this section still fills with its two phrases.
        EngineAnswers(TextToSpeech.SUCCESS);
        assertEquals(2, ((ListView) noEnglish.findViewById(R.id.lvCathgory)).getAdapter().getCount());
        assertEquals(View.GONE, Row(noEnglish, 0).findViewById(R.id.imgBtnSound).getVisibility());
    }

    @Test
    public void EngineIsReleasedOnPauseAndMadeAnewOnResume() {
        ActivityController<PhrasesActivity> phrases = OpenSection(0);
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Pausing shuts the engine down; resuming makes a new TextToSpeech instead of reusing the
        // old one.
        phrases.pause();
        assertTrue(shadowOf(first).isShutdown());
        phrases.resume();
        TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotSame(first, second);
        assertFalse(shadowOf(second).isShutdown());
    }

    @Test
    public void VolumeKeysChangeTheSpeechVolumeOnBothScreens() {
        PhrasesActivity phrases = OpenSection(0).get();
        AudioManager am = (AudioManager) phrases.getSystemService(Context.AUDIO_SERVICE);
        // The music stream starts at 5, so one step each way can be checked: up gives 6, down
        // gives 5 again.
        int volume = 5;
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        // The start screen is still alive after OpenSection, so the same volume key handling is
        // checked on both screens.
        assertTrue(main.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(volume + 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(phrases.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(volume, am.getStreamVolume(AudioManager.STREAM_MUSIC));

        // another key goes on to the default handling, which leaves it alone
        assertFalse(phrases.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(volume, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
