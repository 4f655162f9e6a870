package app.scene;

/**
 * One timed event of the timeline. It is due triggerTime ms after the music started.
 */
public final class TextEvent {
    public final long triggerTime;
    public final int type;
    public final String text;
    public final int xPercent;
    public final int yPercent;
    // Handed to MainActivity.showFinalText.
    public final int extra;
    // Handed to TextAnimator.value.
    public final float value;

    public TextEvent(long triggerTime, int type, String text, int xPercent, int yPercent, int extra, float value) {
        this.triggerTime = triggerTime;
        this.type = type;
        this.text = text;
        this.xPercent = xPercent;
        this.yPercent = yPercent;
        this.extra = extra;
        this.value = value;
    }
}
