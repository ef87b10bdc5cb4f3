package de.zalriza.fundamentals.timeline;

import de.zalriza.fundamentals.timeline.actions.TimelineEvent;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@Metadata(
        d1 = {"\0*\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0*\n\b\0\u0010\u0001 \0*\u00020\u00022\u00020\u0003:\u0001\u0012B#\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u0012\u0012\u0010\u0006\u001a\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\b0\u0007\u00a2\u0006\u0002\u0010\tR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u001d\u0010\u0006\u001a\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\b0\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0014\u0010\u000e\u001a\u00020\u000fX\u0080\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011\u00a8\u0006\u0013"},
        d2 = {"Lde/zalriza/fundamentals/timeline/EventHandler;", "T", "Lde/zalriza/fundamentals/timeline/events/TimelineEvent;", "", "executionContext", "Lde/zalriza/fundamentals/timeline/EventHandler$ExecutionContext;", "handle", "Lkotlin/Function1;", "", "(Lde/zalriza/fundamentals/timeline/EventHandler$ExecutionContext;Lkotlin/jvm/functions/Function1;)V", "getExecutionContext", "()Lde/zalriza/fundamentals/timeline/EventHandler$ExecutionContext;", "getHandle", "()Lkotlin/jvm/functions/Function1;", "handledEventType", "Ljava/lang/reflect/Type;", "getHandledEventType$library_release", "()Ljava/lang/reflect/Type;", "ExecutionContext", "library_release"}
)
public final class EventHandler<T extends TimelineEvent> {
    /**
     * @param handle receives the events of the class it takes, which is read from its type
     *               arguments: pass an (anonymous) class, not a Java lambda
     */
    public EventHandler(ExecutionContext executionContext, Function1<T, Unit> handle) {
        this.executionContext = executionContext;
        this.handle = handle;
        this.handledEventType = ((ParameterizedType) handle.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
    }

    public final ExecutionContext getExecutionContext() {
        return this.executionContext;
    }

    public final Function1<T, Unit> getHandle() {
        return this.handle;
    }


    /** This property is used by the event hub to find the handlers for an event's type. */
    private Type handledEventType;

    public final Type getHandledEventType$library_release() {
        return this.handledEventType;
    }

    @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0004\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004\u00a8\u0006\u0005"},
            d2 = {"Lde/zalriza/fundamentals/timeline/EventHandler$ExecutionContext;", "", "(Ljava/lang/String;I)V", "UI", "Inherited", "library_release"}
    )
    public static enum ExecutionContext {
        UI,
        Inherited
    }

    private ExecutionContext executionContext;

    private Function1<T, Unit> handle;
}
