/*
 * Tests the main screen's Bluetooth start-up and its Connect button. With the adapter off, the
 * screen asks to enable it and keeps Connect disabled until the answer is RESULT_OK; with the
 * adapter on, Connect is usable at once. Connect needs a paired module, stores the connected
 * socket and its streams in MyGFCApplication, and enables Interact only once the link is up. Each
 * of the remaining buttons starts its own activity.
 */
package com.dev.lobo.deerfeeder_1_06122016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.dev.lobo.deerfeeder_1_06122016.stubs.FeederModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bluetoothOffAsksToEnableItAndConnectWaitsForTheAnswer(){
        MainActivity main= Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Welcome to the GFC Application\n", main.textView.getText().toString());
        // The enable request is started for a result, and its answer is fed back below through
        // receiveResult.
        Intent request= shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        assertFalse(main.connectButton.isEnabled());

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(main.connectButton.isEnabled());
        // Interact stays disabled, because Bluetooth being on does not yet mean there is a link.
        assertFalse(main.interactButton.isEnabled());
        assertEquals("Bluetooth ON", ShadowToast.getTextOfLatestToast());

        // A fresh screen, so the cancelled answer is checked apart from the accepted one.
        MainActivity refused= Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertFalse(refused.connectButton.isEnabled());
    }

    @Test
    public void bluetoothOnEnablesConnectAtOnce(){
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main= Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.connectButton.isEnabled());
        assertFalse(main.interactButton.isEnabled());
        // Null means no enable request was started.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void connectLinksThePairedModule() throws Exception {
        MainActivity main= Screens.connect();
        assertTrue(ShadowToast.showedToast("Found Module"));
        assertTrue(ShadowToast.showedToast("Connected to Deer Feeder"));
        assertTrue(main.interactButton.isEnabled());
        assertTrue(main.textView.getText().toString().endsWith("GFC Status: Bluetooth Connection Established"));
        MyGFCApplication app= (MyGFCApplication) main.getApplication();
        // The socket and both streams are kept in the application object, which is where
        // FeederModule looks up the socket.
        assertTrue(app.getSocket().isConnected());
        assertNotNull(app.getInputStream());
        assertNotNull(app.getOutputStream());
    }

    @Test
    public void connectLeavesTheScreenFreeWhileTheModuleTakesItsTime() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FeederModule.pair();
        BluetoothSocket link= BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next()
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        // Holds the connect of this socket until the thread below unblocks it two seconds later,
        // so the module seems slow to answer.
        shadowOf(link).blockConnect();
        AtomicBoolean answered= new AtomicBoolean();
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            answered.set(true);
            shadowOf(link).unblockConnect();
        }).start();

        MainActivity main= Robolectric.buildActivity(MainActivity.class).setup().get();
        main.connectButton.performClick();
        // performClick has returned before the two seconds are up, so the connect cannot be
        // running on the main thread.
        assertFalse(answered.get());
        assertFalse(main.interactButton.isEnabled());
        // waitFor's five-second limit covers the two-second delay.
        Screens.waitFor(main.interactButton::isEnabled);
        assertTrue(ShadowToast.showedToast("Connected to Deer Feeder"));
    }

    @Test
    public void connectWithNothingPairedAsksToPairFirst(){
        // FeederModule.pair is not called here, so the adapter has no bonded device.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main= Robolectric.buildActivity(MainActivity.class).setup().get();
        main.connectButton.performClick();
        assertEquals("Pair Module First", ShadowToast.getTextOfLatestToast());
        assertFalse(main.interactButton.isEnabled());
        assertNull(((MyGFCApplication) main.getApplication()).getSocket());
    }

    @Test
    public void buttonsOpenTheirScreens(){
        MainActivity main= Robolectric.buildActivity(MainActivity.class).setup().get();
        String[][] buttons= {{"Show Picture", PictureShow.class.getName()}, {"Gallery", GFC_Gallery.class.getName()},
                {"Transfer Picture", PictureTransfer.class.getName()}, {"Interact", interact.class.getName()}};
        for(String[] button : buttons){
            // Screens.click presses the first view whose text contains the label, and
            // getNextStartedActivity removes each intent it returns, so every round checks the one
            // this click started.
            Screens.click(main, button[0]);
            assertEquals(button[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
