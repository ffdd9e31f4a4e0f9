/*
 * Builds dialogs and, in both showAlertDialog overloads, shows them at once. Each overload fills
 * an AppCompat AlertDialog.Builder with the title and message, adds a positive and a negative
 * button only when that button's text is non-empty, and returns the dialog that builder.show() has
 * already put on screen. One overload wraps plain Runnables in click listeners, and the other
 * passes the caller's listeners through as they are. DialogViewCreator inflates a custom tip
 * layout and has setters that show and wire its two button views. computePosition sets window
 * parameters to wrap-content size, centred.
 */
package com.lorlanex.android.tiku.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.tiku.chengrengaokao.R;

public class DialogUtil {


    /**
     * desc: 创建AlertDialog
     */
    public static Dialog showAlertDialog(Context context, String title , String message ,
                                         String positiveText, String negativeText,
                                         final Runnable doPositive, final Runnable doNegative){
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // A null or empty positiveText leaves the positive button out. When text is given but
        // doPositive is null, the button still appears with a null listener, and AlertDialog still
        // dismisses on click.
        if(!TextUtils.isEmpty(positiveText))
            builder.setPositiveButton(positiveText, doPositive == null? null : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The ternary above only builds this listener when doPositive is non-null, so
                    // run() here cannot hit a null.
                    doPositive.run();
                }
            });
        if(!TextUtils.isEmpty(negativeText))
            builder.setNegativeButton(negativeText,  doNegative == null ? null : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doNegative.run();
                }
            });
        // show() both creates and displays the dialog, so the caller gets back a visible dialog it
        // can keep in order to dismiss it later.
        return builder.show();
    }

    /**
     * Gives the same layout as the Runnable overload, but the caller's listeners receive the
     * DialogInterface and the button index directly.
     */
    public static Dialog showAlertDialog(Context context , String title ,String message ,
                                         String positiveText,final DialogInterface.OnClickListener doPositive,
                                         String negativeText, final DialogInterface.OnClickListener doNegative){
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        if(!TextUtils.isEmpty(positiveText))
            builder.setPositiveButton(positiveText,  doPositive);
        if(!TextUtils.isEmpty(negativeText))
            builder.setNegativeButton(negativeText, doNegative);
        return builder.show();
    }


    private static void computePosition(Context context, WindowManager.LayoutParams params) {
        // Overwrites any size and gravity the params already carried.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
    }

    /**
     * Holds one inflated tip layout and its four text views. The title and message are set
     * directly, and each button stays hidden until its setter is given text or an action.
     */
    private static class DialogViewCreator {
        View mView;
        TextView mTitle,mMsg,mPositive,mNegative;
        public DialogViewCreator(Context context) {
            // The throwaway LinearLayout parent, with attachToRoot false, lets the root's layout
            // params resolve while the view stays unattached for the caller to place.
            mView = LayoutInflater.from(context).inflate(
                    R.layout.view_back_tip_popwindow, new LinearLayout(context), false);
            init(context);
        }

        private void init(Context context) {
            mTitle = (TextView) mView.findViewById(R.id.tv_warn);
            mMsg = (TextView) mView.findViewById(R.id.tv_message);
            mPositive = (TextView) mView.findViewById(R.id.btn_save);
            mNegative = (TextView) mView.findViewById(R.id.btn_cancel);
            // Both buttons start hidden, so a view whose button setters are never called shows
            // neither button.
            mPositive.setVisibility(View.GONE);
            mNegative.setVisibility(View.GONE);
        }

        public View get() {
            return mView;
        }

        public void setMessage(CharSequence msg) {
            if(mMsg != null) {
                mMsg.setText(msg);
            }
        }


        public void setNegativeButton(CharSequence text, final Runnable doNegative) {
            // Both null hides the button. A null action shows a button whose clicks do nothing. A
            // null text shows an empty button that still runs the action.
            if(text == null && doNegative == null){
                mNegative.setVisibility(View.GONE);
            } else {
                mNegative.setVisibility(View.VISIBLE);
                mNegative.setText(text);
                mNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(doNegative != null){
                            doNegative.run();
                        }
                    }
                });
            }
        }

        public void setPositiveButton(CharSequence text, final Runnable doPositive) {
            // Follows the same visibility rules as setNegativeButton.
            if(text == null && doPositive == null){
                mPositive.setVisibility(View.GONE);
            } else {
                mPositive.setVisibility(View.VISIBLE);
                mPositive.setText(text);
                mPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (doPositive != null) {
                            doPositive.run();
                        }
                    }
                });
            }
        }

        public void setTitle(CharSequence title) {
            if(mTitle != null) {
                mTitle.setText(title);
            }
        }
    }
}
