/*
 * Part of the stand-in for the insurer's backend (see StubServer): the home screen, the app's updates and the
 * in-app messages. product/recommend (adverts), ToLoadImg and upload/... (any image the app shows: a small PNG drawn
 * from its path), StationInfo (a customer's messages); and DownApk (Download below: the installation file of a
 * version in "versions", sent in 4 KB pieces 10 ms apart as over a mobile link, so that a download takes a moment).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.Backend.Reply;
import stub.Backend.Request;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(Backend backend) {
        backend.add("product/recommend", HomeEndpoints::recommend);
        backend.add("ToLoadImg", HomeEndpoints::image);
        backend.add(Backend.UPLOAD, HomeEndpoints::image);
        backend.add("StationInfo", HomeEndpoints::stationInfo);
    }

    /** pageNum (from 0), pageSize → body.recommend[]: that page of the adverts in "recommend". */
    static Reply recommend(Request request, Store store) throws Exception {
        int size = Integer.parseInt(request.get("pageSize"));
        int from = Integer.parseInt(request.get("pageNum")) * size;
        JSONArray all = store.list("recommend");
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(all.length(), from + size); i++) {
            page.put(all.get(i));
        }
        return Reply.ok("成功", new JSONObject().put("recommend", page));
    }

    /** imgPath (or the path of upload/<file>) → a 4x4 PNG whose colour is drawn from the path; 404 without a path. */
    static Reply image(Request request, Store store) throws Exception {
        String path = request.endpoint.startsWith(Backend.UPLOAD) ? request.endpoint : request.get("imgPath");
        if (path.isEmpty()) {
            return new Reply(404, "text/plain", "no imgPath".getBytes("UTF-8"));
        }
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16; i++) {
            image.setRGB(i % 4, i / 4, path.hashCode() + i);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** custId → body.list[]: the customer's messages in "stationMessages"; retCode 1 when not logged in. */
    static Reply stationInfo(Request request, Store store) throws Exception {
        String custId = request.get("custId");
        if (custId.isEmpty()) {
            return Reply.fail("请先登录");
        }
        JSONArray all = store.list("stationMessages");
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (custId.equals(all.getJSONObject(i).getString("CUSTID"))) {
                list.put(all.getJSONObject(i));
            }
        }
        return Reply.ok("成功", new JSONObject().put("list", list));
    }

    /** GET DownApk?path=<a version's path> → that version's "size" bytes (drawn from the path); 404 otherwise. */
    static final class Download implements HttpHandler {
        static final String PATH = Backend.PREFIX + "DownApk";
        private final Store store;

        Download(Store store) {
            this.store = store;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = new Request("GET", "DownApk", exchange.getRequestURI().getRawQuery(), new byte[0]).get("path");
            JSONObject version = store.find("versions", "path", path);
            int size = version == null ? 0 : version.optInt("size");
            if (size <= 0) {
                StubServer.send(exchange, 404, "text/plain", ("no file " + path).getBytes("UTF-8"));
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, size);
            OutputStream out = exchange.getResponseBody();
            byte[] piece = new byte[4096];
            try {
                for (int sent = 0; sent < size; sent += piece.length) {
                    Arrays.fill(piece, (byte) (path.hashCode() + sent));
                    out.write(piece, 0, Math.min(piece.length, size - sent));
                    out.flush();
                    Thread.sleep(10);
                }
                out.close();
            } catch (IOException | InterruptedException e) {
                // the app stopped reading (a cancelled download)
            }
        }
    }
}
