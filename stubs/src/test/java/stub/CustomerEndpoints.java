/*
 * Part of the stand-in for the insurer's backend (see StubServer): the customer behind an account and the persons
 * related to it. One endpoint, Customer; its "method" parameter picks getCustInfoById, modifyCustInfoById,
 * queryInsuredInfo or addOrModifyInsuredInfo. Customers ("customers", by CUSTID) keep identity type and gender as
 * the codes the app's forms send; getCustInfoById answers them as their text, as the account screen shows them.
 * Insured persons are kept in "insured" (CUSTID, ID and the keys of an INSUREDLIST item).
 */
package stub;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.Backend.Reply;
import stub.Backend.Request;

final class CustomerEndpoints {

    private static final String[] CUSTOMER_KEYS = {"CUSTNAME", "CUSTMOBILE", "CUSTEMAIL", "CUSTGENDER", "CUSTBIRTH",
            "IDENTITYTYPE", "IDENTITYNO", "PROVINCECODE", "PROVINCENAME", "REGIONCODE", "REGIONNAME", "ADDRESS",
            "POSTALCODE"};
    private static final String[] INSURED_KEYS = {"ID", "NAME", "EMAIL", "BIRTHDAY", "GENDER", "IDNO", "IDTYPE",
            "PROVCODE", "REGIONCODE", "RELATIONSHIP", "MOBILE", "ADDRESS", "POSTALCODE"};
    private static final Map<String, String> ID_TYPES = Map.of("1", "身份证", "3", "护照", "4", "军官证", "5", "港澳台同胞证",
            "10", "其他", "11", "户口本");
    private static final Map<String, String> GENDERS = Map.of("1", "男", "2", "女");

    private CustomerEndpoints() {
    }

    static void register(Backend backend) {
        backend.add("Customer", CustomerEndpoints::customer);
    }

    /** CUSTID (an account's), method → that method on the account's customer (a new one: just its mobile). */
    static Reply customer(Request request, Store store) throws Exception {
        String custId = request.get("CUSTID");
        JSONObject account = store.find("accounts", "CUSTID", custId);
        if (account == null) {
            return Reply.fail("客户不存在");
        }
        JSONObject customer = store.find("customers", "CUSTID", custId);
        if (customer == null) {
            customer = store.add("customers", new JSONObject().put("CUSTID", custId)
                    .put("CUSTMOBILE", account.getString("accountName")));
        }
        switch (request.get("method")) {
        case "getCustInfoById":
            return Reply.ok("查询成功", holder(customer));
        case "modifyCustInfoById":
            copy(request, customer, CUSTOMER_KEYS);
            return Reply.ok("修改成功", null);
        case "queryInsuredInfo":
            JSONArray list = new JSONArray();
            for (int i = 0; i < store.list("insured").length(); i++) {
                JSONObject insured = store.list("insured").getJSONObject(i);
                if (custId.equals(insured.optString("CUSTID"))) {
                    list.put(fields(insured, INSURED_KEYS));
                }
            }
            return Reply.ok("查询成功", holder(customer).put("INSUREDLIST", list));
        case "addOrModifyInsuredInfo":
            return addOrModifyInsured(request, store, custId);
        default:
            return Reply.fail("不支持的操作: " + request.get("method"));
        }
    }

    /** Without INSURED_ID: a new person with a new ID; with it: that person of this customer, changed. */
    private static Reply addOrModifyInsured(Request request, Store store, String custId) throws Exception {
        String id = request.get("INSURED_ID");
        JSONObject insured;
        if (id.isEmpty()) {
            insured = store.add("insured", new JSONObject().put("CUSTID", custId)
                    .put("ID", store.newId("insured", "ID", "I")));
        } else {
            insured = store.find("insured", "ID", id);
            if (insured == null || !custId.equals(insured.optString("CUSTID"))) {
                return Reply.fail("关系人不存在");
            }
        }
        copy(request, insured, INSURED_KEYS);
        return Reply.ok("保存成功", null);
    }

    /** The customer as getCustInfoById answers it: every key, identity type and gender as text. */
    private static JSONObject holder(JSONObject customer) throws Exception {
        JSONObject body = fields(customer, CUSTOMER_KEYS);
        body.put("IDENTITYTYPE", ID_TYPES.getOrDefault(body.getString("IDENTITYTYPE"), body.getString("IDENTITYTYPE")));
        body.put("CUSTGENDER", GENDERS.getOrDefault(body.getString("CUSTGENDER"), body.getString("CUSTGENDER")));
        return body;
    }

    private static JSONObject fields(JSONObject item, String[] keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, item.optString(key, ""));
        }
        return out;
    }

    private static void copy(Request request, JSONObject into, String[] keys) throws Exception {
        for (String key : keys) {
            if (request.params.containsKey(key)) {
                into.put(key, request.get(key));
            }
        }
    }
}
