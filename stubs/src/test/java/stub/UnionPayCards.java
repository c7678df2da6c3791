/*
 * Part of the stand-in for UnionPay's UPOMP gateway (see UnionPayGateway): the bank cards bound to each login of the
 * payment plugin, in "upompCards" (loginName, bindId, panType "00" debit / "01" credit, panBank, panBankId, pan,
 * mobileNumber, isDefault "1"/"0", pin or validDate and cvn2, balance); a binding checks the SMS code that
 * UnionPayAccount sent last to that number. The plugin enciphers the PIN as Base64 (see JniMethod).
 * GetBundleBankCardList.Req (fields as '|'-separated lists), PanBankBind.Req, DefaultPanSet.Req,
 * PanDelete.Req, BalanceEnquiry.Req.
 */
package stub;

import static stub.UnionPayGateway.answer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class UnionPayCards {

    /** The card issuers the gateway knows, by the card number's first 6 digits: bank name, bank id. */
    private static final Map<String, String[]> BANKS = Map.of(
            "622588", new String[] {"招商银行", "03080000"},
            "622202", new String[] {"工商银行", "01020000"},
            "436742", new String[] {"建设银行", "01050000"});
    private static final String[] LIST_FIELDS = {"bindId", "panType", "panBank", "panBankId", "pan", "mobileNumber", "isDefault"};

    private UnionPayCards() {
    }

    static void register(UnionPayGateway gateway) {
        gateway.add("GetBundleBankCardList.Req", UnionPayCards::list);
        gateway.add("PanBankBind.Req", UnionPayCards::bind);
        gateway.add("DefaultPanSet.Req", UnionPayCards::setDefault);
        gateway.add("PanDelete.Req", UnionPayCards::delete);
        gateway.add("BalanceEnquiry.Req", UnionPayCards::balance);
    }

    /** loginName → that login's cards, each field a '|'-separated list (empty when there is no card). */
    static Map<String, String> list(Map<String, String> request, Store store) throws Exception {
        List<JSONObject> cards = cards(store, request.get("loginName"));
        Map<String, String> reply = answer("0000", "查询成功");
        for (String field : LIST_FIELDS) {
            List<String> values = new ArrayList<String>();
            for (JSONObject card : cards) {
                values.add(card.getString(field));
            }
            reply.put(field, String.join("|", values));
        }
        return reply;
    }

    /**
     * loginName, mobileNumber, mobileMac (the last code sent to that number, used once), panType, pin (debit) or
     * validDate and cvn2 (credit), pan (a known issuer's, not bound yet), isDefault → a new card of the login.
     */
    static Map<String, String> bind(Map<String, String> request, Store store) throws Exception {
        JSONObject sms = UnionPayAccount.sentCode(request);
        if (sms == null) {
            return answer("3002", "短信验证码错误");
        }
        String login = request.get("loginName");
        String pan = request.get("pan");
        String[] bank = BANKS.get(pan.substring(0, Math.min(6, pan.length())));
        if (bank == null) {
            return answer("2001", "不支持该银行卡");
        }
        if (card(store, login, "pan", pan) != null) {
            return answer("2002", "该卡已绑定");
        }
        sms.remove("code");
        JSONObject card = new JSONObject().put("loginName", login).put("bindId", store.newId("upompCards", "bindId", "B"))
                .put("panType", request.get("panType")).put("panBank", bank[0]).put("panBankId", bank[1]).put("pan", pan)
                .put("mobileNumber", request.get("mobileNumber")).put("isDefault", "0").put("balance", "0.00");
        if ("00".equals(request.get("panType"))) {
            card.put("pin", decode(request.get("pin")));
        } else {
            card.put("validDate", request.get("validDate")).put("cvn2", request.get("cvn2"));
        }
        store.add("upompCards", card);
        if ("1".equals(request.get("isDefault"))) {
            markDefault(store, login, card);
        }
        return answer("0000", "绑定成功");
    }

    /** loginName, bindId → that card becomes the login's default card. */
    static Map<String, String> setDefault(Map<String, String> request, Store store) throws Exception {
        JSONObject card = card(store, request.get("loginName"), "bindId", request.get("bindId"));
        if (card == null) {
            return answer("2003", "该卡未绑定");
        }
        markDefault(store, request.get("loginName"), card);
        return answer("0000", "设置成功");
    }

    /** loginName, bindId → the card is no longer bound; the answer repeats loginName and mobileNumber. */
    static Map<String, String> delete(Map<String, String> request, Store store) throws Exception {
        JSONObject card = card(store, request.get("loginName"), "bindId", request.get("bindId"));
        if (card == null) {
            return answer("2003", "该卡未绑定");
        }
        JSONArray all = store.list("upompCards");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i) == card) {
                all.remove(i);
            }
        }
        Map<String, String> reply = answer("0000", "解除绑定成功");
        reply.put("loginName", request.get("loginName"));
        reply.put("mobileNumber", request.get("mobileNumber"));
        return reply;
    }

    /** loginName, pan, pin (the card's, when it has one) → balance. */
    static Map<String, String> balance(Map<String, String> request, Store store) throws Exception {
        JSONObject card = card(store, request.get("loginName"), "pan", request.get("pan"));
        if (card == null) {
            return answer("2003", "该卡未绑定");
        }
        if (card.has("pin") && !card.getString("pin").equals(decode(request.get("pin")))) {
            return answer("2004", "密码错误");
        }
        Map<String, String> reply = answer("0000", "查询成功");
        reply.put("balance", card.getString("balance"));
        return reply;
    }

    private static List<JSONObject> cards(Store store, String login) throws Exception {
        List<JSONObject> cards = new ArrayList<JSONObject>();
        JSONArray all = store.list("upompCards");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("loginName").equals(login)) {
                cards.add(all.getJSONObject(i));
            }
        }
        return cards;
    }

    private static JSONObject card(Store store, String login, String key, String value) throws Exception {
        for (JSONObject card : cards(store, login)) {
            if (card.getString(key).equals(value)) {
                return card;
            }
        }
        return null;
    }

    private static void markDefault(Store store, String login, JSONObject chosen) throws Exception {
        for (JSONObject card : cards(store, login)) {
            card.put("isDefault", card == chosen ? "1" : "0");
        }
    }

    private static String decode(String enciphered) {
        return enciphered == null ? "" : new String(Base64.getDecoder().decode(enciphered), StandardCharsets.UTF_8);
    }
}
