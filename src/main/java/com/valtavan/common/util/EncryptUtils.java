/*
 * Encrypts session ids with RSA. getEncryptSessionId appends an estimated server time to the
 * stored id, encrypts the result with a public key and Base64-encodes it. getDecryptSession
 * reverses this through decryptStr to recover the id and the time. encryptStr and decryptStr
 * return an empty string on any failure, and loadKeyByName reads key text from the app's assets.
 */
package com.valtavan.common.util;

import android.text.TextUtils;
import android.util.Base64;

import com.valtavan.constant.Preferences;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.qfangpatch.utils.RSAUtils;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.tinker.util.TinkerManager;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Calendar;

import okio.ByteString;

public class EncryptUtils {

    /**
     * 获取本地保存的session 根据公钥，生成加密后的sessionId
     * @param keyId
     * @return
     */
    public static String getEncryptSessionId(String localSessionId, String keyId) {
        String sessionId = localSessionId;
        // A null or empty id is returned unchanged.
        if (!TextUtils.isEmpty(sessionId)) {
            long serverDate = BaseServiceUtil.getLongValueForKey(Preferences.LOGIN_SERVER_DATE, 0);
            // With no stored server time, no time stamp can be built, so an empty string is
            // returned.
            if (serverDate == 0) {
                sessionId = "";
            } else {
                long localDate = BaseServiceUtil.getLongValueForKey(Preferences.LOGIN_LOCAL_DATE, 0);
                // keyId is hex-decoded into a UTF-8 string before use as the public key.
                // getDecryptSession passes its keyId on without decoding.
                String orginKey = ByteString.decodeHex(keyId).string(Charset.forName("UTF-8"));
                // Estimates the current server time by adding the local time passed since login to
                // the stored server time. With serverDate 1000, localDate 400 and now 700, date is
                // 1300.
                long date = serverDate + (Calendar.getInstance().getTime().getTime() - localDate);
                String originalSession = sessionId + "," + date;
                // A failed encryption gives an empty string, which becomes the result.
                String encryptSessionId = encryptStr(originalSession, orginKey);
                sessionId = encryptSessionId;
            }
        }
        return sessionId;
    }

    /**
     * 获取本地的SessionId 根据私钥，进行解密，
     * @param encryptSessionId
     * @param keyId
     * @return
     */
    public static ModelWrapper.EncryptSession getDecryptSession(String encryptSessionId, String keyId) {
        ModelWrapper.EncryptSession decryptSession = new ModelWrapper.EncryptSession();
        // Starts as the input, so the caller gets the input back unchanged when the guard fails or
        // decryption yields nothing.
        decryptSession.realSessionId = encryptSessionId;
        // Input of 36 characters or fewer is not treated as encrypted.
        if (!TextUtils.isEmpty(keyId) && !TextUtils.isEmpty(encryptSessionId) && encryptSessionId.length() > 36) {
            String realSessionStr = decryptStr(encryptSessionId, keyId);
            if (!TextUtils.isEmpty(realSessionStr)) {
                // Removes every "##" and then splits on commas. "abc,1300" gives realSessionId
                // "abc" and serverDate 1300. With no comma, only the id is set.
                realSessionStr = realSessionStr.replace("##", "");
                String[] strArr = realSessionStr.split(",");
                decryptSession.realSessionId = strArr[0];
                if (strArr.length >= 2) {
                    decryptSession.serverDate = Utils.getLongFromStr(strArr[1]);
                }
            }
        }
        return decryptSession;
    }

    /**
     * 读取assets里的密钥文件
     * @param key
     * @return
     */
    public static String loadKeyByName(String key) {
        String keyStr = null;
        try {
            // Opens the named asset through the application reached via TinkerManager. Any
            // exception leaves keyStr null.
            InputStream inPrivate = TinkerManager.getTinkerApplicationLike().getApplication().getAssets().open(key);
            keyStr = RSAUtils.loadKeyByFile(inPrivate);
        } catch (Exception e) {

        }
        return keyStr;
    }

    /**
     * 解码加密的字符串
     * @param encryptSessionId
     * @param key
     * @return
     */
    public static String decryptStr(String encryptSessionId, String key) {
        String decryptStr = "";
        byte[] enByte = null;
        try {
            // A malformed Base64 string is caught, leaves enByte null and leads to an empty
            // result.
            enByte = Base64.decode(encryptSessionId, Base64.NO_WRAP);
        } catch (Exception e) { }
        if (enByte != null && enByte.length != 0) {
            byte[] deByte = null;
            try {
                deByte = RSAUtils.decryptByPrivateKey(enByte, key);
            } catch (Exception e) {

            }
            if (deByte != null && deByte.length != 0) {
                // Bytes are decoded with the platform default charset. Every failure path returns
                // "" rather than null.
                decryptStr = new String(deByte);
            }
        }
        return decryptStr;
    }

    /**
     * 对name使用公钥进行加密
     * @param name
     * @param key
     * @return
     */
    public static String encryptStr(String name, String key) {
        byte[] encodedData = new byte[0];
        try {
            // getBytes uses the platform default charset, which should match the charset used when
            // decrypting.
            encodedData = RSAUtils.encryptByPublicKey(name.getBytes(), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String encodeSessionId = "";
        // Encryption failure leaves an empty array, so the result is "" rather than null.
        if (encodedData != null && encodedData.length != 0) {
            encodeSessionId = Base64.encodeToString(encodedData, Base64.NO_WRAP);
        }
        return encodeSessionId;
    }

}
