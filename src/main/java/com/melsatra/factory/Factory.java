package com.melsatra.factory;

import com.melsatra.security.rsa.Client;
import com.melsatra.security.rsa.factory.RasFactory;
import com.melsatra.security.rsa.factory.RasFactoryExcute;
import com.melsatra.security.rsa.upstream.UpStreamClient;

/**
 * Static entry points for key loading, the shared sending client and the encode/decode helpers.
 */
public class Factory {
    /**
     * 获取 RAS加解密工厂
     */
    public static RasFactory RAS(){
        // A new factory is built on every call; RasFactory keeps no state of its own.
        return new RasFactory();
    }

    /**
     * 初始化
     * @param url 数据库地址 jdbc:mysql://127.0.0.1:3306/test?useUnicode=true&characterEncoding=UTF-8&useSSL=false&allowMultiQueries=true
     * @param username 用户名
     * @param password 密码
     * @param driverClassName 加载驱动    com.mysql.jdbc.Driver
     */
    public static RasFactoryExcute init(String url, String username, String password, String driverClassName) throws Exception {
        // Only the first call builds the shared key store; later calls still query the database.
        return RasFactoryExcute.init(url, username, password, driverClassName);
    }

    /**
     * 上流初始化
     * @param downStreamPublicKey  # 下流方公钥
     * @param upStreamPrivateKey  # 上流方私钥
     */
    public static Client initUp(String downStreamPublicKey, String upStreamPrivateKey){
        // Keys are set on the one shared UpStreamClient, so a later call replaces them for every
        // caller.
        return UpStreamClient.getUpStreamClient().setDownStreamPublicKey(downStreamPublicKey).setUpStreamPrivateKey(upStreamPrivateKey);
    }

}
