/*
 * Loads AdMob banner and native ads and binds a loaded native ad into an inflated layout. A shared
 * singleton holds a progress dialog that is rebuilt for each activity passed to getInstance. Every
 * load call creates a listener that turns SDK events into calls on the caller's AdCallback. Native
 * ads arrive through onNativeAd; the caller then passes that ad to populateNativeAdView to display
 * it. Banner loads and native ad binding do nothing when isNetworkAvailable reports no connection;
 * loadNativeAd makes no such check.
 */
package ads.admob;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import gallery.GalleryState;

public class AdManager {
   /**
    * Shared instance created lazily by getInstance; null until the first call.
    */
   public static AdManager instance;
   /**
    * Rebuilt by showProgressDialog on each getInstance call, so it is tied to the most recent
    * activity passed in.
    */
   public ProgressDialog progressDialog;

   public void loadAdaptiveBanner(Context context, RelativeLayout bannerContainer, AdCallback cb) {
      try {
         if (isNetworkAvailable(context)) {
            AdView adView = new AdView(context);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            bannerContainer.removeAllViews();
            bannerContainer.addView(adView);
            // The context must be an Activity; any other context throws a ClassCastException here,
            // which the catch below logs, and no ad loads.
            Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics(metrics);
            // Dividing pixels by density gives the width in dp that the adaptive size needs, e.g.
            // 1080 px / 2.75 = 392.7, truncated to 392.
            float density = metrics.density;
            float containerWidth = bannerContainer.getWidth();
            // Falls back to the screen width while the container has not been laid out yet
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                    (int) ((containerWidth == 0.0F ? metrics.widthPixels : containerWidth) / density)));
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = builder.build();
            // Banner success and failure reach the callback through AdaptiveBannerListener.
            adView.setAdListener(new AdaptiveBannerListener(this, cb));
            adView.loadAd(request);
         }
      } catch (Exception e) {
         e.printStackTrace();
         Log.e("AdmobAdManager", "LoadAdaptiveBanner: " + e.toString());
      }
   }

   public void loadNativeAd(Context context, AdCallback cb) {
      AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID");
      // A loaded ad goes to cb.onNativeAd through this forwarder, while a load failure goes to
      // cb.onError through the listener below.
      NativeAdLoadedForwarder loadedForwarder = new NativeAdLoadedForwarder(cb);

      loaderBuilder.forNativeAd(loadedForwarder);

      NativeAdLoadListener loadListener = new NativeAdLoadListener(this, cb);

      loaderBuilder.withAdListener(loadListener);

      NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
      VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
      videoOptionsBuilder.setStartMuted(true);
      optionsBuilder.setVideoOptions(videoOptionsBuilder.build());
      NativeAdOptions options = optionsBuilder.build();

      loaderBuilder.withNativeAdOptions(options);

      AdLoader adLoader = loaderBuilder.build();

      AdRequest.Builder requestBuilder = new AdRequest.Builder();
      requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
      AdRequest adRequest = requestBuilder.build();

      adLoader.loadAd(adRequest);
   }

   /**
    * The big layout is used when either flag is true, so the small layout appears only when
    * showMedia and useBigLayout are both false. A null container still binds the ad but attaches
    * nothing. Any exception while binding views is logged, which leaves the container holding a
    * partly filled view.
    */
   public void populateNativeAdView(Context context, FrameLayout adContainer, NativeAd nativeAd, boolean showMedia, boolean useBigLayout) {
      if (isNetworkAvailable(context)) {
         LayoutInflater inflater = LayoutInflater.from(context);
         NativeAdView adView = (NativeAdView) (useBigLayout || showMedia ? inflater.inflate(R.layout.layout_big_native_ad_mob, null)
                 : inflater.inflate(R.layout.layout_small_native_ad_mob, null));
         if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);
         }
         try {
            MediaView mediaView = adView.findViewById(R.id.mediaView);
            mediaView.setMediaContent(nativeAd.getMediaContent());
            adView.setMediaView(mediaView);
            adView.setCallToActionView(adView.findViewById(R.id.callToAction));
            adView.setHeadlineView(adView.findViewById(R.id.adTitle));
            adView.setBodyView(adView.findViewById(R.id.adDescription));
            adView.setIconView(adView.findViewById(R.id.adIcon));
            TextView headlineView = (TextView) adView.getHeadlineView();
            String headline = nativeAd.getHeadline();
            headlineView.setText(headline);
            String body = nativeAd.getBody();
            // A missing body becomes INVISIBLE and keeps its space, while a missing icon below
            // becomes GONE and gives its space up.
            if (body == null) {
               adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
               adView.getBodyView().setVisibility(View.VISIBLE);
               TextView bodyView = (TextView) adView.getBodyView();
               String bodyText = nativeAd.getBody();
               bodyView.setText(bodyText);
            }
            if (nativeAd.getIcon() == null) {
               adView.getIconView().setVisibility(View.GONE);
            } else {
               ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
               adView.getIconView().setVisibility(View.VISIBLE);
            }
            // The media view is bound in both layouts, but it is shown only when showMedia is
            // true.
            if (showMedia) {
               adView.getMediaView().setVisibility(View.VISIBLE);
            } else {
               adView.getMediaView().setVisibility(View.GONE);
            }
            adView.setNativeAd(nativeAd);
            MediaContent mediaContent = nativeAd.getMediaContent();
            // Native ad videos start muted
            VideoController videoController = mediaContent.getVideoController();
            videoController.mute(true);
            if (videoController.hasVideoContent()) {
               videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                  @Override
                  public void onVideoEnd() {
                  }
               });
            }
            adView.setNativeAd(nativeAd);
         } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "populateUnifiedNativeAdView Exception: " + e.getMessage());
         }
      }
   }

   /**
    * Sets three static GalleryState flags to false before building the dialog.
    */
   public AdManager(Activity activity) {
      GalleryState.loading = false;
      GalleryState.paused = false;
      GalleryState.running = false;
      this.showProgressDialog(activity);
   }

   /**
    * Reuses the existing instance but replaces its dialog with one for the given activity.
    */
   public static AdManager getInstance(Activity activity) {
      if (instance == null) {
         instance = new AdManager(activity);
      } else {
         instance.showProgressDialog(activity);
      }

      return instance;
   }

   /**
    * Returns true only for a non-null context whose active network exists and is connected. A null
    * network, a disconnected network or any exception gives false.
    */
   public static boolean isNetworkAvailable(Context context) {
      if (context == null) {
         return false;
      } else {
         try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null) {
               if (networkInfo.isConnected()) {
                  return true;
               }
            }

            return false;
         } catch (Exception e) {
            e.printStackTrace();
            return false;
         }
      }
   }

   /**
    * Builds the dialog without showing it; it cannot be dismissed by back or by an outside touch.
    */
   public final void showProgressDialog(Context context) {
      this.progressDialog = new ProgressDialog(context);
      this.progressDialog.setMessage("Ad Showing...");
      this.progressDialog.setCancelable(false);
      this.progressDialog.setCanceledOnTouchOutside(false);
   }
}
