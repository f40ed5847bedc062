/*
 * Fills the drawable's bounds with a square grid of solid cells that share the hue given at
 * construction. Saturation falls from left to right and value from top to bottom. The SDK level
 * sets the grid density, with divisions times scale near 100 so the first row and column start
 * near full strength.
 */
package com.drew.rgb;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ColorBoxDrawable extends Drawable
{
    private int hueValue;

    public ColorBoxDrawable(int hue)
    {
        hueValue = hue;
    }

    @Override
    public void draw(Canvas canvas) {
        int divs = 25;    // Number of divisions
        int scale = 4;
        // ICS through Lollipop use 33 steps of 3, topping out at 0.99; newer SDKs use 50 steps of
        // 2.
        if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            divs = 33;
            scale = 3;
        }
        else if( Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ) {
            divs = 50;
            scale = 2;
        }
        Rect canvasSize = getBounds();
        int width = canvasSize.right - canvasSize.left;
        int height = canvasSize.bottom - canvasSize.top;
        Paint paint = new Paint();

        int boxWidth = width / divs;
        // With 50 divisions, a width of 1030 gives 20-pixel boxes and a leftover of 30, which the
        // last column absorbs so it ends at 1030.
        int widthModulus = width % divs;
        int boxHeight = height / divs;

        // The hue stays fixed; only saturation and value are rewritten for each cell.
        float[] hsv = new float[]{ hueValue, 0f, 0f };
        for( int col = 0; col < divs; col++ ) {
            for( int row = 0; row < divs; row++ ) {
                // With 50 divisions and a scale of 2, column 0 gives 1.0 and column 49 gives 0.02.
                float sat = (float)((divs - col) * scale) / 100;
                float val = (float)((divs - row) * scale) / 100;
                hsv[1] = sat;
                hsv[2] = val;
                paint.setColor(Color.HSVToColor(hsv));
                if( col == (divs - 1) && widthModulus > 0 )
                {
                    // Last column also covers the leftover width
                    canvas.drawRect((col * boxWidth), (row * boxHeight), ((col + 1) * boxWidth + widthModulus), ((row + 1) * boxHeight), paint);
                }
                else {
                    canvas.drawRect((col * boxWidth), (row * boxHeight), ((col + 1) * boxWidth), ((row + 1) * boxHeight), paint);
                }
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
