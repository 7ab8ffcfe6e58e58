package com.cytetra.paramind.Platform.Security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

class CPfSecurityCrypto {

    // encryption by key based on Vigenere algorithm
    public static String setEncryptMsgVigenereV01(String ptext, String key){
        char cmsgNum[] = new char[ptext.length()];
        for(int i = 0; i < ptext.length(); i++){
            char cKeyChar = key.charAt(i % key.length());
            cmsgNum[i] = Character.toChars((ptext.charAt(i) + cKeyChar) % 256)[0];
        }
        return  String.valueOf(cmsgNum);
    }

    // decode by key using Vigenere algorithm
    public static String setDecryptMsgVigenereV01(String ctext, String key){
        char cmsgNum[] = new char[ctext.length()];
        for(int i = 0; i < ctext.length(); i++){
            char cKeyChar = key.charAt(i % key.length());
            // decode
            cmsgNum[i] = Character.toChars((ctext.charAt(i) - cKeyChar + 256 ) % 256)[0];
        }
        return  String.valueOf(cmsgNum);
    }

    // make public rsa encryption by public rsa key
    public static String encrypt( String pText, String pPKString ) throws Exception {
        PublicKey publicKey = getPublicKeyFromString(pPKString);
        // get an RSA cipher object
        final Cipher olCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // encrypt the plain text using the public key
        olCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] olData = pText.getBytes("UTF-8");
        byte[] olEncryptData = olCipher.doFinal(olData);
        String olRetStr = Base64.encodeToString(olEncryptData, Base64.DEFAULT);
        return olRetStr;
    }

    // get public key using string with specific rsa key
    public static PublicKey getPublicKeyFromString(String key ) throws Exception {
        String olToReplacePublic = "-----BEGIN PUBLIC KEY-----";
        String olToReplaceEnd = "-----END PUBLIC KEY-----";
        key = key.replace(olToReplacePublic, "");
        key = key.replace(olToReplaceEnd, "");
        key = key.replaceAll("\\s", "");
        byte[] olDecode64 = Base64.decode(key, Base64.DEFAULT);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(olDecode64);
        return kf.generatePublic(keySpec);
    }

}
