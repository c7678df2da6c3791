/*
 * Part of the stand-in for the insurer's backend (see StubServer): insuring a product and the car quick quote.
 * InsureCity / CitiesForCarSimpleTrial (the store's "cities"), CustomerWorkType ("works"), InsureInput (the order
 * form, "insureForm", for a purchasable product), InsureInfoEnsure (checks the form, prices it and makes an order
 * in "orders"; a buyer without CUSTID becomes a customer unless the holder's mobile is an account already),
 * InsurePolicyInventory (saves the order), InsurePay (the UnionPay order XML, payMessage), InsuranceByOrder (the
 * order's rows) and CarSimpleTrial (each combo of "carCombos" priced from the car's price and age).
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
        backend.add("InsureInput", InsureEndpoints::input);
        backend.add("InsureInfoEnsure", InsureEndpoints::ensure);
        backend.add("InsurePolicyInventory", InsureEndpoints::inventory);
        backend.add("InsurePay", InsureEndpoints::pay);
        backend.add("InsuranceByOrder", InsureEndpoints::byOrder);
        backend.add("CarSimpleTrial", InsureEndpoints::carTrial);
    }

    static Reply cities(Request request, Store store) throws Exception {
        return Reply.ok("", new JSONObject().put("provincesAndCities", store.list("cities")));
    }

    /** The purchasable plan with this productCode: {title, price}, or null. */
    static JSONObject plan(Store store, String code) throws Exception {
        JSONArray all = store.list("products");
        for (int i = 0; i < all.length(); i++) {
            JSONObject group = all.getJSONObject(i);
            JSONArray subs = group.getJSONArray("subProductLists");
            if (subs.length() == 0 && code.equals(group.optString("productCode")) && group.has("fastParams")) {
                return new JSONObject().put("title", group.getString("productTitle")).put("price", group.getString("productPrice"));
            }
            for (int j = 0; j < subs.length(); j++) {
                JSONObject sub = subs.getJSONObject(j);
                if (code.equals(sub.getString("productCode")) && sub.has("fastParams")) {
                    return new JSONObject().put("title", group.getString("productTitle") + "-" + sub.getString("productTitle"))
                            .put("price", sub.getString("productPrice"));
                }
            }
        }
        return null;
    }

    /** productCode → the order form. */
    static Reply input(Request request, Store store) throws Exception {
        if (plan(store, request.get("productCode")) == null) {
            return Reply.fail("本产品暂不支持购买");
        }
        return Reply.ok("", new JSONObject(store.object("insureForm").toString()));
    }

    /** The text of the option whose id is value, or value. */
    static String optionText(JSONArray options, String value) throws Exception {
        for (int i = 0; options != null && i < options.length(); i++) {
            if (value.equals(options.getJSONObject(i).getString("id"))) {
                return options.getJSONObject(i).getString("text");
            }
        }
        return value;
    }

    /** The level-4 occupation [name, code, class] with this code, or null. */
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

    static String today(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * The form's fields, productCode, CUSTID → checks every field, prices the plan (price x MULT x the
     * occupation's class factor), makes the order; body insuredUserInfo, holderUserInfo, baseInfo, fmyInfo
     * ({text, value} rows), ORDERNO, TOTALPREMIUM, CUSTID.
     */
    static Reply ensure(Request request, Store store) throws Exception {
        JSONObject plan = plan(store, request.get("productCode"));
        if (plan == null) {
            return Reply.fail("本产品暂不支持购买");
        }
        JSONObject form = store.object("insureForm");
        JSONArray sections = form.getJSONArray("userInputInfo");
        JSONArray[] rows = {new JSONArray(), new JSONArray(), new JSONArray()};
        rows[2].put(row("计划名称", plan.getString("title")));
        double factor = 1;
        int mult = 1;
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
                String value = request.get(names[0]);
                switch (field.getString("tag")) {
                case "1002":
                    value = value + request.get(names[2]);
                    break;
                case "1003":
                    value = optionText(field.optJSONArray("option"), value);
                    break;
                case "1005":
                    value = optionText(form.getJSONArray("genderType"), value);
                    break;
                case "1009":
                    value = optionText(form.getJSONArray("relationShipType"), value);
                    break;
                case "1012":
                    if (optionText(form.getJSONArray("multType"), value).equals(value)) {
                        return Reply.fail("投保份数不正确");
                    }
                    mult = Integer.parseInt(value);
                    value = optionText(form.getJSONArray("multType"), value);
                    break;
                case "1010":
                    String[] range = field.getString("option").split(",");
                    if (value.compareTo(today(Integer.parseInt(range[0]))) < 0 || value.compareTo(today(Integer.parseInt(range[1]))) > 0) {
                        return Reply.fail("起保日期须在" + today(Integer.parseInt(range[0])) + "至" + today(Integer.parseInt(range[1])) + "之间");
                    }
                    break;
                case "1017":
                    JSONArray work = work(store.list("works"), value, 1);
                    if (work == null) {
                        return Reply.fail("职业不正确");
                    }
                    if (work.getInt(2) >= 5) {
                        return Reply.fail("该职业类别不可投保");
                    }
                    factor = work.getInt(2) <= 2 ? 1 : work.getInt(2) == 3 ? 1.5 : 2;
                    value = work.getString(0);
                    break;
                case "1018":
                    value = "Y".equals(value) ? "是" : "否";
                    break;
                default:
                    break;
                }
                rows[Math.min(s, 2)].put(row(field.getString("label"), value));
            }
        }
        String premium = String.format(Locale.US, "%.2f", Double.parseDouble(plan.getString("price")) * mult * factor);
        rows[2].put(row("保费合计", premium));

        String custId = request.get("CUSTID");
        if (custId.isEmpty()) {
            if (store.find("accounts", "accountName", request.get("HOLDER_MOBILE")) != null) {
                return Reply.fail("用户名已存在");
            }
            for (int n = 1; store.find("accounts", "CUSTID", custId) != null || store.find("customers", "CUSTID", custId) != null
                    || custId.isEmpty(); n++) {
                custId = String.format("C%04d", n);
            }
            store.add("customers", new JSONObject().put("CUSTID", custId).put("CUSTNAME", request.get("HOLDER_NAME"))
                    .put("CUSTMOBILE", request.get("HOLDER_MOBILE")).put("CUSTEMAIL", request.get("HOLDER_EMAIL"))
                    .put("CUSTGENDER", request.get("HOLDER_GENDER")).put("CUSTBIRTH", request.get("HOLDER_BIRTH"))
                    .put("IDENTITYTYPE", request.get("HOLDER_IDENTITYTYPE")).put("IDENTITYNO", request.get("HOLDER_IDENTITYNO"))
                    .put("PROVINCECODE", request.get("HOLDER_PROVINCECODE")).put("PROVINCENAME", request.get("HOLDER_PROVINCENAME"))
                    .put("REGIONCODE", request.get("HOLDER_CITYCODE")).put("REGIONNAME", request.get("HOLDER_CITYNAME"))
                    .put("ADDRESS", "").put("POSTALCODE", ""));
        } else if (store.find("accounts", "CUSTID", custId) == null && store.find("customers", "CUSTID", custId) == null) {
            return Reply.fail("客户不存在");
        }
        JSONObject order = new JSONObject().put("ORDERNO", store.newId("orders", "ORDERNO", "SO")).put("CUSTID", custId)
                .put("TOTALPREMIUM", premium).put("planName", plan.getString("title")).put("status", "ensured")
                .put("payStatus", "0").put("orderTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()))
                .put("holderUserInfo", rows[0]).put("insuredUserInfo", rows[1]).put("baseInfo", rows[2]);
        store.add("orders", order);
        return Reply.ok("", new JSONObject().put("insuredUserInfo", rows[1]).put("holderUserInfo", rows[0])
                .put("baseInfo", rows[2]).put("fmyInfo", new JSONArray()).put("ORDERNO", order.getString("ORDERNO"))
                .put("TOTALPREMIUM", premium).put("CUSTID", custId));
    }

    static JSONObject row(String text, String value) throws Exception {
        return new JSONObject().put("text", text).put("value", value);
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
     * ORDERNO of a saved, unpaid order → body payMessage: the UnionPay order XML (merchantId, merchantOrderId,
     * merchantOrderTime yyyyMMddHHmmss, merchantOrderAmt in fen, sign = MD5 hex of those four joined).
     */
    static Reply pay(Request request, Store store) throws Exception {
        JSONObject order = store.find("orders", "ORDERNO", request.get("ORDERNO"));
        if (order == null || !"saved".equals(order.getString("status"))) {
            return Reply.fail("订单尚未提交");
        }
        if ("1".equals(order.getString("payStatus"))) {
            return Reply.fail("订单已支付");
        }
        String amount = String.valueOf(Math.round(Double.parseDouble(order.getString("TOTALPREMIUM")) * 100));
        String signed = MERCHANT_ID + order.getString("ORDERNO") + order.getString("orderTime") + amount;
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"))));
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><merchantName>阳光保险</merchantName><merchantId>"
                + MERCHANT_ID + "</merchantId><merchantOrderId>" + order.getString("ORDERNO") + "</merchantOrderId><merchantOrderTime>"
                + order.getString("orderTime") + "</merchantOrderTime><merchantOrderAmt>" + amount + "</merchantOrderAmt><merchantOrderDesc>"
                + order.getString("planName") + "</merchantOrderDesc><sign>" + sign + "</sign></upomp>";
        return Reply.ok("", new JSONObject().put("payMessage", xml));
    }

    /** ORDERNO → the order's insuredUserInfo, holderUserInfo and baseInfo (with its number and pay state). */
    static Reply byOrder(Request request, Store store) throws Exception {
        JSONObject order = store.find("orders", "ORDERNO", request.get("ORDERNO"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        JSONArray base = new JSONArray(order.getJSONArray("baseInfo").toString())
                .put(row("订单号", order.getString("ORDERNO")))
                .put(row("支付状态", "1".equals(order.getString("payStatus")) ? "已支付" : "未支付"));
        return Reply.ok("", new JSONObject().put("insuredUserInfo", order.getJSONArray("insuredUserInfo"))
                .put("holderUserInfo", order.getJSONArray("holderUserInfo")).put("baseInfo", base));
    }

    /**
     * PROVINCECODE, CITYCODE, NEWCARFLAG (1 = new), ENROLLDATE (yyyy-MM-dd), PURCHASEPRICE, LINKMOBILE → body
     * COMBO_LIST [{COMBO_NAME, CLAUSE_LIST [{CLAUSE_NAME, AMOUNT, PREMIUM}]}]. The car's value is its price, less
     * 0.6% a month of age (at least 20%).
     */
    static Reply carTrial(Request request, Store store) throws Exception {
        JSONArray cities = null;
        for (int i = 0; i < store.list("cities").length(); i++) {
            if (store.list("cities").getJSONArray(i).getString(1).equals(request.get("PROVINCECODE"))) {
                cities = store.list("cities").getJSONArray(i).getJSONArray(2);
            }
        }
        if (cities == null || !cities.toString().contains("\"" + request.get("CITYCODE") + "\"")) {
            return Reply.fail("请选择投保城市");
        }
        double price;
        try {
            price = Double.parseDouble(request.get("PURCHASEPRICE"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            return Reply.fail("新车购置价不正确");
        }
        int months = 0;
        if (!"1".equals(request.get("NEWCARFLAG"))) {
            String enroll = request.get("ENROLLDATE");
            if (!enroll.matches("\\d{4}-\\d{2}-\\d{2}") || enroll.compareTo(today(0)) > 0) {
                return Reply.fail("初次登记日期不正确");
            }
            Calendar now = Calendar.getInstance();
            months = (now.get(Calendar.YEAR) - Integer.parseInt(enroll.substring(0, 4))) * 12
                    + now.get(Calendar.MONTH) + 1 - Integer.parseInt(enroll.substring(5, 7));
        }
        if (!request.get("LINKMOBILE").matches("1\\d{10}")) {
            return Reply.fail("联系电话不正确");
        }
        double value = Math.round(price * Math.max(0.2, 1 - 0.006 * months) * 100) / 100.0;
        JSONArray combos = store.list("carCombos");
        JSONArray list = new JSONArray();
        for (int i = 0; i < combos.length(); i++) {
            JSONArray clauses = combos.getJSONObject(i).getJSONArray("clauses");
            JSONArray out = new JSONArray();
            for (int j = 0; j < clauses.length(); j++) {
                JSONArray clause = clauses.getJSONArray(j);
                double amount = clause.length() > 2 ? clause.getDouble(2) : value;
                double premium;
                switch (clause.getString(0)) {
                case "A": premium = 459 + amount * 0.01088; break;
                case "B": premium = 400 + amount * 0.004; break;
                case "G": premium = 120 + amount * 0.0049; break;
                case "D1": premium = amount * 0.0042; break;
                case "D2": premium = amount * 0.0027; break;
                case "F": premium = amount * 0.0015; break;
                case "L": premium = months < 24 ? 400 : 585; break;
                default: premium = amount * 0.0012; break;
                }
                out.put(new JSONObject().put("CLAUSE_NAME", clause.getString(1))
                        .put("AMOUNT", String.format(Locale.US, "%.2f", amount))
                        .put("PREMIUM", String.format(Locale.US, "%.2f", premium)));
            }
            list.put(new JSONObject().put("COMBO_NAME", combos.getJSONObject(i).getString("COMBO_NAME")).put("CLAUSE_LIST", out));
        }
        return Reply.ok("", new JSONObject().put("COMBO_LIST", list));
    }
}
