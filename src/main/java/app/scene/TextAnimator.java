package app.scene;

/**
 * One of the renderer's animations, driven by the scene code.
 */
public final class TextAnimator {
    public int delay;
    public float speed;
    public boolean playing = false;
    public boolean paused = false;
    public int span;
    public float value;

    /**
     * Starts the animation. AnimationStep's default branch sets span to 2000 a second later.
     */
    public final void play() {
        playing = true;
        paused = false;
        new AnimationStep(this, 8).run();
    }
}
