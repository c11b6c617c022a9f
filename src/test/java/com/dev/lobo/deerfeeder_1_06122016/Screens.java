package com.dev.lobo.deerfeeder_1_06122016;

import android.app.Activity;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** What the screens' tests share: clicking a button by its label, and a real JPEG. */
class Screens {

    static void click(Activity activity, String label){
        ArrayList<View> found= new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out= new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
