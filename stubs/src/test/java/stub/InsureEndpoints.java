/*
 * Part of the stand-in for the insurer's backend (see StubServer): insuring a product and the car quick quote.
 * InsureCity / CitiesForCarSimpleTrial ("cities"), CustomerWorkType ("works"), InsureInput (the form "insureForm"
 * for a purchasable plan), InsureInfoEnsure (prices the filled form, makes an order in "orders"; a buyer without
 * CUSTID becomes a customer (N...) unless the holder's mobile is an account), InsurePolicyInventory (saves it), InsurePay
 * (its UnionPay order XML), InsuranceByOrder (its rows) and CarSimpleTrial (prices each of "carCombos").
 */
package stub;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.Backend.Reply;
import stub.Backend.Request;

final class InsureEndpoints {

    static final String MERCHANT_ID = "898110000000001";

    private InsureEndpoints() {
    }

    static void register(Backend backend) {
        backend.add("InsureCity", InsureEndpoints::cities);
        backend.add("CitiesForCarSimpleTrial", InsureEndpoints::cities);
        backend.add("CustomerWorkType", (request, store) -> Reply.ok("", new JSONObject().put("works", store.list("works"))));
        backend.add("InsureInput", (request, store) -> plan(store, request.get("productCode")) == null
                ? Reply.fail("本产品暂不支持购买") : Reply.ok("", store.object("insureForm")));
        backend.add("InsureInfoEnsure", InsureEndpoints::ensure);
        backend.add("InsurePolicyInventory", InsureEndpoints::inventory);
        backend.add("InsurePay", InsureEndpoints::pay);
        backend.add("InsuranceByOrder", InsureEndpoints::byOrder);
        backend.add("CarSimpleTrial", InsureEndpoints::carTrial);
    }

    static Reply cities(Request request, Store store) throws Exception {
        return Reply.ok("", new JSONObject().put("provincesAndCities", store.list("cities")));
    }

    /** The purchasable plan (a product with fastParams) of this productCode: {title, price}, or null. */
    static JSONObject plan(Store store, String code) throws Exception {
        JSONArray all = store.list("products");
        for (int i = 0; i < all.length(); i++) {
            JSONObject group = all.getJSONObject(i);
            JSONArray items = new JSONArray().put(group);
            for (int j = 0; j < group.getJSONArray("subProductLists").length(); j++) {
                items.put(group.getJSONArray("subProductLists").getJSONObject(j));
            }
            for (int j = 0; j < items.length(); j++) {
                JSONObject item = items.getJSONObject(j);
                if (code.equals(item.getString("productCode")) && item.has("fastParams")) {
                    return new JSONObject().put("price", item.getString("productPrice")).put("title",
                            j == 0 ? item.getString("productTitle") : group.getString("productTitle") + "-" + item.getString("productTitle"));
                }
            }
        }
        return null;
    }

    static JSONObject row(String text, String value) throws Exception {
        return new JSONObject().put("text", text).put("value", value);
    }

    /** The level-4 occupation [name, code, risk class] of this code, or null. */
    static JSONArray work(JSONArray works, String code, int level) throws Exception {
        for (int i = 0; i < works.length(); i++) {
            JSONArray w = works.getJSONArray(i);
            JSONArray found = level == 4 ? (code.equals(w.getString(1)) ? w : null) : work(w.getJSONArray(2), code, level + 1);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The form's fields, productCode, CUSTID → every field filled; premium = price x MULT x the occupation's
     * class factor (class 5 and up refused); the order; body insuredUserInfo, holderUserInfo, baseInfo, fmyInfo
     * ({text, value} rows, option ids shown as their texts), ORDERNO, TOTALPREMIUM, CUSTID.
     */
    static Reply ensure(Request request, Store store) throws Exception {
        JSONObject plan = plan(store, request.get("productCode"));
        if (plan == null) {
            return Reply.fail("本产品暂不支持购买");
        }
        JSONObject form = store.object("insureForm");
        JSONObject options = new JSONObject().put("1003", form.get("identifyType")).put("1005", form.get("genderType"))
                .put("1009", form.get("relationShipType")).put("1012", form.get("multType"));
        JSONArray sections = form.getJSONArray("userInputInfo");
        JSONArray[] rows = {new JSONArray(), new JSONArray(), new JSONArray().put(row("计划名称", plan.getString("title")))};
        double factor = 1;
        for (int s = 0; s < sections.length(); s++) {
            JSONArray fields = sections.getJSONObject(s).getJSONArray("textField");
            for (int f = 0; f < fields.length(); f++) {
                JSONObject field = fields.getJSONObject(f);
                String[] names = field.getString("name").split("&");
                for (String name : names) {
                    if (request.get(name).isEmpty()) {
                        return Reply.fail(field.getString("label") + "不能为空");
                    }
                }
                String tag = field.getString("tag");
                String value = request.get(names[0]) + (names.length > 2 ? request.get(names[2]) : "");
                JSONArray list = options.optJSONArray(tag);
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (value.equals(list.getJSONObject(i).getString("id"))) {
                        value = list.getJSONObject(i).getString("text");
                    }
                }
                if (tag.equals("1017")) {
                    JSONArray work = work(store.list("works"), value, 1);
                    if (work == null || work.getInt(2) >= 5) {
                        return Reply.fail("该职业类别不可投保");
                    }
                    factor = work.getInt(2) <= 2 ? 1 : work.getInt(2) - 1.5;
                    value = work.getString(0);
                } else if (tag.equals("1018")) {
                    value = "Y".equals(value) ? "是" : "否";
                }
                rows[s].put(row(field.getString("label"), value));
            }
        }
        String premium = String.format(Locale.US, "%.2f",
                Double.parseDouble(plan.getString("price")) * Integer.parseInt(request.get("MULT")) * factor);
        rows[2].put(row("保费合计", premium));

        String custId = request.get("CUSTID");
        if (custId.isEmpty()) {
            if (store.find("accounts", "accountName", request.get("HOLDER_MOBILE")) != null) {
                return Reply.fail("用户名已存在");
            }
            custId = store.newId("customers", "CUSTID", "N");
            store.add("customers", new JSONObject().put("CUSTID", custId).put("CUSTNAME", request.get("HOLDER_NAME"))
                    .put("CUSTMOBILE", request.get("HOLDER_MOBILE")));
        }
        JSONObject order = store.add("orders", new JSONObject().put("ORDERNO", store.newId("orders", "ORDERNO", "SO"))
                .put("CUSTID", custId).put("TOTALPREMIUM", premium).put("planName", plan.getString("title"))
                .put("status", "ensured").put("payStatus", "0")
                .put("orderTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()))
                .put("holderUserInfo", rows[0]).put("insuredUserInfo", rows[1]).put("baseInfo", rows[2]));
        return Reply.ok("", new JSONObject().put("insuredUserInfo", rows[1]).put("holderUserInfo", rows[0])
                .put("baseInfo", rows[2]).put("fmyInfo", new JSONArray()).put("ORDERNO", order.getString("ORDERNO"))
                .put("TOTALPREMIUM", premium).put("CUSTID", custId));
    }

    /** ORDERNO, CUSTID → the order is saved. */
    static Reply inventory(Request request, Store store) throws Exception {
        JSONObject order = store.find("orders", "ORDERNO", request.get("ORDERNO"));
        if (order == null || !order.getString("CUSTID").equals(request.get("CUSTID"))) {
            return Reply.fail("订单不存在");
        }
        order.put("status", "saved");
        return Reply.ok("订单已提交", null);
    }

    /**
     * ORDERNO of a saved, unpaid order (payStatus "0"; "1" = paid) → body payMessage: <upomp> with merchantId,
     * merchantOrderId, merchantOrderTime (yyyyMMddHHmmss), merchantOrderAmt (fen), merchantOrderDesc and sign
     * (MD5 hex of merchantId + merchantOrderId + merchantOrderTime + merchantOrderAmt).
     */
    static Reply pay(Request request, Store store) throws Exception {
        JSONObject order = store.find("orders", "ORDERNO", request.get("ORDERNO"));
        if (order == null || !"saved".equals(order.getString("status")) || "1".equals(order.getString("payStatus"))) {
            return Reply.fail("订单未提交或已支付");
        }
        String amount = String.valueOf(Math.round(Double.parseDouble(order.getString("TOTALPREMIUM")) * 100));
        String signed = MERCHANT_ID + order.getString("ORDERNO") + order.getString("orderTime") + amount;
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><merchantId>" + MERCHANT_ID
                + "</merchantId><merchantOrderId>" + order.getString("ORDERNO") + "</merchantOrderId><merchantOrderTime>"
                + order.getString("orderTime") + "</merchantOrderTime><merchantOrderAmt>" + amount
                + "</merchantOrderAmt><merchantOrderDesc>" + order.getString("planName") + "</merchantOrderDesc><sign>"
                + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"))))
                + "</sign></upomp>";
        return Reply.ok("", new JSONObject().put("payMessage", xml));
    }

    /** ORDERNO → the order's insuredUserInfo, holderUserInfo and baseInfo (with its number and pay state). */
    static Reply byOrder(Request request, Store store) throws Exception {
        JSONObject order = store.find("orders", "ORDERNO", request.get("ORDERNO"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        JSONArray base = new JSONArray(order.getJSONArray("baseInfo").toString()).put(row("订单号", order.getString("ORDERNO")))
                .put(row("支付状态", "1".equals(order.getString("payStatus")) ? "已支付" : "未支付"));
        return Reply.ok("", new JSONObject().put("insuredUserInfo", order.get("insuredUserInfo"))
                .put("holderUserInfo", order.get("holderUserInfo")).put("baseInfo", base));
    }

    /**
     * NEWCARFLAG (1 = new), ENROLLDATE (yyyy-MM-dd), PURCHASEPRICE → body COMBO_LIST [{COMBO_NAME, CLAUSE_LIST
     * [{CLAUSE_NAME, AMOUNT, PREMIUM}]}]. The car is worth its price less 0.6% a month of age (at least 20%); a clause
     * [name, amount (0: the car's worth), base, rate] costs base + amount x rate.
     */
    static Reply carTrial(Request request, Store store) throws Exception {
        double price = Double.parseDouble("0" + request.get("PURCHASEPRICE").replaceAll("[^0-9.]", ""));
        String enroll = request.get("ENROLLDATE");
        int months = 0;
        if (!"1".equals(request.get("NEWCARFLAG"))) {
            if (!enroll.matches("\\d{4}-\\d\\d-\\d\\d")) {
                return Reply.fail("初次登记日期不正确");
            }
            Calendar now = Calendar.getInstance();
            months = (now.get(Calendar.YEAR) - Integer.parseInt(enroll.substring(0, 4))) * 12 + now.get(Calendar.MONTH) + 1
                    - Integer.parseInt(enroll.substring(5, 7));
        }
        if (price <= 0 || months < 0) {
            return Reply.fail("车辆信息不正确");
        }
        double worth = Math.round(price * Math.max(0.2, 1 - 0.006 * months) * 100) / 100.0;
        JSONArray combos = store.list("carCombos");
        JSONArray list = new JSONArray();
        for (int i = 0; i < combos.length(); i++) {
            JSONArray clauses = combos.getJSONObject(i).getJSONArray("clauses");
            JSONArray out = new JSONArray();
            for (int j = 0; j < clauses.length(); j++) {
                JSONArray c = clauses.getJSONArray(j);
                double amount = c.getDouble(1) > 0 ? c.getDouble(1) : worth;
                out.put(new JSONObject().put("CLAUSE_NAME", c.getString(0)).put("AMOUNT", String.format(Locale.US, "%.2f", amount))
                        .put("PREMIUM", String.format(Locale.US, "%.2f", c.getDouble(2) + amount * c.getDouble(3))));
            }
            list.put(new JSONObject().put("COMBO_NAME", combos.getJSONObject(i).getString("COMBO_NAME")).put("CLAUSE_LIST", out));
        }
        return Reply.ok("", new JSONObject().put("COMBO_LIST", list));
    }
}
