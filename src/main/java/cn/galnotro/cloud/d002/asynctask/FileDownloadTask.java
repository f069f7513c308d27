/*
 * Downloads a file from a URL into the app's cache on a background thread and reports either the
 * local path or null through a BaseAsyncEvent. Either constructor fixes localPath up front: one
 * joins the "file" cache directory with a given name, the other asks FileHelper to map the server
 * path. doInBackground skips the download when the local file already exists. Otherwise it creates
 * the file and streams the URL body into it through downloadUrlToStream. On any failure it deletes
 * the file, so onPostExecute reports a path only after a transfer that finished without error.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.event.BaseAsyncEvent;
import cn.galnotro.cloud.d002.util.FileHelper;
import cn.galnotro.cloud.d002.util.LogHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步下载文件
 */
public class FileDownloadTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * 服务器文件路径
     */
    private String serverPath;

    /**
     * 本地文件路径
     */
    private String localPath;

    /**
     * Optional callback; every use checks for null. onPreExecute is forwarded to it, and
     * onPostExecute passes it the local path on success or null on failure.
     */
    private BaseAsyncEvent<String> baseAsyncEvent;

    public FileDownloadTask(Context context, String serverPath, String fileName,
            BaseAsyncEvent<String> baseAsyncEvent) {
        super();
        this.serverPath = serverPath;
        this.baseAsyncEvent = baseAsyncEvent;
        // 本地路径
        localPath = FileHelper.getInstance().getCacheDire(context, "file") + "/" + fileName;
        LogHelper.v("本地地址" + this.localPath);
    }

    public FileDownloadTask(Context context, String serverPath, BaseAsyncEvent<String> baseAsyncEvent) {
        super();
        this.serverPath = serverPath;
        this.baseAsyncEvent = baseAsyncEvent;
        // 文件本地路径
        this.localPath = FileHelper.getInstance().serverPathToLocalPath(context, serverPath);
        LogHelper.v("本地地址" + this.localPath);
    }

    @Override
    protected void onPreExecute() {
        if (baseAsyncEvent != null) {
            baseAsyncEvent.onPreExecute();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The execute arguments are ignored; the source and target come from the constructor.
        // Example: if localPath names a file that already exists, nothing is fetched and true is
        // returned, whatever that file holds.
        boolean downloadResult = false;// 下载记录
        try {
            // 如果文件本地不存在，就下载该文件
            File file = new File(localPath);
            if (!file.exists()) {
                // The empty file is created before any bytes arrive. If the transfer fails, the
                // delete below removes it.
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                downloadResult = downloadUrlToStream(serverPath, fileOutputStream);
                // downloadUrlToStream already closes this stream through its BufferedOutputStream
                // wrapper, so this second close has no further effect.
                fileOutputStream.close();
            } else {
                downloadResult = true;
            }
        } catch (IOException e) {
            LogHelper.v("异步下载错误:" + e.getMessage());
        }
        // This also runs after a caught IOException, because the catch leaves downloadResult
        // false. That covers a failure in createNewFile or in opening the output stream.
        if (!downloadResult) {// 下载失败，删除不完整的文件
            new File(localPath).delete();
        }
        return downloadResult;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {// 下载成功
            if (baseAsyncEvent != null) {
                baseAsyncEvent.onPostExecute(localPath);
            }
        } else {// 下载失败
            if (baseAsyncEvent != null) {
                baseAsyncEvent.onPostExecute(null);
            }
        }
    }

    /**
     * 下载文件
     * 
     * @param urlString 服务器文件地址
     * @param outputStream 本地文件输出流
     */
    private boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
        // Copies the response one byte at a time through 8192-byte buffers, so most reads and
        // writes are served from memory. Any exception while connecting or copying leaves
        // downloadSuccess false. The finally block then disconnects and closes both streams.
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        boolean downloadSuccess = false;
        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
            out = new BufferedOutputStream(outputStream, 8192);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            downloadSuccess = true;
        } catch (final Exception e) {
            LogHelper.v("异步下载错误:" + e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // Closing out flushes its buffer into outputStream and closes that stream too. If
            // closing fails, the end of the file may be missing, so success is reset to false.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e) {
                downloadSuccess = false;// 未能写完文件
            }
            // 任何异常都返回当前下载结果
            return downloadSuccess;
        }
    }
}
