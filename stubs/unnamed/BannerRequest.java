package unnamed;

/**
 * Stand-in for the ad service's banner request: the ad service is not rebuilt here.
 */
public class BannerRequest {

    public static class Builder {

        public BannerRequest build() {
            return new BannerRequest();
        }
    }
}
