/*
 * Loads every row of the mobile_plantform_auth table through a DataSourceInterface and keeps them
 * in a lazily created singleton, keyed by system_code, along with the first row's platform private
 * key. Callers must run init with connection settings before they use the static lookups
 * getPrivatek, getPublick and getAuth, because these read INSTANCE without a null check.
 */
package com.melsatra.security.rsa.factory;

import com.melsatra.security.rsa.model.MobilePlantformAuth;
import com.melsatra.security.rsa.model.MysqlRsaDataSourceProperties;
import com.melsatra.util.DataSourceInterface;
import com.melsatra.util.impl.DataSourceImpl;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class RasFactoryExcute {

    public static final String sql = "SELECT * FROM ydkyimport.mobile_plantform_auth";

    /**
     * Initialized at class load by calling getDao while the field is still null, so a
     * DataSourceImpl is created at that point.
     */
    private static DataSourceInterface dao = getDao();
    /**
     * 是否是mysql方式获取密钥
     */
    private boolean mysql = false;

    private static volatile RasFactoryExcute INSTANCE;

    private Map<String, MobilePlantformAuth> authContext;

    private String privateKey;

    public static DataSourceInterface getDao() {
        if (dao == null) {
            synchronized (RasFactoryExcute.class) {
                if (dao == null) {
                    dao = new DataSourceImpl();
                }
            }
        }
        return dao;
    }

    /**
     * @param url             数据库地址 jdbc:mysql://127.0.0.1:3306/test?useUnicode=true&characterEncoding=UTF-8&useSSL=false&allowMultiQueries=true
     * @param username        用户名
     * @param password        密码
     * @param driverClassName 加载驱动    com.mysql.jdbc.Driver
     */
    public static RasFactoryExcute init(String url, String username, String password, String driverClassName) throws Exception {
        // The query runs on every call, but only the rows from the first call that finds INSTANCE
        // null are kept; later calls discard theirs.
        List<MobilePlantformAuth> mobilePlantformAuths = getRsaData(  url, username, password, driverClassName);
        if (INSTANCE == null) {
            synchronized (RasFactoryExcute.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RasFactoryExcute();
                    // Collectors.toMap throws IllegalStateException if two rows share a
                    // system_code.
                    INSTANCE.setAuthContext(mobilePlantformAuths.stream().collect(Collectors.toMap(MobilePlantformAuth::getSystem_code, auth -> auth)));
                    // Takes the private key from the first row only; an empty result throws
                    // IndexOutOfBoundsException.
                    INSTANCE.setPrivateKey(mobilePlantformAuths.get(0).getPlantform_private_key());
                }
            }
        }
        return INSTANCE;
    }

    public static String getPrivatek() {
        return INSTANCE.getPrivateKey();
    }

    /**
     * Looks up the row whose system_code equals appid; an unknown appid throws
     * NullPointerException, whereas getAuth returns null.
     */
    public static String getPublick(String appid) {
        return INSTANCE.getAuthContext().get(appid).getPublic_key();
    }

    public static MobilePlantformAuth getAuth(String appid) {
        return INSTANCE.getAuthContext().get(appid);
    }


    public static RasFactoryExcute getINSTANCE() {
        return INSTANCE;
    }

    public static void setINSTANCE(RasFactoryExcute iNSTANCE) {
        INSTANCE = iNSTANCE;
    }

    public Map<String, MobilePlantformAuth> getAuthContext() {
        return authContext;
    }

    public void setAuthContext(Map<String, MobilePlantformAuth> authContext) {
        this.authContext = authContext;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    private static List<MobilePlantformAuth> getRsaData(String url, String username, String password, String driverClassName) throws  Exception{
        return dao.query(new MysqlRsaDataSourceProperties(url,username,password,driverClassName), MobilePlantformAuth.class, sql);
    }

    public boolean isMysql() {
        return mysql;
    }

    public void setMysql(boolean mysql) {
        this.mysql = mysql;
    }
}
