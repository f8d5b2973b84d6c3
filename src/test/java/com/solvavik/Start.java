/*
 * Walks the app from SplashActivity through every activity it starts in turn, printing each
 * screen's name and saving it as a PNG. The walk stops when the current screen starts nothing
 * within waitUntil's timeout. The test calls the splash VideoView's completion listener itself, as
 * the end of the video would, and reaches each later screen by calling follow on the one before.
 */
package com.solvavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.VideoView;

import com.solvavik.activity.splash.SplashActivity;
import com.solvavik.uni2019.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: launches the app from SplashActivity against the stand-in server,
 * doing only the host's part (the splash video's completion, following each started activity). It
 * prints each screen reached and saves it as a PNG under target/screens/, as a 1080x1920 phone
 * screen shows it. Not part of `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h640dp-xxhdpi")
public class Start extends ServerTest {

    @Test
    public void start() throws IOException {
        // Saved as screen 0 before the video ends.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(activity, 0);
        VideoView video = activity.findViewById(R.id.video_view);
        // The listener gets a null MediaPlayer; it is called only to let the splash move on.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        int screen = 1;
        while (true) {
            Activity current = activity;
            try {
                // The 15 s timeout of waitUntil ends the walk: an AssertionError here means the
                // current screen started no further activity.
                waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            } catch (AssertionError noMore) {
                break;
            }
            activity = follow(current);
            // The condition holds at once, so this only idles the main looper once, letting the
            // new screen's posted work run before it is saved.
            waitUntil(() -> true);
            save(activity, screen++);
        }
    }

    private static void save(Activity activity, int number) throws IOException {
        // For example, 03-CalendarioActivity; the two-digit number sorts the files in the order
        // the screens were reached.
        String name = String.format("%02d-%s", number, activity.getClass().getSimpleName());
        System.out.println("Screen reached: " + name);
        View root = activity.getWindow().getDecorView();
        // 1080x1920 px at the xxhdpi density (3x) matches the 360x640 dp of the qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored; if the directory can't be made, FileOutputStream
        // throws.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
