// Stand-in for the ESC/POS thermal printer library (com.dantsu.escposprinter), written from the
// app's calls in models/Printer.java; the library is not served by any registry here.
package com.dantsu.escposprinter.textparser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dantsu.escposprinter.EscPosPrinter;

/**
 * Converts pictures to the hexadecimal string carried by the &lt;img&gt; tag of formatted text.
 */
public class PrinterTextParserImg {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * The drawable at its intrinsic size, scaled down to the printer's width if wider, as a
     * GS v 0 raster command (dark opaque pixels print black) in hexadecimal.
     */
    public static String bitmapToHexadecimalString(EscPosPrinter printer, Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        }
        if (bitmap.getWidth() > printer.getPrinterWidthPx()) {
            int height = Math.max(1, bitmap.getHeight() * printer.getPrinterWidthPx() / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, printer.getPrinterWidthPx(), height, true);
        }

        int width = bitmap.getWidth(), height = bitmap.getHeight(), byteWidth = (width + 7) / 8;
        byte[] bytes = new byte[8 + byteWidth * height];
        // GS v 0 m xL xH yL yH, width in bytes and height in dots.
        bytes[0] = 0x1D;
        bytes[1] = 0x76;
        bytes[2] = 0x30;
        bytes[4] = (byte) byteWidth;
        bytes[5] = (byte) (byteWidth >> 8);
        bytes[6] = (byte) height;
        bytes[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = bitmap.getPixel(x, y);
                int luminance = (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
                if ((p >>> 24) > 127 && luminance < 128) {
                    bytes[8 + y * byteWidth + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }

        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            hex[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(hex);
    }
}
