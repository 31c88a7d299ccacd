/*
 * Tests the recipe page's delete, print, export, import and backup work against record files in a
 * temporary folder. Each test points MFRecipeMgr5.mfPath at the JUnit temp folder and resets
 * Dialogs before building the program, so the files and the dialog log start empty. The Dialogs
 * watcher answers every modal message, and the helpers save foods and recipes the way the panels
 * do. The buttons are only checked to stop at the demo restriction. The remaining tests call the
 * page's handler methods by name through Ui.call, or use RecipePrint, CookbookExport and UtilityRM
 * directly.
 */
package components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;


/**
 * The work behind the trial check (MFDEMO stays true): the buttons end at the DEMO RESTRICTION
 * message; the rest starts from the work their handlers would do.
 */
class BehindTrialTest {

  @TempDir
  Path dir;
  RecipePanel rp;

  @BeforeEach
  void start() {
    // Set before MFRecipeMgr5 is built on the next lines, so the program works in this test's own
    // empty folder.
    MFRecipeMgr5.mfPath = dir.toString();
    // Clears dialog text and replies left by an earlier test. The asserts that count messages
    // depend on starting from an empty log.
    Dialogs.reset();
    Ui.edt(() -> rp = Ui.get(new MFRecipeMgr5(), "RecipePage"));
  }

  static FoodObject foodObj(String descr) {
    return Ui.foodObj(descr, "Cup(s)", "Baked Products");
  }

  // a food record with its index entry, as FoodPanel saves one
  static void food(String descr) throws Exception {
    Ui.saveFood(foodObj(descr));
  }

  // Add + SAVE on the panel, then each food as AddFood adds it once found
  void recipe(String name, String instructions, String... foods) {
    // All steps run in one Ui.edt call, so the foods are added to the recipe just saved. Each food
    // goes to the page's addCompItem, called by name, with quantity 1, Cup(s) and the Baked
    // Products group.
    Ui.edt(() -> {
      Ui.button(rp, "Add").doClick();
      Ui.<JTextField>get(rp, "recDescFld").setText(name);
      Ui.<JFormattedTextField>get(rp, "srvCnt").setText("4");
      Ui.<JTextArea>get(rp, "instrucPane").setText(instructions);
      Ui.button(rp, "SAVE").doClick();
      for (String f : foods) Ui.call(rp, "addCompItem", "foodDB", f, "1", "Cup(s)", f, "Cup(s)", "Baked Products");
    });
  }

  /**
   * Arms a watcher that selects f and approves it once a dialog holding a JFileChooser shows. The
   * lambda returns whether it acted. Call it before the action that opens the chooser, because
   * that action does not return while the modal chooser is open.
   */
  static Thread choose(File f) {
    return Ui.onDialog(d -> {
      JFileChooser fc = Ui.find(d, JFileChooser.class);
      if (fc != null) {
        fc.setSelectedFile(f);
        fc.approveSelection();
      }
      return fc != null;
    });
  }

  /**
   * Rebuilds the indexes from the record files, so the names reflect what is on disk rather than
   * the in-memory index the page has just changed.
   */
  static List<String> recipesOnFile() {
    UtilityRM.buildIndex();
    List<String> names = new ArrayList<>();
    for (Object o : UtilityRM.recipeIdx) names.add(o.toString());
    return names;
  }

  @Test
  void buttonsEndAtTheDemoRestriction() {
    recipe("Soup", "Boil.");
    for (String b : new String[] {"Delete", "Print", "Export", "Import"}) {
      Ui.edt(() -> Ui.button(rp, b).doClick());
    }
    // Each of the four buttons must give exactly one DEMO RESTRICTION message. Splitting with
    // limit -1 keeps trailing empty pieces, so the piece count minus one counts every occurrence,
    // including one at the very end.
    assertEquals(4, Dialogs.text().split("DEMO RESTRICTION", -1).length - 1, Dialogs.text());
    // Soup is still on file, so Delete stopped at the restriction. Neither export nor import
    // created its folder.
    assertEquals(List.of("Soup"), recipesOnFile());
    assertFalse(new File(dir.toFile(), "cookbooks").exists() || new File(dir.toFile(), "recipes").exists());
    Ui.edt(() -> {
      // The trial overview frame has no backup button, so Ui.button finds nothing for that name.
      OverviewFrame ovr = OverviewFrame.showOvr();
      assertNull(Ui.button(ovr, "BACKUPDATABASE"));
      ovr.setVisible(false);
    });
  }

  @Test
  void deleteRemovesTheRecordAndItsIndexEntryOnceConfirmed() {
    recipe("Soup", "Boil.");
    recipe("Bread", "Bake.");
    // The first delete is answered No and must leave both recipes. The second has no reply queued,
    // so it takes the dialog's default button, which deletes Bread, the recipe saved last.
    Dialogs.reply(JOptionPane.NO_OPTION);
    Ui.edt(() -> Ui.call(rp, "doRecDel"));
    assertEquals(2, UtilityRM.recipeIdx.size());
    Ui.edt(() -> Ui.call(rp, "doRecDel"));
    assertTrue(Dialogs.text().contains("do you really want to delete Bread"), Dialogs.text());
    // Both the live index and an index rebuilt from disk are checked, so the record and its index
    // entry must both be gone.
    assertEquals("[Soup]", UtilityRM.recipeIdx.toString());
    assertEquals(List.of("Soup"), recipesOnFile());
  }

  // RecipePrint as the Print button makes it. No printer: the JDK's "no print service" message,
  // which Dialogs answers; a printer: the print dialog, cancelled here
  static RecipePrint print(List ingreds, String instructions) {
    // Armed before RecipePrint is built, because its constructor brings up the print dialog. The
    // watcher thread is interrupted once construction returns, whether or not it found a dialog to
    // cancel.
    Thread cancel = Ui.onDialog(d -> {
      AbstractButton b = d.getClass().getName().endsWith("ServiceDialog") ? Ui.button(d, "Cancel") : null;
      if (b != null) b.doClick();
      return b != null;
    });
    // A one-element array lets the lambda hand back the object built inside Ui.edt, since a local
    // variable captured by a lambda must be effectively final.
    RecipePrint[] rp = new RecipePrint[1];
    Ui.edt(() -> rp[0] = new RecipePrint("Apple Pie", "4", ingreds, instructions, "Best", null));
    cancel.interrupt();
    return rp[0];
  }

  // pages of p drawn into images, as a printer would ask for them, until NO_SUCH_PAGE
  static List<BufferedImage> pages(Printable p, PageFormat pf) throws Exception {
    List<BufferedImage> out = new ArrayList<>();
    // Page index passed to print is the number of pages already kept. The cap of nine stops the
    // loop if the Printable never answers NO_SUCH_PAGE. Each page is drawn on a fresh white image
    // the size of the page, with black ink.
    while (out.size() < 9) {
      BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, img.getWidth(), img.getHeight());
      g.setColor(Color.black);
      if (p.print(g, pf, out.size()) == Printable.NO_SUCH_PAGE) return out;
      out.add(img);
    }
    return out;
  }

  // text rows on the page; fails on ink outside the printable area
  static int rows(BufferedImage img, PageFormat pf) {
    int rows = 0;
    boolean inRow = false;
    // Counts runs of inked scan lines. A row starts where a line with any non-white pixel follows
    // a blank one, so a text line many pixels tall counts once and blank lines add nothing.
    for (int y = 0; y < img.getHeight(); y++) {
      boolean ink = false;
      for (int x = 0; x < img.getWidth(); x++) {
        if (img.getRGB(x, y) != Color.white.getRGB()) {
          // Every inked pixel, not just the first on a line, must lie inside the imageable
          // rectangle, bounds included.
          ink = true;
          assertTrue(x >= pf.getImageableX() && x <= pf.getImageableX() + pf.getImageableWidth()
              && y >= pf.getImageableY() && y <= pf.getImageableY() + pf.getImageableHeight(), x + "," + y);
        }
      }
      if (ink && !inRow) rows++;
      inRow = ink;
    }
    return rows;
  }

  @Test
  void printLaysTheRecipeOutOverPagesWithinTheMargins() throws Exception {
    List<CompItem> ingreds = new ArrayList<>();
    for (String f : new String[] {"Flour", "Sugar"}) {
      CompItem ci = new CompItem();
      ci.setDescr(f);
      ci.setUnits("2");
      ci.setUom("Cup(s)");
      ingreds.add(ci);
    }
    StringBuilder steps = new StringBuilder("Stir 1");
    for (int i = 2; i <= 60; i++) steps.append("\nStir ").append(i);
    PageFormat pf = new PageFormat();
    List<BufferedImage> pages = pages(print(ingreds, steps.toString()), pf);
    assertEquals(2, pages.size());
    // title, servings + rating, "Ingredients", 2 lines, "Instructions", 60 steps; blank lines
    // leave no ink
    assertEquals(66, rows(pages.get(0), pf) + rows(pages.get(1), pf));

    // One sentence of 51 characters repeated twelve times gives a 612-character paragraph with no
    // newline. Without wrapping the page would hold seven rows: title, servings, two headings, two
    // ingredients and the paragraph. More than seven therefore shows the paragraph was wrapped,
    // and it must still fit on one page.
    String para = "Fold the apples into the dough with a wooden spoon ".repeat(12);
    pages = pages(print(ingreds, para), pf);
    assertEquals(1, pages.size());
    assertTrue(rows(pages.get(0), pf) > 7, "a paragraph wider than the page wraps");
  }

  @Test
  void exportWritesTheRecipeDocumentInTheChosenFolder() throws Exception {
    food("Flour");
    // The name holds &, < and >. The test checks that the HTML title escapes them while the file
    // name keeps them unchanged.
    recipe("Apple Pie & <Crumble>", "Mix.\nBake 40 minutes.", "Flour");
    File docs = Files.createDirectory(dir.resolve("docs")).toFile();
    // The folder is chosen in advance because doRecExp asks for it with a chooser.
    choose(docs);
    Ui.edt(() -> Ui.call(rp, "doRecExp"));
    String doc = Files.readString(new File(docs, "Apple Pie & <Crumble>.htm").toPath());
    assertTrue(doc.contains("<h1>Apple Pie &amp; &lt;Crumble&gt;</h1>"), doc);
    assertTrue(doc.contains("Servings: 4"), doc);
    assertTrue(doc.contains("<tr><td>1</td><td>Cup(s)</td><td>Flour</td></tr>"), doc);
    // Each newline in the instructions becomes <br> followed by the original newline.
    assertTrue(doc.contains("Mix.<br>\nBake 40 minutes."), doc);
    assertTrue(Dialogs.text().contains("The Apple Pie & <Crumble>.htm recipe has been created"));
  }

  @Test
  void cookbookHoldsTheSelectedRecipesAndTheFoodsTheyUse() throws Exception {
    food("Flour");
    food("Sugar");
    recipe("Apple Pie", "Bake.", "Flour");
    recipe("Bread", "Bake.", "Sugar");
    CookbookExport[] cbe = new CookbookExport[1];
    Ui.edt(() -> {
      cbe[0] = CookbookExport.showCBExp();
      // the frame is built once per JVM: show this test's index
      UtilityRM.recipeList.setModel(UtilityRM.recLstModel);
    });
    File cbDir = new File(dir.toFile(), "cookbooks");
    choose(new File(cbDir, "My Pies!"));
    Ui.edt(() -> Ui.button(cbe[0], "CREATE PORTABLE COOKBOOK").doClick());
    // With no recipe selected, the click is refused with a message and no cookbook file appears.
    assertTrue(Dialogs.text().contains("You must select recipes"), Dialogs.text());
    // The file name drops the space and the ! from the chosen "My Pies!", giving MyPies, as the
    // later message and file confirm.
    assertFalse(new File(cbDir, "MyPies").exists());

    Ui.edt(() -> UtilityRM.recipeList.setSelectedIndex(0));
    choose(new File(cbDir, "My Pies!"));
    Ui.edt(() -> Ui.button(cbe[0], "CREATE PORTABLE COOKBOOK").doClick());
    Ui.edt(() -> cbe[0].setVisible(false));
    assertTrue(Dialogs.text().contains("MyPies has been created"), Dialogs.text());
    Cookbook cb;
    // The cookbook file is one serialized Cookbook. It holds only the selected Apple Pie, filed
    // under MyPies with its single ingredient, and only Flour, because Sugar is used only by the
    // unselected Bread.
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(cbDir, "MyPies")))) {
      cb = (Cookbook) in.readObject();
    }
    assertEquals(1, cb.getNumOfRecipes());
    RecipeObject r = (RecipeObject) cb.getRecipeList().next();
    assertEquals("Apple Pie|MyPies|1", r.getDescr() + "|" + r.getCookbook() + "|" + r.getDetail().size());
    Iterator foods = cb.getFoodList();
    assertEquals("Flour", ((FoodObject) foods.next()).getDescr());
    assertFalse(foods.hasNext());
  }

  @Test
  void importAddsOnlyTheRecipesAndFoodsNotAlreadyThere() throws Exception {
    food("Flour");
    recipe("Apple Pie", "Bake.", "Flour");
    // Apple Pie here is keyed to MyPies, not to the main cookbook, and Flour matches the food
    // already saved. Bread and Sugar are new.
    Cookbook cb = new Cookbook("MyPies");
    for (String name : new String[] {"Apple Pie", "Bread"}) {
      RecipeObject r = new RecipeObject("MyPies", name);
      r.addIngredient(new CompItem());
      cb.addRecipe(r);
    }
    for (String name : new String[] {"Flour", "Sugar"}) cb.addFood(foodObj(name));
    File file = new File(dir.toFile(), "MyPies");
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
      out.writeObject(cb);
    }
    // Importing the same file twice checks repeats. Both rounds must end with the same three
    // recipes and two foods, and the two rounds together raise two DUPLICATE RECIPE messages.
    for (int round = 1; round <= 2; round++) {
      Object[] res = new Object[1];
      // A return of 1 means the import was accepted. The test does not treat the work as finished
      // when the call returns and waits for the completion message instead.
      Ui.edt(() -> res[0] = Ui.call(rp, "importCookBook", "MyPies", file.getPath()));
      assertEquals(1, res[0]);
      // Polls up to 200 times at 25 ms until the log holds as many "has been imported" messages as
      // rounds run so far. For k occurrences the split gives k+1 pieces.
      for (int i = 0; i < 200 && Dialogs.text().split("has been imported", -1).length <= round; i++) {
        Thread.sleep(25);
      }
      assertEquals(3, UtilityRM.recipeIdx.size(), "MAIN and MyPies Apple Pie, and Bread");
      assertEquals("[Flour, Sugar]", UtilityRM.foodIdx.toString());
    }
    assertEquals(2, Dialogs.text().split("DUPLICATE RECIPE", -1).length - 1, Dialogs.text());
    assertEquals(List.of("Apple Pie", "Apple Pie", "Bread"), recipesOnFile());
    assertEquals(2, UtilityRM.foodIdx.size());

    // a file that is not a cookbook imports nothing, not the last cookbook again, and says so
    Object[] res = new Object[1];
    Ui.edt(() -> res[0] = Ui.call(rp, "importCookBook", "foods", new File(dir.toFile(), "foods.mfd").getPath()));
    assertEquals(0, res[0]);
    assertTrue(Dialogs.text().contains("foods  was not imported"), Dialogs.text());

    // a cookbook of foods alone
    cb = new Cookbook("Pantry");
    cb.addFood(foodObj("Salt"));
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
      out.writeObject(cb);
    }
    Ui.edt(() -> Ui.call(rp, "importCookBook", "Pantry", file.getPath()));
    for (int i = 0; i < 200 && !Dialogs.text().contains("Pantry has been imported"); i++) {
      Thread.sleep(25);
    }
    // Salt is merged into the food index in sorted position between the foods already there.
    assertEquals("[Flour, Salt, Sugar]", UtilityRM.foodIdx.toString());
  }

  @Test
  void backupCopiesEachRecordFileBesideIt() throws Exception {
    food("Flour");
    recipe("Soup", "Boil.");
    // dbBackUp is called directly, since the trial hides its button. Each .bak must match its .mfd
    // byte for byte. The bytes are compared as ISO-8859-1 text, which maps each byte to exactly
    // one char.
    UtilityRM.dbBackUp();
    for (String name : new String[] {"foods", "uoms", "categories", "recipes", "shopping"}) {
      byte[] bak = Files.readAllBytes(dir.resolve(name + ".bak"));
      assertEquals(new String(Files.readAllBytes(dir.resolve(name + ".mfd")), "ISO-8859-1"),
          new String(bak, "ISO-8859-1"), name);
    }
    food("Sugar"); // the record files stay open
    assertEquals("[Flour, Sugar]", UtilityRM.foodIdx.toString());
  }
}
