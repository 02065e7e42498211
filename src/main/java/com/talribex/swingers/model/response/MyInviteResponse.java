/*
 * Response with three strings: an info text and two URLs, one from apply_seller_url and one from
 * my_invite_url. Each stays null until its setter runs.
 */
package com.talribex.swingers.model.response;

public class MyInviteResponse extends HttpResponse {
    private static final long serialVersionUID = 1L;

    private String apply_seller_url;
    private String info;
    private String my_invite_url;

    public String getApply_seller_url() {
        return apply_seller_url;
    }

    public String getInfo() {
        return info;
    }

    public String getMy_invite_url() {
        return my_invite_url;
    }

    public void setApply_seller_url(String apply_seller_url) {
        this.apply_seller_url = apply_seller_url;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMy_invite_url(String my_invite_url) {
        this.my_invite_url = my_invite_url;
    }
}
