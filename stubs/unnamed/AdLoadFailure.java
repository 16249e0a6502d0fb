package unnamed;

/**
 * Stand-in for the ad service's load error: the ad service is not rebuilt here.
 */
public class AdLoadFailure {

    private final String message;

    public AdLoadFailure(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
