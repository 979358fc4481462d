// Stand-in for the TopOn ad SDK (an ad service that can't be had here): a loaded native ad's content.
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class CustomNativeAd {

    // The media view is made in the context of the first View or Context given; none given, none made.
    public View getAdMediaView(Object... args) {
        for (Object arg : args) {
            Context context = arg instanceof View ? ((View) arg).getContext()
                    : arg instanceof Context ? (Context) arg : null;
            if (context != null) {
                View media = new View(context);
                media.setBackgroundColor(Color.rgb(60, 179, 113));
                return media;
            }
        }
        return null;
    }
}
