/* Stand-in for the maker's player module (package base), not served: a video player and its listeners. */
package base;

public interface IVideoPlayer {

    int getCurrentPosition();

    int getDuration();

    interface OnPlayStateChangeListener {
        void onStartEvent();

        void onPauseEvent();

        void onOpenVideo();

        void onFirstPlay();

        void onMediaPause();

        void onMediaPlay();

        void onStop();
    }

    interface OnCompletionListener {
        void onCompletion(IVideoPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IVideoPlayer player, int what, int extra);
    }
}
