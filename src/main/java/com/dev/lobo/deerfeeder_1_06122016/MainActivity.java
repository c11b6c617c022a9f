/*
 * Runs the app's first screen. It checks that the shared Bluetooth adapter is on. It then finds
 * the paired module by its address, opens an RFCOMM socket to it, and stores the socket and its
 * two streams in the application object, from which other screens are opened. The Connect button
 * is enabled only once the adapter is on, and the Interact button only after a connection
 * succeeds. PictureTransfer writes and reads through the streams left in MyGFCApplication, so it
 * expects this connect step to have run first.
 */
package com.dev.lobo.deerfeeder_1_06122016;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

public class MainActivity extends AppCompatActivity {

    /**
     * Shared application object, holding the adapter, chosen device, socket and streams that later
     * screens reuse.
     */
    MyGFCApplication myApp;


    //Bluetooth Variables
    private static final int REQUEST_ENABLE=  1;
    private static final int REQUEST_DISCOVERABLE=  2;
    private final String DEVICE_ADDRESS= "20:16:03:25:66:64";
    private final  String DEVICE_ADDRESS2= "20:16:04:06:43:36";
    private final String DEVICE_ADDRESS3= "20:16:03:25:66:64";
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord when connectToModule opens the
     * socket.
     */
    private final UUID PORT_UUID= UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

  //Layout Variables
    Button connectButton;
    Button interactButton;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        myApp= (MyGFCApplication)this.getApplication();
        textView= (TextView) findViewById(R.id.textView);
        textView.append("Welcome to the GFC Application\n");
        connectButton= (Button) findViewById(R.id.bConnect);
        interactButton= (Button) findViewById(R.id.bInteract);
        // Both buttons start disabled. Connect is enabled once the adapter is on, and Interact
        // only after connectToModule succeeds.
        connectButton.setEnabled(false);
        interactButton.setEnabled(false);

        // If the adapter is off, asks the user to turn it on, and the system later reports the
        // answer to onActivityResult under REQUEST_ENABLE.
        if(!myApp.getMyAdapter().isEnabled()){
            Intent enableAdapter= new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableAdapter, REQUEST_ENABLE);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Calling the handler here with result code 2 enables nothing, as only RESULT_OK does,
            // so the Connect button waits for the system's own result.
            onActivityResult(REQUEST_ENABLE, 2, enableAdapter);
        }else{
            connectButton.setEnabled(true);
        }
    }

    /**
     * Scans the bonded devices for the one whose address equals DEVICE_ADDRESS2 and stores the
     * first match in the application object. If devices are bonded but none matches, nothing is
     * shown, and any device stored earlier stays in place.
     */
    public void findModule(){
        Set<BluetoothDevice> bondedDevices=  myApp.getMyAdapter().getBondedDevices();
        if(!bondedDevices.isEmpty()){
            for(BluetoothDevice device : bondedDevices){
                if(device.getAddress().equals(DEVICE_ADDRESS2)) {
                    myApp.setDevice(device);
                    Toast.makeText(getApplicationContext(), "Found Module", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }else{
            Toast.makeText(getApplicationContext(), "Pair Module First", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true only when the socket connected. After that the two streams are fetched, and a
     * failure there is only logged, so it does not change the result.
     */
    public boolean connectToModule(){
        // No paired module was found, so there is nothing to connect to
        if(myApp.getDevice() == null){
            return false;
        }
        boolean connected= true;
        try {

           myApp.setSocket(myApp.getDevice().createRfcommSocketToServiceRecord(PORT_UUID));
            // connect() blocks until the link is up or fails, so onClickConnect calls this off the UI thread.
            myApp.getSocket().connect();
        } catch (IOException e) {
            e.printStackTrace();
            connected= false;
        }

        // Streams are taken only from a socket that connected, and PictureTransfer later writes
        // commands and reads replies through them.
        if(connected){

            try {
            myApp.setOutputStream(myApp.getSocket().getOutputStream());

            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
            myApp.setInputStream(myApp.getSocket().getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
       }

        return connected;
    }

    /**
     * The lookup runs on every click, so a module paired after the screen opened is still found.
     * The connection is made on its own thread, as the module may take seconds to answer, or never.
     */
    public void onClickConnect(View view){
            findModule();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (connectToModule()) {
                        // Widgets may be touched only on the main thread, so the success update is
                        // posted there. A failed connection shows nothing at all.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                interactButton.setEnabled(true);
                                Toast.makeText(getApplicationContext(), "Connected to Deer Feeder", Toast.LENGTH_SHORT).show();
                                textView.append("GFC Status: Bluetooth Connection Established");
                            }
                        });
                    }
                }
            }).start();
    }

    public void onClickInteract(View view){
        Intent switchAct= new Intent(this, interact.class);
        startActivity(switchAct);
    }

    public void onCLickShowPicture(View view){
        Intent switchAct= new Intent(this, PictureShow.class);
        startActivity(switchAct);
    }
    public void onClickGallery(View view){
        Intent switchAct= new Intent(this, GFC_Gallery.class);
        startActivity(switchAct);
    }

    /**
     * PictureTransfer uses the streams stored by connectToModule to request pictures and save the
     * replies.
     */
    public void onClickTransferPicture(View view){
        Intent switchAct= new Intent(this, PictureTransfer.class);
        startActivity(switchAct);
    }

    /**
     * Enables Connect only when the enable request returned RESULT_OK. A refusal, or any other
     * request code, leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode== REQUEST_ENABLE && resultCode==RESULT_OK){
            connectButton.setEnabled(true);
            Toast.makeText(getApplicationContext(), "Bluetooth ON", Toast.LENGTH_SHORT).show();
        }
    }





}
