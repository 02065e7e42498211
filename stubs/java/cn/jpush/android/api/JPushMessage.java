/*
 * Stand-in for the JPush SDK class of this name: the result of an alias or tag operation, as
 * JPushMessageReceiver hands it to the app. Error code 0 is success.
 */
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {

    private int sequence;
    private int errorCode;
    private String alias;
    private Set<String> tags;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias=" + alias + ", tags=" + tags + "}";
    }
}
