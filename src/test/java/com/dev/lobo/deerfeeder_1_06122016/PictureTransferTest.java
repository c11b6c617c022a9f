/*
 * Tests the transfer screen. Opening it creates IMAGE00 to IMAGE10 in the GFC folder, and each
 * Start, Next or Send writes the module's answer into a file. Start sends "send" and moves to the
 * next file, wrapping back to IMAGE00 after IMAGE10; Next fills IMAGE01 and Send fills IMAGE00.
 * Setup previews the received picture, Size toasts its byte count, Close toasts only when a file
 * is open, and Delete empties the folder. Each test connects first and then opens the screen
 * itself.
 */
package com.dev.lobo.deerfeeder_1_06122016;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.dev.lobo.deerfeeder_1_06122016.stubs.FeederModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PictureTransferTest {

    ActivityController<PictureTransfer> screen;
    PictureTransfer transfer;

    @Before
    public void open() throws InterruptedException {
        // The link must be up before the screen opens. Each test opens the screen itself, so a
        // test can run an interact screen first.
        Screens.connect();
    }

    @After
    public void close(){
        // Every test calls openTransfer, so screen is set by the time this runs.
        screen.destroy();
    }

    private void openTransfer(){
        screen= Robolectric.buildActivity(PictureTransfer.class).setup();
        transfer= screen.get();
    }

    private static File picture(String name){
        return new File(Environment.getExternalStorageDirectory(), "GFC/" + name);
    }

    /** The module answers the request that the app has just sent with a picture. */
    private static void answer(String request, byte[] picture, String file) throws Exception {
        assertEquals(request, FeederModule.received());
        FeederModule.send(picture);
        // The file fills only after the app has read the sent bytes, so this waits until its
        // length equals the number sent.
        Screens.waitFor(() -> picture(file).length() == picture.length);
    }

    @Test
    public void startFetchesEachPictureIntoItsOwnFile() throws Exception {
        openTransfer();
        for(int i= 0; i <= 10; i++){
            // %02d pads the index: 3 gives IMAGE03.JPG and 10 gives IMAGE10.JPG.
            assertTrue(picture(String.format("IMAGE%02d.JPG", i)).isFile());
        }
        assertTrue(ShadowToast.showedToast("File is real"));

        byte[] first= Screens.jpeg(40, 30);
        byte[] second= Screens.jpeg(20, 10);
        Screens.click(transfer, "Start");
        answer("send\n", first, "IMAGE00.JPG");
        // The second Start moves on to the next file, so its answer lands in IMAGE01 and leaves
        // IMAGE00 as it was.
        Screens.click(transfer, "Start");
        answer("send\n", second, "IMAGE01.JPG");
        assertArrayEquals(first, Files.readAllBytes(picture("IMAGE00.JPG").toPath()));
        assertArrayEquals(second, Files.readAllBytes(picture("IMAGE01.JPG").toPath()));
    }

    @Test
    public void theNextRoundReplacesPicture0() throws Exception {
        openTransfer();
        Screens.click(transfer, "Start");
        answer("send\n", Screens.jpeg(40, 30), "IMAGE00.JPG");
        // The Starts for IMAGE01 to IMAGE10 go unanswered. Only their requests are checked, and
        // each read clears the link for the next one.
        for(int i= 1; i <= 10; i++){
            Screens.click(transfer, "Start");
            assertEquals("send\n", FeederModule.received());
        }
        // Larger than the first picture, so the length wait in answer cannot be met by the old
        // IMAGE00.
        byte[] next= Screens.jpeg(400, 300);
        Screens.click(transfer, "Start");
        answer("send\n", next, "IMAGE00.JPG");
        assertArrayEquals(next, Files.readAllBytes(picture("IMAGE00.JPG").toPath()));
    }

    @Test
    public void nextAndSendFetchIntoImage01AndImage00() throws Exception {
        openTransfer();
        Screens.click(transfer, "Start");
        // Reads Start's request off the link, so that answer sees only Next's request.
        assertEquals("send\n", FeederModule.received());
        Screens.click(transfer, "Next");
        answer("next\n", Screens.jpeg(20, 10), "IMAGE01.JPG");
        Screens.click(transfer, "Send");
        answer("send\n", Screens.jpeg(40, 30), "IMAGE00.JPG");
    }

    @Test
    public void setupPreviewsTheReceivedPicture() throws Exception {
        openTransfer();
        Screens.click(transfer, "Start");
        answer("send\n", Screens.jpeg(40, 30), "IMAGE00.JPG");
        Screens.click(transfer, "Setup");
        Bitmap preview= ((BitmapDrawable) transfer.imageView.getDrawable()).getBitmap();
        assertEquals(40, preview.getWidth());
        assertEquals(30, preview.getHeight());
        assertTrue(ShadowToast.showedToast("Picture Set"));
    }

    @Test
    public void sizeCountsTheReceivedBytes() throws Exception {
        openTransfer();
        byte[] jpeg= Screens.jpeg(40, 30);
        Screens.click(transfer, "Start");
        answer("send\n", jpeg, "IMAGE00.JPG");
        Screens.click(transfer, "Size");
        assertEquals("Size is: " + jpeg.length, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeClosesTheOpenFileOnly() throws Exception {
        openTransfer();
        // With no request sent yet, Close shows no toast; after Send, the same click shows one.
        Screens.click(transfer, "Close");
        assertFalse(ShadowToast.showedToast("OutputStream Closed"));
        Screens.click(transfer, "Send");
        Screens.click(transfer, "Close");
        assertTrue(ShadowToast.showedToast("OutputStream Closed"));
    }

    @Test
    public void deleteRemovesTheElevenFiles(){
        openTransfer();
        Screens.click(transfer, "Delete");
        // An empty name gives the GFC folder itself.
        assertEquals(0, picture("").list().length);
    }

    @Test
    public void aClosedInteractScreenTakesNoBytesOfAPicture() throws Exception {
        // An interact screen is built and destroyed on the same link, and the whole picture must
        // still reach IMAGE00.
        Robolectric.buildActivity(interact.class).setup().destroy();
        openTransfer();
        Screens.click(transfer, "Start");
        answer("send\n", Screens.jpeg(40, 30), "IMAGE00.JPG");
    }
}
