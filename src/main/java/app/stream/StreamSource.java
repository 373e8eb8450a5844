/*
 * Supplies an InputStream on demand through its single method, openStream.
 */
package app.stream;

import java.io.InputStream;

public interface StreamSource {
  InputStream openStream();
}
