/*
 * Adds four request headers to an HttpURLConnection: a 64-letter random salt, the current Unix
 * time in seconds, a random nonce below that time, and the lowercase hex SHA-1 of the three joined
 * with "|||". All randomness comes from the shared static SecureRandom. It must be called before
 * the connection connects, since setRequestProperty throws IllegalStateException afterwards.
 */
package app.giveaway.security;

import android.util.Log;

import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;

public class SecurityHeaders {

    public static Random random = new SecureRandom();

    public static void addSecurityHeaders(HttpURLConnection conn){
        String salt = "";
        int start = 97;
        int end = 122;

        while(salt.length() < 64){
            // nextInt(25) returns 0 to 24, so each character is 97 to 121, 'a' through 'y'; the
            // loop stops once the length reaches 64.
            int rnd = random.nextInt(end - start) + start;
            salt += String.valueOf(new char[]{(char)rnd});
        }

        Log.d(SecurityHeaders.class.getName(), "salt: " + salt);

        String timestamp = String.valueOf((new Date()).getTime()/1000);
        // The nonce ranges from 0 up to but not including the timestamp value; a timestamp of 1000
        // would give 0 to 999.
        String nonce =  String.valueOf(random.nextInt(Integer.valueOf(timestamp)));

        String myhash = salt + "|||" + timestamp + "|||" + nonce;

        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");

            byte[] dataBytes = myhash.getBytes("iso-8859-1");

            sha.update(dataBytes, 0, dataBytes.length);
            byte[] digest = sha.digest();
            StringBuilder sb = new StringBuilder();

            // Each byte becomes two hex digits, high nibble first, and the 0xF masks drop the sign
            // bits from byte promotion: byte 0xA3 (-93) gives 10 then 3, written "a3". The 20-byte
            // digest therefore yields 40 characters.
            for (byte b : digest) {
                int digit1 = (b >>> 4) & 0xF;
                for (int i = 0; i <= 1; i++) {
                    int half = (i == 0) ? digit1 : (b & 0xF);
                    if ((half >= 0) && (half <= 9))
                        sb.append((char) (half + '0'));
                    else
                        sb.append((char) ((half - 10) + 'a'));
                }
            }
            myhash = sb.toString();
        } catch (Exception ex) {
            Log.e(SecurityHeaders.class.getName(), "Exception in SHA1: " + ex.getMessage());
            // On any failure, such as an unsupported digest or charset, the hash header carries an
            // empty string while the other three headers are still set.
            myhash = "";
        }

        Log.d(SecurityHeaders.class.getName(), "hash: " + myhash);

        conn.setRequestProperty("X-Random-1", salt);
        conn.setRequestProperty("X-Random-2", timestamp);
        conn.setRequestProperty("X-Random-3", nonce);
        conn.setRequestProperty("X-Random-4", myhash);

        Log.d(SecurityHeaders.class.getName(), "Security headers added");

    }
}
