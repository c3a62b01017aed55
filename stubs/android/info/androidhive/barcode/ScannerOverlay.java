/*
 * Stand-in for info.androidhive.barcode.ScannerOverlay (the library is not served by any
 * registry): a plain view that draws a rectangular frame where the camera preview would be.
 */
package info.androidhive.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScannerOverlay extends View {

    private final Paint paint = new Paint();

    public ScannerOverlay(Context context) {
        this(context, null);
    }

    public ScannerOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.min(getWidth(), getHeight()) / 8f;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
