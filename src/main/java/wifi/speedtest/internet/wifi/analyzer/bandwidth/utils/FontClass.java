/*
 * Loads a font file from the app's assets by its relative path and applies that one Typeface to
 * each view it is given.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the app's fonts, shipped in assets/fonts, on text views.
 */
public class FontClass {

    public enum Font {
        PRODUCT_SANS("fonts/ProductSans-Regular.ttf");

        private final String path;

        Font(String path) {
            this.path = path;
        }
    }

    /**
     * A new Typeface is created from the assets on every call. A null views array throws when the
     * loop starts; an empty array sets nothing.
     */
    public static void setTypeface(Context context, TextView[] views, Font font) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), font.path);
        for (TextView view : views) {
            view.setTypeface(typeface);
        }
    }
}
