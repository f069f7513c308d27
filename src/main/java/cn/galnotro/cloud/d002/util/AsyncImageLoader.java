/*
 * Loads bitmaps by URL, trying an in-memory LruCache first, then a file in the disk cache, then an
 * HTTP download. getInstance returns one shared instance. config must be called before loading,
 * since it creates the memory cache and sets the disk directory. Each loadImage call runs its own
 * AsyncTask and hands the result to the callback, or straight to the ImageView if its tag still
 * matches. putBitMapToDisk seeds both caches for a URL from a local file.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import cn.galnotro.cloud.d002.event.BaseAsyncEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片，内存和磁盘两级缓存
 */
public class AsyncImageLoader {

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static AsyncImageLoader imageLoader = null;

    private LruCache<String, Bitmap> memoryCache;
    private String diskCacheDir;

    public static synchronized AsyncImageLoader getInstance() {
        if (imageLoader == null)
            imageLoader = new AsyncImageLoader();
        return imageLoader;
    }

    public void config(Context context) {
        diskCacheDir = FileHelper.getCacheDire(context, "image");
        // Cache limit is one eighth of the maximum heap, in bytes, and sizeOf counts bytes too;
        // e.g. a 256 MB heap allows 32 MB of bitmaps.
        memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, null);
    }

    /**
     * 加载图片，asyncEvent 为空时直接显示到 imageView (imageView 的 tag 为其它地址时不显示)
     */
    public void loadImage(final ImageView imageView, final String url, final BaseAsyncEvent<Bitmap> asyncEvent) {
        // Runs on THREAD_POOL_EXECUTOR rather than the default serial executor, so several images
        // can load at once.
        new AsyncTask<Object, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                if (asyncEvent != null) {
                    asyncEvent.onPreExecute();
                }
            }

            @Override
            protected Bitmap doInBackground(Object... params) {
                // A null URL yields a null bitmap, so the callback receives null and the ImageView
                // is left unchanged.
                if (url == null) return null;
                Bitmap bitmap = memoryCache.get(url);
                if (bitmap == null) {
                    File file = getDiskFile(url);
                    // An existing disk file is reused; otherwise it is downloaded first. If
                    // decoding fails, the bitmap stays null and is not cached in memory.
                    if (file.exists() || download(url, file)) {
                        bitmap = BitmapFactory.decodeFile(file.getPath());
                    }
                    if (bitmap != null) {
                        memoryCache.put(url, bitmap);
                    }
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (asyncEvent != null) {
                    asyncEvent.onPostExecute(bitmap);
                } else if (bitmap != null) {
                    setImageBitMap(imageView, bitmap, url);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public boolean containsFileFromDisk(String url) {
        return getDiskFile(url).exists();
    }

    /**
     * 把本地图片压缩后按服务器地址存入缓存，免去再下载
     */
    public void putBitMapToDisk(String url, String localPath, int pixelW, int pixelH, int maxSize, boolean delRes, String saveAs) {
        // Compresses the local image through BitmapHelper with the given limits, then stores it
        // under the server URL's disk name and in memory, so a later loadImage for that URL needs
        // no download.
        Bitmap bitmap = BitmapHelper.getInstance().getBitmap(localPath, pixelW, pixelH, maxSize, delRes, saveAs);
        BitmapHelper.getInstance().storeBitmap(bitmap, getDiskFile(url).getPath());
        memoryCache.put(url, bitmap);
    }

    public void setImageBitMap(ImageView imageView, Bitmap bitmap, String url) {
        // A view with no tag always gets the bitmap. A tagged view gets it only if the tag equals
        // this URL, so a recycled view now showing URL B is not overwritten by URL A's late
        // result.
        if (imageView.getTag() == null || imageView.getTag().equals(url)) {
            imageView.setImageBitmap(bitmap);
        }
    }

    private File getDiskFile(String url) {
        // The file name is the MD5 of the URL, so any URL maps to a fixed-length name inside the
        // cache directory.
        return new File(diskCacheDir, MD5Helper.MD5Encode(url));
    }

    private boolean download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A non-200 response returns false without creating the file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            LogHelper.e("download image:" + e.getMessage());
            // The partial file is deleted so a later exists() check does not mistake a truncated
            // download for a cached image.
            file.delete();
            return false;
        }
    }
}
