/*
 * File helpers: creating subfolders under the app cache directory, mapping a server path to a
 * cache file named by its last path segment, starting an asynchronous download, and uploading a
 * file as a multipart form. Downloads and uploads run on different paths: loadFile hands the work
 * to FileDownloadTask on a thread pool and reports through the callback, while uploadFile blocks
 * its calling thread until the server replies.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.asynctask.FileDownloadTask;
import cn.galnotro.cloud.d002.event.BaseAsyncEvent;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;

public class FileHelper {

    /**
     * Created lazily by getInstance, whose synchronized modifier keeps two threads from creating
     * separate instances.
     */
    private static FileHelper fileHelper = null;

    public static synchronized FileHelper getInstance() {
        if (fileHelper == null)
            fileHelper = new FileHelper();
        return fileHelper;
    }

    /**
     * 缓存目录下的子目录，不存在就创建
     */
    public static String getCacheDire(Context context, String dir) {
        // Returns the path even when the folder does not exist and mkdirs fails, so a later write
        // there can still fail.
        File file = new File(context.getCacheDir(), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 服务器文件对应的本地缓存路径
     */
    public String serverPathToLocalPath(Context context, String serverPath) {
        // Keeps only the text after the last slash: "a/b/c.png" maps to the cache "file" folder
        // plus "/c.png". A path without a slash is used whole, since lastIndexOf gives -1 and the
        // substring starts at 0. Different server folders holding the same file name share one
        // local file.
        return getCacheDire(context, "file") + "/" + serverPath.substring(serverPath.lastIndexOf("/") + 1);
    }

    public boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * 下载服务器文件到本地缓存，完成后回调本地路径
     */
    public void loadFile(Context context, String serverPath, BaseAsyncEvent<String> asyncEvent) {
        // THREAD_POOL_EXECUTOR lets several downloads run in parallel instead of waiting in the
        // default serial queue.
        new FileDownloadTask(context, serverPath, asyncEvent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 上传文件(multipart，字段 file)，返回服务器文件路径，失败返回"error"
     */
    public String uploadFile(String url, File file) {
        // Performs a synchronous network call, so it must run off the main thread, where Android
        // rejects network access.
        try {
            RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute();
            JsonNode result = new ObjectMapper().readTree(response.body().string());
            // Success requires a boolean true "success" field in the JSON reply. If the field is
            // missing or not true, or if the request or parsing throws, the method falls through
            // to "error".
            if (result.path("success").getBooleanValue()) {
                return result.path("data").getTextValue();
            }
        } catch (Exception e) {
            LogHelper.e("uploadFile:" + e.getMessage());
        }
        return "error";
    }
}
