// Part of the stand-in for the app's back end, which can't be had here (see StubServer).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.reply;

/**
 * user/login_pwd and login_sms (a member signs in with the password or the SMS code last sent to the
 * number; the reply's code is a number, 200 with the member), user/register (a new number with its
 * SMS code and a password) and user/forgetPassword (a member's new password with the SMS code); the
 * last two answer code "200" or refuse with a message. Codes serve once (State.takeSmsCode). The user
 * agreement is a page served at AGREEMENT_PATH.
 */
final class LoginEndpoints {

    static final String AGREEMENT_PATH = "/home/protocol/register";
    static final byte[] AGREEMENT = ("<html><body><h3>用户协议</h3><p>注册即表示您同意按本协议使用共享单车服务："
            + "缴纳押金后扫码开锁，骑行结束后锁车并按时长计费。</p></body></html>").getBytes(StandardCharsets.UTF_8);

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("login_pwd", request -> {
            State.Account account = StubServer.state().accounts.get(String.valueOf(request.get("mobile")));
            if (account == null || !account.password.equals(request.get("password"))) {
                return reply(401, "手机号或密码错误", null);
            }
            return loggedIn(account);
        });
        endpoints.put("login_sms", request -> {
            State state = StubServer.state();
            State.Account account = state.accounts.get(String.valueOf(request.get("mobile")));
            if (account == null) {
                return reply(404, "用户不存在", null);
            }
            return state.takeSmsCode(account.mobile, request.get("smscode")) ? loggedIn(account)
                    : reply(401, "验证码错误", null);
        });
        endpoints.put("register", request -> {
            State state = StubServer.state();
            String mobile = request.get("mobile"), password = request.get("password");
            if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty()) {
                return reply("400", "请填写手机号和密码", null);
            }
            if (state.accounts.containsKey(mobile)) {
                return reply("409", "该手机号已注册", null);
            }
            if (!state.takeSmsCode(mobile, request.get("smscode"))) {
                return reply("401", "验证码错误", null);
            }
            state.addAccount(mobile, password);
            return reply("200", "注册成功", null);
        });
        endpoints.put("forgetPassword", request -> {
            State state = StubServer.state();
            State.Account account = state.accounts.get(String.valueOf(request.get("mobile")));
            String password = request.get("password");
            if (account == null) {
                return reply("404", "该手机号未注册", null);
            }
            if (password == null || password.isEmpty()) {
                return reply("400", "请填写新密码", null);
            }
            if (!state.takeSmsCode(account.mobile, request.get("smscode"))) {
                return reply("401", "验证码错误", null);
            }
            account.password = password;
            return reply("200", "密码已修改", null);
        });
    }

    private static Map<String, Object> loggedIn(State.Account account) {
        return reply(200, "登录成功", map("member", AccountEndpoints.member(account)));
    }
}
