package helpers;

/**
 * Stand-in for the ad SDK's initialization listener (stubs/, see README).
 */
public interface InitListener {
    void onMessage(String message);

    void onComplete(boolean success);
}
