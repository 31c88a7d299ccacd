package components;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Prints a recipe: title, servings and rating, the ingredient lines and the instructions, wrapped
 * at the page width over as many pages as they need. The constructor shows the print dialog and
 * prints.
 */
public class RecipePrint implements Printable {
  private Font titleFont = new Font("Serif", Font.BOLD, 16);
  private Font headFont = new Font("Serif", Font.BOLD, 12);
  private Font textFont = new Font("Serif", Font.PLAIN, 11);
  private String descr;
  private String servings;
  private List ingreds; // CompItems
  private String instructions;
  private String rating;

  // state of the page being laid out by print
  private Graphics gr;
  private PageFormat pf;
  private int pageIndex;
  private int page;
  private double y;

  public RecipePrint(String descr, String servings, List ingreds, String instructions,
      String rating, JButton btn) {
    this.descr = descr;
    this.servings = servings;
    this.ingreds = ingreds;
    this.instructions = instructions;
    this.rating = rating;
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPrintable(this);
    if (job.printDialog()) {
      try {
        job.print();
      } catch (PrinterException pe) {
        // the panel's header button is the parent of the message
        JOptionPane.showMessageDialog(btn, "The recipe could not be printed: " + pe.getMessage(),
            "ERROR", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  public int print(Graphics g, PageFormat pf, int pageIndex) {
    gr = g;
    this.pf = pf;
    this.pageIndex = pageIndex;
    page = 0;
    y = 0;
    text(titleFont, descr);
    text(textFont, "Servings: " + servings + "     Rating: " + rating);
    text(textFont, "");
    text(headFont, "Ingredients");
    for (int i = 0; i < ingreds.size(); i++) {
      CompItem ci = (CompItem) ingreds.get(i);
      text(textFont, (ci.getUnits() + " " + ci.getUom()).trim() + "  " + ci.getDescr());
    }
    text(textFont, "");
    text(headFont, "Instructions");
    text(textFont, instructions);
    return (pageIndex > page) ? NO_SUCH_PAGE : PAGE_EXISTS;
  }

  // lays out txt line by line, wrapped at the page width; a word wider than the page stays whole
  private void text(Font f, String txt) {
    gr.setFont(f);
    FontMetrics fm = gr.getFontMetrics();
    String[] paras = txt.split("\n", -1);
    for (int p = 0; p < paras.length; p++) {
      String[] words = paras[p].split(" ");
      String line = "";
      for (int w = 0; w < words.length; w++) {
        if (line.length() > 0 && fm.stringWidth(line + " " + words[w]) > pf.getImageableWidth()) {
          putLine(fm, line);
          line = words[w];
        } else {
          line = (line.length() > 0) ? line + " " + words[w] : words[w];
        }
      }
      putLine(fm, line);
    }
  }

  // moves to a new page when the line does not fit; only the requested page is drawn
  private void putLine(FontMetrics fm, String line) {
    if (y > 0 && y + fm.getHeight() > pf.getImageableHeight()) {
      page++;
      y = 0;
    }
    if (page == pageIndex) {
      gr.drawString(line, (int) pf.getImageableX(), (int) (pf.getImageableY() + y) + fm.getAscent());
    }
    y += fm.getHeight();
  }
}
