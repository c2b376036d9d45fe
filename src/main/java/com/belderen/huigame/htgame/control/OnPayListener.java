/*
 * Callback for a payment outcome, receiving SUCESS_RESULT or FAIL_RESULT plus a message.
 */
package com.belderen.huigame.htgame.control;

/**
 * 支付监听
 */
public interface OnPayListener {
    int SUCESS_RESULT = 0;

    int FAIL_RESULT = 1;



    void onPayResult(int result, String mesage);
}
