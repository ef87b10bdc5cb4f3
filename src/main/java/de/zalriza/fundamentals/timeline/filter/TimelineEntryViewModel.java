package de.zalriza.fundamentals.timeline.filter;

import android.databinding.BaseObservable;
import android.view.View;

import de.zalriza.fundamentals.timeline.EventHub;
import de.zalriza.fundamentals.timeline.actions.ModelClickedEvent;
import de.zalriza.fundamentals.timeline.models.TimelineEntry;

import kotlin.Metadata;

@Metadata(d1 = "\0D\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b \u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\u00020\u0003B\u001d\u0012\u0006\u0010\u0004\u001a\u00028\0\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0010\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u001bH\u0016J\u0010\u0010\u001c\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u001bH\u0016J\u0010\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020 H\u0016J\u0010\u0010!\u001a\u00020\u001e2\b\u0010\u001f\u001a\u0004\u0018\u00010 J\u0012\u0010\"\u001a\u00020\u001e2\b\u0010\u001f\u001a\u0004\u0018\u00010 H\u0016R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u0014\u0010\u0005\u001a\u00020\u0006X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0010\u001a\u00020\u0011X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u0013\u0010\u0004\u001a\u00028\0\u00a2\u0006\n\n\u0002\u0010\u0017\u001a\u0004\b\u0015\u0010\u0016\u00a8\u0006#", d2 = {"Lde/zalriza/fundamentals/timeline/viewmodels/TimelineEntryViewModel;",
        "T", "Lde/zalriza/fundamentals/timeline/models/TimelineEntry;", "Landroid/databinding/BaseObservable;", "model",
        "eventHub", "Lde/zalriza/fundamentals/timeline/EventHub;", "adapterPosition", "",
        "(Lde/zalriza/fundamentals/timeline/models/TimelineEntry;Lde/zalriza/fundamentals/timeline/EventHub;I)V",
        "getAdapterPosition", "()I", "setAdapterPosition", "(I)V", "getEventHub",
        "()Lde/zalriza/fundamentals/timeline/EventHub;", "isSwipeable", "", "()Z", "setSwipeable", "(Z)V", "getModel",
        "()Lde/zalriza/fundamentals/timeline/models/TimelineEntry;", "Lde/zalriza/fundamentals/timeline/models/TimelineEntry;",
        "getHideEntryDialogMessage", "", "context", "Landroid/content/Context;", "getHideEntryDialogTitle",
        "onBindingComplete", "", "view", "Landroid/view/View;", "onDelete", "onSwiped", "library_release"})
public abstract class TimelineEntryViewModel<T extends TimelineEntry> extends BaseObservable {
	private T model;
	private EventHub eventHub;

	protected TimelineEntryViewModel(T model, EventHub eventHub) {
		this.model = model;
		this.eventHub = eventHub;
	}

	public final T getModel() {
		return this.model;
	}

	protected final EventHub getEventHub() {
		return this.eventHub;
	}

	public final void onBindingComponent(View view) {
		this.eventHub.emit(new ModelClickedEvent(this.model));
	}
}
