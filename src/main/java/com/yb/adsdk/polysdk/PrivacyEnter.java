/*
 * Puts two fixed, non-draggable image buttons over an activity, but only when
 * NEED_PERMANENT_PRIVACY is set; they open the privacy policy and user agreement pages in an
 * external viewer. init builds each button through a DragView builder, using positions and sizes
 * from InitManager. If DESTORY_PERMANENT_PRIVACY_TIME is positive, init also starts a one-second
 * ticker that calls destoryPrivacyBtnCountDown. That method advances the static tick counter
 * currTime and blanks and disables both buttons once the threshold is passed. RemoteConfig values
 * are read when init runs, so they must already be applied by then.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.yb.adsdk.R;

import ybad.DragView;

@Keep
public class PrivacyEnter {
    private static DragView mSonnyJackDragView;
    private static DragView mSonnyJackDragView2;

    /**
     * Opens the page with an ACTION_VIEW intent started from the given activity; if no app can
     * handle the link, startActivity throws ActivityNotFoundException.
     */
    public static void ClickAgreement(Activity mActivity) {
        Uri uri = Uri.parse("https://docs.example/web/PrivacyPolicy/UserProtocal.html");
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
    public static void ClickPrivacy(Activity mActivity) {
        Uri uri = Uri.parse("https://docs.example/web/PrivacyPolicy/PrivacyPolicy.html");
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
    /**
     * Counts ticks so far. It is static, so every ticker shares it, and it is compared against the
     * threshold in whole seconds.
     */
    private static int currTime = 0;

    // Called once per second; hides both buttons once DESTORY_PERMANENT_PRIVACY_TIME (ms) has passed.
    public static void destoryPrivacyBtnCountDown(ImageView imageViewPrivacy, ImageView imageViewAgreement) {
        // Example: with a value of 5000 the threshold is 5, so ticks one to five change nothing,
        // and the sixth tick, making currTime 6, clears the buttons.
        currTime++;
        // Integer division truncates, so 1500 ms behaves like 1 second. Once past the threshold
        // the ticker that calls this is cancelled.
        if (currTime > RemoteConfig.DESTORY_PERMANENT_PRIVACY_TIME / 1000) {
            imageViewPrivacy.setImageDrawable(null);
            imageViewPrivacy.setClickable(false);
            imageViewAgreement.setImageDrawable(null);
            imageViewAgreement.setClickable(false);
        }
    }

    public static void init(Activity mainActivity) {
        if (RemoteConfig.NEED_PERMANENT_PRIVACY) {
            ImageView privacyButton = new ImageView(mainActivity);
            privacyButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            privacyButton.setImageResource(R.drawable.privacy_btn);

            privacyButton.setOnClickListener(v -> {
                ClickPrivacy(mainActivity);
            });
            DragView.DragViewBuilder builder = new DragView.DragViewBuilder();
            builder.setActivity(mainActivity);

            builder.setLeft(InitManager.PRIVACY_BTN_POS_LEFT);
            builder.setTop(InitManager.PRIVACY_BTN_POS_TOP);
            // Dragging is turned off, so the button stays at the InitManager position.
            builder.setDraggable(false);
            builder.setSize(InitManager.PRIVACY_BTN_PIXEL);
            builder.setView(privacyButton);
            mSonnyJackDragView = builder.build();

            ImageView agreementButton = new ImageView(mainActivity);
            agreementButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            agreementButton.setImageResource(R.drawable.agreement_btn);

            agreementButton.setOnClickListener(v -> {
                ClickAgreement(mainActivity);
            });
            DragView.DragViewBuilder builder2 = new DragView.DragViewBuilder();
            builder2.setActivity(mainActivity);

            builder2.setLeft(InitManager.AGREEMENT_BTN_POS_LEFT);
            builder2.setTop(InitManager.AGREEMENT_BTN_POS_TOP);
            builder2.setDraggable(false);
            builder2.setSize(InitManager.AGREEMENT_BTN_PIXEL);
            builder2.setView(agreementButton);
            mSonnyJackDragView2 = builder2.build();

            CountDownTimer countDownTimer = null;
            // A value of zero or below starts no timer, so nothing in this class ever clears the
            // buttons.
            if (RemoteConfig.DESTORY_PERMANENT_PRIVACY_TIME > 0) {
                // Long.MAX_VALUE makes this a ticker that never finishes, with one tick every 1000
                // ms. It cancels itself once the buttons are cleared, releasing both buttons and
                // the activity.
                countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        destoryPrivacyBtnCountDown(privacyButton, agreementButton);
                        // Checking only the privacy button is enough, because the countdown clears
                        // both buttons in the same call.
                        if (privacyButton.getDrawable() == null) cancel();
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            }
        }
    }
}
