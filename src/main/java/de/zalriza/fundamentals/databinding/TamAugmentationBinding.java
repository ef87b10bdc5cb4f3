/*
 * Drives a playback row from a TamEntryViewModel: two time strings, a seek bar's max and progress,
 * and a play icon that switches between play and pause. setItem observes the model, and
 * onChangeItem turns each known property id into its own dirty bit. executeBindings then refreshes
 * only the views whose mask contains that bit, while bit 0x1 (new item) and 0x40 (full refresh)
 * are in every mask. Inside executeBindings the playback state is read first, and it decides which
 * of the model's two click listeners is fetched and put on the icon.
 */
package de.zalriza.fundamentals.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;

public class TamAugmentationBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts includes = null;


    /**
     * The two playback containers come from these ids at slots 6 and 7; the other six slots are
     * tagged views whose tags are cleared in the constructor.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.container_playback, 6);
        viewsWithIds.put(R.id.container_play_pause, 7);
    }
    // views
    public final de.zalriza.fundamentals.views.IconView playIcon;
    public final android.widget.RelativeLayout playPauseContainer;
    public final android.widget.RelativeLayout playbackContainer;
    private final android.widget.LinearLayout container;
    public final android.support.v7.widget.AppCompatSeekBar progressBar;
    public final android.widget.ProgressBar loadingBar;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    // variables
    private de.zalriza.fundamentals.timeline.filter.TamEntryViewModel item;

    /**
     * The constructor replaces this with 0x40 through invalidateAll.
     */
    private long dirtyFlags = -1;

    public TamAugmentationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Eight slots: 0 container, 1 play icon, 2 loading bar, 3 title, 4 seek bar, 5 subtitle, 6
        // playback container, 7 play/pause container.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.playIcon = (de.zalriza.fundamentals.views.IconView) bindings[1];
        this.playIcon.setTag(null);
        this.playPauseContainer = (android.widget.RelativeLayout) bindings[7];
        this.playbackContainer = (android.widget.RelativeLayout) bindings[6];
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar = (android.support.v7.widget.AppCompatSeekBar) bindings[4];
        this.progressBar.setTag(null);
        this.loadingBar = (android.widget.ProgressBar) bindings[2];
        this.loadingBar.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[5];
        this.subtitleText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is the full-refresh bit. Every mask in executeBindings() includes it, so all views are
            // rebound.
            dirtyFlags = 0x40;
        }
        requestRebind();
    }

    public void setItem(de.zalriza.fundamentals.timeline.filter.TamEntryViewModel item) {
        // Observes the model under slot 0, which onFieldChange routes to onChangeItem, so property
        // changes set the finer bits 0x2 to 0x20.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((de.zalriza.fundamentals.timeline.filter.TamEntryViewModel) object, fieldId);
        }
        return false;
    }

    // each known property id of the item marks its own dirty bit
    private boolean onChangeItem(de.zalriza.fundamentals.timeline.filter.TamEntryViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    // Bit 0x2 appears only in mask 0x43, so this change refreshes the play icon
                    // and loading bar but leaves the texts and seek bar untouched.
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    dirtyFlags |= 0x4;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    dirtyFlags |= 0x8;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized(this) {
                    dirtyFlags |= 0x10;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized(this) {
                    dirtyFlags |= 0x20;
            }
            return true;
        }
        // Unknown ids set no bit and return false, so they never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the lock so a property change arriving mid-pass marks new
            // bits for another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        java.lang.String subtitle = null;
        int tamCurrentPosition = 0;
        java.lang.String title = null;
        int tamDuration = 0;
        de.zalriza.fundamentals.timeline.IMediaPlaybackControl.PlaybackState _playbackState = null;
        boolean _playbackStateBuffering = false;
        boolean _playbackStatePlaying = false;
        boolean _playbackStateNotBuffering = false;
        int playIconVisibility = 0;
        int tamLoadIndicatorVisibility = 0;
        java.lang.String playIconText = null;
        de.zalriza.fundamentals.timeline.filter.TamEntryViewModel item = this.item;
        android.view.View.OnClickListener playIconClickListener = null;
        android.view.View.OnClickListener itemPauseClickListener = null;
        android.view.View.OnClickListener itemPlayClickListener = null;

        // 0x7f is the union of bits 0x1 through 0x40, so any pending change enters here and each
        // view group then checks its own narrower mask.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 combines item bit 0x1, property bit 0x20 and refresh bit 0x40. The masks below
            // follow the same pattern: 0x51 with 0x10, 0x45 with 0x4, 0x49 with 0x8 and 0x43 with
            // 0x2.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (item != null) {
                        // read item.totalPlaybackTime
                        subtitle = item.getTotalPlaybackTime();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {

                    if (item != null) {
                        // read item.clampedPlaybackSeekBarProgress
                        tamCurrentPosition = item.getClampedPlaybackSeekBarProgress();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {

                    if (item != null) {
                        // read item.currentPlaybackTime
                        title = item.getCurrentPlaybackTime();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    if (item != null) {
                        // read item.seekBarMax
                        tamDuration = item.getSeekBarMax();
                    }
            }
            if ((dirtyFlags & 0x43L) != 0) {


                    if (item != null) {
                        // read item.playbackState
                        _playbackState = item.getPlaybackState();
                    }


                    // With a null item the state stays null, so buffering and playing are false
                    // and not-buffering is true. The icon then shows the play string and stays
                    // visible, and the loading bar is GONE.
                    _playbackStateBuffering = (_playbackState) == (de.zalriza.fundamentals.timeline.IMediaPlaybackControl.PlaybackState.BUFFERING);
                    _playbackStatePlaying = (_playbackState) == (de.zalriza.fundamentals.timeline.IMediaPlaybackControl.PlaybackState.PLAYING);
                    _playbackStateNotBuffering = (_playbackState) != (de.zalriza.fundamentals.timeline.IMediaPlaybackControl.PlaybackState.BUFFERING);
                    if((dirtyFlags & 0x43L) != 0) {
                        if(_playbackStateBuffering) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    if((dirtyFlags & 0x43L) != 0) {
                        // Worked case: state PLAYING sets 0x1000, so only the pause listener is
                        // fetched below; any other state sets 0x800, so only the play listener is
                        // fetched.
                        if(_playbackStatePlaying) {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x800L;
                        }
                    }
                    if((dirtyFlags & 0x43L) != 0) {
                        if(_playbackStateNotBuffering) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                        // read playbackState.buffering ? View.VISIBLE : View.GONE
                        tamLoadIndicatorVisibility = ((_playbackStateBuffering) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                        // read playbackState.playing ? icon_pause : icon_play
                        playIconText = ((_playbackStatePlaying) ? (playIcon.getResources().getString(R.string.icon_pause)) : (playIcon.getResources().getString(R.string.icon_play)));


                        // read playbackState.buffering ? View.GONE : View.VISIBLE
                        playIconVisibility = ((_playbackStateNotBuffering) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // 0x800 can only be set by the branch above in this same call, so the play listener is
        // read only when the state was just read and is not PLAYING.
        if ((dirtyFlags & 0x800L) != 0) {

                if (item != null) {
                    // read item.onClickPlayButton
                    itemPlayClickListener = item.getOnClickPlayButton();
                }
        }
        if ((dirtyFlags & 0x1000L) != 0) {

                if (item != null) {
                    // read item.onClickPauseButton
                    itemPauseClickListener = item.getOnClickPauseButton();
                }
        }
        // Example: PLAYING yields the pause listener, while PAUSED-like or BUFFERING states yield
        // the play listener; during BUFFERING the icon is GONE, so it takes no taps.
        if ((dirtyFlags & 0x43L) != 0) {
            // read playbackState.playing ? item.pauseClickListener : item.playClickListener
            playIconClickListener = (_playbackStatePlaying) ? (itemPauseClickListener) : (itemPlayClickListener);
        }

        if ((dirtyFlags & 0x43L) != 0) {
            this.playIcon.setOnClickListener(playIconClickListener);
            // The IconView goes through the TextView adapter, which sets the play or pause string
            // chosen from the state.
            TextViewBindingAdapter.setText(this.playIcon, playIconText);
            this.playIcon.setVisibility(playIconVisibility);
            this.loadingBar.setVisibility(tamLoadIndicatorVisibility);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // Max is set before progress in this method, so on a pass where both change the new
            // progress is checked against the new max, not the old one.
            this.progressBar.setMax(tamDuration);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            SeekBarBindingAdapter.setProgress(this.progressBar, tamCurrentPosition);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // Title and subtitle each refresh alone on their own property bit, 0x4 and 0x20,
            // besides the shared 0x1 and 0x40.
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
    }
    public static TamAugmentationBinding bind(View view, DataBindingComponent bindingComponent) {
        // check if view is a correct tag
        if (!"layout/timeline_entry_tam_augmentation_0".equals(view.getTag())) {
            // Thrown when the root was not inflated from the expected layout, since the slot casts
            // above would not match it.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TamAugmentationBinding(bindingComponent, view);
    }
}
