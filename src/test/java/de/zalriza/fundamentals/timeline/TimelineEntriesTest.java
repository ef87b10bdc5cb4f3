/*
 * Builds a call row and a voice-message row from the generic timeline layout through data binding,
 * and checks what each row shows and which event each click sends. An EventHub on the main looper
 * collects ModelClickedEvent and CallContactEvent into heard. The call row gets an anonymous
 * TelephonyEntryViewModel. The voice-message row gets a TamEntryViewModel with a fake playback
 * control that records the paths it is asked to play. Each step binds, then asserts, so the order
 * of setItem, executePendingBindings, click and check matters: a check made before the pending
 * bindings run would see stale views.
 */
package de.zalriza.fundamentals.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.databinding.TamAugmentationBinding;
import de.zalriza.fundamentals.databinding.TimelineEntryGenericBinding;
import de.zalriza.fundamentals.timeline.IMediaPlaybackControl.PlaybackState;
import de.zalriza.fundamentals.timeline.actions.CallContactEvent;
import de.zalriza.fundamentals.timeline.actions.ModelClickedEvent;
import de.zalriza.fundamentals.timeline.filter.TamEntryViewModel;
import de.zalriza.fundamentals.timeline.filter.TelephonyEntryViewModel;
import de.zalriza.fundamentals.timeline.models.CallEntry;
import de.zalriza.fundamentals.timeline.models.TamEntry;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.tracking2.TrackingHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** How an app shows its calls and voice messages in the timeline, and hears their clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimelineEntriesTest {
    /**
     * Events in the order the hub delivered them: index 0 is the call row's action click, index 1
     * is the voice-message row's expand click.
     */
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void callAndTamEntriesBindAndTheirClicksReachTheHub() {
        Context context = RuntimeEnvironment.getApplication();
        Logger.getInstance(context);
        // Logger and TrackingHelper are set up before any view model is built or clicked.
        TrackingHelper.initialise(context, "", true);
        // The assertions that follow each click read heard without idling the looper, so they rely
        // on Inherited handlers being called at once on the thread that posts.
        EventHub hub = new EventHub(new Handler(Looper.getMainLooper()));
        hub.subscribe(new EventHandler<>(EventHandler.ExecutionContext.Inherited, new Function1<ModelClickedEvent, Unit>() {
            public Unit invoke(ModelClickedEvent event) { heard.add(event); return Unit.INSTANCE; }
        }));
        hub.subscribe(new EventHandler<>(EventHandler.ExecutionContext.Inherited, new Function1<CallContactEvent, Unit>() {
            public Unit invoke(CallContactEvent event) { heard.add(event); return Unit.INSTANCE; }
        }));
        LayoutInflater inflater = LayoutInflater.from(context);

        // A call: the app gives the title of its kind of entry.
        CallEntry call = new CallEntry(0L, "030 1111", "0171 2222", "", "");
        TimelineEntryGenericBinding callRow = DataBindingUtil.inflate(inflater, R.layout.timeline_entry_generic, null, false);
        // TelephonyEntryViewModel is subclassed here only to supply the title.
        callRow.setItem(new TelephonyEntryViewModel<CallEntry>(call, hub) {
            public String getTitle(Context c) { return "Missed call"; }
        });
        // Data binding applies changes later unless forced, so without this call the heading would
        // not yet show the number.
        callRow.executePendingBindings();
        // The heading shows the second number given to CallEntry, "0171 2222", not the first, "030
        // 1111".
        assertEquals("0171 2222", callRow.heading.getText().toString());
        callRow.getRoot().findViewById(R.id.timeline_generic_entry_action_button).performClick();
        assertEquals(ModelClickedEvent.class, heard.get(0).getClass());

        // A voice message from a known contact, with its player below the row.
        List<String> played = new ArrayList<>();
        // Unlike the call, this entry carries the contact name "Anna", which the heading shows in
        // place of a number.
        TamEntry tam = new TamEntry(0L, "030 1111", "0171 3333", "Anna", "", "Call me back", "/tam/rec.0.001");
        TamEntryViewModel tamModel = new TamEntryViewModel(tam, hub, new IMediaPlaybackControl() {
            // The filter takes both PLAYING and PAUSED actions, so the PLAYING broadcast sent
            // below reaches the view model.
            public IntentFilter getIntentFilter() {
                IntentFilter filter = new IntentFilter(PlaybackState.PLAYING.getAction());
                filter.addAction(PlaybackState.PAUSED.getAction());
                return filter;
            }
            public void play(String messagePath) { played.add(messagePath); }
            public void pause() { }
        });
        TimelineEntryGenericBinding tamRow = DataBindingUtil.inflate(inflater, R.layout.timeline_entry_generic, null, false);
        tamRow.setItem(tamModel);
        // The player layout comes from the view model and is attached inside the row's
        // augmentation container, so its visibility follows that container's parent.
        TamAugmentationBinding player = DataBindingUtil.inflate(inflater, tamModel.getAugmentationLayoutId(), tamRow.augmentation, true);
        player.setItem(tamModel);
        tamRow.executePendingBindings();
        player.executePendingBindings();
        assertEquals("Anna", tamRow.heading.getText().toString());
        View actionButton = tamRow.getRoot().findViewById(R.id.timeline_generic_entry_action_button);
        assertTrue(actionButton.getVisibility() == View.VISIBLE && actionButton.isEnabled());
        assertEquals(View.VISIBLE, tamRow.getRoot().findViewById(R.id.timeline_generic_entry_expand_button).getVisibility());
        assertEquals(View.VISIBLE, ((View) tamRow.augmentation.getParent()).getVisibility());
        // Before any playback broadcast the position reads 00:00.
        assertEquals("00:00", player.titleText.getText().toString());
        player.playIcon.performClick();
        assertEquals("/tam/rec.0.001", played.get(0));
        // sendBroadcastSync delivers at once on this thread; the extras are in milliseconds, so
        // 7000 should show as 00:07 and 42000 as 00:42.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(PlaybackState.PLAYING.getAction())
                .putExtra(IMediaPlaybackControl.EXTRA_LENGTH, 42000).putExtra(IMediaPlaybackControl.EXTRA_POSITION, 7000));
        // The broadcast changed the view model, so the bindings must run again before the texts
        // are read.
        player.executePendingBindings();
        assertEquals("00:07/00:42", player.titleText.getText() + "/" + player.subtitleText.getText());
        // The progress bar takes the position in milliseconds as it stands, 7000, not seconds.
        assertEquals(7000, player.progressBar.getProgress());
        tamRow.getRoot().findViewById(R.id.timeline_generic_entry_expand_button).performClick();
        // The expand button of a voice-message row sends a CallContactEvent, the second event
        // heard.
        assertEquals(CallContactEvent.class, heard.get(1).getClass());
    }
}
