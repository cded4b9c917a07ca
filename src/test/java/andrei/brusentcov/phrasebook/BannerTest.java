/*
 * Checks how MainActivity fills its ad container: online a network ad view goes in first and gives
 * way to a house ad, offline the house ad comes at once, the minimum height follows the
 * orientation, and an installed pro package leaves the container empty. Start builds the activity
 * only up to onCreate, optionally removes the network, hooks a listener onto the container and
 * then drives the rest of the lifecycle, so every child added from onStart on lands in added.
 * AssertHouseAd finds the house-ad entry by the icon's resource and checks its texts and store
 * link against that entry.
 */
package andrei.brusentcov.phrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import andrei.brusentcov.smartads.HouseAdData;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * Every child put into the container, in order, including ones removed later.
     */
    final List<View> added = new ArrayList<>();
    ActivityController<MainActivity> controller;
    ViewGroup container;

    /**
     * Starts the start screen and records every view that goes into the ad container.
     */
    void Start(boolean connected) {
        // Only create runs here, so the listener is in place before start and resume can add
        // views; a view added during onCreate would not be recorded.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        if (!connected) {
            ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the app sees itself as offline.
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        container = (ViewGroup) controller.get().findViewById(R.id.flAdContainerMain);
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Together with create this matches the full setup sequence, now with the listener already
        // attached.
        controller.start().postCreate(null).resume().visible();
    }

    /**
     * Checks the shown house ad against the entry its icon belongs to, and that a tap opens that
     * entry's store page.
     */
    void AssertHouseAd(View ad) {
        assertEquals(1, container.getChildCount());
        assertEquals(ad, container.getChildAt(0));
        ImageView icon = (ImageView) ad.findViewById(R.id.imgAdBanner);
        // The shadow drawable records the resource it was loaded from, which is how the shown ad
        // is matched to its entry.
        int iconId = shadowOf(icon.getDrawable()).getCreatedFromResId();
        HouseAdData entry = null;
        // IDs are walked from 0 until GetAdvertByID returns null; if no entry uses this icon,
        // entry stays null and the next lines fail with a NullPointerException.
        for (int id = 0; HouseAdData.GetAdvertByID(id) != null; id++) {
            if (HouseAdData.GetAdvertByID(id).Icon == iconId) {
                entry = HouseAdData.GetAdvertByID(id);
            }
        }
        MainActivity a = controller.get();
        assertEquals(a.getString(entry.AppName), ((TextView) ad.findViewById(R.id.txtAdAppName)).getText().toString());
        assertEquals(a.getString(entry.AppDescription), ((TextView) ad.findViewById(R.id.txtAdAppDscription)).getText().toString());
        ad.performClick();
        // A tap on the house ad is expected to start a market link built from the entry's app ID.
        assertEquals("market://details?id=" + a.getString(entry.AppID), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void OnlineTheFailedAdGivesWayToHouseAd() {
        Start(true);
        // Two additions online: the network ad view, then the house ad that remains as the only
        // child.
        assertEquals(2, added.size());
        assertTrue(added.get(0) instanceof AdView);
        AssertHouseAd(added.get(1));
        int portrait = controller.get().getResources().getDimensionPixelSize(R.dimen.ad_height_portrait);
        // In portrait the container's minimum height equals the portrait ad height dimension.
        assertEquals(portrait, container.getMinimumHeight());

        // coming back shows an ad again
        View before = container.getChildAt(0);
        // After a restart the container holds a different view, still only one.
        controller.pause().stop().restart().start().resume();
        assertNotSame(before, container.getChildAt(0));
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void OfflineHouseAdShowsAtOnce() {
        Start(false);
        assertEquals(1, added.size());
        AssertHouseAd(added.get(0));
    }

    @Test
    public void HeightFollowsTheOrientation() {
        Start(true);
        Configuration land = new Configuration(controller.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        MainActivity a = controller.get();
        // The activity and its container are read again after the change, since the configuration
        // change may recreate the activity.
        ViewGroup adContainer = (ViewGroup) a.findViewById(R.id.flAdContainerMain);
        assertEquals(a.getResources().getDimensionPixelSize(R.dimen.ad_height_landscape), adContainer.getMinimumHeight());
    }

    @Test
    public void ProVersionInstalledMeansNoAds() {
        PackageInfo pro = new PackageInfo();
        // With the pro package installed before start, the container ends up with no child.
        pro.packageName = "andrei.brusentcov.phrasebook.de.pro";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pro);
        Start(true);
        assertEquals(0, container.getChildCount());
    }
}
