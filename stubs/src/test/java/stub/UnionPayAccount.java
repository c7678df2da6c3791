/*
 * Part of the stand-in for UnionPay's UPOMP gateway (see UnionPayGateway): what the plugin's account and trade tabs
 * ask of it. UserLogin.Req checks a login name and password against the gateway's users ("upompUsers": loginName,
 * password, mobileNumber, the bound mobile) and answers the user's loginName and mobileNumber. GetMobileMac.Req sends
 * an SMS code: a new 6-digit code for mobileNumber, printed as the SMS and kept in "upompSmsCodes" with the request's
 * type and flag and the smsSessionId answered. GET validateCode.action?sessionID= serves the captcha image of an open
 * session: a new 4-digit code kept in "upompCaptchas", drawn as a PNG.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UnionPayAccount {

    public static final String CAPTCHA = "/qzjy/GateWay/validateCode.action";
    /** Digits 0-9 in a 3x5 pixel font, row by row. */
    private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
    private static final Random RANDOM = new Random();

    private UnionPayAccount() {
    }

    static void register(UnionPayGateway gateway) {
        gateway.add("GetMobileMac.Req", UnionPayAccount::sendSms);
        gateway.add("UserLogin.Req", UnionPayAccount::login);
    }

    /** The gateway's user of the request's loginName when its password is that user's, else null. */
    static JSONObject user(Map<String, String> request, Store store) throws Exception {
        JSONObject user = store.find("upompUsers", "loginName", request.get("loginName"));
        return user != null && user.getString("password").equals(request.get("password")) ? user : null;
    }

    /** loginName, password → that user's loginName and bound mobileNumber; refused when either is wrong. */
    static Map<String, String> login(Map<String, String> request, Store store) throws Exception {
        JSONObject user = user(request, store);
        if (user == null) {
            return UnionPayGateway.answer("1001", "用户名或密码错误");
        }
        Map<String, String> reply = UnionPayGateway.answer("0000", "登录成功");
        reply.put("loginName", user.getString("loginName"));
        reply.put("mobileNumber", user.getString("mobileNumber"));
        return reply;
    }

    /** From a test: the last SMS the gateway sent to this number (mobileNumber, type, flag, code), or null. */
    public static JSONObject lastSms(String mobile) throws Exception {
        JSONArray sent = StubServer.store().list("upompSmsCodes");
        for (int i = sent.length() - 1; i >= 0; i--) {
            if (mobile.equals(sent.getJSONObject(i).getString("mobileNumber"))) {
                return sent.getJSONObject(i);
            }
        }
        return null;
    }

    /** The last SMS sent to the request's mobileNumber when the request's mobileMac is its code, else null. */
    static JSONObject sentCode(Map<String, String> request) throws Exception {
        JSONObject sms = lastSms(String.valueOf(request.get("mobileNumber")));
        return sms != null && sms.optString("code").equals(request.get("mobileMac")) ? sms : null;
    }

    /** mobileNumber (11 digits), type, flag → a new SMS code for that number; answers its smsSessionId. */
    static Map<String, String> sendSms(Map<String, String> request, Store store) throws Exception {
        String mobile = String.valueOf(request.get("mobileNumber"));
        if (!mobile.matches("\\d{11}")) {
            return UnionPayGateway.answer("0102", "手机号码格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String id = store.newId("upompSmsCodes", "smsSessionId", "M");
        store.add("upompSmsCodes", new JSONObject().put("mobileNumber", mobile).put("type", request.get("type"))
                .put("flag", request.get("flag")).put("code", code).put("smsSessionId", id));
        System.out.println("[stub] SMS to " + mobile + ": 验证码 " + code);
        Map<String, String> reply = UnionPayGateway.answer("0000", "验证码已发送");
        reply.put("smsSessionId", id);
        return reply;
    }

    /** sessionID of an open session → a PNG of a new captcha code for it; 404 for any other. */
    static void captcha(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String session = query.startsWith("sessionID=") ? query.substring(10) : null;
        Store store = StubServer.store();
        String code = String.format("%04d", RANDOM.nextInt(10000));
        synchronized (store) {
            if (store.find("upompSessions", "session", session) == null) {
                StubServer.send(exchange, 404, "text/plain; charset=utf-8", "no such session".getBytes("UTF-8"));
                return;
            }
            JSONObject kept = store.find("upompCaptchas", "session", session);
            try {
                (kept == null ? store.add("upompCaptchas", new JSONObject().put("session", session)) : kept).put("code", code);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        BufferedImage image = new BufferedImage(68, 28, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 68 * 28; i++) {
            image.setRGB(i % 68, i / 68, 0xffffff);
        }
        for (int i = 0; i < 4 * 15 * 16; i++) { // digit, pixel of the glyph, 4x4 dot of the pixel
            int digit = i / 240, pixel = i / 16 % 15, dot = i % 16;
            if (FONT[code.charAt(digit) - '0'].charAt(pixel) == '1') {
                image.setRGB(4 + digit * 16 + pixel % 3 * 4 + dot % 4, 4 + pixel / 3 * 4 + dot / 4, 0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StubServer.send(exchange, 200, "image/png", png.toByteArray());
    }
}
