/*
 * Renders the home screen with two clones and saves it as a PNG, printing the row's names; nothing
 * is asserted. Native graphics mode makes drawing produce real pixels in the bitmap.
 */
package io.virtualapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import engine.CloneEngine;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Phone.install("com.tencent.mm", "微信");
        Phone.install("com.tencent.mobileqq", "QQ");
        CloneEngine engine = new CloneEngine(Phone.context());
        engine.install("com.tencent.mm");
        engine.install("com.tencent.mobileqq");
        MainActivity activity = Phone.start().get();
        System.out.println("Home row: " + Phone.names(activity));
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out size of the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, otherwise FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
