/*
 * Lays out custom views at fixed sizes and checks what they compute. For the time wheel that is
 * its maximum scroll offset; for the visualizer it is the pixels drawn for one sample, using
 * native graphics so the bitmap holds real pixels.
 */
package com.example.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelAndVisualizerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * EXACTLY specs force the given size whatever the view would choose.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Sixty rows of 100 px, with two spacer rows each side, scroll 6400 - 500 px at most. */
    @Test
    public void wheelReachesItsLastRowPastFiveThousandPixels() {
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            items.add(i);
        }
        VerticalScrollAutoSelector wheel = new VerticalScrollAutoSelector(activity);
        layout(wheel, 300, 500);
        // The first layout gives the wheel its 500 px height before rows exist; laying out again
        // after setAdapter places the rows.
        wheel.setAdapter(new TimeAdapter(null, activity, items));
        layout(wheel, 300, 500);
        assertEquals(5900, wheel.getMaxScrollY());
    }

    /** A sample of 64 (of 128) draws a bar from half the height down, in the view's blue. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void visualizerDrawsTheGivenSamplesAsBars() {
        VisualizerView view = new VisualizerView(activity, null);
        view.setWaveData(new byte[] {64});
        // Unspecified specs, so the view chooses its own size, and the bitmap below is made to
        // match.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The bottom-left pixel lies inside the bar, so it has the bar's colour.
        assertEquals(Color.rgb(0, 128, 255), bitmap.getPixel(0, height - 1));
        // Two pixels above half the height lies just above a bar for 64 of 128, and is left fully
        // transparent (0).
        assertEquals(0, bitmap.getPixel(0, height / 2 - 2));
    }
}
