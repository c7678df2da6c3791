/*
 * Part of the stand-in for the insurer's backend (see StubServer): policies, claims, life policies, the users'
 * policies, official notices and coupons. PolicyInfoQuery, LifeInsurance, LifeClaim, QueryInsurance, Message,
 * couponListsResp.json, Coupon. A POST gets JSON; a GET (a page the app opens in a WebView) gets the record asked
 * for as an HTML table.
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.Backend.Reply;
import stub.Backend.Request;

final class PolicyEndpoints {

    private PolicyEndpoints() {
    }

    static void register(Backend backend) {
        backend.add("PolicyInfoQuery", PolicyEndpoints::policyInfoQuery);
        backend.add("LifeInsurance", PolicyEndpoints::lifeInsurance);
        backend.add("LifeClaim", (r, s) -> page("寿险理赔", s.find("lifePolicies", "CONTNO", r.get("policyNo"))));
        backend.add("QueryInsurance", PolicyEndpoints::queryInsurance);
        backend.add("Message", PolicyEndpoints::message);
        backend.add("couponListsResp.json", (r, s) -> Reply.ok("", new JSONObject().put("productLists", s.list("coupons"))));
        backend.add("Coupon", PolicyEndpoints::coupon);
    }

    /**
     * transCode 10001: policyNo, appliName, appliIdentifyNumber → body POLICYBASEINFO; 20001: policyNo, riskCode →
     * body CLAIMINFOSLIST (the policy's claims). GET: the policy, or its claim named by claimNo/registNo/caseNo.
     */
    static Reply policyInfoQuery(Request r, Store store) throws Exception {
        JSONObject policy = store.find("policies", "POLICYNO", r.get("policyNo"));
        if ("GET".equals(r.method)) {
            JSONObject item = policy;
            for (String key : new String[] {"claimNo", "registNo", "caseNo"}) {
                if (policy != null && !r.get(key).isEmpty()) {
                    item = store.find("claims", key.toUpperCase(), r.get(key));
                }
            }
            return page(r.get("transType"), item);
        }
        if (r.get("transCode").equals("10001") && policy != null && policy.getString("APPLINAME").equals(r.get("appliName"))
                && policy.getString("APPLIIDENTIFYNUMBER").equals(r.get("appliIdentifyNumber"))) {
            return Reply.ok("查询成功", new JSONObject().put("POLICYBASEINFO", policy));
        }
        if (r.get("transCode").equals("20001") && policy != null && policy.getString("RISKCODE").equals(r.get("riskCode"))) {
            return Reply.ok("查询成功", new JSONObject().put("CLAIMINFOSLIST", all(store, "claims", "POLICYNO", r.get("policyNo"))));
        }
        return Reply.fail("未查询到保单信息");
    }

    /** policyNo, customerType (01 applicant, 02 insured: name + id number; 03 claimant: name + mobile) → the policy. */
    static Reply lifeInsurance(Request r, Store store) throws Exception {
        JSONObject policy = store.find("lifePolicies", "CONTNO", r.get("policyNo"));
        String type = r.get("customerType");
        String who = type.equals("01") ? "APPNT" : type.equals("02") ? "INSURED" : type.equals("03") ? "CLAIMANT" : null;
        if (policy == null || who == null || !policy.getString(who + "NAME").equals(r.get("customerName"))
                || !policy.getString(who + (who.equals("CLAIMANT") ? "MOBILE" : "IDNO")).equals(r.get("customerNo"))) {
            return Reply.fail("未查询到保单信息");
        }
        return Reply.ok("查询成功", policy);
    }

    /** custId → body INSULIST (the customer's policies); GET with id: that one as a page. */
    static Reply queryInsurance(Request r, Store store) throws Exception {
        if (r.get("custId").isEmpty()) {
            return Reply.fail("请先登录");
        }
        JSONArray mine = all(store, "userPolicies", "custId", r.get("custId"));
        return "GET".equals(r.method) ? page("保单详情", mine.optJSONObject(Integer.parseInt(r.get("id"))))
                : Reply.ok("查询成功", new JSONObject().put("INSULIST", mine));
    }

    /** method=queryAuthorityMessage → body list (the official notices). */
    static Reply message(Request r, Store store) throws Exception {
        if (!r.get("method").equals("queryAuthorityMessage")) {
            return Reply.fail("未知的method");
        }
        return Reply.ok("", new JSONObject().put("list", store.list("notices")));
    }

    /** BUSINESSID (coupon code), MOBILE → recorded in "couponDownloads"; once per mobile and coupon. */
    static Reply coupon(Request r, Store store) throws Exception {
        String code = r.get("BUSINESSID");
        String mobile = r.get("MOBILE");
        if (mobile.isEmpty()) {
            return Reply.fail("请先登录");
        }
        if (store.find("coupons", "couponCode", code) == null) {
            return Reply.fail("优惠券不存在");
        }
        if (store.find("couponDownloads", "key", code + "/" + mobile) != null) {
            return Reply.fail("您已下载过该优惠券");
        }
        store.add("couponDownloads", new JSONObject().put("key", code + "/" + mobile));
        return Reply.ok("下载成功", null);
    }

    /** The items of the list whose key holds value. */
    static JSONArray all(Store store, String list, String key, String value) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; i < store.list(list).length(); i++) {
            if (store.list(list).getJSONObject(i).getString(key).equals(value)) {
                items.put(store.list(list).getJSONObject(i));
            }
        }
        return items;
    }

    /** The record as an HTML table headed by title. */
    static Reply page(String title, JSONObject item) {
        StringBuilder html = new StringBuilder("<html><body><h3>" + title + "</h3><table>");
        for (Iterator<String> keys = item == null ? null : item.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            html.append("<tr><td>").append(key).append("</td><td>").append(item.opt(key)).append("</td></tr>");
        }
        html.append(item == null ? "</table>未查询到信息</body></html>" : "</table></body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
