/*
 * Contract for a channel to start a payment from DcPayParam.
 */
package com.obnetia.framework.plugin;

import com.obnetia.framework.bean.DcPayParam;

/**
 * A channel's payment.
 */
public interface IPayPlugin {
    void pay(DcPayParam dcPayParam);
}
