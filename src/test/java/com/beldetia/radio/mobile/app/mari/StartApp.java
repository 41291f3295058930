package com.beldetia.radio.mobile.app.mari;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: starts the back-end stand-in and the app from its launcher activity
 * under Robolectric (the host here), then prints what the first screen shows and draws it into
 * target/start.png. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        ActivityController<MainActivity> app = AppRobot.launch();
        View window = app.get().getWindow().getDecorView();
        System.out.println("First screen: " + String.join(" | ", AppRobot.visibleTexts(window)));
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn into target/start.png");
    }
}
