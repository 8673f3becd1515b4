// Part of the backend stand-in (the app's REST server can't be had): draws a picture code's digits
// as a small black-on-white PNG (3x5 dot digits, scaled), without fonts or AWT.
package com.brarato.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class CodePicture {

    private static final String[] DIGITS = {
        "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111",
    };
    private static final int SCALE = 6;

    private CodePicture() {
    }

    static byte[] png(String code) {
        int w = (code.length() * 4 + 1) * SCALE;
        int h = 7 * SCALE;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) raw.write(ink(code, x / SCALE, y / SCALE) ? 0 : 255);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream hdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(hdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[] {8, 0, 0, 0, 0}); // 8-bit greyscale
            chunk(out, "IHDR", hdr.toByteArray());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream def = new DeflaterOutputStream(z)) {
                raw.writeTo(def);
            }
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Cell (cx, cy) of the grid: one blank column and row around each 3x5 digit. */
    private static boolean ink(String code, int cx, int cy) {
        int i = (cx - 1) / 4;
        int col = (cx - 1) % 4;
        int row = cy - 1;
        if (cx < 1 || i >= code.length() || col > 2 || row < 0 || row > 4) return false;
        int digit = code.charAt(i) - '0';
        return digit >= 0 && digit <= 9 && DIGITS[digit].charAt(row * 3 + col) == '1';
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
