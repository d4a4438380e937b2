package files;

import java.io.File;

abstract class FileNameBase extends FileUtilsBase {
   /**
    * Only the last path segment is used, so directory names containing dots never matter.
    */
   public static String getNameWithoutExtension(File file) {
      String name = file.getName();
      return text.StringHelpers.substringAtLast(name, '.', "");
   }
}
