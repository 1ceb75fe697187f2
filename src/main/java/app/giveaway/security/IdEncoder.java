package app.giveaway.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The competition id as the server expects it: URL-safe Base64 of its text, without padding. */
public class IdEncoder {

    public static String encode(String id) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(id.getBytes(StandardCharsets.UTF_8));
    }
}
