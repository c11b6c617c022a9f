/*
 * Shows one picture, 1.JPG from the Download folder, decoded at half size and turned 90 degrees,
 * and writes the file's path into the text view.
 */
package com.dev.lobo.deerfeeder_1_06122016;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class PictureShow extends AppCompatActivity {

    ImageView imageView;
    TextView textView;
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_show);
        textView= (TextView)findViewById(R.id.textViewPic);
        imageView= (ImageView)findViewById(R.id.imageView);

        // The existence check only shows a message, and decoding below goes ahead either way.
        File imgFile= new File(Environment.getExternalStoragePublicDirectory("/Download/1.JPG").getPath());


        if(imgFile.exists()) {
            Toast.makeText(getApplicationContext(), "File Exists", Toast.LENGTH_SHORT).show();

        }
        // The bitmap is decoded from this path, built from the storage root, and not from imgFile.
        String filePath= Environment.getExternalStorageDirectory().getPath();
        filePath+= "/Download/1.JPG";

        textView.setText(imgFile.toString());
        BitmapFactory.Options options= new BitmapFactory.Options();
        // A sample size of 2 halves each dimension. A 2000 by 1500 image decodes as 1000 by 750,
        // using about a quarter of the memory.
        options.inSampleSize= 2;
        // decodeFile returns null for a missing or unreadable file, and the view then shows no
        // picture.
        Bitmap bMap= BitmapFactory.decodeFile(filePath, options);
        imageView.setImageBitmap(bMap);
        imageView.setRotation(90);


    }
}
