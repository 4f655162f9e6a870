package app.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Mode 1 hides the LinearLayout that the step faded out, once the fade ends.
 */
public final class FadeListener extends AnimatorListenerAdapter {
    public final AnimationStep step;
    public final int mode;

    public FadeListener(AnimationStep step, int mode) {
        this.mode = mode;
        this.step = step;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (mode == 1) {
            ((LinearLayout) step.data).setVisibility(View.GONE);
        }
    }
}
