package de.zalriza.fundamentals.timeline;

import android.os.Handler;

import de.zalriza.fundamentals.timeline.actions.TimelineEvent;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

@Metadata(
        d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\t\u0018\0 \u00132\u00020\u0001:\u0001\u0013B\u000f\b\0\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J!\u0010\n\u001a\u00020\u000b\"\b\b\0\u0010\f*\u00020\b2\u0006\u0010\r\u001a\u0002H\fH\0\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u001e\u0010\u0010\u001a\u00020\u000b\"\b\b\0\u0010\f*\u00020\b2\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u0002H\f0\u0007J\u001e\u0010\u0012\u001a\u00020\u000b\"\b\b\0\u0010\f*\u00020\b2\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u0002H\f0\u0007R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R*\u0010\u0005\u001a\u001e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u00070\u0006j\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u0007`\tX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014"},
        d2 = {"Lde/zalriza/fundamentals/timeline/EventHub;", "Ljava/io/Serializable;", "androidHandler", "Landroid/os/Handler;", "(Landroid/os/Handler;)V", "handlers", "Ljava/util/HashSet;", "Lde/zalriza/fundamentals/timeline/EventHandler;", "Lde/zalriza/fundamentals/timeline/events/TimelineEvent;", "Lkotlin/collections/HashSet;", "emit", "", "T", "event", "emit$library_release", "(Lde/zalriza/fundamentals/timeline/events/TimelineEvent;)V", "subscribe", "handler", "unsubscribe", "Companion", "library_release"}
)
public final class EventHub implements Serializable {
    private HashSet<EventHandler<TimelineEvent>> handlers;
    private Handler androidHandler;
    private static final long serialVersionUID = 6045286520L;
    public static final Companion Companion = new Companion(null);

    public EventHub(Handler androidHandler) {
        this.handlers = new HashSet<>();
        this.androidHandler = androidHandler;
    }

    public final <T extends TimelineEvent> void subscribe(EventHandler<T> handler) {
        this.handlers.add((EventHandler) handler);
    }

    public final <T extends TimelineEvent> void unsubscribe(EventHandler<T> handler) {
        this.handlers.remove((EventHandler) handler);
    }

    public final <T extends TimelineEvent> void emit(final T event) {
        Iterable<EventHandler<TimelineEvent>> allHandlers = (Iterable) this.handlers;
        Collection matching = (Collection) new ArrayList<>();
        for (Object element : allHandlers) {
            EventHandler handler = (EventHandler) element;
            // only handlers registered for exactly this event class receive it
            if (Intrinsics.areEqual(event.getClass(), handler.getHandledEventType$library_release())) {
                matching.add(element);
            }
        }

        Iterable matchingHandlers = (Iterable) (List) matching;
        Collection results = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matchingHandlers, 10));
        for (EventHandler handler : (Iterable<EventHandler>) matchingHandlers) {
            EventHandler.ExecutionContext executionContext = handler.getExecutionContext();
            Object result;
            switch (executionContext) {
                case UI:
                    result = this.androidHandler.post((Runnable) (new Runnable() {
                        public final void run() {
                            handler.getHandle().invoke(event);
                        }
                    }));
                    break;
                case Inherited:
                    result = handler.getHandle().invoke(event);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            results.add(result);
        }

        List resultList = (List) results;
    }

    @Metadata(
            d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\t\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"},
            d2 = {"Lde/zalriza/fundamentals/timeline/EventHub$Companion;", "", "()V", "serialVersionUID", "", "library_release"}
    )
    public static final class Companion {
        private Companion() {
        }

        public Companion(Object $constructor_marker) {
            this();
        }
    }
}
