/*
 * Turns an AuthRequest into Base64 RSA ciphertext and back. To encrypt, it signs the request's
 * JSON with the sign field cleared using SHA256withRSA, stores that Base64 signature in sign, and
 * RSA-encrypts the full JSON block by block. decrypt reverses this with the platform private key
 * from RasFactoryExcute. It then requires a non-empty appid and checks the signature against the
 * public key that RasFactoryExcute returns for that appid. Keys travel as Base64 strings: X.509
 * for public keys, PKCS#8 for private keys.
 */
package com.melsatra.security.rsa.util;

import com.alibaba.fastjson.JSON;
import com.melsatra.security.rsa.contant.BaseErrorEnum;
import com.melsatra.security.rsa.factory.RasFactoryExcute;
import com.melsatra.security.rsa.model.AuthRequest;

import javax.crypto.Cipher;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class RsaUtil {

    private static final String CIPHER = "RSA/ECB/PKCS1Padding";

    private static final String SIGNATURE = "SHA256withRSA";

    /**
     * 平台方加密: 用平台私钥签名, 用 appid 对应的公钥加密
     */
    public static <T extends AuthRequest> String encryption(T data, String appid) {
        return encryption(data, RasFactoryExcute.getPrivatek(), RasFactoryExcute.getPublick(appid));
    }

    /**
     * 用 privateKey 对不含 sign 的 JSON 签名, 再用 publicKey 分段加密含 sign 的 JSON
     *
     * @return Base64 密文
     */
    public static <T extends AuthRequest> String encryption(T data, String privateKey, String publicKey) {
        try {
            Signature signature = Signature.getInstance(SIGNATURE);
            signature.initSign(privateKey(privateKey));
            signature.update(withoutSign(data));
            // sign is filled only after signing, so the signed bytes are the JSON with sign null
            // while the encrypted JSON includes it; the caller's object is changed in place.
            data.setSign(Base64.getEncoder().encodeToString(signature.sign()));
            byte[] plain = JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8);
            return Base64.getEncoder().encodeToString(doFinal(Cipher.ENCRYPT_MODE, publicKey(publicKey), plain));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 用平台私钥解密, 再用 appid 对应的公钥验签
     */
    public static <T extends AuthRequest> T decrypt(Class<T> clazz, String data) {
        T t;
        try {
            // Any Base64, key, padding or JSON failure here comes out as a plain wrapped
            // RuntimeException, not as one of the BaseErrorEnum messages below.
            byte[] plain = doFinal(Cipher.DECRYPT_MODE, privateKey(RasFactoryExcute.getPrivatek()), Base64.getDecoder().decode(data));
            t = JSON.parseObject(new String(plain, StandardCharsets.UTF_8), clazz);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (t.getAppid() == null || t.getAppid().isEmpty()) {
            throw new RuntimeException(BaseErrorEnum.APPID_ERROR.toString());
        }
        // withoutSign sets t.sign to null, so the received value is kept here and put back before
        // returning.
        String sign = t.getSign();
        boolean verified;
        try {
            Signature signature = Signature.getInstance(SIGNATURE);
            signature.initVerify(publicKey(RasFactoryExcute.getPublick(t.getAppid())));
            signature.update(withoutSign(t));
            // A missing sign fails the check, and any exception while loading the key or verifying
            // is caught below; both end in SIGN_ERROR.
            verified = sign != null && signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            verified = false;
        }
        if (!verified) {
            throw new RuntimeException(BaseErrorEnum.SIGN_ERROR.toString());
        }
        t.setSign(sign);
        return t;
    }

    /**
     * 签名的内容: 去掉 sign 后的 JSON
     */
    private static byte[] withoutSign(AuthRequest data) {
        // This mutates the argument, so callers that still need sign must save and restore it, as
        // decrypt does.
        data.setSign(null);
        return JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 按密钥长度分段加解密, 加密每段最多 (字节数 - 11), 解密每段为密钥字节数
     */
    private static byte[] doFinal(int mode, Key key, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, key);
        // The modulus size is rounded up to whole bytes; for example, 2048 bits gives (2048 + 7) /
        // 8 = 256.
        int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        // PKCS#1 v1.5 padding costs 11 bytes, so with a 2048-bit key each plaintext block holds at
        // most 245 bytes, while each ciphertext block is a full 256 bytes.
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < input.length; i += block) {
            // Each block gets its own doFinal. For example, 600 plain bytes under a 2048-bit key
            // become blocks of 245, 245 and 110, producing 768 cipher bytes.
            out.write(cipher.doFinal(input, i, Math.min(block, input.length - i)));
        }
        return out.toByteArray();
    }

    private static PublicKey publicKey(String base64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
    }

    private static PrivateKey privateKey(String base64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
    }
}
