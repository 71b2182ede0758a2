/*
 * Decompresses byte arrays held wholly in memory, either zlib data through Inflater or gzip data
 * through GZIPInputStream, and can decode the result into a String using a charset the caller
 * names. Failures are printed and returned as null rather than thrown, so callers must check for
 * null.
 */
package download.music.free.mp3.tab.app.network.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

public class ZipHelper {

    public static byte[] inflate(byte[] input) {
        Inflater inflater = new Inflater();
        byte[] outputByte = null;
        int offset = 0;
        int length = input.length;
        inflater.setInput(input, offset, length);
        List<Byte> bList = new ArrayList<Byte>();
        try {
            // Loops while the inflater still has unread input; once it asks for more input, the
            // whole array has been consumed.
            while (!inflater.needsInput()) {
                // Each pass inflates at most input.length bytes, and the bytes are collected one
                // by one in bList because the total output size is not known in advance.
                byte[] b = new byte[length];
                int count = inflater.inflate(b);
                for (int i = 0; i < count; i++)
                    bList.add(b[i]);
            }
            outputByte = new byte[bList.size()];
            for (int i = 0, size = bList.size(); i < size; i++)
                outputByte[i] = bList.get(i);
        } catch (DataFormatException e) {
            // On corrupt data outputByte is still null, so the caller receives null.
            e.printStackTrace();
        }
        // Releases the native memory the Inflater holds; this runs on both the success and the
        // failure path.
        inflater.end();

        return outputByte;
    }

    public static String inflateToString(byte[] input, String charsetName) {
        byte[] buff = inflate(input);
        String result = null;
        // A null here means inflate hit a DataFormatException.
        if (buff == null) {
            return result;
        }
        try {
            result = new String(buff, 0, buff.length, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String gunzipToString(byte[] bytes, String charsetName) {
        // The buffer size equals the compressed length. An empty array gives a size of 0, which
        // GZIPInputStream rejects with an IllegalArgumentException that the IOException handler
        // does not catch.
        final int BUFFER_SIZE = bytes.length;
        GZIPInputStream zis = null;
        ByteArrayInputStream is = null;
        String result = null;
        try {
            is = new ByteArrayInputStream(bytes);
            zis = new GZIPInputStream(is, BUFFER_SIZE);
            // Decoded once at the end, so a character split across two reads stays whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bts = new byte[BUFFER_SIZE];
            int nums = 0;
            while ((nums = zis.read(bts)) != -1) {
                out.write(bts, 0, nums);
            }
            result = out.toString(charsetName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The gzip stream is closed first and then the underlying array stream; either may be
            // null if construction failed, which closeQuietly allows.
            closeQuietly(zis);
            closeQuietly(is);
        }

        return result;
    }

    /**
     * Swallows checked exceptions from close but rethrows runtime ones, so programming errors
     * still surface.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
