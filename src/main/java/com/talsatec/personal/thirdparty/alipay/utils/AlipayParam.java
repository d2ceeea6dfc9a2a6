/*
 * Holds the Alipay partner, seller, callback and key values in their stored form and hands out
 * decoded copies for signing and verification. The underscore-named accessors read and write the
 * stored form. The getDecode methods pass non-empty values through KeyDecoder.decode.
 */
package com.talsatec.personal.thirdparty.alipay.utils;

import android.text.TextUtils;

import com.talsatec.personal.util.codec.KeyDecoder;

import java.io.Serializable;

public class AlipayParam implements Serializable {
    private String defaultPartner;

    private String defaultSeller;

    private String callback;

    private String privateKey;

    private String publicKey;

    /**
     * Returns null instead of decoding when the stored value is null or empty. The other getDecode
     * methods follow the same rule.
     */
    public String getDecodeDefaultPartner() {
        return !TextUtils.isEmpty(defaultPartner) ? KeyDecoder.decode(defaultPartner) : null;
    }

    public String getDecodeDefaultSeller() {
        return !TextUtils.isEmpty(defaultSeller) ? KeyDecoder.decode(defaultSeller) : null;
    }

    public String getDecodePrivateKey() {
        return !TextUtils.isEmpty(privateKey) ? KeyDecoder.decode(privateKey) : null;
    }

    public String getDecodePublicKey() {
        return !TextUtils.isEmpty(publicKey) ? KeyDecoder.decode(publicKey) : null;
    }

    /**
     * Unlike the other values, the callback is returned exactly as stored, with no decoding.
     */
    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    /**
     * Returns the stored, undecoded value.
     */
    public String getDefault_partner() {
        return defaultPartner;
    }

    public void setDefault_partner(String defaultPartner) {
        this.defaultPartner = defaultPartner;
    }

    public String getDefault_seller() {
        return defaultSeller;
    }

    public void setDefault_seller(String defaultSeller) {
        this.defaultSeller = defaultSeller;
    }

    public String getPrivate_key() {
        return privateKey;
    }

    public void setPrivate_key(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPublic_key() {
        return publicKey;
    }

    public void setPublic_key(String publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
