// Part of the stand-in for the app's back end, which can't be had here (see StubServer).
package stubserver;

import java.util.Map;

import static stubserver.StubServer.reply;

/**
 * The profile's edits: changenickname; changepassword (the old password must be the member's);
 * realnameauth/checkIdcardRealname (an ID number of 17 digits and a digit or X: the member is
 * certified with the name); changemobile (the SMS code last sent to the new number, and the name and
 * ID number a member was certified with: that member's account moves to the new number).
 */
final class ProfileEndpoints {

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("changenickname", request -> {
            State.Account account = StubServer.state().accounts.get(String.valueOf(request.get("mobile")));
            String nickname = request.get("nickname");
            if (account == null) {
                return reply("404", "用户不存在", null);
            }
            if (empty(nickname)) {
                return reply("400", "昵称不能为空", null);
            }
            account.nickName = nickname.trim();
            return reply("200", "成功", null);
        });
        endpoints.put("changepassword", request -> {
            State.Account account = StubServer.state().accounts.get(String.valueOf(request.get("mobile")));
            String password = request.get("new_password");
            if (account == null) {
                return reply("404", "用户不存在", null);
            }
            if (!account.password.equals(request.get("old_password"))) {
                return reply("400", "原密码不正确", null);
            }
            if (empty(password)) {
                return reply("400", "新密码不能为空", null);
            }
            account.password = password;
            return reply("200", "密码修改成功", null);
        });
        endpoints.put("checkIdcardRealname", request -> {
            State.Account account = StubServer.state().accounts.get(String.valueOf(request.get("mobile")));
            String name = request.get("realname"), idCard = request.get("idcard");
            if (account == null) {
                return reply("404", "用户不存在", null);
            }
            if (empty(name)) {
                return reply("400", "请输入姓名", null);
            }
            if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                return reply("400", "身份证号格式不正确", null);
            }
            account.realName = name.trim();
            account.idCard = idCard.toUpperCase();
            return reply("200", "实名认证成功", null);
        });
        endpoints.put("changemobile", request -> {
            State state = StubServer.state();
            String mobile = request.get("mobile");
            if (!state.takeSmsCode(mobile, request.get("smscode"))) {
                return reply("400", "验证码不正确", null);
            }
            if (state.accounts.containsKey(mobile)) {
                return reply("400", "该手机号已注册", null);
            }
            for (State.Account account : state.accounts.values()) {
                if (account.certified() && account.realName.equals(request.get("realname"))
                        && account.idCard.equalsIgnoreCase(String.valueOf(request.get("idcard")))) {
                    state.accounts.remove(account.mobile);
                    account.mobile = mobile;
                    state.accounts.put(mobile, account);
                    return reply("200", "手机号更换成功", null);
                }
            }
            return reply("400", "姓名或身份证号不正确", null);
        });
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
