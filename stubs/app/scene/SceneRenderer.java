package app.scene;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.pantuflas.baseopengl2.MainActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the demo's OpenGL renderer, which is not rebuilt: it creates the animations that
 * the scene code drives and clears each frame. No scene is drawn.
 */
public final class SceneRenderer implements GLSurfaceView.Renderer {
    public int width;
    public int height;
    public MainActivity activity;
    public String caption;
    public int index;
    public String label;
    public TextAnimator main;
    public TextAnimator intro;
    public TextAnimator credit;
    public TextAnimator outro;

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        main = new TextAnimator();
        intro = new TextAnimator();
        credit = new TextAnimator();
        outro = new TextAnimator();
        GLES20.glClearColor(0, 0, 0, 0);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int w, int h) {
        width = w;
        height = h;
        GLES20.glViewport(0, 0, w, h);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }
}
