/*
 * Adds a smart banner extension to the given activity, but only when the pro package is not
 * installed; otherwise no ads are set up at all.
 */
package andrei.brusentcov.phrasebook.de;

import andrei.brusentcov.ExtendableActivity;
import andrei.brusentcov.Helper;
import andrei.brusentcov.MyBaseApp;
import andrei.brusentcov.smartads.SmartBannerExtension;

import com.google.android.gms.ads.MobileAds;

public class MyApp extends MyBaseApp {
	@Override
	public void AddExtensions(ExtendableActivity a) {
		boolean IsProversionInstalled = Helper.IsAppInstalled("andrei.brusentcov.phrasebook.de.pro", this);
		if(!IsProversionInstalled){
			// Mobile Ads is initialized with the app ID before the banner extension is added, so
			// banners load under that app.
			String appID = getResources().getString(R.string.admob_app_id);
			MobileAds.initialize(getApplicationContext(), appID);
			a.AddExtension(new SmartBannerExtension(a, R.string.footer_banner_id,
					R.id.flAdContainerMain));
		}
	}
}
