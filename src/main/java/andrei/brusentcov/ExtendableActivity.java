/*
 * Activity base class that passes each lifecycle, result, menu, configuration, state-saving and
 * back-press callback on to a list of Extension objects, so behaviour can be attached without
 * overriding each callback. Extensions are registered through AddExtension and are called in the
 * order they were added. Each void override calls the framework's version first and then every
 * extension. The two callbacks that return a result count an event as handled if any extension
 * returns true, and the framework's handling runs only when none did.
 */
package andrei.brusentcov;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.ArrayList;

/**
 * Extends AppCompatActivity to store extensions
 */
public class ExtendableActivity extends AppCompatActivity {
    /**
     * Shared by every forwarding callback, so insertion order decides which extension sees an
     * event first.
     */
    private final ArrayList<Extension> extensions = new ArrayList<>();

    /**
     * Skips an extension that is already in the list (contains compares with equals), so adding
     * the same instance twice does not deliver each event twice. An extension added after onCreate
     * has run never receives that onCreate call and only sees later callbacks.
     */
    public void AddExtension(Extension ext) {
        if (!extensions.contains(ext)) {
            extensions.add(ext);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Extension ext : extensions) {
            ext.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (Extension ext : extensions) {
            ext.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (Extension ext : extensions) {
            ext.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (Extension ext : extensions) {
            ext.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Extension ext : extensions) {
            ext.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (Extension ext : extensions) {
            ext.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        for (Extension ext : extensions) {
            ext.onActivityResult(requestCode, responseCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Extension ext : extensions) {
            ext.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (Extension ext : extensions) {
            ext.onNewIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSelected = false;
        for (Extension ext : extensions) {
            // Uses |= rather than || so every extension is still called after one of them reports
            // the item as handled.
            isSelected |= ext.onOptionsItemSelected(item);
        }

        // Because || short-circuits, the framework's handler is consulted only when no extension
        // claimed the item.
        return isSelected || super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Extension ext : extensions) {
            ext.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Extension ext : extensions) {
            ext.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        // Every extension is asked; the framework's back runs only when none of them handled it.
        boolean isHandled = false;
        for (Extension ext : extensions) {
            isHandled |= ext.onBackPressed();
        }

        if (!isHandled) {
            super.onBackPressed();
        }
    }


}
