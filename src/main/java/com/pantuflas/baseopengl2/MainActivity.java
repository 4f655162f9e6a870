package com.pantuflas.baseopengl2;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.pantuflas.demoeuskal2025.R;

import java.util.ArrayList;

import app.scene.AnimationStep;
import app.scene.SceneFragment;
import app.scene.SceneTicker;
import app.scene.TextEvent;

/**
 * Opens the demo's screen, starts the music and the event dispatcher that plays the timeline.
 */
public class MainActivity extends Activity {
    public Context context;
    public TextView titleView;
    public TextView subtitleView;
    public TextView captionView;
    // Opaque black over the scene until a scene fades it out.
    public View overlayView;
    public MediaPlayer player;
    public int sceneIndex = -1;
    public String sceneTitle0 = "scene0";
    public String sceneTitle1 = "scene1";
    public String sceneTitle2 = "scene2";
    public String sceneTitle3 = "scene3";
    public String sceneTitle4 = "scene4";
    public String sceneTitle5 = "scene5";
    public String sceneTitle6 = "scene6";
    public final ArrayList<TextEvent> events = new ArrayList<>();
    // System.currentTimeMillis() when the music started.
    public long startTime;
    public TextEvent currentEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main);
        titleView = findViewById(R.id.textviewtitle);
        subtitleView = findViewById(R.id.textviewsubtitle);
        captionView = findViewById(R.id.textviewcaption);
        overlayView = findViewById(R.id.overlay);

        // The timeline, in playing order: ms after the music started, type, text, x and y in
        // percent of the screen, extra, value.
        events.add(new TextEvent(1000, 1, null, 0, 0, 0, 0));
        events.add(new TextEvent(3000, 2000, "HELLO", 50, 40, 0, 0));
        events.add(new TextEvent(4000, 1000, null, 0, 0, 0, 0));
        events.add(new TextEvent(5000, 4000, null, 0, 0, 0, 0));
        events.add(new TextEvent(5500, 5000, null, 0, 0, 0, 1.5f));
        events.add(new TextEvent(7000, 2, null, 0, 0, 0, 0));
        events.add(new TextEvent(11000, 3, null, 0, 0, 0, 0));
        events.add(new TextEvent(15000, 4, null, 0, 0, 0, 0));
        events.add(new TextEvent(19000, 2000, "GREETINGS", 30, 60, 0, 0));
        events.add(new TextEvent(20000, 5, null, 0, 0, 0, 0));
        events.add(new TextEvent(24000, 6, null, 0, 0, 0, 0));
        events.add(new TextEvent(28000, 7, null, 0, 0, 0, 0));
        events.add(new TextEvent(31000, 3000, "THE END", 0, 0, 0, 0));
        events.add(new TextEvent(31500, 3001, "made with OpenGL ES", 0, 0, 0, 0));
        events.add(new TextEvent(32000, 3002, "thanks for watching", 0, 0, 3000, 0));
        events.add(new TextEvent(36000, 10, null, 0, 0, 0, 0));

        player = MediaPlayer.create(this, R.raw.music);
        player.start();
        startTime = System.currentTimeMillis();
        Handler handler = new Handler();
        handler.post(new SceneTicker(this, handler, 2));
    }

    public void loadScene(SceneFragment fragment) {
        runOnUiThread(new SceneTicker(this, fragment));
    }

    /**
     * Fades the text in. When extra > 0, the block of final texts fades out extra ms later.
     */
    public void showFinalText(String text, TextView view, int extra) {
        view.setText(text);
        view.setAlpha(0.f);
        view.animate().alpha(1.f).setDuration(1000);
        if (extra > 0) {
            new Handler().postDelayed(new AnimationStep(findViewById(R.id.layoutfinal), 6), extra);
        }
    }
}
