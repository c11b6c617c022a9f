/*
 * Checks the gallery screen against a GFC folder holding two JPEGs and one empty file. It expects
 * the pictures in name order with the empty file left out, and tells each shown picture apart by
 * its decoded size.
 */
package com.dev.lobo.deerfeeder_1_06122016;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GFC_GalleryTest {

    @Test
    public void showsTheSavedPicturesInNameOrderAndLeavesOutEmptyFiles() throws Exception {
        // The same folder the gallery reads, since the stubs' Environment shadow puts "/GFC/"
        // below external storage.
        File folder= new File(Environment.getExternalStorageDirectory(), "GFC");
        folder.mkdirs();
        // Written out of name order, so only sorting can put IMAGE00 (40x30) before IMAGE02
        // (20x10).
        Files.write(new File(folder, "IMAGE02.JPG").toPath(), Screens.jpeg(20, 10));
        Files.write(new File(folder, "IMAGE00.JPG").toPath(), Screens.jpeg(40, 30));
        new File(folder, "IMAGE01.JPG").createNewFile();

        GFC_Gallery gallery= Robolectric.buildActivity(GFC_Gallery.class).setup().get();
        assertEquals(2, gallery.gallery.getChildCount());
        assertSize(40, 30, gallery.gallery.getChildAt(0));
        assertSize(20, 10, gallery.gallery.getChildAt(1));
    }

    private static void assertSize(int width, int height, Object view){
        Bitmap shown= ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        assertEquals(width, shown.getWidth());
        assertEquals(height, shown.getHeight());
    }
}
