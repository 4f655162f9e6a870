/*
 * Runs one step of the scene's timed UI sequences, chosen by mode, and schedules the next step by
 * posting a new AnimationStep whose data is the current step. Modes 3, 2, 1 and 0 form the chain
 * started by SceneFragment.refresh, and each later step reaches the fragment by walking back
 * through the data of earlier steps. Modes 5 and 4 refresh the scene and then close the activity.
 */
package app.scene;

import android.os.Handler;
import android.widget.LinearLayout;

import com.pantuflas.demoeuskal2025.R;

import strings.StringCrypt;

public final class AnimationStep implements Runnable {
    /**
     * Payload whose type depends on mode: a SceneFragment for mode 3, the previous AnimationStep
     * for modes 0, 1, 2, 4 and 7, a UiAction for mode 5, a LinearLayout for mode 6.
     */
    public final Object data;
    public final int mode;

    public AnimationStep(Object data, int mode) {
        this.mode = mode;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (mode) {
            // Runs 2500 ms after refresh (500 + 1500 + 500); the casts back through the mode 1, 2
            // and 3 steps reach the fragment, and setting ready releases any NavigationTask
            // polling it.
            case 0:
                ((SceneFragment) ((AnimationStep) ((AnimationStep) ((AnimationStep) data).data).data).data).ready = true;
                ((SceneFragment) ((AnimationStep) ((AnimationStep) ((AnimationStep) data).data).data).data).activity.titleView.setText(
                        StringCrypt.decrypt(-1750836703L));
                ((SceneFragment) ((AnimationStep) ((AnimationStep) ((AnimationStep) data).data).data).data).activity.subtitleView.setText(
                        StringCrypt.decrypt(-6045803999L));
                ((SceneFragment) ((AnimationStep) ((AnimationStep) ((AnimationStep) data).data).data).data).activity.captionView.setText(
                        StringCrypt.decrypt(-10340771295L));
                break;
            case 1:
                ((SceneFragment) ((AnimationStep) ((AnimationStep) data).data).data).glView.setAlpha(0);
                new Handler().postDelayed(new AnimationStep(this, 0), 500);
                break;
            case 2:
                final AnimationStep anim = (AnimationStep) data;
                // Any exception here is printed and the chain stops, so modes 1 and 0 never run
                // and ready stays false.
                try {
                    ((SceneFragment) anim.data).activity.overlayView.animate().alpha(1.0f).setDuration(500);
                    TextAnimator main = ((SceneFragment) anim.data).renderer.main;
                    // Holds the main text animation still while the overlay fades in.
                    main.delay = 1500;
                    main.speed = 0;
                    main.playing = false;
                    main.paused = true;
                    new Handler().postDelayed(new AnimationStep(this, 1), 1500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                new Handler().postDelayed(new AnimationStep(this, 2), 500);
                break;
            case 4: // stop playback and close the activity
                final AnimationStep closingStep = (AnimationStep) data;
                ((UiAction) closingStep.data).activity.player.stop();
                ((UiAction) closingStep.data).activity.finish();
                break;
            case 5:
                final UiAction action = (UiAction) data;
                action.activity.sceneIndex = 10;
                StringCrypt.decrypt(-800614753759L);
                SceneFragment scene = (SceneFragment) action.activity.getFragmentManager().findFragmentById(R.id.fragcontenedor);
                if (scene != null) {
                    scene.refresh();
                }
                // The 3000 ms wait outlasts the 2500 ms refresh chain before mode 4 stops the
                // player and finishes the activity.
                new Handler().postDelayed(new AnimationStep(this, 4), 3000);
                break;
            case 6: // fade out the layout
                ((LinearLayout) data).animate().alpha(0.f).setDuration(1000).setListener(new FadeListener(this, 1));
                break;

            case 7:
                ((TextAnimator) ((AnimationStep) data).data).span = 2000;
                break;

            default:
                // Any mode outside 0 to 7 lands here; the mode 7 step posted a second later
                // unwraps this step's data as a TextAnimator.
                new Handler().postDelayed(new AnimationStep(this, 7), 1000);
                break;
        }
    }
}
