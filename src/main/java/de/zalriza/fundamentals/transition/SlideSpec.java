package de.zalriza.fundamentals.transition;

/**
 * Bus event: the intro pager moved to the page at {@link #offset}, in {@link #direction}.
 */
public class SlideSpec {

    public enum SlideDirection {
        TO_LEFT, TO_RIGHT
    }

    public final int offset;
    public final SlideDirection direction;

    public SlideSpec(int offset, SlideDirection direction) {
        this.offset = offset;
        this.direction = direction;
    }
}
