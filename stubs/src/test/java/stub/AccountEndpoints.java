/*
 * Part of the stand-in for the insurer's backend (see StubServer): accounts, app versions and device activation.
 * Login, Register, CheckUpdate, AddActivateInfo; CustInfo (sends an SMS code: printed and kept in "smsCodes"),
 * ResetPwd, ModifyCustPwd.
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
        backend.add("CustInfo", AccountEndpoints::custInfo);
        backend.add("ResetPwd", AccountEndpoints::resetPwd);
        backend.add("ModifyCustPwd", AccountEndpoints::modifyCustPwd);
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
     * ("1" = forced when any newer version is marked forced, else "0"; no path when that version has none);
     * otherwise retCode "1".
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
                .put("path", newest.optString("path", null)).put("flag", forced ? "1" : "0"));
    }

    /** mobileInfo (device id), mobileType (model) → recorded in "activations". */
    static Reply addActivateInfo(Request request, Store store) throws Exception {
        store.add("activations", new JSONObject().put("mobileInfo", request.get("mobileInfo"))
                .put("mobileType", request.get("mobileType")));
        return Reply.ok("激活成功", null);
    }

    /** accountName → a new 6-digit SMS code for that account (replacing an older one), printed as the SMS. */
    static Reply custInfo(Request request, Store store) throws Exception {
        String name = request.get("accountName");
        if (store.find("accounts", "accountName", name) == null) {
            return Reply.fail("该手机号码未注册");
        }
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        JSONObject sms = store.find("smsCodes", "accountName", name);
        if (sms == null) {
            sms = store.add("smsCodes", new JSONObject().put("accountName", name));
        }
        sms.put("code", code);
        System.out.println("[stub] SMS to " + name + ": 验证码 " + code);
        return Reply.ok("发送成功", null);
    }

    /** accountName, authCode (the last SMS code sent to it, used once), newPWD → the account's new password. */
    static Reply resetPwd(Request request, Store store) throws Exception {
        JSONObject account = store.find("accounts", "accountName", request.get("accountName"));
        JSONObject sms = store.find("smsCodes", "accountName", request.get("accountName"));
        if (account == null || sms == null || !request.get("authCode").equals(sms.optString("code", null))) {
            return Reply.fail("验证码错误");
        }
        sms.remove("code");
        account.put("accountPwd", request.get("newPWD"));
        return Reply.ok("密码重置成功", null);
    }

    /** accountID (the CUSTID), oldAccountPwd (must be the current one), newAccountPwd. */
    static Reply modifyCustPwd(Request request, Store store) throws Exception {
        JSONObject account = store.find("accounts", "CUSTID", request.get("accountID"));
        if (account == null || !account.getString("accountPwd").equals(request.get("oldAccountPwd"))) {
            return Reply.fail("原始密码错误");
        }
        account.put("accountPwd", request.get("newAccountPwd"));
        return Reply.ok("密码修改成功", null);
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
