/*
 * BaseSp subclass with one public key field, initialised from HttpEnv.key.
 */
package com.cynerio.nj.skq.entitiy;

import com.cynerio.baselib.entity.BaseSp;
import com.cynerio.baselib.env.HttpEnv;

public class MD5key extends BaseSp {
    public String key = HttpEnv.key;
}
