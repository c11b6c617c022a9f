/*
 * Tests the picture screen, which looks for Download/1.JPG under external storage. When the file
 * exists, the screen shows it decoded at half size and turned 90 degrees, puts its path in the
 * text view and toasts "File Exists". When it does not, there is no toast.
 */
package com.dev.lobo.deerfeeder_1_06122016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PictureShowTest {

    @Test
    public void showsDownloadedPictureTurnedAQuarter() throws Exception {
        File picture= new File(Environment.getExternalStorageDirectory(), "Download/1.JPG");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), Screens.jpeg(40, 30));

        PictureShow show= Robolectric.buildActivity(PictureShow.class).setup().get();
        Bitmap shown= ((BitmapDrawable) show.imageView.getDrawable()).getBitmap();
        // decoded at half size
        assertEquals(20, shown.getWidth());
        // A 40x30 JPEG halves to 20x15.
        assertEquals(15, shown.getHeight());
        assertEquals(90f, show.imageView.getRotation(), 0f);
        assertEquals(picture.getPath(), show.textView.getText().toString());
        assertTrue(ShadowToast.showedToast("File Exists"));
    }

    @Test
    public void noPictureNoToast(){
        // Nothing is written to Download in this test, so the screen finds no file.
        Robolectric.buildActivity(PictureShow.class).setup();
        assertFalse(ShadowToast.showedToast("File Exists"));
    }
}
