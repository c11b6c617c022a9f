/*
 * Tests the interact screen over a link that Screens.connect has already set up, with FeederModule
 * acting as the module's end. Incoming bytes are appended to the text view after the welcome line,
 * and the typed command is sent with a trailing newline and logged. The LED button alternates
 * between an ON and an OFF command.
 */
package com.dev.lobo.deerfeeder_1_06122016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dev.lobo.deerfeeder_1_06122016.stubs.FeederModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class InteractTest {

    ActivityController<interact> screen;
    interact interact;

    @Before
    public void open() throws InterruptedException {
        Screens.connect();
        screen= Robolectric.buildActivity(interact.class).setup();
        interact= screen.get();
    }

    @After
    public void close(){
        screen.destroy();
    }

    @Test
    public void showsWhatTheModuleSends() throws Exception {
        FeederModule.send("FEEDER READY\n".getBytes(StandardCharsets.UTF_8));
        // The text view is updated through the main looper, so waitFor idles it until the welcome
        // line is followed by the module's line.
        Screens.waitFor(() -> interact.textView.getText().toString().equals("Welcome to Interact\nFEEDER READY\n"));
    }

    @Test
    public void sendsTheTypedCommand() throws Exception {
        interact.editText.setText("CMD FEED=1");
        Screens.click(interact, "Send");
        // received returns only what the app sent since the last call, so this is the one command
        // and its newline.
        assertEquals("CMD FEED=1\n", FeederModule.received());
        assertTrue(interact.textView.getText().toString().endsWith("\nSent Data: CMD FEED=1\n\n"));
    }

    @Test
    public void ledButtonSwitchesTheLedOnAndOff() throws Exception {
        // The label names the next action: after the first click sends RED=ON the button reads
        // "LED OFF", and the second click sends RED=OFF and turns it back.
        interact.led.performClick();
        assertEquals("CMD RED=ON\n", FeederModule.received());
        assertEquals("LED OFF", interact.led.getText().toString());
        interact.led.performClick();
        assertEquals("CMD RED=OFF\n", FeederModule.received());
        assertEquals("LED ON", interact.led.getText().toString());
        assertTrue(interact.textView.getText().toString().endsWith("\nTurn LED ON\n\nTurn LED OFF\n"));
    }
}
