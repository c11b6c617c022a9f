package com.dev.lobo.deerfeeder_1_06122016;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Arrays;

/**
 * Shows the pictures that PictureTransfer saved in the public GFC folder, in name order, one
 * under the other.
 */
public class GFC_Gallery extends AppCompatActivity {

    LinearLayout gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gfc_gallery);
        gallery= (LinearLayout) findViewById(R.id.gallery);

        File[] pictures= new File(Environment.getExternalStoragePublicDirectory("/GFC/").getPath()).listFiles();
        // The folder is missing until PictureTransfer has been opened once
        if(pictures == null){
            return;
        }
        Arrays.sort(pictures);
        for(File picture : pictures){
            // PictureTransfer creates all eleven files empty, before any picture arrives
            if(picture.length() > 0){
                ImageView imageView= new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(BitmapFactory.decodeFile(picture.getPath()));
                gallery.addView(imageView);
            }
        }
    }
}
