package validation;

import java.net.URI;

public final class UrlValidator {
    // A path the API client may send: one leading "/", no fragment, backslash, whitespace or
    // control character, parseable, and no "." or ".." segment (the client would normalise it).
    public static boolean isValid(String path) {
        if (path == null || !path.startsWith("/") || path.startsWith("//")) return false;
        for (char c : path.toCharArray()) {
            if (c == '#' || c == '\\' || Character.isWhitespace(c) || Character.isISOControl(c)) return false;
        }
        try {
            String raw = URI.create(path).getRawPath();
            for (String segment : raw.split("/", -1)) {
                String s = segment.replaceAll("(?i)%2e", ".");
                if (s.equals(".") || s.equals("..")) return false;
            }
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
