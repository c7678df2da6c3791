/*
 * Part of the stand-in for the insurer's backend (see StubServer): the product centre and the customer profile.
 * product/get (pages over the store's "products"), ToLoadImg (a product's icon, drawn as a small PNG),
 * product/detailHtml (a product's page: purchase() leads to gap://<fastParams>, a link downloads its clauses),
 * product/download (the clauses file, a Download route of its own for its Content-Disposition header) and
 * Customer method=getCustInfoById (the store's "customers" record).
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

    static final String DOWNLOAD = "/cpmap/product/download";

    private ProductEndpoints() {
    }

    static void register(Backend backend) {
        backend.add("product/get", ProductEndpoints::products);
        backend.add("ToLoadImg", ProductEndpoints::image);
        backend.add("product/detailHtml", ProductEndpoints::detailHtml);
        backend.add("Customer", ProductEndpoints::customer);
    }

    /** pageNum (1-based; 0 counts as 1), pageSize → body total and that page's productLists. */
    static Reply products(Request request, Store store) throws Exception {
        JSONArray all = store.list("products");
        int size = Math.max(1, Integer.parseInt(request.get("pageSize").isEmpty() ? "10" : request.get("pageSize")));
        int page = Math.max(1, Integer.parseInt(request.get("pageNum").isEmpty() ? "1" : request.get("pageNum")));
        JSONArray lists = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            lists.put(all.getJSONObject(i));
        }
        return Reply.ok("", new JSONObject().put("total", all.length()).put("productLists", lists));
    }

    /** A product group or sub-product whose key holds value, or null. */
    static JSONObject findProduct(Store store, String key, String value) throws Exception {
        JSONArray all = store.list("products");
        for (int i = 0; i < all.length(); i++) {
            JSONObject group = all.getJSONObject(i);
            if (value.equals(group.optString(key))) {
                return group;
            }
            JSONArray subs = group.getJSONArray("subProductLists");
            for (int j = 0; j < subs.length(); j++) {
                if (value.equals(subs.getJSONObject(j).optString(key))) {
                    return subs.getJSONObject(j);
                }
            }
        }
        return null;
    }

    /** imgPath (a product's imageURL) → a 16x16 PNG in a colour of its own. */
    static Reply image(Request request, Store store) throws Exception {
        String path = request.get("imgPath");
        if (findProduct(store, "imageURL", path) == null) {
            return new Reply(404, "text/plain", ("no image " + path).getBytes(StandardCharsets.UTF_8));
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, path.hashCode());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** path (a productDetailURL) → the product's page. */
    static Reply detailHtml(Request request, Store store) throws Exception {
        JSONObject product = findProduct(store, "productDetailURL", request.get("path"));
        if (product == null) {
            return new Reply(404, "text/html; charset=utf-8", "<html><body>产品不存在</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        JSONArray subs = product.optJSONArray("subProductLists");
        String fast = subs != null && subs.length() > 0 ? subs.getJSONObject(0).optString("fastParams")
                : product.optString("fastParams");
        String html = "<html><head><meta charset=\"utf-8\"><script>function purchase(){"
                + (fast.isEmpty() ? "alert('本产品暂不支持购买');" : "location.href='gap://" + fast + "';")
                + "}</script></head><body><h3>" + product.getString("productTitle") + "</h3><p>"
                + product.optString("productDescribe") + "</p><p>" + product.getString("productPrice")
                + product.optString("priceUnit", "元/份") + "</p><a href=\"downloadfile://app.insurer.example"
                + DOWNLOAD + "?code=" + product.getString("productCode") + "\">保险条款</a></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** method=getCustInfoById, CUSTID → the customer's profile (CUSTNAME, CUSTMOBILE, ...). */
    static Reply customer(Request request, Store store) throws Exception {
        if (!"getCustInfoById".equals(request.get("method"))) {
            return Reply.fail("不支持的操作");
        }
        JSONObject customer = store.find("customers", "CUSTID", request.get("CUSTID"));
        if (customer == null) {
            return Reply.fail("客户不存在");
        }
        return Reply.ok("", new JSONObject(customer.toString()));
    }

    /** product/download?code= → the product's clauses as a text file, its name (GBK, as the app reads it) in
     * Content-Disposition. */
    static final class Download implements HttpHandler {
        private final Store store;

        Download(Store store) {
            this.store = store;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String code = new Request("GET", "product/download", exchange.getRequestURI().getRawQuery(),
                    new byte[0]).get("code");
            JSONObject product;
            try {
                synchronized (store) {
                    product = findProduct(store, "productCode", code);
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            if (product == null) {
                StubServer.send(exchange, 404, "text/plain", ("no product " + code).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String title = product.optString("productTitle");
            String name = title + "条款.txt";
            exchange.getResponseHeaders().set("Content-Disposition", "attachment;filename="
                    + new String(name.getBytes(Charset.forName("GBK")), StandardCharsets.ISO_8859_1));
            StubServer.send(exchange, 200, "text/plain; charset=utf-8",
                    (title + "保险条款\n" + product.optString("productDescribe") + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
