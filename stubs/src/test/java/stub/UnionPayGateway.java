/*
 * Stand-in for UnionPay's UPOMP payment gateway (http://gateway.example/qzjy/GateWay/deal.action), the billing service
 * that the payment plugin (com.unionpay.upomp.lthj) talks to. A request is an XML document
 * <upomp><application>Xxx.Req</application><session>..</session><field>value</field>...</upomp> (UTF-8); the answer
 * has the same form, in GBK, with respCode ("0000" = done) and respDesc and the fields that the application fills.
 * Each application is a small function registered under its name (add()) that computes the
 * answer from the request and the store: "upompConfig" (the gateway's plugin config file), "upompSessions",
 * "upompPaid". Init.Req opens a session, or hands out the config file when the plugin's version differs; every other
 * application needs an open session. Pay.Req checks the payer's login name and password and the SMS code last sent to
 * the mobileNumber, then answers unpaid unless a test has called setPaid(merchantOrderId).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class UnionPayGateway implements HttpHandler {

    public static final String PATH = "/qzjy/";

    /** One application of the gateway. Runs while holding the store's lock; returns the answer's fields. */
    public interface Application {
        Map<String, String> handle(Map<String, String> request, Store store) throws Exception;
    }

    private final Store store;
    private final Map<String, Application> applications = new ConcurrentHashMap<String, Application>();

    UnionPayGateway(Store store) {
        this.store = store;
        add("Init.Req", UnionPayGateway::init);
        add("Pay.Req", UnionPayGateway::pay);
    }

    public void add(String application, Application handler) {
        applications.put(application, handler);
    }

    /** From a test: the gateway's payment of this merchant order succeeds. */
    public static void setPaid(String merchantOrderId) throws Exception {
        StubServer.store().add("upompPaid", new JSONObject().put("merchantOrderId", merchantOrderId));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = parse(StubServer.readAll(exchange.getRequestBody()));
        String name = request.get("application");
        Application application = applications.get(name);
        Map<String, String> reply;
        try {
            synchronized (store) {
                if (application == null) {
                    reply = answer("9001", "不支持的交易：" + name);
                } else if (!"Init.Req".equals(name) && store.find("upompSessions", "session", request.get("session")) == null) {
                    reply = answer("6001", "会话已超时，请重新进入支付");
                } else {
                    reply = application.handle(request, store);
                }
            }
        } catch (Exception e) {
            throw new IOException("application " + name + " failed", e);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><upomp>");
        for (Map.Entry<String, String> field : reply.entrySet()) {
            String value = field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            xml.append('<').append(field.getKey()).append('>').append(value).append("</").append(field.getKey()).append('>');
        }
        xml.append("</upomp>");
        StubServer.send(exchange, 200, "text/xml; charset=GBK", xml.toString().getBytes(Charset.forName("GBK")));
    }

    /** The request's fields: the text of each child of the root element. */
    static Map<String, String> parse(byte[] xml) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml)).getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    fields.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
                }
            }
        } catch (Exception e) {
            throw new IOException("bad request", e);
        }
        return fields;
    }

    public static Map<String, String> answer(String respCode, String respDesc) {
        Map<String, String> reply = new LinkedHashMap<String, String>();
        reply.put("respCode", respCode);
        reply.put("respDesc", respDesc);
        return reply;
    }

    /** merchantId, configVersion → the config file (Base64) when the versions differ, else a new session. */
    static Map<String, String> init(Map<String, String> request, Store store) throws Exception {
        JSONObject config = store.object("upompConfig");
        Map<String, String> reply = answer("0000", "初始化成功");
        reply.put("configVersion", config.getString("configVersion"));
        if (!config.getString("configVersion").equals(request.get("configVersion"))) {
            reply.put("configFile", Base64.getEncoder().encodeToString(
                    config.getString("configFile").getBytes(StandardCharsets.UTF_8)));
        } else {
            String session = store.newId("upompSessions", "session", "S");
            store.add("upompSessions", new JSONObject().put("session", session).put("merchantId", request.get("merchantId")));
            reply.put("sessionID", session);
            reply.put("pluginSerialNo", String.valueOf(store.list("upompSessions").length()));
        }
        return reply;
    }

    /** loginName, password, mobileNumber, mobileMac, merchantOrderId → paid only when a test set that order paid. */
    static Map<String, String> pay(Map<String, String> request, Store store) throws Exception {
        if (UnionPayAccount.user(request, store) == null) {
            return answer("1001", "用户名或密码错误");
        }
        if (UnionPayAccount.sentCode(request) == null) {
            return answer("3002", "短信验证码错误");
        }
        String orderId = request.get("merchantOrderId");
        if (store.find("upompPaid", "merchantOrderId", orderId) == null) {
            return answer("0001", "订单未支付");
        }
        JSONObject order = store.find("orders", "ORDERNO", orderId);
        if (order != null) {
            order.put("payStatus", "1");                                 // the gateway tells the insurer
        }
        Map<String, String> reply = answer("0000", "支付成功");
        reply.put("merchantOrderId", orderId);
        reply.put("cupsRespCode", "00");
        reply.put("cupsQid", "Q" + orderId);
        return reply;
    }
}
