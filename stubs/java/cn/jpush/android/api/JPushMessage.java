// Stand-in for the JPush SDK's answer to an alias, tag or mobile-number request.
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

public class JPushMessage implements Serializable {
    private final int sequence;
    private final int errorCode;
    private final String alias;
    /**
     * Alias and tags show only in toString here; JPush's own JPushMessage also returns them
     * through getAlias and getTags.
     */
    private final Set<String> tags;
    private final String mobileNumber;

    JPushMessage(int sequence, int errorCode, String alias, Set<String> tags, String mobileNumber) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
        this.tags = tags;
        this.mobileNumber = mobileNumber;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias=" + alias
                + ", tags=" + tags + ", mobileNumber=" + mobileNumber + "}";
    }
}
