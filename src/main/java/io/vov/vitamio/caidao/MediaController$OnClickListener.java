/*
 * Receives the player controller's user actions, mostly clicks carrying the clicked View; the
 * ask-question and download handlers return an int to the caller.
 */
package io.vov.vitamio.caidao;

import android.view.View;

public interface MediaController$OnClickListener {
    void onDefinitionChanged(int definition);

    void onBackClick(View view);

    void onNextClick(View view);

    int onAskQuestionClick(View view);

    int onDownloadClick(View view);

    void onBuyClick(View view);

    void onVideoOrTextClick(View view, boolean isVideo);

    void onKeyPointsBtnClick(View view);

    void onClickFeedback();

    void onUploadByIntervalHandler();
}
