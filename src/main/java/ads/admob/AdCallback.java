package ads.admob;

public interface AdCallback {
    void onAdClosed();

    void onError(String str);

    /**
     * Also called with null when an adaptive banner loads.
     */
    void onNativeAd(Object obj);
}
