// Small replacement for Luban (image compression, not served on Maven Central): only what this app calls.
package top.zibin.luban;

import java.io.IOException;
import java.io.InputStream;

/** A source image: a fresh stream on each open, and a path naming it. */
public interface InputStreamProvider {
    InputStream open() throws IOException;

    String getPath();
}
