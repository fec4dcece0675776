package com.dalsarix.postermaker;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host: launches MainActivity, or the activity named by -Dstart.activity
 * with -Dstart.data (a Uri) and -Dstart.extras (key=value,key=value), and writes a PNG of its
 * window to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsAndShowsItsWindow() throws Exception {
        String name = System.getProperty("start.activity", "com.dalsarix.postermaker.main.MainActivity");
        Intent intent = new Intent();
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) intent.setData(Uri.parse(data));
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildCount() > 0);
        File png = screenshot(activity, new File("target/screens/" + activity.getClass().getSimpleName() + ".png"));
        assertTrue(png.length() > 0);
    }

    /** Lays the window out at 720 x 1280 and writes it as a PNG. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        for (int pass = 0; pass < 2; pass++) {
            // The second pass lays out what the first one added (pager pages, list rows).
            TestImages.waitFor(() -> false);
            TestImages.layOut(activity);
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
