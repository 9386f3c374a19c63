// The start command (README): StartActivity under Robolectric with the device stand-ins and
// external storage at -Dstorage (default a temporary folder); prints what the home screen offers
// and the media store's row counts, and writes a screenshot to -Dscreenshot (default target/start.png).
package com.lorlario.videoliveeditor.device;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        String storage = System.getProperty("storage");
        Device.setUp(storage == null || storage.isEmpty() ? Files.createTempDirectory("storage").toFile() : new File(storage));
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("title: " + toolbar.getTitle());
        ViewGroup entries = activity.findViewById(R.id.entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            System.out.println("entry: " + text(entries.getChildAt(i)).trim());
        }
        System.out.println("media store: " + count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) + " videos, "
                + count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) + " audio, "
                + count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) + " images");

        View decor = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        File file = new File(System.getProperty("screenshot", "target/start.png"));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** The texts a view shows, its children's joined. */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static int count(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{"_id"}, null, null, null)) {
            return cursor.getCount();
        }
    }
}
