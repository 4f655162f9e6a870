/*
 * Drives scene playback with three behaviours chosen by mode. Mode 0 polls every 100 ms until the
 * fragment's renderer has built its main TextAnimator, then starts it. Mode 1 clears the floating
 * text layer and swaps the given SceneFragment into the fragment container. Any other mode is the
 * event loop: while the player has not reached its duration, it takes at most one due TextEvent
 * per tick, dispatches it by type to scene loads, UiAction steps, view effects or renderer calls,
 * and re-posts itself after 1 ms.
 */
package app.scene;

import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pantuflas.baseopengl2.MainActivity;
import com.pantuflas.baseopengl2.TextViewOutline;
import com.pantuflas.demoeuskal2025.R;

import strings.StringCrypt;

public final class SceneTicker implements Runnable {
    /**
     * A Handler when built with the three-argument constructor, the MainActivity when built with
     * the two-argument one.
     */
    public final Object host;
    /**
     * The SceneFragment for modes 0 and 1, the MainActivity for the event loop.
     */
    public final Object data;
    public final int mode;

    public SceneTicker(Object data, Handler handler, int mode) {
        this.mode = mode;
        this.data = data;
        host = handler;
    }

    /**
     * Builds a mode 1 ticker that installs the fragment into the activity.
     */
    public SceneTicker(MainActivity activity, SceneFragment fragment) {
        mode = 1;
        host = activity;
        data = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0:
                // start the main animation once the renderer has created it, else poll again
                if (((SceneFragment) data).renderer != null && ((SceneFragment) data).renderer.main != null) {
                    ((SceneFragment) data).renderer.main.delay = 4000;
                    ((SceneFragment) data).renderer.main.speed = 1;
                    ((SceneFragment) data).renderer.main.paused = false;
                    ((SceneFragment) data).renderer.main.playing = true;
                    // Returning without re-posting ends the poll; the path below is the only one
                    // that schedules another try.
                    return;
                }

                ((Handler) host).postDelayed(this, 100);
                break;
            case 1:
                MainActivity mainActivity = (MainActivity) host;
                RelativeLayout layout = mainActivity.findViewById(R.id.LayoutTexto);
                // Removing all views drops outlined texts left by earlier 2000 events before the
                // new scene appears.
                layout.removeAllViews();
                FragmentTransaction fragmentTransaction = mainActivity.getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragcontenedor, (SceneFragment) data);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                // commitAllowingStateLoss lets the replace go through even after the activity has
                // saved its state, though that change is lost if the state is restored.
                fragmentTransaction.commitAllowingStateLoss();
                break;

            default:
                // while the player runs, fire the first due event and poll again
                MainActivity activity = (MainActivity) data;
                // Once the current position reaches the duration, the loop stops re-posting
                // itself, so events still in the list never fire.
                if (activity.player.getDuration() > activity.player.getCurrentPosition()) {
                    TextEvent te = null;
                    // Scans in list order and takes the first event whose triggerTime has passed
                    // since startTime, so with triggerTime 5000 it fires on the first tick 5000 ms
                    // or more after startTime. Removing it and breaking at once fires each event
                    // one time, at most one per tick, without skipping elements.
                    for (int cont = 0; cont < activity.events.size(); cont++) {
                        if (System.currentTimeMillis() - activity.startTime >= activity.events.get(cont).triggerTime) {
                            te = activity.events.get(cont);
                            activity.events.remove(cont);
                            break;
                        }
                    }
                    // currentEvent becomes null on ticks with no due event, and types 0 or below
                    // are ignored.
                    activity.currentEvent = te;
                    if (activity.currentEvent != null && activity.currentEvent.type > 0) {
                        // Looked up before the switch because types 4000 and 5000 use it; it is
                        // null when no fragment is in the container.
                        SceneFragment scene = (SceneFragment) activity.getFragmentManager().findFragmentById(R.id.fragcontenedor);
                        switch (activity.currentEvent.type) {

                            // Type 1 loads scene 0 directly on this thread, while types 2 to 7 and
                            // 10 run UiAction modes 4 to 8, 0 and 1 through runOnUiThread.
                            case 1:
                                activity.sceneIndex = 0;
                                StringCrypt.decrypt(-99683646809567L);
                                activity.loadScene(SceneFragment.newInstance(activity.sceneTitle0));
                                break;
                            case 2:
                                activity.runOnUiThread(new UiAction(activity, 4));
                                break;

                            case 3:
                                activity.runOnUiThread(new UiAction(activity, 5));
                                break;
                            case 4:
                                activity.runOnUiThread(new UiAction(activity, 6));
                                break;
                            case 5:
                                activity.runOnUiThread(new UiAction(activity, 7));
                                break;
                            case 6:
                                activity.runOnUiThread(new UiAction(activity, 8));
                                break;

                            case 7:
                                activity.runOnUiThread(new UiAction(activity, 0));
                                break;
                            case 10:
                                activity.runOnUiThread(new UiAction(activity, 1));
                                break;

                            // Type 1000 runs the shake_small animation on the whole fragment
                            // container.
                            case 1000: // shake
                                FrameLayout container = activity.findViewById(R.id.fragcontenedor);
                                Animation shake = AnimationUtils.loadAnimation(activity.context, R.anim.shake_small);
                                container.startAnimation(shake);
                                break;
                            case 2000: // moving outlined text
                                // A null or empty text skips the whole effect.
                                if (activity.currentEvent.text != null && !activity.currentEvent.text.isEmpty()) {
                                    StringCrypt.decrypt(-834974492127L);
                                    StringCrypt.decrypt(-899399001567L);
                                    int xpos = activity.currentEvent.xPercent;
                                    int ypos = activity.currentEvent.yPercent;
                                    RelativeLayout textLayout = activity.findViewById(R.id.LayoutTexto);
                                    final TextViewOutline tv = new TextViewOutline(activity.context, null);
                                    Typeface typeface = Typeface.createFromAsset(tv.getContext().getAssets(), "font.data");
                                    tv.setTypeface(typeface, Typeface.NORMAL);
                                    tv.setPadding(100, 100, 100, 100);
                                    tv.setOutlineColor(Color.parseColor(StringCrypt.decrypt(-102221972481503L)));
                                    String screenType = activity.context.getString(R.string.screen_type);
                                    // The screen_type resource picks an outline size of 5 when it
                                    // reads phone and 10 otherwise, passed through
                                    // DimenUtil.dpToPx.
                                    int outlineDp = screenType.contentEquals("phone") ? 5 : 10;
                                    tv.setOutlineSize(DimenUtil.dpToPx(activity.context, outlineDp));
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // Stays 0 if the metrics lookup throws, which puts the
                                    // horizontal position at 0 below.
                                    int screenWidth = 0;
                                    try {
                                        screenWidth = activity.context.getResources().getDisplayMetrics().widthPixels;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    int screenHeight = 0;
                                    try {
                                        screenHeight = activity.context.getResources().getDisplayMetrics().heightPixels;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Converts percentages to pixels, multiplying first so integer
                                    // division keeps precision: xPercent 33 on a 1080 px screen
                                    // gives 35640 / 100 = 356.
                                    xpos = (xpos * screenWidth) / 100;
                                    ypos = (ypos * screenHeight) / 100;
                                    int size = 10;
                                    // Estimates the text width as 10 per character, halved to
                                    // centre it: a 6-character text gives 60, then 30, which is
                                    // passed through DimenUtil.dpToPx and subtracted from x.
                                    int tamaX = activity.currentEvent.text.length() * size;
                                    tamaX = tamaX / 2;
                                    tv.setX(xpos - DimenUtil.dpToPx(activity.context, tamaX));
                                    tv.setY(ypos - DimenUtil.dpToPx(activity.context, 30.0f));
                                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                                    tv.setText(activity.currentEvent.text);
                                    tv.setTextColor(Color.WHITE);
                                    // Starts invisible at a fifth of full size, so the animations
                                    // below grow it and fade it in.
                                    tv.setAlpha(0.f);
                                    tv.setScaleX(0.2f);
                                    tv.setScaleY(0.2f);
                                    textLayout.addView(tv);
                                    tv.animate().alpha(1.f).setDuration(1000);
                                    // Grows the view to twice full size and moves its translation
                                    // to the computed position, 25 px lower, linearly over 5000
                                    // ms; OutlineMoveListener receives the view and the target
                                    // coordinates.
                                    tv.animate().setDuration(5000).scaleX(2.f).scaleY(2.f).translationX(xpos).
                                            translationY(ypos + 25).setInterpolator(new LinearInterpolator())
                                            .setListener(new OutlineMoveListener(tv,
                                                    xpos, ypos));
                                }
                                break;
                            case 3000:
                                // Types 3000, 3001 and 3002 send the event text and extra to
                                // showFinalText, each with a different final text view.
                                activity.showFinalText(activity.currentEvent.text, activity.findViewById(R.id.textviewfinal), activity.currentEvent.extra);
                                break;
                            case 3001:
                                activity.showFinalText(activity.currentEvent.text, activity.findViewById(R.id.textviewfinal2), activity.currentEvent.extra);
                                break;
                            case 3002:
                                activity.showFinalText(activity.currentEvent.text, activity.findViewById(R.id.textviewfinal3), activity.currentEvent.extra);
                                break;
                            case 4000:
                                // Each renderer part is played only if present, so a scene without
                                // an intro, credit or outro skips just that part.
                                if (scene != null && scene.renderer != null) {
                                    if (scene.renderer.intro != null) {
                                        scene.renderer.intro.play();
                                    }
                                    if (scene.renderer.credit != null) {
                                        scene.renderer.credit.play();
                                    }

                                    if (scene.renderer.outro != null) {
                                        scene.renderer.outro.play();
                                    }
                                }
                                break;
                            case 5000:
                                // Copies the event's value into the intro; skipped when there is
                                // no scene, renderer or intro.
                                if (scene != null && scene.renderer != null && scene.renderer.intro != null) {
                                    scene.renderer.intro.value = activity.currentEvent.value;
                                }
                                break;

                        }
                    }
                    ((Handler) host).postDelayed(this, 1);
                }
        }
    }
}
