// Part of the backend stand-in (see BackendServer): the login component's endpoints: the PC's sign-in
// QR codes scanned on the phone, the company's password rule, changing and resetting passwords.
// The "qrCodes" seed holds the codes issued to users: type "qr" (a PC sign-in code, valid until
// expireTime and used once) and type "sms" (a validate code sent to loginName for a password reset).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LoginApi {

    static void register(BackendServer server) {
        server.route("/biz-oim/login/qrCodeResult.do", req -> {
            validCode(server, "qr", req.require("qrCode"));
            return true;
        });
        server.route("/biz-oim/login/confirmLoginQRCode.do", req -> {
            JsonObject code = validCode(server, "qr", req.require("qrCode"));
            code.addProperty("used", true);
            code.addProperty("userId", req.userId());
            return true;
        });
        server.publicRoute("/biz-oim/login/loadCorpConfig.do", req -> {
            JsonObject corp = server.find("corps", "corpCode", req.require("corpCodeOrDomainName"));
            if (corp == null) {
                throw new BackendServer.Fail("公司不存在");
            }
            return corp.get("passwordRule");
        });
        server.route("/biz-oim/login/modifyUserPassword.do", req -> {
            if (!req.user.get("loginName").getAsString().equals(req.require("loginName"))) {
                throw new BackendServer.Fail("只能修改自己的密码");
            }
            changePassword(server, req.user, req.require("oldPsw"), req.require("psw"));
            return "密码修改成功";
        });
        server.publicRoute("/biz-oim/login/resetPasswordByCode.do", req -> {
            JsonObject user = user(server, req.require("corpCodeOrDomainName"), req.require("loginName"));
            JsonObject code = validCode(server, "sms", req.require("validateCode"));
            if (!user.get("loginName").equals(code.get("loginName"))) {
                throw new BackendServer.Fail("验证码错误");
            }
            String pwd = req.require("pwd");
            if (!pwd.equals(req.require("rePwd"))) {
                throw new BackendServer.Fail("两次输入的密码不一致");
            }
            checkRule(server, user, pwd);
            user.addProperty("password", pwd);
            code.addProperty("used", true);
            return true;
        });
        server.publicRoute("/biz-oim/login/modifyPasswordByLoginNameWhenFirstLogin.do", req -> {
            changePassword(server, user(server, req.require("corpCode"), req.require("loginName")),
                    req.require("oldPassword"), req.require("newPassword"));
            return true;
        });
    }

    /** The unused, unexpired code of this type; any other is refused. */
    private static JsonObject validCode(BackendServer server, String type, String value) {
        JsonObject code = server.find("qrCodes", "code", value);
        if (code == null || !type.equals(code.get("type").getAsString()) || code.get("used").getAsBoolean()
                || code.get("expireTime").getAsLong() < System.currentTimeMillis()) {
            throw new BackendServer.Fail("qr".equals(type) ? "二维码已失效，请重新扫码" : "验证码错误");
        }
        return code;
    }

    private static JsonObject user(BackendServer server, String corpCode, String loginName) {
        for (JsonElement row : server.table("users")) {
            JsonObject user = row.getAsJsonObject();
            if (corpCode.equals(user.get("corpCode").getAsString()) && loginName.equals(user.get("loginName").getAsString())) {
                return user;
            }
        }
        throw new BackendServer.Fail("用户不存在");
    }

    private static void changePassword(BackendServer server, JsonObject user, String oldPassword, String newPassword) {
        if (!oldPassword.equals(user.get("password").getAsString())) {
            throw new BackendServer.Fail("原密码错误");
        }
        checkRule(server, user, newPassword);
        user.addProperty("password", newPassword);
    }

    /** The password must fit the user's company's rule. */
    private static void checkRule(BackendServer server, JsonObject user, String password) {
        JsonObject rule = server.find("corps", "corpCode", user.get("corpCode").getAsString()).getAsJsonObject("passwordRule");
        int min = rule.get("minLength").getAsInt(), max = rule.get("maxLength").getAsInt();
        if (password.length() < min || password.length() > max) {
            throw new BackendServer.Fail("密码长度应为" + min + "-" + max + "位");
        }
    }
}
