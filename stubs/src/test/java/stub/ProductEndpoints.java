/*
 * Part of the stand-in for the insurer's backend (see StubServer): the product centre ("products"). product/get (a
 * page of products), product/detailHtml (a product's page: purchase() goes to gap://<fastParams>, a downloadfile://
 * link fetches its clauses), and Download, the route product/download (a file named in a Content-Disposition
 * header, GBK as the app reads it). The products' icons come from HomeEndpoints' ToLoadImg, the customer profile
 * from CustomerEndpoints.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.Backend.Reply;
import stub.Backend.Request;

final class ProductEndpoints {

    static final String DOWNLOAD = Backend.PREFIX + "product/download";

    private ProductEndpoints() {
    }

    static void register(Backend backend) {
        backend.add("product/get", ProductEndpoints::products);
        backend.add("product/detailHtml", ProductEndpoints::detailHtml);
    }

    /** pageNum (from 1; 0 counts as 1), pageSize → body total and that page's productLists. */
    static Reply products(Request request, Store store) throws Exception {
        JSONArray all = store.list("products");
        int size = Integer.parseInt(request.get("pageSize"));
        int page = Math.max(1, Integer.parseInt(request.get("pageNum")));
        JSONArray lists = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            lists.put(all.get(i));
        }
        return Reply.ok("", new JSONObject().put("total", all.length()).put("productLists", lists));
    }

    /** The product group or sub-product whose key holds value, or null. */
    static JSONObject find(Store store, String key, String value) throws Exception {
        JSONArray all = store.list("products");
        for (int i = 0; i < all.length(); i++) {
            JSONObject group = all.getJSONObject(i);
            JSONArray subs = group.getJSONArray("subProductLists");
            for (int j = -1; j < subs.length(); j++) {
                JSONObject item = j < 0 ? group : subs.getJSONObject(j);
                if (value.equals(item.optString(key))) {
                    return item;
                }
            }
        }
        return null;
    }

    /** path (a productDetailURL) → the product's page. */
    static Reply detailHtml(Request request, Store store) throws Exception {
        JSONObject product = find(store, "productDetailURL", request.get("path"));
        if (product == null) {
            return new Reply(404, "text/html", new byte[0]);
        }
        JSONArray subs = product.optJSONArray("subProductLists");
        String fast = (subs != null && subs.length() > 0 ? subs.getJSONObject(0) : product).optString("fastParams");
        String html = "<html><head><meta charset=\"utf-8\"><script>function purchase(){"
                + (fast.isEmpty() ? "alert('本产品暂不支持购买');" : "location.href='gap://" + fast + "';")
                + "}</script></head><body><h3>" + product.getString("productTitle") + "</h3><p>"
                + product.optString("productDescribe") + "</p><a href=\"downloadfile://app.insurer.example" + DOWNLOAD
                + "?code=" + product.getString("productCode") + "\">保险条款</a></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** product/download?code= → the product's clauses, "<title>条款.txt". */
    static final class Download implements HttpHandler {
        private final Store store;

        Download(Store store) {
            this.store = store;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String code = new Request("GET", "", exchange.getRequestURI().getRawQuery(), new byte[0]).get("code");
            JSONObject product;
            try {
                synchronized (store) {
                    product = find(store, "productCode", code);
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            if (product == null) {
                StubServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String title = product.optString("productTitle");
            exchange.getResponseHeaders().set("Content-Disposition", "attachment;filename="
                    + new String((title + "条款.txt").getBytes(Charset.forName("GBK")), StandardCharsets.ISO_8859_1));
            StubServer.send(exchange, 200, "text/plain; charset=utf-8", (title + "保险条款\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
