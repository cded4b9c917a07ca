package andrei.brusentcov.common.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

public class ActivityHelper {
    /**
     * Starts the activity of the given class; the caller is finished when needfinish is true.
     */
    public static void StartActivity(Class<?> clazz, Activity a, boolean needfinish) {
        // The new activity starts before the caller finishes.
        a.startActivity(new Intent(a, clazz));
        if (needfinish) {
            // finish only schedules the close, so the caller's code after this call still runs.
            a.finish();
        }
    }

    public static void ToggleVisibility(View v, boolean show) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        v.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Volume keys change the music stream, which speech plays on, and are consumed; any other key
     * returns false.
     */
    public static boolean ProcessAudioKeys(int keyCode, KeyEvent event, Activity a) {
        int direction;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            direction = AudioManager.ADJUST_RAISE;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            direction = AudioManager.ADJUST_LOWER;
        } else {
            return false;
        }

        AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // FLAG_SHOW_UI shows the system volume bar, so the user sees each step.
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        return true;
    }
}
