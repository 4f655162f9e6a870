package app.scene;

import android.os.Handler;

import com.pantuflas.baseopengl2.MainActivity;
import com.pantuflas.demoeuskal2025.R;

/**
 * Mode 1 ends the demo. Modes 4 to 8 and 0 refresh the shown scene and then load scenes 1 to 5
 * and 6 through a NavigationTask.
 */
public final class UiAction implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public UiAction(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                new AnimationStep(this, 5).run();
                break;
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                SceneFragment scene = (SceneFragment) activity.getFragmentManager().findFragmentById(R.id.fragcontenedor);
                scene.refresh();
                Handler h = new Handler();
                // NavigationTask mode 0 loads scene 6, modes 1 to 5 the scene of that number.
                h.post(new NavigationTask(this, scene, h, mode == 0 ? 0 : mode - 3));
                break;
        }
    }
}
