/*
 * Integration tests against a live MySQL key store. loadKeyStore runs once: it reads the platform
 * key pair of system 123456 and rewrites a junit-up row holding a newly generated upstream public
 * key. It then calls Factory.init with the same connection settings, and every test shares the
 * static key strings it sets. The tests cover key lookups through RasFactoryExcute, row mapping in
 * DataSourceImpl, and round trips through Factory, Client and RsaUtil. They also check rejection
 * of a missing appid or a foreign signature, and the three-line output of the demo main classes.
 */
package com.melsatra.factory;

import com.alibaba.fastjson.JSON;
import com.melsatra.App;
import com.melsatra.security.rsa.Client;
import com.melsatra.security.rsa.contant.BaseErrorEnum;
import com.melsatra.security.rsa.downstream.DownStreamClient;
import com.melsatra.security.rsa.factory.RasFactoryExcute;
import com.melsatra.security.rsa.model.MobilePlantformAuth;
import com.melsatra.security.rsa.model.MysqlRsaDataSourceProperties;
import com.melsatra.security.rsa.upstream.UpStreamClient;
import com.melsatra.security.rsa.util.RsaUtil;
import com.melsatra.test.TestUpStreamModel;
import com.melsatra.util.impl.DataSourceImpl;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * 依赖 setup-mariadb.sh 建立的密钥库与演示行 123456
 */
public class FactoryTest {

    static final String URL = "jdbc:mysql://localhost:3306/ydkyimport";
    static final String USER = "melsatra";
    static final String PASSWORD = "melsatra";
    static final String DRIVER = "com.mysql.jdbc.Driver";
    static final String UP_APPID = "junit-up";

    static String platformPublicKey;
    static String platformPrivateKey;
    static String upStreamPublicKey;
    static String upStreamPrivateKey;

    @BeforeClass
    public static void loadKeyStore() throws Exception {
        // A fresh 2048-bit pair is made each run, so the junit-up row always holds keys from this
        // run.
        KeyPair upStream = newKeyPair();
        upStreamPublicKey = encode(upStream.getPublic().getEncoded());
        upStreamPrivateKey = encode(upStream.getPrivate().getEncoded());
        try (Connection conn = DriverManager.getConnection(URL, USER, PASSWORD); Statement st = conn.createStatement()) {
            ResultSet rs = st.executeQuery("SELECT plantform_public_key, plantform_private_key FROM ydkyimport.mobile_plantform_auth WHERE system_code = '123456'");
            // The demo row 123456 must exist; without it the getString calls throw and no test in
            // the class runs.
            rs.next();
            platformPublicKey = rs.getString(1);
            platformPrivateKey = rs.getString(2);
            // Deleting first lets the insert succeed again on a database left over from an earlier
            // run.
            st.executeUpdate("DELETE FROM ydkyimport.mobile_plantform_auth WHERE system_code = '" + UP_APPID + "'");
            // The row copies the platform pair of 123456, while public_key holds the upstream
            // public key, which getPublick(UP_APPID) must return.
            PreparedStatement insert = conn.prepareStatement("INSERT INTO ydkyimport.mobile_plantform_auth "
                    + "(system_name, system_code, status, plantform_public_key, plantform_private_key, public_key) VALUES ('upstream', ?, '1', ?, ?, ?)");
            insert.setString(1, UP_APPID);
            insert.setString(2, platformPublicKey);
            insert.setString(3, platformPrivateKey);
            insert.setString(4, upStreamPublicKey);
            insert.executeUpdate();
        }
        // Factory is initialised only after the junit-up row is written.
        Factory.init(URL, USER, PASSWORD, DRIVER);
    }

    @Test
    public void keyStoreAnswersFromItsRows() {
        MobilePlantformAuth auth = RasFactoryExcute.getAuth(UP_APPID);
        assertEquals("upstream", auth.getSystem_name());
        assertEquals(platformPublicKey, auth.getPlantform_public_key());
        assertEquals(upStreamPublicKey, RasFactoryExcute.getPublick(UP_APPID));
        assertEquals(platformPrivateKey, RasFactoryExcute.getPrivatek());
    }

    /**
     * Target type for DataSourceImpl.query; the test reads id and system_code straight from the
     * mapped objects.
     */
    public static class AuthRow {
        static final String TABLE = "ydkyimport.mobile_plantform_auth";
        private int id;
        private String system_code;
    }

    @Test
    public void queryMapsTypedColumnsAndFailsOnBadSql() throws Exception {
        MysqlRsaDataSourceProperties properties = new MysqlRsaDataSourceProperties(URL, USER, PASSWORD, DRIVER);
        List<AuthRow> rows = new DataSourceImpl().query(properties, AuthRow.class, "SELECT * FROM " + AuthRow.TABLE + " WHERE system_code = '" + UP_APPID + "'");
        assertEquals(UP_APPID, rows.get(0).system_code);
        assertTrue(rows.get(0).id > 0);
        // A bad table name must surface as SQLException rather than as an empty list.
        assertThrows(SQLException.class, () -> new DataSourceImpl().query(properties, AuthRow.class, "SELECT * FROM ydkyimport.no_such_table"));
    }

    @Test
    public void upStreamEncryptsAndDownStreamDecrypts() {
        TestUpStreamModel request = request(UP_APPID);
        // initUp gets the platform public key and the upstream private key, and the key store
        // holds the matching upstream public key for junit-up.
        Client client = Factory.initUp(platformPublicKey, upStreamPrivateKey);
        String encrypted = Factory.RAS().upStreamEncoder(request);
        // Both the Factory encoder's output and the client's output must decrypt back to the same
        // field values.
        assertSameRequest(request, Factory.RAS().downStreamDecoder(TestUpStreamModel.class, encrypted));
        assertSameRequest(request, Factory.RAS().downStreamDecoder(TestUpStreamModel.class, client.encryption(request)));
    }

    @Test
    public void platformEncryptsForOneSystem() {
        TestUpStreamModel request = request("123456");
        // Both directions use row 123456: the encryption uses its stored public key, and decrypt
        // uses the platform private key and verifies against that same public key. The test
        // therefore passes only if that public key pairs with the platform private key.
        assertSameRequest(request, RsaUtil.decrypt(TestUpStreamModel.class, RsaUtil.encryption(request, "123456")));
    }

    @Test
    public void rejectsMissingAppidAndForeignSignature() throws Exception {
        Client client = Factory.initUp(platformPublicKey, upStreamPrivateKey);
        // request(null) carries no appid, so decrypt must stop with APPID_ERROR before any
        // signature check.
        String noAppid = client.encryption(request(null));
        assertError(BaseErrorEnum.APPID_ERROR, () -> new DownStreamClient().decrypt(TestUpStreamModel.class, noAppid));

        // The platform public key goes in with a throwaway private key. Decryption therefore
        // works, but checking against junit-up's stored public key gives SIGN_ERROR.
        String foreign = client.encryption(request(UP_APPID), platformPublicKey, encode(newKeyPair().getPrivate().getEncoded()));
        assertError(BaseErrorEnum.SIGN_ERROR, () -> Factory.RAS().downStreamDecoder(TestUpStreamModel.class, foreign));
    }

    @Test
    public void demoMainsPrintTheRoundTrip() throws Exception {
        for (Class<?> main : new Class[]{Client.class, UpStreamClient.class, DownStreamClient.class}) {
            // The RasFactoryExcute instance is cleared before each main, so no demo starts with
            // the instance left by Factory.init or by the previous demo.
            RasFactoryExcute.setINSTANCE(null);
            String[] lines = stdout(main, URL, USER, PASSWORD, DRIVER).split("\\R");
            // The expected lines are the request JSON, the Base64 ciphertext (decoding it only
            // proves it is valid Base64), and the decrypted JSON.
            assertEquals(3, lines.length);
            TestUpStreamModel sent = JSON.parseObject(lines[0], TestUpStreamModel.class);
            assertEquals("123456", sent.getAppid());
            Base64.getDecoder().decode(lines[1]);
            assertSameRequest(sent, JSON.parseObject(lines[2], TestUpStreamModel.class));
        }
    }

    @Test
    public void appPrintsHelloWorld() throws Exception {
        assertEquals("Hello World!", stdout(App.class).trim());
    }

    private static TestUpStreamModel request(String appid) {
        TestUpStreamModel request = new TestUpStreamModel();
        request.setAppid(appid);
        request.setOne_p("一");
        // 600 characters push the JSON past one RSA block for keys up to 4096 bits (at most 501
        // plain bytes), so the block loop in RsaUtil.doFinal runs more than once.
        request.setTwe_p(new String(new char[600]).replace('\0', 'x'));
        request.setThree_p("3");
        return request;
    }

    private static void assertSameRequest(TestUpStreamModel expected, TestUpStreamModel actual) {
        assertEquals(expected.getAppid(), actual.getAppid());
        assertEquals(expected.getOne_p(), actual.getOne_p());
        assertEquals(expected.getTwe_p(), actual.getTwe_p());
        assertEquals(expected.getThree_p(), actual.getThree_p());
    }

    private static void assertError(BaseErrorEnum error, ThrowingRunnable call) {
        // Messages are compared because both checks throw a plain RuntimeException whose message
        // is the enum's toString.
        assertEquals(error.toString(), assertThrows(RuntimeException.class, call).getMessage());
    }

    private static String stdout(Class<?> main, String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.out is replaced for the whole JVM, and the finally block restores it even if main
        // throws.
        System.setOut(new PrintStream(buffer));
        try {
            // The cast to Object passes args as the single String[] parameter instead of spreading
            // it as varargs.
            main.getMethod("main", String[].class).invoke(null, (Object) args);
        } finally {
            System.setOut(out);
        }
        // This decodes with the platform default charset, the same one the PrintStream used to
        // write.
        return buffer.toString();
    }

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static String encode(byte[] key) {
        return Base64.getEncoder().encodeToString(key);
    }
}
