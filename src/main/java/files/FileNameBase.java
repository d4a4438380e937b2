/*
 * Strips the last extension from a file's name, so "scan.tar.gz" gives "scan.tar" and a name
 * without a dot comes back whole.
 */
package files;

import java.io.File;

abstract class FileNameBase {
   public static String getNameWithoutExtension(File file) {
      String name = file.getName();
      return kotlin.text.StringsKt.substringBeforeLast(name, ".", name);
   }
}
