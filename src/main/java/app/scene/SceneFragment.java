/*
 * Shows one scene: it builds a translucent GLSurfaceView drawn by a SceneRenderer configured from
 * the fragment's arguments, fades the activity's overlay away, and starts SceneTicker mode 0 to
 * launch the renderer's main text animation. refresh runs the AnimationStep chain on the UI
 * thread, which ends by setting ready, the flag NavigationTask polls before loading the next
 * scene.
 */
package app.scene;

import android.app.Fragment;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pantuflas.baseopengl2.MainActivity;
import com.pantuflas.demoeuskal2025.R;

import strings.StringCrypt;

public final class SceneFragment extends Fragment {

    public SceneRenderer renderer;
    public GLSurfaceView glView;
    public View rootView;
    /**
     * Assigned in onCreateView, so refresh needs the view to have been created first.
     */
    public MainActivity activity;
    public String caption = StringCrypt.decrypt(-14635738591L);
    /**
     * The GL surface renders at 1/resolutionDivisor of the screen. For example, 1080x1920 becomes
     * 360x640 and is scaled up.
     */
    public final int resolutionDivisor = 3;
    /**
     * Overwritten in onCreate from the arguments, with 0 when the key is absent.
     */
    public int index = -1;
    public String label = StringCrypt.decrypt(-18930705887L);

    /**
     * Set only by AnimationStep mode 0; stays false until the refresh chain completes.
     */
    public boolean ready = false;

    static {
        StringCrypt.decrypt(-719010375135L);
    }

    public SceneFragment() {
        // Required empty public constructor
    }

    public static SceneFragment newInstance(String title) {
        SceneFragment fragment = new SceneFragment();
        Bundle args = new Bundle();
        args.putString(StringCrypt.decrypt(-23225673183L), title);
        args.putInt(StringCrypt.decrypt(-53290444255L), -1);
        fragment.setArguments(args);
        return fragment;
    }

    public final void refresh() {
        // Runs the AnimationStep chain of modes 3, 2, 1 and 0 on the UI thread.
        activity.runOnUiThread(new AnimationStep(this, 3));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringCrypt.decrypt(-280923710943L);
        // Reads two strings and an integer from the arguments set by newInstance, with defaults
        // for missing keys; a fragment built without arguments throws NullPointerException here.
        caption = getArguments().getString(StringCrypt.decrypt(-319578416607L), StringCrypt.decrypt(-349643187679L));
        label = getArguments().getString(StringCrypt.decrypt(-353938154975L), StringCrypt.decrypt(-422657631711L));
        index = getArguments().getInt(StringCrypt.decrypt(-426952599007L), 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        StringCrypt.decrypt(-491377108447L);
        activity = (MainActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragescena, container, false);
        glView = rootView.findViewById(R.id.LayoutGL);
        // The client version and config chooser must be set before setRenderer, which creates the
        // GL thread.
        glView.setEGLContextClientVersion(2);
        glView.setAlpha(0);
        WindowManager wm = (WindowManager) activity.getSystemService(StringCrypt.decrypt(-547211683295L));
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        StringCrypt.decrypt(-577276454367L);
        // Integer division truncates, so a 1000 px wide screen gives a 333 px wide surface.
        StringCrypt.decrypt(-633111029215L);
        // render at a fraction of the screen size
        glView.getHolder().setFixedSize(size.x / resolutionDivisor, size.y / resolutionDivisor);
        glView.setZOrderOnTop(true);
        // The 8-bit alpha channel in the config and the RGBA_8888 surface format let the GL view
        // be translucent over the views beneath it.
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glView.getHolder().setFormat(PixelFormat.RGBA_8888);
        glView.setZOrderMediaOverlay(true);

        SceneRenderer sceneRenderer = new SceneRenderer();
        sceneRenderer.width = 0;
        sceneRenderer.height = 0;
        sceneRenderer.activity = activity;
        sceneRenderer.caption = caption;
        sceneRenderer.index = index;
        sceneRenderer.label = label;
        renderer = sceneRenderer;
        // setRenderer must come before setRenderMode, which needs the GL thread it creates.
        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        glView.setDebugFlags(GLSurfaceView.DEBUG_LOG_GL_CALLS);

        glView.setAlpha(1.0f);

        activity.overlayView.animate().alpha(0).setDuration(500);

        Handler h = new Handler();
        // Starts the SceneTicker mode 0 poll that waits for renderer.main and then starts it.
        h.postDelayed(new SceneTicker(this, h, 0), 10);

        glView.setOnClickListener(new EmptyClickListener());

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        StringCrypt.decrypt(-650290898399L);
    }

    @Override
    public final void onStop() {
        super.onStop();
        StringCrypt.decrypt(-688945604063L);
    }
}
