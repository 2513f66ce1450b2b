/*
 * Sending-side Client kept as one shared instance that stores the downstream party's public key
 * and the upstream party's private key. Factory.initUp sets both through the chained setters, and
 * the one-argument encryption reads them back from the singleton. The three-argument form takes
 * the keys on each call instead.
 */
package com.melsatra.security.rsa.upstream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melsatra.factory.Factory;
import com.melsatra.security.rsa.Client;
import com.melsatra.security.rsa.model.AuthRequest;
import com.melsatra.security.rsa.util.RsaUtil;
import com.melsatra.test.TestUpStreamModel;
import com.melsatra.util.RandomUtils;

public class UpStreamClient implements Client {

    /**
     * volatile so that the double-checked locking in getUpStreamClient publishes a fully built
     * instance.
     */
    private static volatile UpStreamClient upStreamClient;

    /**
     * 下流方公钥
     */
    private String downStreamPublicKey;

    /**
     * 上流方私钥
     */
    private String upStreamPrivateKey;


    private UpStreamClient() {
    }

    public static UpStreamClient getUpStreamClient() {
        if (upStreamClient == null) {
            synchronized (UpStreamClient.class) {
                if (upStreamClient == null) {
                    upStreamClient = new UpStreamClient();
                }
            }
        }
        return upStreamClient;
    }


    /**
     * The interface takes the public key before the private key, but RsaUtil.encryption receives
     * the private key first, so the arguments are reordered here.
     */
    @Override
    public <T extends AuthRequest> String encryption(T data, String downPublicKey, String upPrivateKey) {
        return RsaUtil.encryption(data, upPrivateKey, downPublicKey);
    }
    /**
     * Reads the keys from the singleton rather than from this, which is the same object; both are
     * null until Factory.initUp has set them.
     */
    @Override
    public <T extends AuthRequest> String encryption(T data) {
        return RsaUtil.encryption(data, getUpStreamClient().getUpStreamPrivateKey(), getUpStreamClient().getDownStreamPublicKey());
    }

    public static void main(String[] args) {
        try {
            Factory.init(args[0], args[1], args[2], args[3]);
            TestUpStreamModel res = RandomUtils.setPro(TestUpStreamModel.class);
            res.setAppid("123456");
            JSONObject jsonObject = JSON.parseObject(JSONObject.toJSONString(res));
            System.out.println(jsonObject.toJSONString());

            String encryptionStr = RsaUtil.encryption(res, "123456");
            System.out.println(encryptionStr);

            TestUpStreamModel decrypt = RsaUtil.decrypt(TestUpStreamModel.class, encryptionStr);
            System.out.println(JSONObject.toJSONString(decrypt));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T extends AuthRequest> T decrypt(Class<T> clazz, String data) {
        return null;
    }


    public String getDownStreamPublicKey() {
        return downStreamPublicKey;
    }

    /**
     * Returns this so calls can be chained; because the instance is shared, the new key applies to
     * every caller.
     */
    public UpStreamClient setDownStreamPublicKey(String downStreamPublicKey) {
        this.downStreamPublicKey = downStreamPublicKey;
        return this;
    }

    public String getUpStreamPrivateKey() {
        return upStreamPrivateKey;
    }

    public UpStreamClient setUpStreamPrivateKey(String upStreamPrivateKey) {
        this.upStreamPrivateKey = upStreamPrivateKey;
        return this;
    }

}
