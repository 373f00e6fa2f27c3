/*
 * Parses a value tag's source text into a name and optional comma-separated arguments, then
 * renders it. parse takes the name from a fixed start offset up to the last Delimiters.nameEnd,
 * and treats what follows, minus the tag end, as the arguments. Text beginning with "{%" gets
 * extra whitespace and '%' trimming. write gets a value from the context's helper or from the
 * default helper, compiles that value as a template and executes it.
 */
package app.template.mustache;

import java.io.IOException;
import java.io.Writer;

public class ValueTag extends Node {
   public String[] arguments;
   public String name;

   public ValueTag(String sourceText, String name) {
      super(sourceText);
      this.name = name;
   }

   public static ValueTag parse(String sourceText) {
      int begin = 3;
      int end = sourceText.lastIndexOf(Delimiters.nameEnd);
      if (end < 0) {
         // With no name-end delimiter, everything after the first three characters becomes the
         // name and no arguments are set.
         return new ValueTag(sourceText, sourceText.substring(3));
      } else {
         int i = end + 1;
         int j = sourceText.length();
         if (sourceText.endsWith(Delimiters.tagEnd)) {
            --j;
         }

         if (sourceText.startsWith("{%")) {
            for(begin = 4; Character.isWhitespace(sourceText.charAt(begin - 2)); ++begin) {
            }

            if (sourceText.charAt(j - 1) == '%') {
               --j;
            }

            while(Character.isWhitespace(sourceText.charAt(j - 1))) {
               --j;
            }
         }

         // Arguments introduced by a comma start one character later
         if (sourceText.charAt(i) == ',') {
            i = end + 2;
         }

         String argumentString = sourceText.substring(i, j);
         String name = sourceText.substring(begin, end);
         ValueTag tag = new ValueTag(sourceText, name);
         if (argumentString != null && argumentString.trim().length() > 0) {
            // Arguments are split on commas together with any spaces around them, so "a , b" gives
            // "a" and "b"; blank argument text leaves arguments null.
            tag.arguments = argumentString.split(" *, *");
         }

         return tag;
      }
   }

   @Override
   public void write(Writer writer, TemplateContext context, String linePrefix, int indentation) throws IOException {
      MustacheHelper helper = context.getHelper();
      String value;
      if (helper != null) {
         value = helper.apply(this.name, this.arguments, context);
      } else if (this.arguments == null) {
         // With no helper and no arguments, the raw name is written literally and is not compiled
         // as a template.
         writer.append(this.name);
         return;
      } else {
         value = MustacheHelper.applyDefault(this.name, this.arguments, context);
      }

      TemplateFactory.compile(value).execute(writer, context, indentation);
   }
}
