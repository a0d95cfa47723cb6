/*
 * Its steps depend on each other. The start button turns clickable only after main-looper work,
 * and the agreement dialog must be accepted before the main screen is started. The Intent that
 * SplashActivity started is handed to MainActivity so it gets the same extras. Native graphics
 * mode makes draw render real pixels into PNG files under target/screens.
 */
package jp.co.obraria.appli.android.o2s;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jp.co.obraria.android.lib.social.MainActivity;
import jp.co.obraria.android.lib.social.SplashActivity;
import jp.co.obraria.test.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as its manifest gives it: draws the title screen, presses
 * start (agreeing to push notifications), draws the main screen and prints what its WebView loaded.
 * Run by the README's start command; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View startButton = splash.findViewById(R.id.lib_social_btn_start);
        // waitFor runs main-looper tasks every 20 ms until the button is clickable, and fails
        // after 20 seconds.
        LocalServer.waitFor(startButton::isClickable);
        // Advances the looper clock 3 seconds, so tasks posted with delays run before the title
        // screen is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        draw(splash, "splash.png");

        startButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_gcm_agreement_agree_button).performClick();
        // Runs what the click posted, so the start of MainActivity is recorded on the splash
        // shadow.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        draw(main, "main.png");
        Intent movie = shadowOf(main).getNextStartedActivity();
        System.out.println("started: " + movie.getComponent().getClassName() + " on " + movie.getStringExtra("videofilepath"));

        WebView webView = main.findViewById(R.id.lib_social_webview);
        System.out.println("URL: " + shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getLastAdditionalHttpHeaders().forEach((k, v) -> System.out.println(k + ": " + v));
    }

    /**
     * createBitmap needs a width and height above zero, so the activity's decor view must already
     * be laid out.
     */
    private static void draw(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drew " + file);
    }
}
