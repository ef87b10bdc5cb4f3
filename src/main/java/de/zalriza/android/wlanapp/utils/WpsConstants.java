/*
 * Holds Wi-Fi Protected Setup code values plus a reader and writer for records made of a 2-byte
 * big-endian type, a 2-byte length, and that many payload bytes. parseAttribute and
 * parseAttributes store each parsed payload on the matching WpsAttribute constant. Each enum
 * constant exists once, so every caller shares that payload, and the latest parse of a type
 * overwrites it.
 */
package de.zalriza.android.wlanapp.utils;

import de.zalriza.android.wlanapp.nfc.TlvNotFoundException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wi-Fi Protected Setup constants: encryption types, authentication types and TLV attributes.
 */
public class WpsConstants {


  public enum EncryptionType {
    /**
     * AES_TKIP can read TKIP and AES because they are constructed earlier in the list; its tag is
     * 0x0004 | 0x0008 = 0x000C.
     */
    NONE(0x0001), WEP(0x0002), TKIP(0x0004), AES(0x0008), AES_TKIP(TKIP.getTagValue() | AES.getTagValue());

    private int tag;

    EncryptionType(final int tag) {
      this.tag = tag;
    }

    public short getTagValue() {
      return (short) this.tag;
    }

    /**
     * ByteBuffer writes big-endian by default, so AES gives the bytes 0x00, 0x08.
     */
    public byte[] getTagBytes() {
      final ByteBuffer b = ByteBuffer.allocate(2);
      b.putShort(getTagValue());

      return b.array();
    }
  }

  public enum AuthType {
    OPEN(0x0001), WPA_PERSONAL(0x0002), SHARED(0x0004), WPA_ENTERPRISE(0x0008), WPA2_ENTERPRISE(0x0010),
    /**
     * MIXED_MODE equals WPA_PERSONAL | WPA2_PERSONAL, that is 0x0002 | 0x0020 = 0x0022.
     */
    MIXED_MODE(0x0022), WPA2_PERSONAL(0x0020),

    ;
    private int tag;

    AuthType(final int tag) {
      this.tag = tag;
    }

    public short getTagValue() {
      return (short) this.tag;
    }

    public byte[] getTagBytes() {
      final ByteBuffer b = ByteBuffer.allocate(2);
      b.putShort(getTagValue());

      return b.array();
    }
  }

  public enum WpsAttribute {

    ATTR_802_1X_ENABLED(0x1062),

    AP_CHANNEL(0x1001),

    ASSOC_STATE(0x1002),

    AUTH_TYPE(0x1003),

    AUTH_TYPE_FLAGS(0x1004),

    AUTHENTICATOR(0x1005),

    AP_SETUP_LOCKED(0x1057),

    APPLICATION_EXT(0x1058),

    APPSESSIONKEY(0x1063),

    CONFIG_METHODS(0x1008),

    CONFIG_ERROR(0x1009),

    CONFIRM_URL4(0x100A),

    CONFIRM_URL6(0x100B),

    CONN_TYPE(0x100C),

    CONN_TYPE_FLAGS(0x100D),

    CRED(0x100E),

    DEV_NAME(0x1011),

    DEV_PASSWORD_ID(0x1012),

    ENCR_TYPE(0x100F),

    ENCR_TYPE_FLAGS(0x1010),

    E_HASH1(0x1014),

    E_HASH2(0x1015),

    E_SNONCE1(0x1016),

    E_SNONCE2(0x1017),

    ENCR_SETTINGS(0x1018),

    ENROLLEE_NONCE(0x101A),

    EXTENSIBILITY_TEST(0x10FA),

    EAP_IDENTITY(0x104D),

    EAP_TYPE(0x1059),

    FEATURE_ID(0x101B),

    IDENTITY(0x101C),

    IDENTITY_PROOF(0x101D),

    IV(0x1060),

    KEY_WRAP_AUTH(0x101E),

    KEY_ID(0x101F),

    KEY_LIFETIME(0x1051),

    KEY_PROVIDED_AUTO(0x1061),

    MAC_ADDR(0x1020),

    MANUFACTURER(0x1021),

    MSG_TYPE(0x1022),

    MODEL_NAME(0x1023),

    MODEL_NUMBER(0x1024),

    MSG_COUNTER(0x104E),

    NETWORK_INDEX(0x1026),

    NETWORK_KEY(0x1027),

    NETWORK_KEY_INDEX(0x1028),

    NEW_DEVICE_NAME(0x1029),

    NEW_PASSWORD(0x102A),

    OOB_DEVICE_PASSWORD(0x102C),

    OS_VERSION(0x102D),

    POWER_LEVEL(0x102F),

    PSK_CURRENT(0x1030),

    PSK_MAX(0x1031),

    PUBLIC_KEY(0x1032),

    PUBKEY_HASH(0x104F),

    PERMITTED_CFG_METHODS(0x1052),

    PRIMARY_DEV_TYPE(0x1054),

    PORTABLE_DEV(0x1056),

    RADIO_ENABLE(0x1033),

    REBOOT(0x1034),

    REGISTRAR_CURRENT(0x1035),

    REGISTRAR_ESTABLISHED(0x1036),

    REGISTRAR_LIST(0x1037),

    REGISTRAR_MAX(0x1038),

    REGISTRAR_NONCE(0x1039),

    REQUEST_TYPE(0x103A),

    RESPONSE_TYPE(0x103B),

    RF_BANDS(0x103C),

    R_HASH1(0x103D),

    R_HASH2(0x103E),

    R_SNONCE1(0x103F),

    R_SNONCE2(0x1040),

    REKEY_KEY(0x1050),

    REQUESTED_DEV_TYPE(0x106A),

    SELECTED_REGISTRAR(0x1041),

    SERIAL_NUMBER(0x1042),

    SSID(0x1045),

    SELECTED_REGISTRAR_CONFIG_METHODS(0x1053),

    SECONDARY_DEV_TYPE_LIST(0x1055),

    TOTAL_NETWORKS(0x1046),

    UUID_E(0x1047),

    UUID_R(0x1048),

    VENDOR_EXT(0x1049),

    VERSION(0x104A),

    WPS_STATE(0x1044),

    WEPTRANSMITKEY(0x1064),

    X509_CERT_REQ(0x104B),

    X509_CERT(0x104C),

    ;

    private int tag;

    /** Payload of the attribute as last parsed */
    private byte[] mPayload;

    WpsAttribute(final int tag) {
      this.tag = tag;
    }

    public static WpsAttribute parseAttribute(final byte[] attribute) throws TlvNotFoundException {
      // Requires at least the 4 header bytes, or throws TlvNotFoundException.
      validateLength(attribute);

      final byte[] type = {attribute[0], attribute[1]};
      final byte[] length = {attribute[2], attribute[3]};

      final WpsAttribute[] possibleValues = WpsAttribute.values();
      // Linear search over all constants by type bytes; an unlisted type throws
      // TlvNotFoundException.
      for (final WpsAttribute possibleValue : possibleValues) {
        if (Arrays.equals(possibleValue.getTagBytes(), type)) {
          final ByteBuffer tempBuffer = ByteBuffer.wrap(length);
          // The length is read unsigned, so 0xFFFF means 65535, and any bytes after the payload
          // are ignored. For example, 10 45 00 04 followed by four bytes gives SSID with those
          // four bytes as its payload.
          final int payloadEnd = (tempBuffer.getShort() & 0xFFFF) + 4;
          if (payloadEnd > attribute.length) {
            throw new TlvNotFoundException();
          }
          final byte[] newAttribute = Arrays.copyOfRange(attribute, 4, payloadEnd);
          possibleValue.setPayload(newAttribute);
          return possibleValue;
        }
      }
      throw new TlvNotFoundException();
    }

    /**
     * Each list element is the constant itself, not a copy, so its payload is whatever the last
     * parse of that type stored.
     */
    public static List<WpsAttribute> parseAttributes(final byte[] attributes) throws TlvNotFoundException {
      validateLength(attributes);

      final List<WpsAttribute> wpsAttributes = new ArrayList<>();
      // Reads one attribute at a time; an unknown type is skipped by its declared length. After a
      // match, i moves to the byte after that payload, with the -1 offsetting ++i. A type found twice appears twice in the
      // list, and both entries hold the last payload.
      for (int i = 0; i + 3 < attributes.length; ++i) {
        final byte[] type = {attributes[i], attributes[i + 1]};
        final byte[] length = {attributes[i + 2], attributes[i + 3]};

        boolean known = false;
        final WpsAttribute[] possibleValues = WpsAttribute.values();
        for (final WpsAttribute possibleValue : possibleValues) {
          if (Arrays.equals(possibleValue.getTagBytes(), type)) {
            known = true;
            final ByteBuffer tempBuffer = ByteBuffer.wrap(length);
            final int currentPosition = i + 4;
            final int nextPosition = currentPosition + (tempBuffer.getShort() & 0xFFFF);
            if (nextPosition > attributes.length) {
              throw new TlvNotFoundException();
            }
            // Copies the header plus payload so parseAttribute can read it from offset 0; the
            // constant returned is the same object as possibleValue.
            final byte[] newAttribute = Arrays.copyOfRange(attributes, i, nextPosition);
            wpsAttributes.add(parseAttribute(newAttribute));
            i = nextPosition - 1;
          }
        }
        if (!known) {
          // For example, an unknown type at i = 0 with length 2 sets i to 5, and ++i then moves to
          // 6, the next header. Fewer than 4 remaining bytes end the loop without an error.
          i = i + 3 + (ByteBuffer.wrap(length).getShort() & 0xFFFF);
        }
      }
      return wpsAttributes;
    }

    private static void validateLength(final byte[] content) throws TlvNotFoundException {
      if (content == null || content.length < 4) {
        throw new TlvNotFoundException();
      }
    }

    public short getTagValue() {
      return (short) this.tag;
    }

    /**
     * Returns the stored array itself, or null if this type was never parsed.
     */
    public byte[] getPayload() {
      return this.mPayload;
    }

    public void setPayload(final byte[] mPayload) {
      this.mPayload = mPayload;
    }

    public byte[] encode(final byte[] value) {
      // Inverse of parseAttribute: SSID.encode of four bytes gives 10 45 00 04 followed by those
      // bytes, and the length field holds value.length cast to short.
      final ByteBuffer b = ByteBuffer.allocate((short) (4 + value.length));
      b.putShort(getTagValue());
      b.putShort((short) value.length);
      b.put(value);
      return b.array();
    }

    public byte[] getTagBytes() {
      final ByteBuffer b = ByteBuffer.allocate(2);
      b.putShort(getTagValue());

      return b.array();
    }
  }
}
