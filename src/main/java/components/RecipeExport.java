package components;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * Writes a recipe document: the recipe as HTML in "<recipe name>.htm" in the chosen folder, with
 * the title, servings, an ingredient table and the instructions, for a word processor to open.
 */
public class RecipeExport {
  private String recFileName;

  public RecipeExport(String descr, String servings, List ingreds, String instructions,
      String dir) {
    recFileName = descr.trim() + ".htm";
    try (PrintWriter out = new PrintWriter(new File(dir, recFileName), "UTF-8")) {
      out.println("<html>");
      out.println("<head><meta charset=\"UTF-8\"><title>" + html(descr) + "</title></head>");
      out.println("<body>");
      out.println("<h1>" + html(descr) + "</h1>");
      out.println("<p>Servings: " + html(servings) + "</p>");
      out.println("<h2>Ingredients</h2>");
      out.println("<table>");
      for (int i = 0; i < ingreds.size(); i++) {
        CompItem ci = (CompItem) ingreds.get(i);
        out.println("<tr><td>" + html(ci.getUnits()) + "</td><td>" + html(ci.getUom())
            + "</td><td>" + html(ci.getDescr()) + "</td></tr>");
      }
      out.println("</table>");
      out.println("<h2>Instructions</h2>");
      out.println("<p>" + html(instructions).replace("\n", "<br>\n") + "</p>");
      out.println("</body>");
      out.println("</html>");
    } catch (IOException ioe) {
      System.out.println("could not write RECIPE DOCUMENT " + recFileName);
    }
  }

  // the document's file name, as the export message shows it
  public String getRecFileName() {
    return recFileName;
  }

  // text as HTML shows it literally
  private String html(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
