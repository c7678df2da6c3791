/*
 * Part of the stand-in for the insurer's backend (see StubServer): accounts, app versions and device activation.
 * Login, Register, CheckUpdate, AddActivateInfo.
 */
package stub;

import org.json.JSONObject;

import stub.Backend.Reply;
import stub.Backend.Request;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(Backend backend) {
        backend.add("Login", AccountEndpoints::login);
        backend.add("Register", AccountEndpoints::register);
        backend.add("CheckUpdate", AccountEndpoints::checkUpdate);
        backend.add("AddActivateInfo", AccountEndpoints::addActivateInfo);
    }

    /** accountName, accountPwd → body CUSTID. */
    static Reply login(Request request, Store store) throws Exception {
        JSONObject account = store.find("accounts", "accountName", request.get("accountName"));
        if (account == null || !account.getString("accountPwd").equals(request.get("accountPwd"))) {
            return Reply.fail("用户名或密码错误");
        }
        return Reply.ok("登录成功", new JSONObject().put("CUSTID", account.getString("CUSTID")));
    }

    /** accountName (a mobile number), accountPwd, loginWay → a new account; body CUSTID. */
    static Reply register(Request request, Store store) throws Exception {
        String name = request.get("accountName");
        String pwd = request.get("accountPwd");
        if (name.isEmpty() || pwd.isEmpty()) {
            return Reply.fail("手机号和密码不能为空");
        }
        if (store.find("accounts", "accountName", name) != null) {
            return Reply.fail("用户名已存在");
        }
        String custId = store.newId("accounts", "CUSTID", "C");
        store.add("accounts", new JSONObject().put("accountName", name).put("accountPwd", pwd)
                .put("CUSTID", custId).put("loginWay", request.get("loginWay")));
        return Reply.ok("注册成功", new JSONObject().put("CUSTID", custId));
    }

    /**
     * versionNum (the app's versionName) → if the store holds a newer version: body path, versionNum and flag
     * ("1" = forced when any newer version is marked forced, else "0"); otherwise retCode "1".
     */
    static Reply checkUpdate(Request request, Store store) throws Exception {
        String current = request.get("versionNum");
        JSONObject newest = null;
        boolean forced = false;
        for (int i = 0; i < store.list("versions").length(); i++) {
            JSONObject version = store.list("versions").getJSONObject(i);
            String number = version.getString("versionNum");
            if (compareVersions(number, current) > 0) {
                forced |= "1".equals(version.optString("flag"));
                if (newest == null || compareVersions(number, newest.getString("versionNum")) > 0) {
                    newest = version;
                }
            }
        }
        if (newest == null) {
            return Reply.fail("已是最新版本");
        }
        return Reply.ok("有新版本", new JSONObject().put("versionNum", newest.getString("versionNum"))
                .put("path", newest.getString("path")).put("flag", forced ? "1" : "0"));
    }

    /** mobileInfo (device id), mobileType (model) → recorded in "activations". */
    static Reply addActivateInfo(Request request, Store store) throws Exception {
        store.add("activations", new JSONObject().put("mobileInfo", request.get("mobileInfo"))
                .put("mobileType", request.get("mobileType")));
        return Reply.ok("激活成功", null);
    }

    /** Compares dotted version numbers part by part, numerically ("1.10" > "1.9"; missing parts count as 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }
}
