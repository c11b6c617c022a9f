package com.dev.lobo.deerfeeder_1_06122016;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;

import com.dev.lobo.deerfeeder_1_06122016.stubs.FeederModule;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * What the screens' tests share: the main screen connected to the feeder module's stand-in,
 * clicking a button by its label, waiting for the readers' work, and a real JPEG.
 */
class Screens {

    /** Bluetooth on, the module paired, the app started, Connect clicked and the link up. */
    static MainActivity connect() throws InterruptedException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FeederModule.pair();
        MainActivity main= Robolectric.buildActivity(MainActivity.class).setup().get();
        main.connectButton.performClick();
        waitFor(main.interactButton::isEnabled);
        return main;
    }

    /** Runs the main thread's posted work until done holds, for five seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for(int i= 0; i < 500 && !done.getAsBoolean(); i++){
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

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
