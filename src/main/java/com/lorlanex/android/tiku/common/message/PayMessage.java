/*
 * Same shape as the other messages: a Type given at construction in a public field, plus the
 * inherited named values.
 */
package com.lorlanex.android.tiku.common.message;

/** EventBus message about a payment's outcome. */
public class PayMessage extends BaseMessage {

    public enum Type {
        PAY_SUCCESS,
        PAY_FAIL,
        WX_PAY_SUCCESS,
        WX_PAY_FAIL,
        PAY_SUCCESS_PERMISSION_UPDATE_DONE
    }

    public Type type;

    public PayMessage(Type type) {
        this.type = type;
    }
}
