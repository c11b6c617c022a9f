/*
 * Stand-in for one call of android.os.Environment, for the Robolectric host. Robolectric's own
 * shadow resolves a type that starts with "/" (such as "/GFC/IMAGE00.JPG") to the root of this
 * machine's file system and creates it as a folder. Android gives the path below external storage
 * and creates nothing; this shadow does the same.
 */
package com.dev.lobo.deerfeeder_1_06122016.stubs;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@Implements(Environment.class)
public class ShadowAndroidEnvironment extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File(Environment.getExternalStorageDirectory(), type);
    }
}
