/*
 * Keeps an ad in a host activity's container. It shows a network smart banner when a connection is
 * reported and a locally built house ad otherwise. The house ad also replaces a banner that fails
 * to load. onStart finds and sizes the container; configuration changes resize it by orientation
 * and reload, and onRestart reloads without resizing.
 */
package andrei.brusentcov.smartads;

import andrei.brusentcov.Extension;
import andrei.brusentcov.phrasebook.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class SmartBannerExtension extends Extension {
	public final Activity Host;
	ViewGroup adContainer;
	/**
	 * The network banner created last, which is destroyed before anything replaces it.
	 */
	AdView currentAdView;
	int adHeightLandscape;
	int adHeightPortrait;
	final int AdUnitResId;
	final int AdContainerId;
	ConnectivityManager cm;
	final Random rnd = new Random();
	
	public SmartBannerExtension(Activity a, int AdUnitResId, int AdContainerId) {
		this.Host = a;
		this.AdUnitResId = AdUnitResId;
		this.AdContainerId = AdContainerId;
	}

	@Override
	public void onCreate(Bundle b) {
		// Every connectivity check uses this manager; before it is set, checks report no
		// connection.
		cm = (ConnectivityManager) Host.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public void onStart() {
		super.onStart();

		adContainer = (ViewGroup) Host.findViewById(AdContainerId);
		Resources r = Host.getResources();
		adHeightLandscape = r.getDimensionPixelSize(R.dimen.ad_height_landscape);
		adHeightPortrait = r.getDimensionPixelSize(R.dimen.ad_height_portrait);
		// Landscape height first; the call below swaps in the height for the current orientation.
		adContainer.setMinimumHeight(adHeightLandscape);

		// Reuses the orientation handler so the first ad loads here, now that adContainer is set.
		onConfigurationChanged(r.getConfiguration());
	}
	
	@Override
		public void onRestart() {
			ShowAds();
		}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Skipped until onStart has found the container, so earlier configuration changes load
		// nothing.
		if (adContainer != null) {
			
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				adContainer.setMinimumHeight(adHeightLandscape);
			} else {
				adContainer.setMinimumHeight(adHeightPortrait);
			}
			ShowAds();
		}
	}

	private void ShowAds() {
		boolean IsConnected = CheckInternetConnection();
		if (IsConnected) {
			ShowAdmobAdd();
		} else {
			ShowOfflineAd();
		}
	}

	private void ShowAdmobAdd() {
		if (adContainer != null) {
			// The banner being replaced is destroyed, so it stops its pending request.
			if (currentAdView != null) currentAdView.destroy();
			adContainer.removeAllViews();
			Resources r = Host.getResources();
			AdView mAdView = new AdView(Host);
			currentAdView = mAdView;
			adContainer.addView(mAdView);
			mAdView.setAdSize(AdSize.SMART_BANNER);
			mAdView.setAdUnitId(r.getString(AdUnitResId));
			AdRequest adRequest = new AdRequest.Builder().build();
			// On a failed load, the house ad takes over the same container, destroying this banner
			// first.
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					ShowOfflineAd();
				}
			});
			mAdView.loadAd(adRequest);
		}
	}

	@SuppressLint("InflateParams")
	private void ShowOfflineAd() {
		if (currentAdView != null) currentAdView.destroy();
		adContainer.removeAllViews();
		// Inflated without a parent, then added to the container.
		View adView = Host.getLayoutInflater().inflate(R.layout.offline_banner, null);
		adContainer.addView(adView);
		InitAd(adView);
	}

	void InitAd(final View v) {
		// A fresh random house ad is picked on each call, so every reload may show a different
		// app.
		final HouseAdData data = HouseAdData.GetRandomAdvert(rnd);
		ImageView imgAdBanner = (ImageView) v.findViewById(R.id.imgAdBanner);
		TextView txtAdAppName = (TextView) v.findViewById(R.id.txtAdAppName);
		TextView txtAdAppDscription = (TextView) v.findViewById(R.id.txtAdAppDscription);
		imgAdBanner.setImageResource(data.Icon);
		txtAdAppName.setText(data.AppName);
		txtAdAppDscription.setText(data.AppDescription);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked at click time, not when the ad was shown.
				AdHelpers.ProcessOfflineBannerClick(data, CheckInternetConnection(), Host);
			}
		});
	}

	public boolean CheckInternetConnection() {
		// Gives true only when an active network exists and reports connected; a missing manager
		// or any thrown error prints its trace and gives false.
		try {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				return info.isConnected();
			} else {
				return false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			return false;
		}
	}
}
