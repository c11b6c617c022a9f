/*
 * Pulls pictures from the module over the socket that MainActivity opened. A click sends a text
 * command through the shared output stream, and a background reader copies every byte that arrives
 * on the shared input stream into the field outputStream, one byte at a time. Which file receives
 * the bytes depends only on where outputStream was last pointed, so the order of requests decides
 * where data lands. getEachPicture steps a counter through picture numbers 0 to 10 and hands each
 * to getAPic, and only number 0 starts the reader. Other buttons show the first two files, report
 * the first file's size, close the current file and delete all eleven files.
 */
package com.dev.lobo.deerfeeder_1_06122016;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Requests pictures from the module over the shared socket and writes the received bytes to
 * IMAGE00.JPG through IMAGE10.JPG in the public GFC folder.
 */
public class PictureTransfer extends AppCompatActivity {

    ImageView imageView;
    ImageView imageView2;
    Button bSetup;
    Button bStart;
    Button bSize;
    Button bClose;
    MyGFCApplication myApp;
    File sdPicture;
    File    imageFile0,
            imageFile1,
            imageFile2,
            imageFile3,
            imageFile4,
            imageFile5,
            imageFile6,
            imageFile7,
            imageFile8,
            imageFile9,
            imageFile10;
    String sdPictureName;
    Handler bluetoothIn;
    final int handlerState= 0;
    private StringBuilder recDataString= new StringBuilder();
    /**
     * This is the current destination file, and every request replaces it. Reader threads read
     * this field on each write, so bytes go to whichever file was opened last. Opening a file
     * empties it, so a repeated transfer replaces the picture instead of adding to it.
     */
    FileOutputStream outputStream;
    private Handler picHandler= new Handler();
    boolean handlerDone= false;
    /**
     * Next picture number that getEachPicture will request. It stays in 0 to 10 and wraps to 0
     * after 10.
     */
    int pictureFile= 0;


    /**
     * The reader thread, which startListeningForData checks with isAlive so that at most one
     * reader runs.
     */
    Thread thread;
    ProgressDialog progress;
    byte[] buffer;
    int bufferPosition;
    /**
     * Written on the UI thread and read by the reader loop, so volatile makes the change visible
     * there. It is set by onDestroy or by a read or write error.
     */
    volatile boolean stopThread;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_transfer);

        myApp = (MyGFCApplication) this.getApplication();
        imageView= (ImageView) findViewById(R.id.imageView2);
        imageView2= (ImageView) findViewById(R.id.imageView3);
        bStart= (Button) findViewById(R.id.button8);
        bSetup= (Button) findViewById(R.id.button9);
        bSize= (Button) findViewById(R.id.button10);
        bClose= (Button) findViewById(R.id.button11);

        // All eleven target files are created here, before any click can open one for writing.
        workingFiles(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this screen's reader, so that it takes no bytes that another screen waits for
        stopThread= true;
    }

    /**
     * Starts a background reader that polls available() and copies incoming bytes into
     * outputStream until the thread is interrupted or stopThread is set. While a reader runs, a
     * call starts no other, as two readers would take each other's bytes.
     */
    public void startListeningForData(){
        // A reader that has ended, through stopThread or an error, is no longer alive, so a later
        // call starts a fresh one.
        if(thread != null && thread.isAlive()){
            return;
        }

        final Handler handler= new Handler();
        // Cleared before the new thread starts. A flag left true by onDestroy or by an earlier
        // error would otherwise end the new loop at once.
        stopThread= false;
        buffer= new byte[1024];
        thread= new Thread(new Runnable() {
            @Override
            public void run() {

                // The loop polls without pausing. When no byte is waiting, it goes straight back
                // to available().
                while(!Thread.currentThread().isInterrupted() && !stopThread){

                    try {
                        // available() counts the bytes that can be read without blocking, so the
                        // read below returns at once rather than waiting on the module.
                        int byteCount= myApp.getInputStream().available();

                        if(byteCount > 0){

                            // Copies one received byte at a time into the current picture file
                            outputStream.write(myApp.getInputStream().read());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });

                            Log.v("CHECK Available", "REACHED REACHED");

                        }
                    } catch (IOException e) {
                        // A read error, or a write to a file already closed by onClickCloseFile,
                        // ends the loop. A later getAPic(0) then starts a new reader.
                        stopThread= true;
                    }

                }
            }

        });

        thread.start();
    }

    /**
     * Points outputStream at an emptied IMAGE00 and sends "send". It starts no reader, so the
     * reply is saved only if a reader is already running.
     */
    public void sendPicture(View view){
        String command= "send\n";


        progress= ProgressDialog.show(this, "Getting Data", "Please Wait", true);
        progress.dismiss();

        try {
            // The file is opened before the command is sent, so the first reply byte already has
            // somewhere to go.
            outputStream= new FileOutputStream(new File(imageFile0.getAbsolutePath()));
            myApp.getOutputStream().write(command.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like sendPicture, but sends "next" and writes into IMAGE01.
     */
    public void nextPicture(View view){
        String command= "next\n";

        try {
            outputStream = new FileOutputStream(new File(imageFile1.getAbsolutePath()));
            myApp.getOutputStream().write(command.getBytes());

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates the GFC folder in public external storage when it is missing, then builds the eleven
     * File objects and creates each file that is absent. createNewFile leaves an existing file as
     * it is, so earlier pictures survive reopening the screen.
     */
    public  void workingFiles(Context context){

        File directory= new File(Environment.getExternalStoragePublicDirectory("/GFC/").getPath());
        if(!directory.exists()){
            directory.mkdirs();
        }else{
            Log.d("error", "dir. already exists");
        }


        imageFile0 = new File(Environment.getExternalStoragePublicDirectory("/GFC/IMAGE00.JPG").getPath());
        imageFile1 = new File(Environment.getExternalStoragePublicDirectory("/GFC/IMAGE01.JPG").getPath());
        imageFile2= new File(Environment.getExternalStoragePublicDirectory("/GFC/IMAGE02.JPG").getPath());
        imageFile3= new File(Environment.getExternalStoragePublicDirectory("/GFC/IMAGE03.JPG").getPath());
        imageFile4= new File(Environment.getExternalStoragePublicDirectory("/GFC/IMAGE04.JPG").getPath());
        imageFile5= new File(Environment.getExternalStoragePublicDirectory("/GFC/IMAGE05.JPG").getPath());
        imageFile6= new File(Environment.getExternalStoragePublicDirectory("/GFC/IMAGE06.JPG").getPath());
        imageFile7= new File(Environment.getExternalStoragePublicDirectory("/GFC/IMAGE07.JPG").getPath());
        imageFile8= new File(Environment.getExternalStoragePublicDirectory("/GFC/IMAGE08.JPG").getPath());
        imageFile9= new File(Environment.getExternalStoragePublicDirectory("/GFC/IMAGE09.JPG").getPath());
        imageFile10= new File(Environment.getExternalStoragePublicDirectory("/GFC/IMAGE10.JPG").getPath());

        // One failing createNewFile skips every call after it in this block, although all eleven
        // File objects are already set.
        try {
            imageFile0.createNewFile();
            imageFile1.createNewFile();
            imageFile2.createNewFile();
            imageFile3.createNewFile();
            imageFile4.createNewFile();
            imageFile5.createNewFile();
            imageFile6.createNewFile();
            imageFile7.createNewFile();
            imageFile8.createNewFile();
            imageFile9.createNewFile();
            imageFile10.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(imageFile0.exists()){
            Toast.makeText(getApplicationContext(), "File is real", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Decodes IMAGE00 and IMAGE01 into the two image views. An empty file decodes to null, which
     * leaves its view blank.
     */
    public void onCLickSetup(View view){
        Bitmap myBitmap = BitmapFactory.decodeFile(imageFile0.getPath());
        imageView.setImageBitmap(myBitmap);

        Toast.makeText(getApplicationContext(), "Picture Set", Toast.LENGTH_SHORT).show();

        myBitmap = BitmapFactory.decodeFile(imageFile1.getPath());
        imageView2.setImageBitmap(myBitmap);


    }
    /**
     * FileOutputStream writes each byte straight to the file, so this length grows while a
     * transfer into IMAGE00 runs and shows how far it has got.
     */
    public void onClickSize(View view){
        if(imageFile0.exists()) {
            Toast.makeText(getApplicationContext(), "Size is: " + imageFile0.length(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closing the current file makes the reader's next write fail, which ends the reader through
     * its catch block.
     */
    public void onClickCloseFile(View view){
        // No picture transfer has opened a file yet
        if(outputStream == null){
            return;
        }
        try {
            outputStream.flush();
            outputStream.close();
            Toast.makeText(getApplicationContext(), "OutputStream Closed", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "PROBLEM CLOSING STREAM", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Deletes all eleven files. workingFiles recreates them only when the screen is created again,
     * but opening a FileOutputStream in getAPic also creates its file.
     */
    public void onClickDeletePic(View view){
        imageFile0.delete();
        imageFile1.delete();
        imageFile2.delete();
        imageFile3.delete();
        imageFile4.delete();
        imageFile5.delete();
        imageFile6.delete();
        imageFile7.delete();
        imageFile8.delete();
        imageFile9.delete();
        imageFile10.delete();
    }

    /**
     * Shows a dialog and dismisses it from a background thread once a loop counts up to
     * 500,000,000, so the dialog stays up for as long as that loop takes.
     */
    public void progressTest(){
      progress= ProgressDialog.show(this, "Getting Data", "Please Wait", true);


        new Thread(new Runnable() {
            public void run() {
                for(int i=0; i < 500000001; i++)
                {
                    if(i==500000000 ){
                        progress.dismiss();
                    }
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
        }).start();
    }

    /**
     * Same as nextPicture, but without a View parameter, so code can call it directly.
     */
    public void nextPicture1(){
        String command= "next\n";

        try {
            outputStream = new FileOutputStream(new File(imageFile1.getAbsolutePath()));
            myApp.getOutputStream().write(command.getBytes());

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The delimiter \A matches only the start of input, so the single token is the whole stream
     * read to its end. An empty stream gives an empty string, and the call blocks until the stream
     * ends.
     */
    public static String convertStreamToString(InputStream inputStream){
        Scanner s= new Scanner(inputStream).useDelimiter("\\A");
        return s.hasNext()? s.next(): "";
    }

    public static void startReceivingPictures(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i= 0; i < 10; i++){

                }
            }

        });

    }

    /**
     * Each click requests the current number and then advances it. Clicks 1 to 11 fetch pictures 0
     * to 10, and click 12 fetches IMAGE00 anew.
     */
    public  void getEachPicture(View view){

        // The counter is advanced before the request, so it moves on even when getAPic fails.
        if(pictureFile == 0){
            Toast.makeText(getApplicationContext(), "Picture 0", Toast.LENGTH_SHORT).show();
            pictureFile++;
            getAPic(0);
        }else if(pictureFile == 1){
            Toast.makeText(getApplicationContext(), "Picture 1", Toast.LENGTH_SHORT).show();
            pictureFile++;
            getAPic(1);
        }else if(pictureFile == 2){
            Toast.makeText(getApplicationContext(), "Picture 2", Toast.LENGTH_SHORT).show();
            pictureFile++;
            getAPic(2);
        }else if(pictureFile == 3){
            Toast.makeText(getApplicationContext(), "Picture 3", Toast.LENGTH_SHORT).show();
            pictureFile++;
            getAPic(3);
        }else if(pictureFile == 4){
            Toast.makeText(getApplicationContext(), "Picture 4", Toast.LENGTH_SHORT).show();
            pictureFile++;
            getAPic(4);
        }else if(pictureFile == 5){
            Toast.makeText(getApplicationContext(), "Picture 5", Toast.LENGTH_SHORT).show();
            pictureFile++;
            getAPic(5);
        }else if(pictureFile == 6){
            Toast.makeText(getApplicationContext(), "Picture 6", Toast.LENGTH_SHORT).show();
            pictureFile++;
            getAPic(6);
        }else if(pictureFile == 7){
            Toast.makeText(getApplicationContext(), "Picture 7", Toast.LENGTH_SHORT).show();
            pictureFile++;
            getAPic(7);
        }else if(pictureFile == 8){
            Toast.makeText(getApplicationContext(), "Picture 8", Toast.LENGTH_SHORT).show();
            pictureFile++;
            getAPic(8);
        }else if(pictureFile == 9){
            Toast.makeText(getApplicationContext(), "Picture 9", Toast.LENGTH_SHORT).show();
            pictureFile++;
            getAPic(9);
        }else if(pictureFile == 10){
            Toast.makeText(getApplicationContext(), "Picture 10", Toast.LENGTH_SHORT).show();
            // After 10 the counter wraps to 0 rather than going on to 11.
            pictureFile= 0;
            getAPic(10);
        }

    }


    /**
     * Opens the file for picNumber, emptied, and then sends "send". Numbers outside 0 to 10
     * do nothing. Only picture 0 starts a reader; for 1 to 10, bytes are saved only by a reader
     * still running from an earlier request, which picks up the new outputStream.
     */
    public  void getAPic(int picNumber){

        String START= "send\n";


        if(picNumber == 0) {

            try {
                // The file is opened before the reader starts and before the command goes out, so
                // the first reply byte has a file to go to.
                outputStream = new FileOutputStream(new File(imageFile0.getAbsolutePath()));
                // Started before the command is written, so the reader is already polling when the
                // reply begins. If a reader is still running, this call returns at once.
                startListeningForData();
                myApp.getOutputStream().write(START.getBytes());

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
            }

        }
         else if(picNumber == 1){
            try {
                // From this assignment on, any bytes of the previous picture still arriving land
                // in IMAGE01. A request made before the last reply has finished therefore splits
                // that reply across two files.
                outputStream= new FileOutputStream(new File(imageFile1.getAbsolutePath()));

                myApp.getOutputStream().write(START.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
            }
        }else if(picNumber == 2){
            try {
                outputStream= new FileOutputStream(new File(imageFile2.getAbsolutePath()));
                myApp.getOutputStream().write(START.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
            }

        }else if(picNumber == 3) {
            try {
                outputStream = new FileOutputStream(new File(imageFile3.getAbsolutePath()));
                myApp.getOutputStream().write(START.getBytes());

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
            }

        }else if(picNumber == 4) {

                try {
                    outputStream = new FileOutputStream(new File(imageFile4.getAbsolutePath()));
                    myApp.getOutputStream().write(START.getBytes());

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
                }
        }else if(picNumber == 5){
            try {
                outputStream= new FileOutputStream(new File(imageFile5.getAbsolutePath()));
                myApp.getOutputStream().write(START.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
            }
        }else if(picNumber == 6){
            try {
                outputStream= new FileOutputStream(new File(imageFile6.getAbsolutePath()));
                myApp.getOutputStream().write(START.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
            }
        }else if(picNumber == 7){
            try {
                outputStream= new FileOutputStream(new File(imageFile7.getAbsolutePath()));
                myApp.getOutputStream().write(START.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
            }
        }else if(picNumber == 8){
            try {
                outputStream= new FileOutputStream(new File(imageFile8.getAbsolutePath()));
                myApp.getOutputStream().write(START.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
            }
        }else if(picNumber == 9){
            try {
                outputStream= new FileOutputStream(new File(imageFile9.getAbsolutePath()));
                myApp.getOutputStream().write(START.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
            }
        }else if(picNumber == 10){

            try {
                outputStream= new FileOutputStream(new File(imageFile10.getAbsolutePath()));
                myApp.getOutputStream().write(START.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
