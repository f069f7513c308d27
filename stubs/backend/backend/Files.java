/*
 * Part of the backend stand-in (see Backend): the file uploads (multipart POST, part "file")
 * that FileHelper.uploadFile sends. A stored file is answered by its key; the app fetches it
 * from the OSS prefix Backend.BASE + "files/" followed by that key.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Files {

    public static final String OSS_PATH = Backend.BASE + "files/";

    static void register(Backend b) {
        for (String kind : new String[] {"uploadOrderVoice", "uploadOrderImg", "uploadCertificate"}) {
            b.route("file/" + kind + ".file", req -> {
                String key = kind + "/" + b.newId() + "_" + fileName(req);
                b.putFile(key, filePart(req));
                return key;
            });
        }
    }

    /** The bytes of the multipart part that carries a filename. */
    static byte[] filePart(Backend.Request req) {
        String type = req.contentType == null ? "" : req.contentType;
        int at = type.indexOf("boundary=");
        if (at < 0) throw new Backend.ApiException("没有文件");
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        int part = body.indexOf("filename=");
        if (part < 0) throw new Backend.ApiException("没有文件");
        int start = body.indexOf("\r\n\r\n", part) + 4;
        int end = body.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start) - 2;
        return Arrays.copyOfRange(req.body, start, end);
    }

    static String fileName(Backend.Request req) {
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        int at = body.indexOf("filename=\"") + 10;
        return body.substring(at, body.indexOf('"', at)).replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
