/*
 * Renders a native ad into one reusable LinearLayout whose layout params the caller supplies.
 * createView returns the same container on every call, detached from any earlier parent.
 * renderAdView fills that container with the ad's media view, sized and padded as fractions of the
 * screen. setLayoutParams must be called before the first createView and before rendering, because
 * the container's params and its gravity both come from it.
 */
package com.yb.adsdk.topon;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;

public class NativeAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {
    Context context;
    int viewType;
    FrameLayout.LayoutParams layoutParams;
    View adView;

    public NativeAdRenderer(Context context) {
        this.context = context;
    }

    @Override
    public View createView(Context context, int adSourceType) {
        // The container is built only once. Later calls reuse it and keep the params it had at
        // creation, even if setLayoutParams changes them afterwards.
        if(adView == null) {
            adView = new LinearLayout(context);
            adView.setLayoutParams(layoutParams);
            Log.d("NativeAdRenderer", adView + "" + layoutParams);
        }
        viewType = adSourceType;

        // Android refuses to add a view that already has a parent, so the container is detached
        // here before it is handed back for a new placement.
        if (adView.getParent() != null) {
            ((ViewGroup) (adView.getParent())).removeView(adView);
        }
        return adView;
    }

    public void setLayoutParams(FrameLayout.LayoutParams layoutParams){
        this.layoutParams = layoutParams;
    }

    @Override
    public void renderAdView(View adView, CustomNativeAd ad) {
        fillLayout(adView, ad);
    }

    public void fillLayout(View adView, CustomNativeAd nativeAd) {
        LinearLayout layout = (LinearLayout)adView;
        View adMediaView = nativeAd.getAdMediaView(layout);
        // If the ad has no media view, the layout keeps whatever it showed before.
        if (adMediaView != null) {
            // Clears the previous ad's views so that only one media view is shown.
            layout.removeAllViews();
            if (adMediaView.getParent() != null) {
                ((ViewGroup) (adMediaView.getParent())).removeView(adMediaView);
            }
            adMediaView.setBackgroundResource(R.drawable.native_bg);
            // Size and padding are fractions of the screen size
            Resources resources = SDKBridge.getUnityPlayerActivity().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // The cast truncates toward zero. For example, a 1080 px wide screen with WIDTH_NATIVE
            // at 0.9 gives 972 px.
            int adWidth = (int) (dm.widthPixels * InitManager.WIDTH_NATIVE);
            int adHeight = (int) (dm.heightPixels * InitManager.HEIGHT_NATIVE);
            int paddingLeft = (int) (dm.widthPixels * InitManager.LEFT_PADDING_NATIVE);
            int paddingTop = (int) (dm.heightPixels * InitManager.TOP_PADDING_NATIVE);
            int paddingRight = (int) (dm.widthPixels * InitManager.RIGHT_PADDING_NATIVE);
            int paddingBottom = (int) (dm.heightPixels * InitManager.BOTTOM_PADDING_NATIVE);
            adMediaView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The params passed to addView replace the WRAP_CONTENT params set just above, so the
            // media view ends up at adWidth by adHeight.
            layout.addView(adMediaView, new FrameLayout.LayoutParams(adWidth, adHeight));
            // Alignment comes from the gravity the caller set through setLayoutParams.
            layout.setGravity(layoutParams.gravity);
            layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
}
