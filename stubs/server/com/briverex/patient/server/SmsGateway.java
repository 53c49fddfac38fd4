// Stands in for the app's backend: its SMS gateway (codes are kept and printed, not sent).
package com.briverex.patient.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Verification codes per phone number and purpose ("register", "forget_pwd", "health_advisory").
 * A new code replaces the last one for that number and purpose; a code is used up once a job
 * accepts it. Printed to stdout in place of the text message.
 */
public class SmsGateway {

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public String send(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key(mobile, purpose), code);
        System.out.println("[stand-in SMS] to " + mobile + " (" + purpose + "): " + code);
        return code;
    }

    /** The code last sent, or null. */
    public String lastCode(String mobile, String purpose) {
        return codes.get(key(mobile, purpose));
    }

    public boolean check(String mobile, String purpose, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(key(mobile, purpose)));
    }

    public void useUp(String mobile, String purpose) {
        codes.remove(key(mobile, purpose));
    }

    private static String key(String mobile, String purpose) {
        return mobile + "|" + purpose;
    }
}
