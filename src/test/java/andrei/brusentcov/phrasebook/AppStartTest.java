/*
 * Starts MainActivity through its whole lifecycle and checks the first screen: the application
 * class, the three sections listed with the German title of the first, and that the ad container
 * received at least one view.
 */
package andrei.brusentcov.phrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import andrei.brusentcov.phrasebook.de.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void StartListsTheSectionsWithTheBanner() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during start-up, so the list and the ad container are filled before
        // they are checked.
        ShadowLooper.idleMainLooper();

        assertTrue(a.getApplication() instanceof MyApp);
        ListView list = (ListView) a.findViewById(R.id.lvCathgory);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Begrüßung", list.getAdapter().getItem(0));
        assertTrue(((ViewGroup) a.findViewById(R.id.flAdContainerMain)).getChildCount() > 0);
    }
}
