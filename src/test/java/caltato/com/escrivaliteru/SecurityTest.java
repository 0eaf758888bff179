/*
 * Checks Security.verifyPurchase with a freshly generated RSA key pair. DATA must pass under its
 * own signature, while changed data or a signature the private key never made must fail. Keys that
 * cannot be used must throw IOException.
 */
package caltato.com.escrivaliteru;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * The only 0 in this JSON is purchaseState's, so replacing '0' with '1' changes just that
     * field.
     */
    static final String DATA = "{\"productId\":\"escriva1928ru\",\"purchaseState\":0}";

    @Test
    public void verifiesOnlyDataSignedWithTheKeysPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // verifyPurchase can only accept this signature if it checks the same SHA1withRSA scheme.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        // DATA is ASCII, so the default charset yields the same bytes on any platform.
        signer.update(DATA.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        // Key and signature are both passed as Base64 text.
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        assertTrue(Security.verifyPurchase(key, DATA, signature));
        assertFalse(Security.verifyPurchase(key, DATA.replace('0', '1'), signature));
        // A signature of the right length for a 1024-bit key, which the private key never
        // produced.
        assertFalse(Security.verifyPurchase(key, DATA, Base64.encodeToString(new byte[128], Base64.DEFAULT)));
    }

    @Test
    public void anUnusableKeyThrows() {
        for (String key : new String[]{"YOUR_BASE64_ENCODED_PUBLIC_KEY", Base64.encodeToString(new byte[16], Base64.DEFAULT)}) {
            try {
                Security.verifyPurchase(key, DATA, "c2lnbmF0dXJl");
                // Reached only when no IOException was thrown; the message names the key that got
                // through.
                fail(key);
            } catch (IOException expected) {
            }
        }
    }
}
