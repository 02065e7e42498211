/*
 * Stand-in for the app's backend server: m=Account, the email code, registration, the logins, the
 * password and email changes and the deletion of an account (see the app's api/SwingersApi).
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class AccountModule implements Module {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** The purposes a code is asked for, as the app names them. */
    private static final String CODE_REG = "reg";
    private static final String CODE_RESET_PWD = "reset_pwd";
    private static final String CODE_RESET_EMAIL = "reset_email";

    @Override
    public Reply handle(Call call) {
        switch (String.valueOf(call.action)) {
            case "req_email_code":
                return requestEmailCode(call);
            case "reg_v7":
                return register(call);
            case "login_v6":
                return login(call);
            case "login_with_token_v5":
                return loginWithToken(call);
            case "reset_pwd_unlogin":
                return resetPassword(call);
            case "reset_pwd_logined":
                return changePassword(call);
            case "modify_email":
                return changeEmail(call);
            case "destroy_account":
                return destroy(call);
            default:
                return null;
        }
    }

    /**
     * "Mails" a code: keeps it and answers it as email_code, which the app fills in.
     */
    private Reply requestEmailCode(Call call) {
        String email = requireEmail(call.param("email"));
        String type = String.valueOf(call.param("type"));
        boolean registered = call.store.userByEmail(email) != null;
        switch (type) {
            case CODE_REG:
            case CODE_RESET_EMAIL:
                if (registered) {
                    return Reply.fail(Reply.SERVER_ERROR, "该邮箱已被注册");
                }
                break;
            case CODE_RESET_PWD:
                if (!registered) {
                    return Reply.fail(Reply.SERVER_ERROR, "该邮箱未注册");
                }
                break;
            default:
                return Reply.fail(Reply.SERVER_ERROR, "未知的验证码类型");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("email_code", call.store.newEmailCode(type, email));
        return Reply.data(data, "验证码已发送至您的邮箱");
    }

    private Reply register(Call call) {
        String email = requireEmail(call.param("email"));
        String pwd = requirePassword(call.param("pwd"));
        if (call.store.userByEmail(email) != null) {
            return Reply.fail(Reply.SERVER_ERROR, "该邮箱已被注册");
        }
        requireCode(call, CODE_REG, email);
        return loginReply(call.store, call.store.addUser(email, pwd));
    }

    private Reply login(Call call) {
        String account = call.param("account");
        String pwd = requirePassword(call.param("pwd"));
        User user = account == null ? null : call.store.userByEmail(account.trim());
        if (user == null) {
            return Reply.fail(Reply.SERVER_ERROR, "账号不存在");
        }
        if (!pwd.equals(user.pwd)) {
            return Reply.fail(Reply.SERVER_ERROR, "密码错误");
        }
        return loginReply(call.store, user);
    }

    /**
     * Signs in again with the APP-TOKEN; an unknown or replaced token is answered 405.
     */
    private Reply loginWithToken(Call call) {
        User user = call.requireUser();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", user.token);
        data.put("user", user.withAges());
        return Reply.data(data);
    }

    private Reply resetPassword(Call call) {
        String email = requireEmail(call.param("email"));
        String pwd = requirePassword(call.param("n_pwd"));
        User user = call.store.userByEmail(email);
        if (user == null) {
            return Reply.fail(Reply.SERVER_ERROR, "该邮箱未注册");
        }
        requireCode(call, CODE_RESET_PWD, email);
        user.pwd = pwd;
        return Reply.ok("密码已重置，请使用新密码登录");
    }

    private Reply changePassword(Call call) {
        User user = call.requireUser();
        String pwd = requirePassword(call.param("n_pwd"));
        if (!String.valueOf(call.param("o_pwd")).equals(user.pwd)) {
            return Reply.fail(Reply.SERVER_ERROR, "原密码错误");
        }
        user.pwd = pwd;
        return Reply.ok("密码修改成功");
    }

    private Reply changeEmail(Call call) {
        User user = call.requireUser();
        String email = requireEmail(call.param("email"));
        if (!String.valueOf(call.param("pwd")).equals(user.pwd)) {
            return Reply.fail(Reply.SERVER_ERROR, "密码错误");
        }
        User owner = call.store.userByEmail(email);
        if (owner != null && owner != user) {
            return Reply.fail(Reply.SERVER_ERROR, "该邮箱已被注册");
        }
        requireCode(call, CODE_RESET_EMAIL, email);
        user.email = email;
        user.account = email;
        user.email_verify = true;
        return Reply.ok("邮箱修改成功");
    }

    private Reply destroy(Call call) {
        User user = call.requireUser();
        if (!String.valueOf(call.param("pwd")).equals(user.pwd)) {
            return Reply.fail(Reply.SERVER_ERROR, "密码错误");
        }
        call.store.removeUser(user);
        return Reply.ok("账号已注销");
    }

    /**
     * The LoginResponse data: a new session token and the user.
     */
    private static Reply loginReply(Store store, User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", store.issueToken(user));
        data.put("user", user.withAges());
        return Reply.data(data);
    }

    private static String requireEmail(String email) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new Reply.Refusal(Reply.SERVER_ERROR, "邮箱格式不正确");
        }
        return email.trim();
    }

    private static String requirePassword(String pwd) {
        if (pwd == null || pwd.isEmpty()) {
            throw new Reply.Refusal(Reply.SERVER_ERROR, "请输入密码");
        }
        return pwd;
    }

    private static void requireCode(Call call, String type, String email) {
        if (!call.store.takeEmailCode(type, email, call.param("email_code"))) {
            throw new Reply.Refusal(Reply.SERVER_ERROR, "验证码错误");
        }
    }
}
