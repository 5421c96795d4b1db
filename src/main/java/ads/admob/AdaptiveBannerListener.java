/*
 * Passes adaptive banner events to an AdCallback and skips each one when no callback is set. A
 * successful load is reported as onNativeAd(null), so a callback can tell a banner load apart from
 * a real native ad by the null. A failure passes the error message on and logs the full error.
 */
package ads.admob;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import util.AppUtils;

public class AdaptiveBannerListener extends AdListener {
   public final AdCallback callback;

   /**
    * The AdManager argument is not kept.
    */
   public AdaptiveBannerListener(AdManager adManager, AdCallback cb) {
      this.callback = cb;
   }

   @Override
   public void onAdClosed() {
      AdCallback cb = this.callback;
      if (cb != null) {
         cb.onAdClosed();
      }
   }

   @Override
   public void onAdFailedToLoad(LoadAdError loadAdError) {
      AdCallback cb = this.callback;
      if (cb != null) {
         cb.onError(loadAdError.getMessage());
      }

      Log.e("AdmobAdManager", AppUtils.createBuilder("onAdFailedAdaptiveBanner: ").append(loadAdError.toString()).toString());
   }

   @Override
   public void onAdLoaded() {
      AdCallback cb = this.callback;
      if (cb != null) {
         cb.onNativeAd(null);
      }

   }
}
