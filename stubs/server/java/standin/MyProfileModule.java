/*
 * Stand-in for the app's backend server: m=Me, the own profile (user_info_v4, save_user_info_v4)
 * and the partner (partner_bind, partner_unbind, save_partner_info).
 */
package standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyProfileModule implements Module {

    /** A partner's account_type: a bound account, or a profile without one. */
    static final int ACCOUNT_PARTNER = 1;
    static final int PROFILE_PARTNER = 0;
    /** The app's code for "verification needed" (HttpResponse.Error.VERIFY_LIMIT). */
    static final int VERIFY_LIMIT = 409;

    @Override
    public Reply handle(Call call) {
        switch (String.valueOf(call.action)) {
            case "user_info_v4":
                return userInfo(call.requireUser());
            case "save_user_info_v4":
                return saveUserInfo(call, call.requireUser());
            case "partner_bind":
                return bindPartner(call, call.requireUser());
            case "partner_unbind":
                return unbindPartner(call, call.requireUser());
            case "save_partner_info":
                return savePartnerInfo(call, call.requireUser());
            default:
                return null;
        }
    }

    static Reply userInfo(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", user.withAges());
        return Reply.data(data);
    }

    /**
     * Saves the fields sent (the app leaves out the empty ones). A new avatar is a key uploaded to
     * the storage, and only a verified user may change it.
     */
    private Reply saveUserInfo(Call call, User user) {
        String avatar = call.param("avatar");
        if (avatar != null) {
            if (user.verify_lv <= 0) {
                return Reply.fail(VERIFY_LIMIT, "通过认证后才能修改头像");
            }
            if (!call.store.hasFile(avatar)) {
                return Reply.fail(Reply.SERVER_ERROR, "头像上传失败，请重试");
            }
        }
        String nickname = call.param("nickname");
        if (nickname != null && (nickname.trim().length() < 2 || nickname.trim().length() > 8)) {
            return Reply.fail(Reply.SERVER_ERROR, "昵称为2-8个字");
        }
        if (avatar != null) {
            user.avatar = Storage.url(call, avatar);
        }
        if (nickname != null) {
            user.nickname = nickname.trim();
        }
        user.province = call.params.getOrDefault("province", user.province);
        user.city = call.params.getOrDefault("city", user.city);
        user.area = call.params.getOrDefault("area", user.area);
        user.qq = call.params.getOrDefault("qq", user.qq);
        user.wechat = call.params.getOrDefault("wechat", user.wechat);
        copyProfile(call, user);
        return Reply.ok("资料已保存");
    }

    /**
     * The fields a user and a partner profile share.
     */
    private static void copyProfile(Call call, User user) {
        user.home_province = call.params.getOrDefault("home_province", user.home_province);
        user.home_city = call.params.getOrDefault("home_city", user.home_city);
        user.home_area = call.params.getOrDefault("home_area", user.home_area);
        user.m_born = call.params.getOrDefault("m_born", user.m_born);
        user.m_edu = call.params.getOrDefault("m_edu", user.m_edu);
        user.m_tall = call.params.getOrDefault("m_tall", user.m_tall);
        user.m_weight = call.params.getOrDefault("m_weight", user.m_weight);
        user.m_work = call.params.getOrDefault("m_work", user.m_work);
        user.m_smoke = call.intParam("m_smoke", user.m_smoke ? 1 : 0) == 1;
        user.sexual_ori = call.intParam("sexual_ori", user.sexual_ori);
        user.type = call.intParam("type", user.type);
    }

    /**
     * Binds another account, named by its email and its password (digested as the app sends it),
     * as the partner of both.
     */
    private Reply bindPartner(Call call, User user) {
        String account = call.param("account");
        User other = account == null ? null : call.store.userByEmail(account.trim());
        if (other == null || !String.valueOf(call.param("pwd")).equals(other.pwd)) {
            return Reply.fail(Reply.SERVER_ERROR, "伴侣账号或密码错误");
        }
        if (other == user) {
            return Reply.fail(Reply.SERVER_ERROR, "不能绑定自己的账号");
        }
        if (isBound(user) || isBound(other)) {
            return Reply.fail(Reply.SERVER_ERROR, "已绑定伴侣账号，请先解除绑定");
        }
        int relation = call.intParam("relation", 3);
        User mine = partnerOf(other, relation);
        other.partner = partnerOf(user, relation);
        user.partner = mine;
        return Reply.ok("绑定成功");
    }

    private Reply unbindPartner(Call call, User user) {
        if (user.partner == null) {
            return Reply.fail(Reply.SERVER_ERROR, "还没有绑定伴侣");
        }
        if (isBound(user)) {
            User other = call.store.user(user.partner.uid);
            if (other != null && other.partner != null && user.uid.equals(other.partner.uid)) {
                other.partner = null;
            }
        }
        user.partner = null;
        return Reply.ok("已解除绑定");
    }

    /**
     * A partner profile without an account; refused while an account is bound.
     */
    private Reply savePartnerInfo(Call call, User user) {
        if (isBound(user)) {
            return Reply.fail(Reply.SERVER_ERROR, "已绑定伴侣账号");
        }
        User partner = user.partner != null ? user.partner : new User();
        copyProfile(call, partner);
        partner.relation = call.intParam("relation", 3);
        partner.account_type = PROFILE_PARTNER;
        user.partner = partner;
        return Reply.ok("伴侣资料已保存");
    }

    private static boolean isBound(User user) {
        return user.partner != null && user.partner.account_type == ACCOUNT_PARTNER;
    }

    /**
     * The account as the other side's partner: its public fields at the time of binding, without
     * its own partner.
     */
    private static User partnerOf(User account, int relation) {
        JsonObject json = Reply.GSON.toJsonTree(account).getAsJsonObject();
        json.remove("partner");
        User partner = Reply.GSON.fromJson(json, User.class);
        partner.relation = relation;
        partner.account_type = ACCOUNT_PARTNER;
        return partner;
    }
}
