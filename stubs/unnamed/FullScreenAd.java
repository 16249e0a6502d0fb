package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's interstitial: the ad service is not rebuilt here. load hands a
 * new ad to the callback at once; show displays nothing and logs the request.
 */
public class FullScreenAd {

    public static void load(Context context, String adUnitId, AdLoadRequest request, FullScreenAdLoadCallback callback) {
        callback.onAdLoaded(new FullScreenAd());
    }

    public void show(Activity activity) {
        Log.i("FullScreenAd", "interstitial asked for");
    }
}
