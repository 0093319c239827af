/*
 * Lets a screen follow a player: setSource reports preparing, then prepared, started and paused
 * follow, with a play-state change paired with each start, pause and completion.
 */
package app.ui.itemclick.video.player.callback;

import com.norvano.gallery.VideoPlayre.WawVideoPlayer.Widget.WawVideoPlayer;

/** Playback events of a {@link WawVideoPlayer}, called on the main thread. */
public interface VideoPlayerCallback {

    void onCompletion(WawVideoPlayer bvp);

    void onError(WawVideoPlayer bvp, Exception e);

    /**
     * Carries no player argument, unlike the other events.
     */
    void onBufferingUpdate(int percent);

    void onPlayStateChanged(WawVideoPlayer bvp, boolean playWhenReady);

    void onPreparing(WawVideoPlayer bvp);

    void onPrepared(WawVideoPlayer bvp);

    void onStarted(WawVideoPlayer bvp);

    void onPaused(WawVideoPlayer bvp);
}
