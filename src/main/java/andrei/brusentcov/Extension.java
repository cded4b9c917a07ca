/*
 * No-op base for activity add-ons: each method mirrors a callback that ExtendableActivity
 * forwards, so subclasses override only the ones they need.
 */
package andrei.brusentcov;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

public class Extension {

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Returning true stops ExtendableActivity from passing the item to the framework, but the
     * remaining extensions are still called.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * override this method to manage onBack button
     *
     * @return true if event should not be further processed else false
     */
    public boolean onBackPressed() {
        return false;
    }

}
