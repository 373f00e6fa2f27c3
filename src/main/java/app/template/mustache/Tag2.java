/*
 * Base for template tags, with static helpers that scan a node list for StringTag nodes whose
 * names start with "." plus the tag's open or close name. findMatchingEnd combines these scans
 * with a depth counter and returns a position found by the open-name scan. qualifyName joins a
 * name with a path that starts with '#'.
 */
package app.template.mustache;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public abstract class Tag2 {
   public static int findMatchingEnd(Tag2 tag, List contents, int pos) {
      String name1 = "." + tag.getOpenName();
      String name2 = "." + tag.getCloseName();
      int end = indexOfTagWithPrefix(contents, name2, pos);
      pos = indexOfTagWithPrefix(contents, name1, pos);
      int depth = 0;
      // Depth counting starts only when a close-name tag comes before the first open-name tag;
      // otherwise the first open-name position is returned at once.
      if (end > -1 && end < pos) {
         depth = 1;
      }

      // Each name2 tag found before the next name1 tag adds a nesting level
      while(depth > 0 && pos > 0) {
         while(end > -1 && end < pos) {
            end = indexOfTagWithPrefix(contents, name2, end + 1);
            if (end > -1 && end < pos) {
               ++depth;
            }
         }

         pos = indexOfTagWithPrefix(contents, name1, pos + 1);
         if (end > -1 && end < pos) {
            continue;
         }

         --depth;
      }

      return pos;
   }

   public static int indexOfTagWithPrefix(List contents, String prefix, int pos) {
      // Stays -1 when no StringTag at or after pos has a name with the prefix; other nodes and
      // null names are passed over.
      int index = -1;

      int i;
      String name;
      for(i = pos; i < contents.size(); ++i) {
         Node t = (Node)contents.get(i);
         if (t.isStringTag()) {
            StringTag mt = (StringTag)t;
            name = mt.getName();
            if (name != null && name.startsWith(prefix)) {
               index = i;
               break;
            }
         }
      }

      return index;
   }

   public static String qualifyName(String name, String path) {
      // For example, name "a" with path "#b" gives "a#b"; a path not starting with '#', or a null
      // name, returns the path unchanged, and an empty path throws.
      return name != null && path.charAt(0) == '#' ? name + path : path;
   }

   public boolean isBlock() {
      return false;
   }

   public boolean isValidName(String name) {
      return true;
   }

   public abstract String getCloseName();

   public abstract String getOpenName();

   public abstract void renderTo(Writer writer, TemplateContext context, String linePrefix, int indentation) throws IOException;
}
