/*
 * Waits for a SceneFragment to report ready, re-posting itself on the given Handler every 300 ms,
 * then switches the activity reached through the UiAction task to the next scene. The mode picks
 * the scene: modes 1 to 4 load the scene of the same number, mode 0 loads scene 6 and any other
 * mode loads scene 5, each setting sceneIndex before calling loadScene.
 */
package app.scene;

import android.os.Handler;

import strings.StringCrypt;

public final class NavigationTask implements Runnable {
    /**
     * Polled for ready; it must be non-null, as every branch reads it first.
     */
    public final SceneFragment fragment;
    /**
     * Cast to UiAction in every branch, so any other Runnable fails with ClassCastException once
     * the fragment is ready.
     */
    public final Runnable task;
    /**
     * Handler used for the re-posts, so its thread also runs the scene load.
     */
    public final Handler handler;
    public final int mode;

    public NavigationTask(Runnable action, SceneFragment scene, Handler h, int mode) {
        this.mode = mode;
        this.task = action;
        this.fragment = scene;
        this.handler = h;
    }

    @Override
    public final void run() {
        // wait until the fragment is ready, then load the next scene
        switch (mode) {
            case 0:
                if (!fragment.ready) {
                    // Re-posts this same instance, so polling continues with no limit until ready
                    // turns true, which AnimationStep mode 0 sets at the end of the fragment's
                    // refresh chain.
                    handler.postDelayed(this, 300);
                } else {
                    ((UiAction) task).activity.sceneIndex = 6;
                    StringCrypt.decrypt(-766255015391L);
                    ((UiAction) task).activity.loadScene(SceneFragment.newInstance(((UiAction) task).activity.sceneTitle6));
                }
                break;
            case 1:
                if (!fragment.ready) {
                    handler.postDelayed(this, 300);
                } else {
                    ((UiAction) task).activity.sceneIndex = 1;
                    StringCrypt.decrypt(-916578870751L);
                    ((UiAction) task).activity.loadScene(SceneFragment.newInstance(((UiAction) task).activity.sceneTitle1));
                }
                break;
            case 2:
                if (!fragment.ready) {
                    handler.postDelayed(this, 300);
                } else {
                    ((UiAction) task).activity.sceneIndex = 2;
                    StringCrypt.decrypt(-950938609119L);
                    ((UiAction) task).activity.loadScene(SceneFragment.newInstance(((UiAction) task).activity.sceneTitle2));
                }
                break;
            case 3:
                if (!fragment.ready) {
                    handler.postDelayed(this, 300);
                } else {
                    ((UiAction) task).activity.sceneIndex = 3;
                    StringCrypt.decrypt(-985298347487L);
                    ((UiAction) task).activity.loadScene(SceneFragment.newInstance(((UiAction) task).activity.sceneTitle3));
                }
                break;
            case 4:
                if (!fragment.ready) {
                    handler.postDelayed(this, 300);
                } else {
                    ((UiAction) task).activity.sceneIndex = 4;
                    StringCrypt.decrypt(-1019658085855L);
                    ((UiAction) task).activity.loadScene(SceneFragment.newInstance(((UiAction) task).activity.sceneTitle4));
                }
                break;

            // Covers mode 5 and any mode outside 0 to 4, including negative ones.
            default:
                if (!fragment.ready) {
                    handler.postDelayed(this, 300);
                } else {
                    ((UiAction) task).activity.sceneIndex = 5;
                    StringCrypt.decrypt(-1054017824223L);
                    ((UiAction) task).activity.loadScene(SceneFragment.newInstance(((UiAction) task).activity.sceneTitle5));
                }
                break;
        }
    }
}
