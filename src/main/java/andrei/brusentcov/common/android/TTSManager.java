package andrei.brusentcov.common.android;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Wraps the speech engine; it counts as initialised once the engine has answered, and as enabled
 * only when that answer was a success and the language is available.
 */
public class TTSManager implements TextToSpeech.OnInitListener {
    private final Locale locale;
    private TextToSpeech tts;
    private volatile boolean isInitialised;
    private volatile boolean isEnabled;

    public TTSManager(Activity a, Locale locale) {
        this.locale = locale;
        // The engine answers later through onInit; until then both flags stay false.
        tts = new TextToSpeech(a, this);
    }

    @Override
    public void onInit(int status) {
        // tts is null when Dispose ran before the answer came, and the language is then left
        // unset.
        if (status == TextToSpeech.SUCCESS && tts != null) {
            int result = tts.setLanguage(locale);
            isEnabled = result != TextToSpeech.LANG_MISSING_DATA
                    && result != TextToSpeech.LANG_NOT_SUPPORTED;
        }
        // Set even on failure, so callers polling IsInitialised stop waiting whether or not speech
        // works.
        isInitialised = true;
    }

    public boolean IsInitialised() {
        return isInitialised;
    }

    public boolean IsEnabled() {
        return isEnabled;
    }

    /**
     * Speaks the text at once, dropping what was still queued.
     */
    public void SayIt(String text) {
        if (isEnabled && tts != null) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Stops and releases the engine; a second call does nothing.
     */
    public void Dispose() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        // Cleared so that SayIt does nothing once the engine is released.
        isEnabled = false;
    }
}
