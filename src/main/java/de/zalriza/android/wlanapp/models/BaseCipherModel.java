/*
 * Base for DBFlow models that carry a MAC-address column and encrypt or decrypt text through a
 * CipherUtils passed in by the caller. The encrypt and decrypt helpers skip empty input, and
 * encryptionDecryptionOK runs a full round trip to check whether a given cipher works.
 */
package de.zalriza.android.wlanapp.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

import de.zalriza.android.crypto.CipherUtils;
import de.zalriza.fundamentals.util.StringUtils;

public abstract class BaseCipherModel extends BaseModel {
    public static final String COLUMN_MACA = "mMacA";

    String mMacA;

    public BaseCipherModel() {

    }

    public BaseCipherModel(String macA) {
        mMacA = macA;
    }

    public String getMacA() {
        return mMacA;
    }

    public void setMacA(String macA) {
        this.mMacA = macA;
    }

    /**
     * Text that StringUtils.isEmpty accepts never reaches the cipher and yields an empty string
     * instead of an encrypted value.
     */
    public String encrypt(CipherUtils cipherUtils, String text) throws Exception {
        String encryptedText = "";
        if (!StringUtils.isEmpty(text)) {
            encryptedText = cipherUtils.encrypt(text);
        }
        return encryptedText;
    }

    public String decrypt(CipherUtils cipherUtils, String text) throws Exception {
        String decryptedText = "";
        if (!StringUtils.isEmpty(text)) {
            decryptedText = cipherUtils.decrypt(text);
        }
        return decryptedText;
    }

    /**
     * Returns true only if the cipher is non-null, encrypting the sample text changes it, and
     * decrypting the result gives the sample back; any exception along the way yields false.
     */
    public boolean encryptionDecryptionOK(CipherUtils cipherUtils) {
        boolean result = false;

        if (cipherUtils != null) {
            try {
                String testText = "Sample Company";
                String encryptedText = cipherUtils.encrypt(testText);
                // An encryption that returns its input unchanged counts as a failure, so an
                // identity cipher is rejected.
                if (testText.compareTo(encryptedText) != 0) {
                    String decryptedText = cipherUtils.decrypt(encryptedText);
                    result = testText.compareTo(decryptedText) == 0;
                }
            } catch (Exception e) {
                // ignore
            }
        }

        return result;
    }
}
