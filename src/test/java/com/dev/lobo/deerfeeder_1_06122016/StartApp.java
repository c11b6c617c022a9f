package com.dev.lobo.deerfeeder_1_06122016;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dev.lobo.deerfeeder_1_06122016.stubs.FeederModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: with the phone's Bluetooth on and the feeder module's stand-in paired,
 * so that Connect can be clicked, launches the app's launcher activity in the application that
 * the manifest names and prints what the main screen shows.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FeederModule.pair();
        Context app= RuntimeEnvironment.getApplication();
        Intent launch= app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher= Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen= Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println(launcher.getSimpleName() + " in " + screen.getApplication().getClass().getSimpleName());
        ViewGroup views= (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for(int i= 0; i < views.getChildCount(); i++){
            TextView view= (TextView) views.getChildAt(i);
            if(view instanceof Button){
                System.out.println("[" + view.getText() + "] " + (view.isEnabled() ? "enabled" : "disabled"));
            }else{
                System.out.println(view.getText());
            }
        }
    }
}
