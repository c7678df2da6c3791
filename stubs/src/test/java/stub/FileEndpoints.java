/*
 * Part of the stand-in for the insurer's backend (see StubServer): file upload and download for the request
 * library (com.draberia.async / implRespHandler). UploadFile, DownloadFile.
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.Backend.Reply;
import stub.Backend.Request;

final class FileEndpoints {

    private FileEndpoints() {
    }

    static void register(Backend backend) {
        backend.add("UploadFile", FileEndpoints::upload);
        backend.add("DownloadFile", FileEndpoints::download);
    }

    /**
     * A multipart/form-data POST (text content): each part with a filename is stored in "files"; body: files
     * [{name, filename, size (bytes)}] and fields {name: value} of the other parts.
     */
    static Reply upload(Request request, Store store) throws Exception {
        String body = request.body;
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) {
            return Reply.fail("不是multipart/form-data请求");
        }
        JSONArray files = new JSONArray();
        JSONObject fields = new JSONObject();
        for (String part : ("\r\n" + body).split(Pattern.quote("\r\n" + body.substring(0, eol)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue; // before the first boundary, or the closing "--"
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            String filename = attribute(headers, "filename");
            if (filename == null) {
                fields.put(attribute(headers, "name"), content);
            } else {
                store.add("files", new JSONObject().put("filename", filename).put("content", content));
                files.put(new JSONObject().put("name", attribute(headers, "name")).put("filename", filename)
                        .put("size", content.getBytes(StandardCharsets.UTF_8).length));
            }
        }
        return Reply.ok("上传成功", new JSONObject().put("files", files).put("fields", fields));
    }

    /** filename → the stored file's bytes (with Content-Length); 404 when the store has no such file. */
    static Reply download(Request request, Store store) throws Exception {
        JSONObject file = store.find("files", "filename", request.get("filename"));
        if (file == null) {
            return new Reply(404, "text/plain; charset=utf-8",
                    ("无此文件: " + request.get("filename")).getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "application/octet-stream", file.getString("content").getBytes(StandardCharsets.UTF_8));
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
