package de.zalriza.fundamentals.timeline;

import android.content.IntentFilter;

/**
 * The player of voice messages, handed in by the app that shows the timeline. It broadcasts its
 * state locally with the actions of getIntentFilter().
 */
public interface IMediaPlaybackControl {
    IntentFilter getIntentFilter();

    void play(String messagePath);

    void pause();

    enum PlaybackState {
        BUFFERING,
        PLAYING,
        PAUSED
    }
}
