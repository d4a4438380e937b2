package com.syderix.qrcode.scanner.reader.pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): starts the manifest's launcher activity on a device with a back camera,
 * takes it through its lifecycle and writes a picture of its window to target/start.png.
 * Run it with {@code mvn -q test -Dtest=Start}; its name keeps it out of a plain {@code mvn test}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A default CameraInfo has facing 0, which is CAMERA_FACING_BACK, so id 0 counts as a back
        // camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // The class comes from the manifest's launcher entry; without one, launcher is null and
        // the test fails here.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, launcher).setup();
        // The camera opens on its own thread; its preview is then laid out on the main thread.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // idleFor also moves the looper clock 100 ms ahead, so delayed posts due by then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = controller.get().getWindow().getDecorView();
        // createBitmap throws when the width or height is 0, so a window that was never laid out
        // fails here.
        Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(window));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 is ignored for PNG, which is lossless.
            assertTrue(window.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // Takes the activity through the rest of its lifecycle, so the release paths run too.
        controller.pause().stop().destroy();
        System.out.println("Started " + main.getName() + "; its window: " + png.getAbsolutePath());
    }
}
