package de.zalriza.fundamentals.timeline.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.support.v4.content.LocalBroadcastManager;

import de.zalriza.fundamentals.AppResources;
import de.zalriza.fundamentals.timeline.EventHub;
import de.zalriza.fundamentals.timeline.IMediaPlaybackControl;
import de.zalriza.fundamentals.timeline.models.TamEntry;

import kotlin.Metadata;

import java.util.concurrent.TimeUnit;

@Metadata(d1 = "\0\u008d\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\u0002\b\t\n\u0002\u0010\u000b\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\r\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0003*\u0001;\b\0\u0018\0 U2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0002UVB/\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\b\u0010\n\u001a\u0004\u0018\u00010\u000b\u00a2\u0006\u0002\u0010\fJ\r\u0010:\u001a\u00020;H\u0002\u00a2\u0006\u0002\u0010<J\b\u0010=\u001a\u00020>H\u0002J\u0010\u0010?\u001a\u00020\u00132\u0006\u0010@\u001a\u00020AH\u0016J\u0010\u0010B\u001a\u00020C2\u0006\u0010@\u001a\u00020AH\u0016J\u0010\u0010D\u001a\u00020\u00132\u0006\u0010@\u001a\u00020AH\u0016J\u0010\u0010E\u001a\u00020\u00132\u0006\u0010@\u001a\u00020AH\u0016J\u0018\u0010F\u001a\u00020G2\u0006\u0010H\u001a\u00020-2\u0006\u0010I\u001a\u00020JH\u0002J\u0010\u0010K\u001a\u00020G2\u0006\u0010\b\u001a\u00020\tH\u0016J\u0006\u0010L\u001a\u00020MJ\u0006\u0010N\u001a\u00020MJ\u0010\u0010O\u001a\u00020G2\u0006\u0010\b\u001a\u00020\tH\u0016J\u0018\u0010P\u001a\u00020G2\u0006\u0010@\u001a\u00020A2\u0006\u0010Q\u001a\u00020RH\u0002J\f\u0010S\u001a\u00020\u0013*\u00020TH\u0002R\u001a\u0010\r\u001a\u00020\u0007X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001c\u0010\u0012\u001a\u00020\u00138GX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R&\u0010\u0019\u001a\u00020\u00072\u0006\u0010\u0018\u001a\u00020\u00078G@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u000f\"\u0004\b\u001b\u0010\u0011R\u001a\u0010\u001c\u001a\u00020\u001dX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u001f\"\u0004\b \u0010!R\u001a\u0010\"\u001a\u00020\u001dX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010\u001f\"\u0004\b#\u0010!R\u0010\u0010$\u001a\u0004\u0018\u00010\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010%\u001a\u00020&X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010'\u001a\u00020\u00078GX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b(\u0010\u000f\"\u0004\b)\u0010\u0011R\u001c\u0010*\u001a\u00020\u00078GX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b+\u0010\u000f\"\u0004\b,\u0010\u0011R&\u0010.\u001a\u00020-2\u0006\u0010\u0018\u001a\u00020-8G@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b/\u00100\"\u0004\b1\u00102R&\u00103\u001a\u00020\u00072\u0006\u0010\u0018\u001a\u00020\u00078G@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b4\u0010\u000f\"\u0004\b5\u0010\u0011R\u000e\u00106\u001a\u00020\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u00107\u001a\u00020\u00138GX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b8\u0010\u0015\"\u0004\b9\u0010\u0017\u00a8\u0006W", d2 = {"Lde/zalriza/fundamentals/timeline/viewmodels/TamEntryViewModel;",
        "Lde/zalriza/fundamentals/timeline/viewmodels/TelephonyEntryViewModel;",
        "Lde/zalriza/fundamentals/timeline/models/TamEntry;", "entry", "eventHub",
        "Lde/zalriza/fundamentals/timeline/EventHub;", "adapterPosition", "", "view", "Landroid/view/View;",
        "mediaPlayerControl", "Lde/zalriza/fundamentals/timeline/IMediaPlaybackControl;",
        "(Lde/zalriza/fundamentals/timeline/models/TamEntry;Lde/zalriza/fundamentals/timeline/EventHub;ILandroid/view/View;Lde/zalriza/fundamentals/timeline/IMediaPlaybackControl;)V",
        "augmentationLayoutId", "getAugmentationLayoutId", "()I", "setAugmentationLayoutId", "(I)V",
        "currentPlaybackTime", "", "getCurrentPlaybackTime", "()Ljava/lang/String;", "setCurrentPlaybackTime",
        "(Ljava/lang/String;)V", "value", "currentPosition", "getCurrentPosition", "setCurrentPosition",
        "hasPrimaryAction", "", "getHasPrimaryAction", "()Z", "setHasPrimaryAction", "(Z)V", "isPrimaryActionEnabled",
        "setPrimaryActionEnabled", "mediaPlaybackControl", "playbackReceiver", "Landroid/content/BroadcastReceiver;",
        "playbackSeekBarLength", "getPlaybackSeekBarLength", "setPlaybackSeekBarLength", "playbackSeekBarProgress",
        "getPlaybackSeekBarProgress", "setPlaybackSeekBarProgress",
        "Lde/zalriza/fundamentals/timeline/IMediaPlaybackControl$PlaybackState;", "playbackState", "getPlaybackState",
        "()Lde/zalriza/fundamentals/timeline/IMediaPlaybackControl$PlaybackState;", "setPlaybackState",
        "(Lde/zalriza/fundamentals/timeline/IMediaPlaybackControl$PlaybackState;)V", "tamLength", "getTamLength",
        "setTamLength", "tamMessagePath", "totalPlaybackTime", "getTotalPlaybackTime", "setTotalPlaybackTime",
        "createPlaybackSeekBarListener",
        "de/zalriza/fundamentals/timeline/viewmodels/TamEntryViewModel$createPlaybackSeekBarListener$1",
        "()Lde/zalriza/fundamentals/timeline/viewmodels/TamEntryViewModel$createPlaybackSeekBarListener$1;",
        "createPlaybackSeekBarTouchListener", "Landroid/view/View$OnTouchListener;", "getDetailsText", "context",
        "Landroid/content/Context;", "getLeftHandIcon", "Lde/zalriza/fundamentals/timeline/viewmodels/TimelineEntryImage;",
        "getPrimaryActionText", "getTitle", "handleState", "", "state", "intent", "Landroid/content/Intent;",
        "onBindingComplete", "onClickPauseButton", "Landroid/view/View$OnClickListener;", "onClickPlayButton",
        "onPrimaryActionClicked", "registerMediaPlayerReceiver", "intentFilter", "Landroid/content/IntentFilter;",
        "getFormattedLength", "", "Companion", "MediaPlaybackControlReceiver", "library_release"})
public final class TamEntryViewModel extends TelephonyEntryViewModel<TamEntry> {
   public static final TamEntryViewModel.Companion Companion = new TamEntryViewModel.Companion(null);
   /** The seek bar's length while the player sends none: unknown, so the time reads "--:--". */
   public static final int TOTAL_PLAYBACK_SEEKBAR_DEFAULT_LENGTH = -1;
   private IMediaPlaybackControl.PlaybackState playbackState;
   private int playbackSeekBarLength;
   private int playbackSeekBarProgress;
   private IMediaPlaybackControl mediaPlaybackControl;
   private boolean hasPrimaryAction;
   private boolean isPrimaryActionEnabled;
   private int augmentationLayoutId;
   private BroadcastReceiver playbackReceiver;

   public TamEntryViewModel(TamEntry entry, EventHub eventHub, IMediaPlaybackControl mediaPlaybackControl) {
      super(entry, eventHub);
      this.mediaPlaybackControl = mediaPlaybackControl;
      this.hasPrimaryAction = true;
      this.isPrimaryActionEnabled = true;
      this.augmentationLayoutId = AppResources.LayoutResources.timeline_entry_tam_augmentation;
      this.playbackReceiver = new MediaPlaybackControlReceiver();
   }

   public final IMediaPlaybackControl.PlaybackState getPlaybackState() {
      return this.playbackState;
   }

   public final int getPlaybackSeekBarLength() {
      return this.playbackSeekBarLength;
   }

   public final int getPlaybackSeekBarProgress() {
      return this.playbackSeekBarProgress;
   }

   public final String getTotalPlaybackTime() {
      return this.getPlaybackSeekBarLength() < 0 ? "--:--" : this.formatPlaybackTime((long)this.getPlaybackSeekBarLength());
   }

   public final String getCurrentPlaybackTime() {
      return this.getPlaybackSeekBarProgress() < 0 ? "--:--" : this.formatPlaybackTime((long)this.getPlaybackSeekBarProgress());
   }

   public final int getSeekBarMax() {
      return this.getPlaybackSeekBarLength() < 0 ? 0 : this.getPlaybackSeekBarLength();
   }

   public final int getClampedPlaybackSeekBarProgress() {
      return this.getPlaybackSeekBarProgress() < 0 ? 0 : (this.getPlaybackSeekBarProgress() > this.getSeekBarMax() ? this.getSeekBarMax() : this.getPlaybackSeekBarProgress());
   }

   @Override
   public String getTitle(Context context) {
      String title = context.getString(AppResources.string.timeline_event_tam_title);
      return title;
   }

   @Override
   public TimelineEntryImage getLeftHandIcon(Context context) {
      TimelineEntryImage image = new TimelineEntryImage();
      image.setDrawableId(Integer.valueOf(AppResources.drawable.ic_call_anrufbeantworter));
      return image;
   }

   @Override
   public boolean getHasPrimaryAction() {
      return this.hasPrimaryAction;
   }

   @Override
   public boolean getHasSecondaryAction() {
      return this.isPrimaryActionEnabled;
   }

   @Override
   public boolean isPrimaryActionEnabled() {
      return this.isPrimaryActionEnabled;
   }

   @Override
   public String getPrimaryActionText(Context context) {
      String text;
      if(this.getModel().isKnownContact()) {
         text = context.getString(AppResources.string.call_button);
         return text;
      } else {
         text = context.getString(AppResources.string.call_add_contact_button);
         return text;
      }
   }

   @Override
   public void onPrimaryActionClicked(View view) {
      if(this.getModel().isKnownContact()) {
         this.onCallClicked();
      } else {
         this.onAddContactClicked();
      }

   }

   @Override
   public int getAugmentationLayoutId() {
      return this.augmentationLayoutId;
   }

   @Override
   public String getDescription(Context context) {
      return this.getModel().getDescription();
   }

   public final View.OnClickListener getOnClickPlayButton() {
      return new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            IMediaPlaybackControl mediaPlaybackControl = TamEntryViewModel.this.mediaPlaybackControl;
            if (mediaPlaybackControl != null) {
               Context context = view.getContext();
               TamEntryViewModel.this.registerMediaPlayerReceiver(context, mediaPlaybackControl.getIntentFilter());
               mediaPlaybackControl.play(TamEntryViewModel.this.getModel().getMessagePath());
            }
         }
      };
   }

   public final View.OnClickListener getOnClickPauseButton() {
      return new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            IMediaPlaybackControl mediaPlaybackControl = TamEntryViewModel.this.mediaPlaybackControl;
            if (mediaPlaybackControl != null) {
               mediaPlaybackControl.pause();
            }
         }
      };
   }

   // Re-registers the playback receiver locally and asks the player to broadcast its current state.
   private final void registerMediaPlayerReceiver(Context context, IntentFilter intentFilter) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(this.playbackReceiver);
      LocalBroadcastManager.getInstance(context).registerReceiver(this.playbackReceiver, intentFilter);
      context.sendBroadcast(new Intent("de.zalriza.fundamentals.mediaplayback.broadcast.FORCE_UPDATE"));
   }

   // Shows the player's state, the message's length and the position that its broadcast holds.
   private final void handleState(IMediaPlaybackControl.PlaybackState state, Intent intent) {
      this.playbackState = state;
      this.playbackSeekBarLength = intent.getIntExtra(IMediaPlaybackControl.EXTRA_LENGTH, TOTAL_PLAYBACK_SEEKBAR_DEFAULT_LENGTH);
      this.playbackSeekBarProgress = intent.getIntExtra(IMediaPlaybackControl.EXTRA_POSITION, 0);
      this.notifyChange();
   }

   // Formats a duration in milliseconds as mm:ss.
   private final String formatPlaybackTime(long millis) {
      long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
      long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes);
      String formatted = "";
      if(minutes < 10L) {
         formatted = "" + '0';
      }

      formatted = formatted + minutes + ':';
      return seconds < 10L ? formatted + '0' + seconds : formatted + seconds;
   }

   // Turns each broadcast of the player into the playback state that its action names.
   public final class MediaPlaybackControlReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         for (IMediaPlaybackControl.PlaybackState state : IMediaPlaybackControl.PlaybackState.values()) {
            if (state.getAction().equals(intent.getAction())) {
               TamEntryViewModel.this.handleState(state, intent);
            }
         }
      }
   }

   @Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\b", d2 = {"Lde/zalriza/fundamentals/timeline/viewmodels/TamEntryViewModel$Companion;",
           "", "()V", "TOTAL_PLAYBACK_SEEKBAR_DEFAULT_LENGTH", "", "TOTAL_PLAYBACK_TAM_DEFAULT_LENGTH",
           "TOTAL_PLAYBACK_TIME_STRING_DEFAULT", "", "library_release"})
   public static final class Companion {
      private Companion() {
      }

      public Companion(Object constructorMarker) {
         this();
      }
   }
}
