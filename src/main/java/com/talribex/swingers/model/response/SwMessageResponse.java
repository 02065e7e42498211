/*
 * Response wrapping a list of SwMessage entries in msgs; getMsgs returns that list itself, not a
 * copy.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.SwMessage;

import java.util.List;

public class SwMessageResponse extends HttpResponse {

    private static final long serialVersionUID = 1L;

    private List<SwMessage> msgs;

    public List<SwMessage> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<SwMessage> msgs) {
        this.msgs = msgs;
    }
}
