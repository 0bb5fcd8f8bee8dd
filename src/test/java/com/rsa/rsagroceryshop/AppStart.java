package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

/**
 * The start harness (README): starts the stand-in API server, then launches the launcher activity,
 * SplashActivity, under Robolectric as the Android host, follows the screen it hands on to, and
 * saves a screenshot and the visible text of that screen under target/start/ (none of the splash
 * screen, which hands on at once). Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        StubServer server = new StubServer(Integer.getInteger("port", 8080));
        server.start();
        System.setProperty(EnvironmentConfig.API_URL_SETTING, "http://127.0.0.1:" + server.getPort());
        try {
            Intent next = StartAndRouteTest.splashHandOff();
            show("1-SplashActivity", null);
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            show("2-" + screen.getSimpleName(), Host.start(screen, next));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            server.stop();
        }
    }

    private static void show(String name, Activity activity) throws IOException {
        File dir = new File("target/start");
        dir.mkdirs();
        if (activity == null) {
            System.out.println("== " + name + ": handed on");
            return;
        }
        Host.settle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (target/start/" + name + ".png)\n" + Host.text(root));
    }
}
