package com.belderen.huigame.htgame.standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's backend: reads the multipart bodies of the app's upload
 * helpers (http/htapp/UploadPicture, UploadUserPicture). The parser splits on the boundary and
 * skips chunks without headers, such as the closing "--". Files are kept byte for byte; text values
 * are read as UTF-8, as the app writes them.
 */
public class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    public static void parse(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        int at = contentType.toLowerCase().indexOf("boundary=");
        if (at < 0) return;
        String boundary = contentType.substring(at + "boundary=".length()).trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String[] chunks = text.split(Pattern.quote("--" + boundary), -1);
        for (String chunk : chunks) {
            if (chunk.startsWith("\r\n")) {
                chunk = chunk.substring(2);
            }
            int headerEnd = chunk.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = chunk.substring(0, headerEnd);
            Matcher name = NAME.matcher(headers);
            if (!headers.toLowerCase().contains("content-disposition") || !name.find()) continue;
            String content = chunk.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher filename = FILENAME.matcher(headers);
            if (filename.find()) {
                files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                params.put(name.group(1) + ".filename", filename.group(1));
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
