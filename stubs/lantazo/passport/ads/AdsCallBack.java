package lantazo.passport.ads;

/**
 * Stand-in for the ad services' callback (stubs/, see README): called once the ad step is over.
 */
public interface AdsCallBack {
    void goAhead();
}
