/*
 * Deflates a byte array in one call, draining the compressor through a fixed buffer until all
 * output is written.
 */
package com.syvetor.base.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Compresses data (zlib) before it is stored or sent.
 */
public class CompressUtils {

    /**
     * @param level the zlib level, 0 (none) to 9 (smallest)
     */
    public static byte[] compress(byte[] data, int level) {
        Deflater deflater = new Deflater(level);
        deflater.setInput(data);
        deflater.finish();
        // Starts the output at about half the input size plus a little, for example 5,016 bytes
        // for a 10,000-byte input; the stream grows if the output is larger.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        byte[] buffer = new byte[4096];
        // One deflate call may return only part of the output, so it is called until the
        // compressor reports it is finished; finish() beforehand is what lets it reach that state.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        // Frees the compressor's native memory, which garbage collection does not release
        // promptly.
        deflater.end();
        return out.toByteArray();
    }
}
