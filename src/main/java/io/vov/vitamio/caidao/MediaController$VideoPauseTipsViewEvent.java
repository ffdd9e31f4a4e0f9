/*
 * Three no-argument callbacks, each signalling that a particular tips view was dismissed.
 */
package io.vov.vitamio.caidao;

public interface MediaController$VideoPauseTipsViewEvent {
    void onEnterVideoTipsViewDismiss();

    void onNextVideoTipsViewDismiss();

    void onEnterHomeworkTipsviewDismiss();
}
