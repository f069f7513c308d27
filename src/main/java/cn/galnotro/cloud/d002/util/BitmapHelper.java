/*
 * Loads an image file as a downsampled, JPEG-recompressed Bitmap, optionally deleting the source
 * file and saving the result elsewhere. getBitmap drives the flow. getBitmapByte reads the file's
 * dimensions, picks a sample size from the target pixel box, and lowers JPEG quality until the
 * bytes fit within maxSize kilobytes. The bytes are then decoded, and when that yields nothing a
 * system placeholder icon is used. One shared instance is handed out by getInstance.
 */
package cn.galnotro.cloud.d002.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {


    private static BitmapHelper bitmapHelper = null;

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls create
     * only one.
     */
    public static synchronized BitmapHelper getInstance() {
        if (bitmapHelper == null)
            bitmapHelper = new BitmapHelper();
        return bitmapHelper;
    }


    /**
     * The source file is deleted after decoding whether or not decoding succeeded, saveAs is
     * written only for a non-null result, and a null result falls back to getDefaultBitmap.
     */
    public Bitmap getBitmap(String resPath, float pixelW, float pixelH,
                            int maxSize, boolean delRes, String saveAs) {

        byte[] bytes = getBitmapByte(resPath, pixelW, pixelH, maxSize);

        Bitmap bitmap = null;
        ByteArrayInputStream is = null;

        if (bytes != null) {
            is = new ByteArrayInputStream(bytes);
            bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (delRes) {
            removeBitmap(resPath);
        }

        if (bitmap != null && saveAs != null && !TextUtils.isEmpty(saveAs)) {
            storeBitmap(bitmap, saveAs);
        }

        if (bitmap == null) {
            bitmap = getDefaultBitmap();
        }
        return bitmap;
    }

    public byte[] getBitmapByte(String resPath, float pixelW, float pixelH, int maxSize) {

        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();

            newOpts.inTempStorage = new byte[100 * 1024];
            newOpts.inPreferredConfig = Bitmap.Config.RGB_565;

            // The first pass decodes only the bounds into outWidth and outHeight without
            // allocating pixels; the flag is cleared before the real decode.
            newOpts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(resPath, newOpts);

            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            float scale = 1.0f;
            // With both limits set, the longer side decides: for example, 4000x3000 with an
            // 800x480 box gives scale 4000/800 = 5. With only one limit set, that side is checked
            // alone.
            if (pixelW > 0 && pixelH > 0) {
                if (w >= h && w > pixelW) {
                    scale = (float) w / pixelW;
                } else if (w < h && h > pixelH && pixelH > 0) {
                    scale = (float) h / pixelH;
                }
            } else {
                if (pixelW > 0 && w > pixelW) {
                    scale = (float) w / pixelW;
                } else if (pixelH > 0 && h > pixelH) {
                    scale = (float) h / pixelH;
                }
            }
            // inSampleSize takes the rounded ratio, so a scale of 1.4 rounds to 1 and the image is
            // not reduced.
            newOpts.inSampleSize = Math.round(scale);
            bitmap = BitmapFactory.decodeFile(resPath, newOpts);


            // With maxSize zero or less no bytes are produced and null is returned, leaving
            // getBitmap to use the default image.
            if (bitmap != null && maxSize > 0) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                // Size is compared in whole kilobytes through integer division. Each pass divides
                // quality by 1.2 with truncation (100, 83, 69, 57 and so on) until the output fits
                // or quality reaches 0.
                while (os.toByteArray().length / 1024 > maxSize && quality > 0) {
                    os.reset();
                    quality = (int) (quality / 1.2);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);

                }
                os.close();

                return os.toByteArray();
            }
        } catch (IOException e) {
            LogHelper.v("getBitmapByte" + e.getMessage());
        } catch (OutOfMemoryError e) {
            LogHelper.e("getBitmapByte:" + e.getMessage());
        }
        return null;
    }

    public boolean storeBitmap(Bitmap bitmap, String path) {

        FileOutputStream os;
        try {
            os = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();
        } catch (IOException e) {
            LogHelper.e("storeBitmap:" + e.getMessage());
        } catch (OutOfMemoryError e) {
            LogHelper.e("storeBitmap:" + e.getMessage());
        }
        return true;
    }

    public boolean removeBitmap(String resPath) {
        File file = new File(resPath);
        if (file.exists())
            file.delete();
        return true;
    }

    public Bitmap getDefaultBitmap() {
        return BitmapFactory.decodeResource(Resources.getSystem(),
                android.R.drawable.ic_menu_report_image);
    }

}
