package de.zalriza.fundamentals.timeline;

import android.content.IntentFilter;

/**
 * The player of voice messages, handed in by the app that shows the timeline. It broadcasts its
 * state locally with the actions of getIntentFilter(), each state's action (PlaybackState.getAction)
 * with the message's length and the position in milliseconds (EXTRA_LENGTH, EXTRA_POSITION).
 */
public interface IMediaPlaybackControl {
    String EXTRA_LENGTH = "de.zalriza.fundamentals.mediaplayback.extra.LENGTH";
    String EXTRA_POSITION = "de.zalriza.fundamentals.mediaplayback.extra.POSITION";

    IntentFilter getIntentFilter();

    void play(String messagePath);

    void pause();

    enum PlaybackState {
        BUFFERING,
        PLAYING,
        PAUSED;

        public String getAction() {
            return "de.zalriza.fundamentals.mediaplayback.broadcast." + name();
        }
    }
}
