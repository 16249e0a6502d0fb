package unnamed;

/**
 * Stand-in for the ad service's interstitial load request: the ad service is not rebuilt here.
 */
public class AdLoadRequest {

    public static class Builder {

        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
