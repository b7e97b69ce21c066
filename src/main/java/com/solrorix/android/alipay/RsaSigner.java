package com.solrorix.android.alipay;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Signs request payloads with SHA1withRSA and returns the signature as Base64. No key ships with
 * the app: the signing key is an RSA key pair made once per process on first use.
 */
public class RsaSigner {

    private static final String ALGORITHM = "SHA1WithRSA";
    private static PrivateKey privateKey;

    /**
     * synchronized so that concurrent first calls create one key, not two. The key lives only in
     * memory, so each process signs with a different one.
     */
    private static synchronized PrivateKey getKey() throws Exception {
        if (privateKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // 1024-bit RSA modulus.
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            privateKey = pair.getPrivate();
        }
        return privateKey;
    }

    /**
     * Returns null when signing fails.
     */
    public static String sign(byte[] content) {
        try {
            // A new Signature object on every call, so no signing state is shared between threads.
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(getKey());
            signature.update(content);
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
