/*
 * An activity sends text commands to a connected device and shows what the device sends back, over
 * the output and input streams held by the MyGFCApplication object. onCreate takes both streams,
 * wires the LED toggle button and starts a background reader thread. The reader polls for bytes
 * and hands each chunk to the UI thread through a Handler. The volatile stopThread flag is shared
 * between the UI thread and the reader, and either side can set it to end the loop.
 */
package com.dev.lobo.deerfeeder_1_06122016;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class interact extends AppCompatActivity {
    MyGFCApplication myApp;
    OutputStream outputStream;
    InputStream inputStream;

    TextView textView;
    EditText editText;
    Button led;


    Thread thread;
    byte[] buffer;
    int bufferPosition;
    /**
     * Volatile so the reader loop sees the true written by onDestroy on the UI thread.
     */
    volatile boolean stopThread;

    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interact);

        // The cast only succeeds if the manifest declares MyGFCApplication as the application
        // class; otherwise it throws ClassCastException.
        myApp = (MyGFCApplication) getApplication();
        outputStream = myApp.getOutputStream();
        inputStream = myApp.getInputStream();

        textView = (TextView) findViewById(R.id.textView2);
        textView.setMovementMethod(new ScrollingMovementMethod());
        editText = (EditText) findViewById(R.id.editText);

        onCLickLEDSetup();

        // Runs after the streams are fetched, because the reader uses the inputStream field.
        startListeningForData();

        // Posted chunks run only after onCreate returns, so this welcome line always comes before
        // any received text.
        textView.setText("");
        textView.append("Welcome to Interact\n");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this screen's reader, so that it takes no bytes that another screen waits for
        stopThread = true;
    }

    //looks for inputs from the connected device and shows them in the text view
    public void startListeningForData(){
        // Created on the UI thread, so posted runnables run there, where the TextView may be
        // touched.
        final Handler handler = new Handler();

        stopThread = false;
        buffer = new byte[1024];

        Thread thread  = new Thread(new Runnable() {
            @Override
            public void run() {
                // When nothing is available, the loop spins straight back to the check rather than
                // blocking.
                while(!Thread.currentThread().isInterrupted() && !stopThread){
                    try {
                        // The array is sized to the bytes ready now; for example, 5 waiting bytes
                        // give a 5-byte array.
                        int byteCount = inputStream.available();
                        if(byteCount > 0){
                            byte[] rawBytes = new byte[byteCount];
                            myApp.getInputStream().read(rawBytes);
                            final String string = new String(rawBytes);
                            // Only an exact chunk matches: "Command" does, but "Command\n" or a
                            // chunk split in two does not, and the result only chooses the log
                            // line.
                            if(string.equals("Command")) {
                                Log.v("String CheckIF", "Made the IF");
                            }
                            else{
                                Log.v("String Check", "Did not find Command");
                                Log.v("String Check2", string);
                            }
                            handler.post(new Runnable(){
                                @Override
                                public void run() {
                                    textView.append(string);
                                }
                            });
                        }
                    } catch (IOException e) {
                        // Ends this reader for good; the screen receives nothing more until it is
                        // created again.
                        stopThread = true;
                    }
                }
            }
        });
        thread.start();
    }

    public void onCLickSendCommand(View view){
        // For example, typing FEED sends the bytes of "FEED\n".
        String s = editText.getText().toString() + "\n";
        try {
            // A failed write is only logged, and no "Sent Data" line is shown.
            outputStream.write(s.getBytes());
            textView.append("\nSent Data: " + s + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onClickMotorSetup(){
    }

    public void onClickCameraSetup(){
    }

    public void onCLickLEDSetup(){
        led = (Button) findViewById(R.id.button3);
        // Starts at 1 to match the "LED ON" label.
        led.setTag(1);
        led.setText("LED ON");
        led.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String onCommand = "CMD RED=ON\n";
                String offCommand = "CMD RED=OFF\n";
                //tag is 1 when the next click turns the LED on, 0 when it turns it off
                final int status = (Integer) v.getTag();

                // Example: the first click sends the on command, then relabels to "LED OFF" and
                // sets the tag to 0, so the second click sends off.
                if(status == 1){

                    try {
                        outputStream.write(onCommand.getBytes());
                        textView.append("\nTurn LED ON\n");
                        led.setText("LED OFF");
                        // The tag and label change only after the write succeeds, so a failed
                        // write leaves the button unchanged.
                        v.setTag(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    try {
                        outputStream.write(offCommand.getBytes());
                        textView.append("\nTurn LED OFF\n");
                        led.setText("LED ON");
                        v.setTag(1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
