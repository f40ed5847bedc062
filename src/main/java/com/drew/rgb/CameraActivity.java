package com.drew.rgb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CameraActivity extends Activity {

    // Selected Color
    int color = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // Attempt to Retrieve the Intent
        if ( getIntent().getExtras() != null ) {
            Intent intent = getIntent();
            ImageView imageView = findViewById(R.id.photoImage);
            imageView.setImageURI( intent.getParcelableExtra("ImageUri") );
        }

        setupPhotoColorPicker();
        setupSelectBtn();
    }

    // Load Bitmap based on a ImageView for getPixel()
    private Bitmap loadBitmapFromView() {
        // Find Image View
        View v = findViewById(R.id.photoImage);
        // Create a new Bitmap Based on the Image Views Size
        Bitmap bmp = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // The view is drawn at its measured size, so the bitmap holds what is on screen and its
        // pixels line up with the view's touch coordinates.
        Canvas canvas = new Canvas(bmp);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        v.layout(margin.leftMargin, margin.topMargin, margin.leftMargin + v.getMeasuredWidth(), margin.topMargin + v.getMeasuredHeight());
        v.draw(canvas);
        return bmp;
    }

    // Return Photo Color to the Main Screen
    private void setupSelectBtn() {
        Button selectBtn = findViewById(R.id.btnOk);

        selectBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ){
                // Get Value of the Photo Color Picker
                Intent i = new Intent( getApplicationContext(), MainActivity.class);
                // The color is still 0 if no pixel has been picked before OK is pressed.
                i.putExtra( "color", color );
                startActivity(i);
            }
        });
    }

    // Set Auto Picker / Feed getPixel Values
    private void setupPhotoColorPicker() {
        ImageView photoImg = findViewById(R.id.photoImage);

        // Implements OnTouch Function for Picking Color
        photoImg.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                // Coordinates are relative to the view, and a drag that leaves the view can make
                // them negative or larger than the bitmap.
                int x = (int)event.getX();
                int y = (int)event.getY();

                // Convert View to Bitmap to Check Pixel Colors
                Bitmap bmp = loadBitmapFromView();

                boolean invalidPicking = false;
                // getPixel throws outside 0..width-1 and 0..height-1, so such touches are ignored
                // and the previous pick is kept.
                if( x < 0 || x > bmp.getWidth() - 1 ) {
                    invalidPicking = true;
                }

                if( y < 0 || y > bmp.getHeight() - 1 ) {
                    invalidPicking = true;
                }

                if( !invalidPicking ) {
                    // Set Button to Color Selected
                    Button btn = findViewById(R.id.photoColor);
                    // Retrieve Color
                    int value = bmp.getPixel(x, y);

                    // Break Down RGB for HEX Output
                    int r = Color.red(value);
                    int g = Color.green(value);
                    int b = Color.blue(value);

                    // Combine into an Opaque Color
                    color = Color.rgb(r, g, b);
                    // Color.rgb drops the alpha, so the stored color is always opaque.
                    btn.setBackgroundColor(color);

                    // Update Text To HEX
                    TextView txt = findViewById(R.id.photoHex);
                    // Format Color as HEX Value
                    txt.setText(String.format("#%02X%02X%02X", Color.red(color), Color.green(color), Color.blue(color)));
                }

                // Consume Event
                return true;
            }
        });
    }

}
