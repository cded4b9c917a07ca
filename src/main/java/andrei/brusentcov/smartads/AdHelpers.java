/*
 * Opens the store page for a house ad's app by trying each link from Helper.getAppLinks in turn.
 */
package andrei.brusentcov.smartads;

import andrei.brusentcov.Helper;

import android.app.Activity;

public class AdHelpers {
	public static void ProcessOfflineBannerClick(HouseAdData data, boolean IsConnectedToTheInternet,
			Activity a) {
		if (IsConnectedToTheInternet) {
			String id = a.getResources().getString(data.AppID);
			OpenLinkInMarket(id, a);
		} else {
			String id = a.getResources().getString(data.AppID);
			OpenLinkInMarket(id, a);
		}
	}

	public static void OpenLinkInMarket(String id, Activity a) {
		String[] links = Helper.getAppLinks(id);
		for (String link : links) {
			Throwable t = Helper.OpenLinkSafe(link, a);
			// A null Throwable counts as success, so any remaining fallback links are skipped.
			if (t == null) {
				break;
			}
		}
	}
}
