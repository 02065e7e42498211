/*
 * Response carrying three strings (a token, a url and a filename), each with its own getter and
 * setter and null until assigned.
 */
package com.talribex.swingers.model.response;

public class SwTokenResponse extends HttpResponse {

    private static final long serialVersionUID = 1L;

    private String token;

    private String url;

    private String filename;

    public String getFilename() {
        return filename;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
