/*
 * Encrypts and decrypts text with AES, carrying ciphertext as hex strings. The String-only encrypt
 * and decrypt methods build a key by padding a fixed key string to 32 characters with zeros and
 * pass it to the byte-array overloads. They convert between bytes and hex with byteToHexString and
 * hexStringToBytes, and they return null instead of throwing. Text from encrypt(String) decrypts
 * with decrypt(String) only while both use the same key string.
 */
package com.raltetix.news.yangjiangrb.apputils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public  class AesUtil {
    /**
     * ECB with PKCS5 padding makes the ciphertext the UTF-8 length rounded up to the next multiple
     * of 16 bytes; a 16-byte input gives 32, because a full padding block is added.
     */
    private static String AlgorithmProvider = "AES/ECB/PKCS5Padding";
    private static String Algorithm ="AES";
    /**
     * Read only by getIv; its 16 ASCII characters give a 16-byte IV, the AES block size.
     */
    private static String iv="0123456789ABCDEF";

    /**
     * 字节数组转十六进制字符串
     * @param b
     * @return
     */
    public static String byteToHexString(byte[] b) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so -1 becomes ff and not
            // ffffffff. A one-digit result such as 5 gets a leading 0, giving 05, so every byte
            // takes exactly two lowercase characters.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() < 2) {
                hexString.append(0);
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * 十六进制转byte
     * @param hexString
     * @return
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Upper-casing lets the lowercase output of byteToHexString decode, since charToByte only
        // knows 0-9 and A-F. An odd trailing character is dropped by the length / 2 division.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // High nibble shifted left 4, OR'd with the low nibble; for example "0aff" gives 0x0A
            // and then 0xFF.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * 将char转换成byte
     * @param c
     * @return
     */
    private static byte charToByte(char c) {
        // A character outside 0-9 and A-F makes indexOf return -1, which becomes byte -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * 生成偏移量
     * @return
     * @throws UnsupportedEncodingException
     */
    public static IvParameterSpec getIv() throws UnsupportedEncodingException {
        // Builds the IV from the UTF-8 bytes of the iv field and prints it as hex before returning
        // it.
        IvParameterSpec iv=new IvParameterSpec(AesUtil.iv.getBytes("utf-8"));
        System.out.println("偏移量："+byteToHexString(iv.getIV()));
        return iv;
    }

    /**
     * 生成加密秘钥
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static byte[] generatorKey() throws NoSuchAlgorithmException{
        KeyGenerator keygen = KeyGenerator.getInstance(Algorithm);
        // A 256-bit key size gives 32 encoded key bytes from a random key.
        keygen.init(256);
        byte[] key=keygen.generateKey().getEncoded();
        return key;
    }


    /**
     * 加密
     * @param res
     * @param key
     * @return
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws UnsupportedEncodingException
     */
    public static byte[] encrypt(String res,byte[] key) throws
            NoSuchAlgorithmException,
            NoSuchPaddingException,
            InvalidKeyException,
            IllegalBlockSizeException,
            BadPaddingException,
            UnsupportedEncodingException, InvalidAlgorithmParameterException {
        SecretKey keys=new SecretKeySpec(key,Algorithm);
        Cipher cipher=Cipher.getInstance(AlgorithmProvider);
        // ECB mode takes no IV, so the cipher is initialised with the key alone.
        cipher.init(Cipher.ENCRYPT_MODE,keys);
        // Plaintext is encoded as UTF-8 before encryption; the raw ciphertext bytes are returned,
        // not hex.
        return cipher.doFinal(res.getBytes(Charset.forName("utf-8")));
    }

    /**
     * 解密
     * @param res
     * @param key
     * @return
     */
    public static byte[] decrypt(String res,byte[] key) throws Exception {
        SecretKey secretKey=new SecretKeySpec(key,Algorithm);
        Cipher cipher=Cipher.getInstance(AlgorithmProvider);
        cipher.init(Cipher.DECRYPT_MODE,secretKey);
        // The input must be hex, as made by byteToHexString. A wrong key usually ends in
        // BadPaddingException, and a decoded length that is not a multiple of 16 ends in
        // IllegalBlockSizeException.
        return cipher.doFinal(hexStringToBytes(res));
    }

    /** 对密钥进行补位，不足32位时在末尾补0*/
    private static String to64Deal(String orKey){
        // A string shorter than 32 characters is padded to exactly 32, which gives a 32-byte
        // AES-256 key when its characters are ASCII. A longer string passes unchanged and must
        // then encode to 16, 24 or 32 bytes, or Cipher.init throws InvalidKeyException.
        while (orKey.length()< 32){
            orKey=orKey + "0";
        }
        return orKey;
    }

    /**
     * Returns lowercase hex, two characters per ciphertext byte: a 5-character ASCII input pads to
     * one 16-byte block and gives 32 hex characters. Any exception is printed and gives null.
     */
    public static String encrypt(String as) {
        try {
            String secretKey="AES_SECRET_KEY_PLACEHOLDER";
            byte[] key2=to64Deal(secretKey).getBytes("utf-8");
            byte[] encrypt = encrypt(as, key2);
            String dst = byteToHexString(encrypt);
            System.out.println("bug加密："+ dst);
            return dst;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public static String decrypt(String as) {
        try {
            String secretKey="AES_SECRET_KEY_PLACEHOLDER";
            byte[] key2=to64Deal(secretKey).getBytes("utf-8");
            // Expects hex from encrypt(String); bad hex, a wrong key or a null input all end in
            // the catch and return null.
            byte[] bytes = decrypt(as, key2);
            return new String(bytes,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Round-trip self-test: encrypts a fixed JSON sample with the padded key, hex-encodes it, then
     * decrypts it back. It prints and returns the recovered text, which equals the sample when
     * encoding, encryption and decoding agree, and returns null on any exception.
     */
    public static String decrypt(){
        try {
            String secretKey="AES_SECRET_KEY_PLACEHOLDER";
            byte[] key2=to64Deal(secretKey).getBytes("utf-8");
            String str="{\"code\":\"13800000000\",\"name\":\"张三\",\"email\":\"user@mail.example\",\"password\":\"PASSWORD_PLACEHOLDER\"}";
            System.out.println("bug原字符串:" + str);
            byte[] encrypt = encrypt(str, key2);
            String dst = byteToHexString(encrypt);
            System.out.println("bug解密："+ new String(decrypt(dst, key2),"utf-8"));
            return  new String(decrypt(dst, key2),"utf-8");
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
