/*
 * Picks a client for each direction. Encoding goes through the shared UpStreamClient singleton and
 * the keys it stores, and decoding goes through a new DownStreamClient each time.
 */
package com.melsatra.security.rsa.factory;

import com.melsatra.security.rsa.Client;
import com.melsatra.security.rsa.downstream.DownStreamClient;
import com.melsatra.security.rsa.model.AuthRequest;
import com.melsatra.security.rsa.upstream.UpStreamClient;

public class RasFactory {

    /**
     * 上流方 加密
     */
    public <T extends AuthRequest> String upStreamEncoder(T data) {
        // Keys come from whatever Factory.initUp last set on the singleton, and are null if it was
        // never called.
        Client client = UpStreamClient.getUpStreamClient();
        return client.encryption(data);
    }

    /**
     * 下流方 解密
     */
    public <T extends AuthRequest> T downStreamDecoder(Class<T> clazz, String data) {
        Client client = new DownStreamClient();
        return client.decrypt(clazz,data);
    }

}
