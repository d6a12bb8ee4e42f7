/*
 * Stand-in for bare-bones-digest's DigestAuthentication (com.albroco:bare-bones-digest), which
 * Maven Central does not serve. HTTP Digest access authentication after RFC 2617 over the JDK's
 * MD5: reads the Digest challenge of a 401 response and answers it for one request (qop "auth",
 * or none; algorithm MD5 or MD5-sess).
 */
package com.albroco.barebonesdigest;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the first Digest challenge among a 401 response's WWW-Authenticate headers into a map
 * keyed by lower-cased parameter name. Once a username and password are set, each
 * getAuthorizationForRequest call builds one Authorization header: HA1 from user, realm and
 * password (hashed again with the nonce and a random cnonce for MD5-sess), HA2 from method and
 * URI, and a response hash that, when the challenge has qop, adds a nonce count that rises by one
 * per call. canRespond accepts only MD5 or MD5-sess, and only qop lists that include auth.
 * getAuthorizationForRequest reads the challenge map without a null check, so canRespond must be
 * true first.
 */
public class DigestAuthentication {
    private static final Pattern PARAM = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^\\s,]*))");

    private final Map<String, String> mChallenge;
    private String mUsername, mPassword;
    private int mNonceCount = 0;

    private DigestAuthentication(Map<String, String> challenge) {
        mChallenge = challenge;
    }

    /** Takes the first Digest challenge among the response's WWW-Authenticate headers. */
    public static DigestAuthentication fromResponse(HttpURLConnection connection) {
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() == null || !header.getKey().equalsIgnoreCase("WWW-Authenticate"))
                continue;
            for (String value : header.getValue()) {
                if (value.regionMatches(true, 0, "Digest ", 0, 7)) {
                    Map<String, String> challenge = new HashMap<String, String>();
                    Matcher m = PARAM.matcher(value.substring(7));
                    while (m.find()) {
                        String v = m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3);
                        challenge.put(m.group(1).toLowerCase(), v);
                    }
                    return new DigestAuthentication(challenge);
                }
            }
        }
        return new DigestAuthentication(null);
    }

    public DigestAuthentication username(String username) {
        mUsername = username;
        return this;
    }

    public DigestAuthentication password(String password) {
        mPassword = password;
        return this;
    }

    /** True when a Digest challenge was found that this class can answer with the credentials set. */
    public boolean canRespond() {
        if (mChallenge == null || mChallenge.get("nonce") == null || mUsername == null || mPassword == null)
            return false;
        String algorithm = mChallenge.get("algorithm");
        if (algorithm != null && !algorithm.equalsIgnoreCase("MD5") && !algorithm.equalsIgnoreCase("MD5-sess"))
            return false;
        return mChallenge.get("qop") == null || qopAuth();
    }

    private boolean qopAuth() {
        for (String q : mChallenge.get("qop").split(","))
            if (q.trim().equalsIgnoreCase("auth"))
                return true;
        return false;
    }

    /** The Authorization header value for a request of the given method and request URI. */
    public String getAuthorizationForRequest(String requestMethod, String digestUri) {
        String realm = value("realm"), nonce = mChallenge.get("nonce"), algorithm = mChallenge.get("algorithm");
        String cnonce = null, nc = null;
        String ha1 = md5(mUsername + ":" + realm + ":" + mPassword);
        boolean qop = mChallenge.get("qop") != null;
        if (qop || (algorithm != null && algorithm.equalsIgnoreCase("MD5-sess"))) {
            byte[] random = new byte[8];
            new SecureRandom().nextBytes(random);
            cnonce = hex(random);
            nc = String.format("%08x", ++mNonceCount);
        }
        if (algorithm != null && algorithm.equalsIgnoreCase("MD5-sess"))
            ha1 = md5(ha1 + ":" + nonce + ":" + cnonce);
        String ha2 = md5(requestMethod + ":" + digestUri);
        String response = qop ? md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2)
                : md5(ha1 + ":" + nonce + ":" + ha2);

        StringBuilder sb = new StringBuilder("Digest username=\"").append(mUsername)
                .append("\", realm=\"").append(realm)
                .append("\", nonce=\"").append(nonce)
                .append("\", uri=\"").append(digestUri)
                .append("\", response=\"").append(response).append('"');
        if (algorithm != null)
            sb.append(", algorithm=").append(algorithm);
        if (mChallenge.get("opaque") != null)
            sb.append(", opaque=\"").append(mChallenge.get("opaque")).append('"');
        if (qop)
            sb.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce).append('"');
        return sb.toString();
    }

    private String value(String name) {
        String v = mChallenge.get(name);
        return v != null ? v : "";
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
