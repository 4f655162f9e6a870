package com.pantuflas.baseopengl2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pantuflas.demoeuskal2025.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.time.Duration;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The app's start: Robolectric is its host. Told the music's length, it starts MainActivity and
 * lets the clock run until the activity finishes or the music ends, printing the screen at each
 * step. An exception that the app throws ends the run. Run with mvn test -Dtest=DemoLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLauncher {
    private static final int STEP_MS = 500;

    /**
     * Tells Robolectric's media player the length of res/raw/music, read from the WAV file, then
     * starts MainActivity. Animations follow the clock, as on a device.
     */
    public static MainActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioFileFormat format = AudioSystem.getAudioFileFormat(
                new BufferedInputStream(context.getResources().openRawResource(R.raw.music)));
        int ms = (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.music),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = start();
        for (int t = 0; !activity.isFinishing() && activity.player.isPlaying(); t += STEP_MS) {
            print(activity, t);
            idle(STEP_MS);
        }
        System.out.println("music " + (activity.player.isPlaying() ? "plays" : "stopped")
                + (activity.isFinishing() ? ", activity finished" : ""));
    }

    /**
     * Lets the clock run a millisecond at a time, as a device's would. Robolectric's longer
     * steps run the screen's frames only at their end, and a pending frame holds back the
     * dispatcher's ticks until then.
     */
    public static void idle(long ms) {
        for (long i = 0; i < ms; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
    }

    private static void print(MainActivity activity, int t) {
        StringBuilder outlined = new StringBuilder();
        ViewGroup texts = activity.findViewById(R.id.LayoutTexto);
        for (int i = 0; i < texts.getChildCount(); i++) {
            outlined.append(" '").append(((TextView) texts.getChildAt(i)).getText()).append("'");
        }
        System.out.printf("%6.1f s  scene %d  title '%s'  subtitle '%s'  caption '%s'  final '%s' '%s' '%s'  outlined [%s ]  music %s%n",
                t / 1000.0, activity.sceneIndex, activity.titleView.getText(), activity.subtitleView.getText(),
                activity.captionView.getText(), text(activity, R.id.textviewfinal), text(activity, R.id.textviewfinal2),
                text(activity, R.id.textviewfinal3), outlined, activity.player.isPlaying() ? "plays" : "stopped");
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
