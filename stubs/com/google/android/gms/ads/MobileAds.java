// Stand-in for the ad service's SDK entry point, which no registry here serves. There is no ad
// network to reach, so initialising only keeps the application id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
