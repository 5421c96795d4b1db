/*
 * Callbacks through which ad loaders report closing, load errors and loaded ads.
 */
package ads.admob;

public interface AdCallback {
    void onAdClosed();

    void onError(String message);

    void onNativeAd(Object nativeAd);
}
