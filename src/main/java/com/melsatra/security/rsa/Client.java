/*
 * Defines how an AuthRequest becomes an encrypted string and how the string is turned back into a
 * typed object. One encryption form uses keys the implementation already holds, the other takes
 * the keys on each call. The main method is a demo that runs the whole round trip.
 */
package com.melsatra.security.rsa;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melsatra.factory.Factory;
import com.melsatra.security.rsa.model.AuthRequest;
import com.melsatra.security.rsa.util.RsaUtil;
import com.melsatra.test.TestUpStreamModel;
import com.melsatra.util.RandomUtils;

public interface Client {

    <T extends AuthRequest> String encryption(T object);

    <T extends AuthRequest> String encryption(T object, String downPublicKey, String upPrivateKey);

    <T extends AuthRequest> T decrypt(Class<T> clazz,String miwenBase64);


    public static void main(String[] args) {
        try {
            // Needs four arguments in this order: JDBC URL, user name, password, driver class;
            // with fewer, ArrayIndexOutOfBoundsException is thrown and the catch below prints it.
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

}
