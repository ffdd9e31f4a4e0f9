/*
 * Shows a full-screen dialog that plays a Lottie animation parsed from a JSON file path and
 * reports the result to a listener. onCreate inflates the layout, wires the close button and then
 * calls setAnimationJson, which opens the file and parses it asynchronously. On success the
 * composition is played; on a parse failure the listener is told and the dialog closes. The end of
 * the animation and a tap on it both dismiss the dialog and call onImageClicked, but only when a
 * listener is set. onDetachedFromWindow cancels playback and closes the stream.
 */
package com.lorlanex.android.tiku.newgift;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.UIUtil;
import com.yy.android.educommon.log.YLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class NewGiftDialog extends Dialog {

    public LottieAnimationView animationView;
    /**
     * Kept open while parsing runs and closed only in onDetachedFromWindow.
     */
    private InputStream inputStream;

    /**
     * A file system path, not JSON text; it is opened with FileInputStream.
     */
    private String animationJson;
    OnNewGiftListener listener;

    /**
     * The path is only stored here; parsing waits until onCreate.
     */
    public NewGiftDialog(Context context, String animationJson) {
        super(context, R.style.common_dialog);
        this.animationJson = animationJson;
    }

    /**
     * animationView must already be found by onCreate; otherwise addAnimatorListener throws, and
     * the catch logs the error and dismisses. A missing file ends the same way.
     */
    public void setAnimationJson(String animationJson) {
        try {
            File file = new File(animationJson);

            InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            this.inputStream = inputStream;
            LottieTask<LottieComposition> lottieTask = LottieCompositionFactory
                    .fromJsonInputStream(inputStream, null);
            lottieTask.addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    if (animationView != null) {
                        animationView.setComposition(composition);
                        animationView.playAnimation();
                    }

                }
            });
            lottieTask.addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable throwable) {
                    YLog.error(this, " NewGiftDialog parse failed ", throwable);

                    if (listener != null) {
                        listener.onLoadFailed();
                    }

                    dismiss();
                }
            });

            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Without a listener, the dialog stays open after the animation finishes.
                    if (listener != null) {
                        dismiss();
                        listener.onImageClicked(NewGiftDialog.this);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        dismiss();
                        listener.onImageClicked(NewGiftDialog.this);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            YLog.error(this,"setAnimationJson failed", e);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_newgift_home);
        // The window is stretched to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        animationView = findViewById(R.id.animation_view);

        View ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A 20dp value is converted to pixels and applied to all four sides of the close button.
        int padding = DisplayUtils.dip2px(20.0F);
        UIUtil.a(ivClose, padding, padding, padding, padding);

        // This call comes after findViewById so that animationView is set.
        setAnimationJson(animationJson);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            // The animation is stopped first so its end listener does not call back into a
            // detached dialog.
            if (animationView != null &&
                    animationView.isAnimating()) {
                animationView.cancelAnimation();
            }

            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnNewGiftListener listener) {
        this.listener = listener;
    }

    public interface OnNewGiftListener {
        void onImageClicked(Dialog dialog);
        void onLoadFailed();
    }

}
