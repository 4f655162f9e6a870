/*
 * Runs MainActivity under Robolectric with short replacement timelines and checks what each event
 * type does to the screen, the music and the scene. Each test starts the app through
 * DemoLauncher.start, lets it draw its first frame with an empty timeline, and then swaps in its
 * own events. It then advances the main looper a millisecond at a time with idle and asserts the
 * state at set delays. showScene puts a SceneFragment into the container and fills its fields
 * directly, so that scene chains can run against it. Four tests expect the run to end in an
 * exception and assert the state that was reached before it.
 */
package com.pantuflas.baseopengl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static com.pantuflas.baseopengl2.DemoLauncher.idle;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.pantuflas.demoeuskal2025.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.scene.NavigationTask;
import app.scene.SceneFragment;
import app.scene.SceneRenderer;
import app.scene.SceneTicker;
import app.scene.TextAnimator;
import app.scene.TextEvent;
import app.scene.UiAction;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {
    // Until the screen has drawn, the pending layout holds back the dispatcher's ticks.
    private static final int FIRST_FRAME_MS = 100;

    @Test
    public void startOpensTheScreenPlaysTheMusicAndDispatchesTheTimeline() throws Exception {
        MainActivity activity = DemoLauncher.start();
        assertTrue(activity.player.isPlaying());
        // Until a scene fades it out, the overlay stays fully opaque.
        assertEquals(1f, activity.overlayView.getAlpha(), 0);
        assertEquals(1, activity.events.get(0).type);
        // The swap happens before the first frame, so the single event, due at 0 ms, is already
        // due when the first tick runs.
        timeline(activity, new TextEvent(0, 0, null, 0, 0, 0, 0));
        idle(FIRST_FRAME_MS);
        assertTrue(activity.events.isEmpty());
    }

    @Test
    public void dispatcherFiresTheFirstDueEventOncePerTickUntilTheMusicEnds() throws Exception {
        // The helper idles 100 ms first, so the two events made with time 0 are due at 100 ms and
        // the first one is due at 103 ms.
        MainActivity activity = timeline(event(3, 0, null, 0), event(0, -1, null, 0), event(0, 42, null, 0));
        List<TextEvent> events = List.copyOf(activity.events);
        // At about 101 ms only the events due at 100 are due, and the first of those in list order
        // fires, even though another event stands ahead of it in the list. Types -1 and 42 don't
        // stop the dispatcher.
        idle(1);
        assertSame(events.get(1), activity.currentEvent);
        assertEquals(List.of(events.get(0), events.get(2)), activity.events);
        idle(1);
        assertSame(events.get(2), activity.currentEvent);
        idle(1);
        // The event due at 103 fires on the third tick, once its time has come.
        assertSame(events.get(0), activity.currentEvent);
        idle(1);
        assertNull(activity.currentEvent);
        // Once the music's length has passed, the dispatcher no longer runs, so an event added now
        // stays in the list.
        idle(activity.player.getDuration());
        activity.events.add(event(0, 0, null, 0));
        idle(10);
        assertEquals(1, activity.events.size());
    }

    @Test
    public void sceneEventLoadsSceneZeroUntilItsViewAsksForAHiddenService() throws Exception {
        MainActivity activity = timeline(event(0, 1, null, 0));
        ViewGroup texts = activity.findViewById(R.id.LayoutTexto);
        // The extra child shows that loading scene 0 empties LayoutTexto before the run throws.
        texts.addView(new TextView(activity));
        assertThrows(NullPointerException.class, () -> idle(FIRST_FRAME_MS));
        assertEquals(0, activity.sceneIndex);
        assertEquals(0, texts.getChildCount());
    }

    @Test
    public void sceneTickerStartsMainOnceTheRendererMadeIt() throws Exception {
        SceneFragment scene = showScene(timeline());
        scene.renderer.main = null;
        Handler handler = new Handler();
        // With renderer.main set to null, the ticker keeps polling for 250 ms without starting
        // anything.
        handler.post(new SceneTicker(scene, handler, 0));
        idle(250);
        scene.renderer.onSurfaceCreated(null, null);
        TextAnimator main = scene.renderer.main;
        // A new TextAnimator is not played by onSurfaceCreated itself; a later poll, within 100
        // ms, plays it.
        assertFalse(main.playing);
        idle(100);
        assertTrue(main.playing);
        assertFalse(main.paused);
        assertEquals(4000, main.delay);
        assertEquals(1f, main.speed, 0);
    }

    @Test
    public void nextSceneEventRefreshesTheSceneThenLoadsSceneOne() throws Exception {
        MainActivity activity = timeline();
        SceneFragment scene = showScene(activity);
        timeline(activity, event(0, 2, null, 0));
        // The scene is still not ready 2400 ms after the event. Within the next 600 ms it becomes
        // ready, scene 1 loads, and the run throws.
        idle(2400);
        assertFalse(scene.ready);
        assertThrows(NullPointerException.class, () -> idle(600));
        assertTrue(scene.ready);
        assertEquals(1, activity.sceneIndex);
    }

    @Test
    public void refreshChainHidesTheSceneAndIsReadyAfterTwoAndAHalfSeconds() throws Exception {
        MainActivity activity = timeline();
        SceneFragment scene = showScene(activity);
        // The overlay and the texts are set to visible values first, so that what the refresh
        // restores can be checked.
        activity.overlayView.setAlpha(0);
        TextView[] texts = {activity.titleView, activity.subtitleView, activity.captionView};
        for (TextView text : texts) {
            text.setText("shown");
        }
        scene.refresh();
        idle(2400);
        assertFalse(scene.ready);
        assertEquals(1f, activity.overlayView.getAlpha(), 0);
        assertTrue(scene.renderer.main.paused);
        assertFalse(scene.renderer.main.playing);
        assertEquals(0f, scene.glView.getAlpha(), 0);
        // The scene becomes ready between 2400 and 2600 ms after refresh.
        idle(200);
        assertTrue(scene.ready);
        for (TextView text : texts) {
            assertNotEquals("shown", text.getText().toString());
        }

        SceneFragment withoutMain = showScene(activity);
        // Without main, the chain never becomes ready within 3000 ms and leaves the GL view's
        // alpha at 1.
        withoutMain.renderer.main = null;
        withoutMain.refresh();
        idle(3000);
        assertFalse(withoutMain.ready);
        assertEquals(1f, withoutMain.glView.getAlpha(), 0);
    }

    @Test
    public void navigationTaskPollsUntilReadyThenLoadsTheSceneItsModeNames() throws Exception {
        // Each pair is a NavigationTask mode and the scene index it should load. Mode 0 loads 6,
        // and mode 9, outside 1 to 5, loads 5.
        int[][] modeToScene = {{0, 6}, {9, 5}};
        for (int[] pair : modeToScene) {
            MainActivity activity = timeline();
            SceneFragment scene = showScene(activity);
            Handler handler = new Handler();
            handler.post(new NavigationTask(new UiAction(activity, 0), scene, handler, pair[0]));
            // While ready is false, the task keeps polling and no scene loads.
            idle(1000);
            assertEquals(-1, activity.sceneIndex);
            scene.ready = true;
            assertThrows(NullPointerException.class, () -> idle(300));
            assertEquals(pair[1], activity.sceneIndex);
        }
    }

    @Test
    public void endEventStopsTheMusicAndClosesThreeSecondsLater() throws Exception {
        MainActivity activity = timeline();
        SceneFragment scene = showScene(activity);
        timeline(activity, event(0, 10, null, 0));
        idle(2900);
        // By 2900 ms scene 10 is set and ready, but the music still plays. It stops, and the
        // activity finishes, by 3100 ms.
        assertEquals(10, activity.sceneIndex);
        assertTrue(scene.ready);
        assertTrue(activity.player.isPlaying());
        assertFalse(activity.isFinishing());
        idle(200);
        assertFalse(activity.player.isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shakeEventShakesTheSceneContainer() throws Exception {
        MainActivity activity = timeline(event(0, 1000, null, 0));
        idle(1);
        // The container starts its TranslateAnimation on the same tick the event fires.
        assertTrue(activity.findViewById(R.id.fragcontenedor).getAnimation() instanceof TranslateAnimation);
    }

    @Test
    public void outlinedTextStopsAtItsHiddenColourAndEmptyTextIsSkipped() throws Exception {
        MainActivity activity = timeline(event(0, 2000, "", 0), event(0, 2000, "HELLO", 0));
        ViewGroup texts = activity.findViewById(R.id.LayoutTexto);
        idle(1);
        // The empty text is dropped on the first tick and adds no view to LayoutTexto.
        assertEquals(1, activity.events.size());
        // The second tick throws for the text HELLO, with a message about a colour, before any
        // child is added.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> idle(1));
        assertTrue(e.getMessage().contains("color"));
        assertEquals(0, texts.getChildCount());
    }

    @Test
    public void finalTextsShowAndTheirBlockFadesOutAfterTheExtra() throws Exception {
        MainActivity activity = timeline(event(0, 3000, "A", 0), event(0, 3001, "B", 0), event(0, 3002, "C", 1000));
        // The three events fire on ticks at about 101, 102 and 103 ms. Each text's fade lasts 1000
        // ms, so at 100 ms the alpha lies strictly between 0 and 1.
        idle(100);
        assertEquals("A", ((TextView) activity.findViewById(R.id.textviewfinal)).getText().toString());
        assertEquals("B", ((TextView) activity.findViewById(R.id.textviewfinal2)).getText().toString());
        assertEquals("C", ((TextView) activity.findViewById(R.id.textviewfinal3)).getText().toString());
        float fadingIn = activity.findViewById(R.id.textviewfinal).getAlpha();
        assertTrue(fadingIn > 0 && fadingIn < 1);
        View block = activity.findViewById(R.id.layoutfinal);
        // C's extra of 1000 posts the block's step about 1100 ms in. The block is still VISIBLE at
        // 950 ms and GONE by 2150 ms.
        idle(850);
        assertEquals(View.VISIBLE, block.getVisibility());
        idle(1200);
        assertEquals(View.GONE, block.getVisibility());
    }

    @Test
    public void animationEventPlaysTheSceneAnimationsAndWidensTheirSpanASecondLater() throws Exception {
        MainActivity activity = timeline(event(0, 4000, null, 0));
        // The first type 4000 event fires while no scene is in the container, and the run goes on
        // without an exception.
        idle(1);
        SceneFragment scene = showScene(activity);
        TextAnimator[] played = {scene.renderer.intro, scene.renderer.credit, scene.renderer.outro};
        timeline(activity, event(0, 4000, null, 0));
        idle(900);
        for (TextAnimator animation : played) {
            assertTrue(animation.playing);
            assertNotEquals(2000, animation.span);
        }
        // main is not among the animations this event plays.
        assertFalse(scene.renderer.main.playing);
        idle(200);
        for (TextAnimator animation : played) {
            // 900 ms after the event span has not yet changed; by 1100 ms play's follow-up step
            // has set it to 2000.
            assertEquals(2000, animation.span);
        }
    }

    @Test
    public void valueEventSetsTheIntroValue() throws Exception {
        MainActivity activity = timeline();
        SceneFragment scene = showScene(activity);
        // Type 5000 copies the event's value into intro.value within one tick.
        timeline(activity, new TextEvent(0, 5000, null, 0, 0, 0, 1.5f));
        idle(1);
        assertEquals(1.5f, scene.renderer.intro.value, 0);
    }

    /** An event due time ms after the screen's first frame. */
    private static TextEvent event(long time, int type, String text, int extra) {
        // x and y are both 50 percent, and value is 0.
        return new TextEvent(FIRST_FRAME_MS + time, type, text, 50, 50, extra, 0);
    }

    /** Starts the app and lets it draw its first frame with these events as its timeline. */
    private static MainActivity timeline(TextEvent... events) throws Exception {
        // The real timeline is cleared before the first frame, so none of its events fire during
        // that frame.
        MainActivity activity = timeline(DemoLauncher.start());
        idle(FIRST_FRAME_MS);
        return timeline(activity, events);
    }

    /** Replaces the activity's timeline. */
    private static MainActivity timeline(MainActivity activity, TextEvent... events) {
        // The dispatcher's own list is refilled in place, not replaced with a new one.
        activity.events.clear();
        activity.events.addAll(List.of(events));
        return activity;
    }

    /**
     * A scene's view needs a hidden value (shared/PROJECT.md), so the scene is added to the
     * container without one, and its public fields are set as its view would set them.
     */
    private static SceneFragment showScene(MainActivity activity) {
        SceneFragment scene = SceneFragment.newInstance(activity.sceneTitle0);
        // Adding and then detaching in a single commitNow makes findFragmentById on the container
        // return the scene, as UiAction's lookup expects.
        activity.getFragmentManager().beginTransaction().add(R.id.fragcontenedor, scene).detach(scene).commitNow();
        scene.activity = activity;
        scene.glView = new GLSurfaceView(activity);
        scene.renderer = new SceneRenderer();
        // This fills main, intro, credit and outro, which the scene chains and the assertions
        // read.
        scene.renderer.onSurfaceCreated(null, null);
        return scene;
    }
}
