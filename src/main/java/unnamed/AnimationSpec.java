/*
 * An immutable value holding start and end alpha and scale, plus a duration.
 */
package unnamed;

/**
 * One image animation: alpha and scale from start to end values over a duration in milliseconds.
 */
public final class AnimationSpec {

    private final float fromAlpha;
    private final float fromScale;
    private final float toAlpha;
    private final float toScale;
    private final long duration;

    /**
     * Arguments run fromAlpha, fromScale, toAlpha, toScale, duration, not in from/to pairs per
     * property. For example, (0f, 0.5f, 1f, 1f, 300) fades in from transparent while growing from
     * half size to full over 300 ms.
     */
    public AnimationSpec(float fromAlpha, float fromScale, float toAlpha, float toScale, long duration) {
        this.fromAlpha = fromAlpha;
        this.fromScale = fromScale;
        this.toAlpha = toAlpha;
        this.toScale = toScale;
        this.duration = duration;
    }

    public float getFromAlpha() {
        return fromAlpha;
    }

    public float getFromScale() {
        return fromScale;
    }

    public float getToAlpha() {
        return toAlpha;
    }

    public float getToScale() {
        return toScale;
    }

    public long getDuration() {
        return duration;
    }
}
