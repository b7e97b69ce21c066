package com.solrorix.android.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Helpers to decode Base64 images and to clip bitmaps to rounded corners.
 */
public class BitmapHelper {

    /**
     * Decodes a Base64 image string (such as a company logo); an empty or undecodable string gives
     * null.
     */
    public static Bitmap getImageFromStr(String imageStr) {
        if (TextUtils.isEmpty(imageStr)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(imageStr, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the bitmap clipped to a rounded rectangle whose corner radius is half the shorter
     * side, so a square image comes out as a circle.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // For 200 x 100 the radius is 50, so the short ends come out as half circles.
        final float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
        paint.setAntiAlias(true);
        // Clears to transparent so the pixels outside the rounded shape stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the image only where the rounded rectangle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
