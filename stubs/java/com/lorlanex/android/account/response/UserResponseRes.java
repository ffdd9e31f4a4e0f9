/* Stand-in for the maker's account module (com.lorlanex.android.account), not served: the answer to a user update. */
package com.lorlanex.android.account.response;

public class UserResponseRes {
    public int rCode;
    public String rMsg;

    public UserResponseRes(int rCode, String rMsg) {
        this.rCode = rCode;
        this.rMsg = rMsg;
    }

    public boolean isSuccessful() {
        return rCode == 0;
    }
}
