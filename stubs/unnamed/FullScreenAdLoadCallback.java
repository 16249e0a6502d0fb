package unnamed;

/**
 * Stand-in for the ad service's interstitial load callback: the ad service is not rebuilt here.
 */
public abstract class FullScreenAdLoadCallback {

    public abstract void onAdLoaded(FullScreenAd ad);

    public abstract void onAdFailedToLoad(AdLoadFailure loadAdError);
}
