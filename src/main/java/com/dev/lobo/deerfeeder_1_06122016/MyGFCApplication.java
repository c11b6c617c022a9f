/*
 * Holds the Bluetooth state that the screens share for the app's lifetime: the default adapter,
 * the chosen module, its socket and the socket's two streams. MainActivity fills these in through
 * the setters while it connects, and PictureTransfer reads them through the getters.
 */
package com.dev.lobo.deerfeeder_1_06122016;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;

public class MyGFCApplication extends Application {

    BluetoothAdapter myAdapter;
    /**
     * Null until findModule finds the module, and connectToModule checks this before connecting.
     */
    BluetoothDevice myDevice;
    BluetoothSocket mySocket;
    OutputStream outputStream;
    InputStream inputStream;



    /**
     * The adapter is fetched once, when the application object is created, and getDefaultAdapter
     * returns null on hardware without Bluetooth.
     */
    public MyGFCApplication(){
        myAdapter= BluetoothAdapter.getDefaultAdapter();
    }

    public BluetoothAdapter getMyAdapter(){return myAdapter;}
    public BluetoothDevice getDevice(){return myDevice;}
    public BluetoothSocket getSocket(){return mySocket;}
    public OutputStream getOutputStream(){return outputStream;}
    public InputStream getInputStream(){return inputStream;}

    public void setSocket(BluetoothSocket socket){mySocket= socket;}
    public void setDevice(BluetoothDevice device){myDevice= device;}
    public void setOutputStream(OutputStream output){outputStream= output;}
    public void setInputStream(InputStream input){inputStream= input;}


}
