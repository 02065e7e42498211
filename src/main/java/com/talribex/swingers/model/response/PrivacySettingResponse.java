/*
 * Response holding one int and four boolean privacy fields, each read through its own getter and
 * set through its own setter.
 */
package com.talribex.swingers.model.response;

public class PrivacySettingResponse extends HttpResponse {

    private static final long serialVersionUID = 1L;

    /**
     * 开放给用户的性别限制
     */
    private int forbid_sex;

    /**
     * 拒绝开放给未认证用户
     */
    private boolean forbid_noverify;

    /**
     * 拒绝公开给所有用户
     */
    private boolean hidden_home_dynamic;

    /**
     * 拒绝公开给所有用户,隐藏我的定位
     */
    private boolean hidden_near;

    /**
     * 拒绝接受陌生信件
     */
    private boolean forbid_free;

    public int getForbid_sex() {
        return forbid_sex;
    }

    /**
     * Every boolean field defaults to false and forbid_sex defaults to 0, so before any setter
     * runs, each flag reads as switched off.
     */
    public boolean isForbid_free() {
        return forbid_free;
    }

    public boolean isForbid_noverify() {
        return forbid_noverify;
    }

    public boolean isHidden_home_dynamic() {
        return hidden_home_dynamic;
    }

    public boolean isHidden_near() {
        return hidden_near;
    }

    public void setForbid_free(boolean forbid_free) {
        this.forbid_free = forbid_free;
    }

    public void setForbid_noverify(boolean forbid_noverify) {
        this.forbid_noverify = forbid_noverify;
    }

    /**
     * Stored as given; no range check is applied.
     */
    public void setForbid_sex(int forbid_sex) {
        this.forbid_sex = forbid_sex;
    }

    public void setHidden_home_dynamic(boolean hidden_home_dynamic) {
        this.hidden_home_dynamic = hidden_home_dynamic;
    }

    public void setHidden_near(boolean hidden_near) {
        this.hidden_near = hidden_near;
    }
}
