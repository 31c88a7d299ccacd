/*
 * Builds and runs the recipe screen: a header that switches between a title button and a progress
 * bar, a toolbar, description, rating and servings fields, and tabs for ingredients, instructions
 * and nutrition. Each ingredient edit reads a fresh RecipeObject from recipeDB at the pointer held
 * in curRecIdx, changes it, and writes it back through saveRecipeDt. It then refills the shared
 * ingreds list that the ingredient and nutrition table models display. calRecNutrTotals turns that
 * list into the recTotals array behind the totals table. recEditMode records whether the screen
 * holds a new unsaved recipe or a stored one. Cookbook import deserializes a Cookbook and hands
 * its recipes and foods to a SwingWorker, which writes them into recipeDB and foodDB one step at a
 * time on the event thread.
 */
package components;

import static components.CookbookExport.showCBExp;
import static components.MFRecipeMgr5.MFDEMO;
import static components.MFRecipeMgr5.cellHt;
import static components.MFRecipeMgr5.mfPath;
import static components.MFRecipeMgr5.scrnX;
import static components.UtilityRM.DEBUG;
import static components.UtilityRM.foodDB;
import static components.UtilityRM.foodIdx;
import static components.UtilityRM.getPluralityValues;
import static components.UtilityRM.medFont;
import static components.UtilityRM.mfGreen;
import static components.UtilityRM.mfInt;
import static components.UtilityRM.mlargelblFont;
import static components.UtilityRM.recLstModel;
import static components.UtilityRM.recipeDB;
import static components.UtilityRM.recipeIdx;
import static components.UtilityRM.selectedObject;
import static components.UtilityRM.slblFont;
import static components.UtilityRM.smallFont;
import static components.UtilityRM.tipFormat;
import static components.UtilityRM.updUnits;
import static components.UtilityRM.updUom;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import models.MFNutrCellRenderer;
import models.RecIngredModel;
import models.RecNutritionModel;
import models.RecTotalModel;

import utility.DecFracField_AE;
import utility.FoodIndexObj;
import utility.LocateFoodScr;
import utility.LocateRecScr;
import utility.MFTextFieldLimit;
import utility.RecipeIndexObj;

/**
 * The panel keeps its working state in instance fields. It reaches shared state through the static
 * imports: the record stores recipeDB and foodDB, their sorted index lists recipeIdx and foodIdx,
 * the list model recLstModel, and the selectedObject slot that the search screens fill. The
 * constructor must build the whole screen before any listener runs, because the listeners
 * dereference the fields it creates.
 */
public class RecipePanel extends JPanel {

  public BdPanel recPanel; // Screen Holder
  private Insets butInsets; // Button Parms
  /**
   * Add sets this to 1, which makes saveRecipeMs insert a new record. Save, print and export move
   * any other value to 2 before saving, delete sets 3 while it runs, and 4 is the resting value
   * after a save, search, cancel or delete. saveRecipeMs only tests for 1, so every other value
   * takes its update branch, which needs curRecIdx to point at a stored record.
   */
  private int recEditMode; // Edit Mode?
  private NumberFormat nutrientFormat; // US Nutr Format
  private NumberFormat integerFormat; // US Integer Format
  private JTabbedPane recipeTabs; // Tabbed Pane for Rec Edit
  private CardLayout recLayout; // Scr. Layout
  private FoodObject fdObj; // Active Food item
  private FoodIndexObj curFoodIdx; // Active Food Index
  private JButton ingrCloneBtn; // Clone Ingredients button
  private RecipeIndexObj curRecIdx; // Current Recipe Index Obj.
  /**
   * The constructor creates this list once and the two table models receive it in getIngredients
   * and getNutritionalValues. Afterwards the code only clears and refills it in place and never
   * assigns a new list, so the models and calRecNutrTotals keep reading the same object.
   */
  private List ingreds; // AL of CompItems
  private RecIngredModel recIngrModel; // IngredientModel Obj.
  private JTable recIngrTable; // Recipe Ingredient Table
  private RecNutritionModel recNutrModel; // Nutritional Values for Recipe
  private JTable recNutrTable; // Table used to Show Nutritional Values
  private RecTotalModel recTotModel; // Total Model for Recipe
  private JTable recTotalTable; // Table to Display Totals for Recipe
  private String tmpStr; // Temporary String Holder
  private double tmpDbl; // Temporary Double Holder
  private String hldFdStatus;
  private String[][] uomConvList = { { "null", "0" } }; // Uom Conversion Data
  private JOptionPane searchPane; // Option Pane for Searches
  private JDialog searchDialog;
  private long foundFilePtr; // FP for search, etc...
  private Dimension btnSize; // size of buttons
  private JTextArea instrucPane; // User Instructions Pane
  private JFormattedTextField srvCnt; // Servings Number Display
  private JTextField recDescFld; // Description of recipe
  private JButton recHdrBtn; // Recipe Header
  private JRadioButton goodRadio; // Good Radio button
  private JRadioButton betterRadio; // Better Radio button
  private JRadioButton bestRadio; // Best Radio button
  private JButton prtRecBtn; // Print Button
  private JButton expRecBtn; // Rec Export
  private JButton impRecBtn; // Rec Import
  private JButton searchRecBtn; // Search for Recipe
  private JButton newRecBtn; // New Recipe button
  private JButton deleteRecBtn; // Delete Recipe
  private String cbPath = mfPath + "/cookbooks"; // path to cookbooks
  private String recPath = mfPath + "/recipes"; // path to recipes
  private JButton saveRecBtn; // Save Recipe button
  private JScrollPane ingredPane; // Scroll Pane for Ingreds
  private JScrollPane recNutrPane; // Scroll Pane for Nutri Values
  private JScrollPane recInstrPane; // Scroll Pane for Instructions
  private JProgressBar recProgressBar; // Progress Bar
  private CardLayout recHdrLayout; // Layout object
  private BorderPane recipeHdr; // Header Panel
  private int progress; // progress indicator
  private Cookbook impCBK; // Cookbook object import
  private String cName; // Cookbook name
  /**
   * Two rows of twelve strings: row 0 holds the whole recipe's totals and row 1 holds the
   * per-serving values. The columns are, in order, calories, total fat, saturated fat, trans fat,
   * cholesterol, sodium, carbs, fiber, sugar, potassium, protein and alcohol. RecTotalModel gets
   * this array once, so clearRecFlds and calRecNutrTotals overwrite its cells instead of replacing
   * it.
   */
  private String[][] recTotals = { { "0", "0.0", "0.0", "0.0", "0.0", "0.0",
      "0.0", "0.0", "0.0", "0.0", "0.0", "0.0" }, { "0", "0.0", "0.0", "0.0",
      "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0" } };

  /**
   * Builds the whole screen through getRecipePane and places it in the centre of a BorderLayout.
   * ingreds, butInsets and btnSize are set first because the tab and button builders that
   * getRecipePane calls read them.
   */
  public RecipePanel() {

    ingreds = new ArrayList();
    butInsets = new Insets(1, 8, 1, 8);
    // Button size scales with the shared scrnX factor. For example, scrnX 1.0 gives 110 by 30
    // pixels and scrnX 1.5 gives 165 by 45, with Math.round applied before the int cast.
    btnSize = new Dimension((int) Math.round(scrnX * 110), (int) Math.round(scrnX * 30));

    setLayout(new BorderLayout());
    setBackground(Color.lightGray);

    recPanel = new BdPanel();
    recPanel.setFont(medFont);
    getRecipePane(recPanel);

    // The option pane is only a factory: each search handler calls createDialog on it later to get
    // a fresh parent dialog for the locate screens.
    searchPane = new JOptionPane();

    add(recPanel, BorderLayout.CENTER);

  } // RecipePanel Object c'tor

  class BdLabel extends JLabel {
    BdLabel(String t, Font f) {
      super(t);
      setBorder(BorderFactory.createEtchedBorder());
      setFont(f);
    }
  }

  class BdPanel extends JPanel {
    BdPanel() {
      setBorder(BorderFactory.createEtchedBorder());
    }
  }

  class BorderPane extends JPanel {
    BorderPane(Border b) {
      setBorder(b);
    }
  } // BorderPanel class

  /**
   * This private method creates the panel to either add new or display an
   * existing recipe.
   */

  void getRecipePane(BdPanel PD) {
    // Formats must exist before srvCnt is built, because that field is created with integerFormat
    // further down this method.
    setUpFormats();
    PD.setLayout(new GridBagLayout());
    GridBagConstraints scr = new GridBagConstraints();
    scr.fill = GridBagConstraints.BOTH;
    scr.insets = new Insets(0, 0, 0, 0);

    recHdrBtn = new JButton("RECIPE DATABASE");
    recHdrBtn.setFont(mlargelblFont);
    recHdrBtn.setForeground(mfGreen);
    recHdrBtn.setHorizontalTextPosition(SwingConstants.LEFT);
    recProgressBar = new JProgressBar(0, 100);
    recProgressBar.setValue(0);
    recProgressBar.setStringPainted(true);
    // The header is a CardLayout with two cards, the title button and the progress bar. It starts
    // on the button. ImportTask switches to "rProgressBar" while importing and its done method
    // switches back to "rHdrBtn", so these card names must stay in step with those calls.
    recipeHdr = new BorderPane(BorderFactory.createLoweredBevelBorder());
    recHdrLayout = new CardLayout();
    recipeHdr.setLayout(recHdrLayout);
    recipeHdr.add("rHdrBtn", recHdrBtn);
    recipeHdr.add("rProgressBar", recProgressBar);
    recHdrLayout.show(recipeHdr, "rHdrBtn");

    BorderPane recTopPanel = new BorderPane(
        BorderFactory.createRaisedBevelBorder());
    recTopPanel.setLayout(new GridBagLayout());
    GridBagConstraints gbRecTop = new GridBagConstraints();
    gbRecTop.fill = GridBagConstraints.BOTH;
    gbRecTop.insets = new Insets(2, 2, 2, 2);

    JPanel recBtnPanel = new JPanel();
    recBtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    recBtnPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    // Create new Recipe
    java.net.URL newUrl = components.MFRecipeMgr5.class
        .getResource("/images/new.gif");
    ImageIcon newIcon = null;
    if (newUrl != null) {
      Image img = Toolkit.getDefaultToolkit().getImage(newUrl);
      newIcon = new ImageIcon(img);
    }

    newRecBtn = new JButton("Add", newIcon);
    newRecBtn.setFont(slblFont);
    newRecBtn.setPreferredSize(btnSize);
    newRecBtn.setMnemonic(KeyEvent.VK_A);
    newRecBtn.setToolTipText(tipFormat("Add a Recipe<br>to the Database"));
    newRecBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // When MFDEMO is set and the recipe index already holds more than 30 entries, adding is
        // refused and the screen is left as it was. With the index null, the check is skipped.
        if (MFDEMO) {
          if (recipeIdx != null && recipeIdx.size() > 30) {
            String demoMsg = "<html><body>This is a DEMO.... the limit on new recipes has been exceeded<br>purchase software online at http://www.shop.example...</body></html>";
            JOptionPane.showMessageDialog(recDescFld, demoMsg, "DEMO RESTRICTION",
                JOptionPane.ERROR_MESSAGE);
            return;
          }
        }
        // Entering add mode makes the description editable and white, and clears the previous
        // recipe, including curRecIdx, from the screen. Nothing is written until saveRecipeMs runs
        // in mode 1, either from Save or from the first ingredient action.
        recEditMode = 1;
        recDescFld.setBackground(Color.white);
        recDescFld.setEditable(true);
        recDescFld.requestFocus();
        clearRecFlds();
        saveRecBtn.setSelected(false);
      }
    });

    // Save Recipe
    java.net.URL saveUrl = components.MFRecipeMgr5.class
        .getResource("/images/savean.gif");
    ImageIcon saveIcon = null;
    if (saveUrl != null) {
      Image img = Toolkit.getDefaultToolkit().getImage(saveUrl);
      saveIcon = new ImageIcon(img);
    }

    java.net.URL saveDUrl = components.MFRecipeMgr5.class
        .getResource("/images/save.gif");
    ImageIcon saveDIcon = null;
    if (saveDUrl != null) {
      Image img = Toolkit.getDefaultToolkit().getImage(saveDUrl);
      saveDIcon = new ImageIcon(img);
    }

    saveRecBtn = new JButton("SAVE", saveDIcon);
    saveRecBtn.setSelectedIcon(saveIcon);
    saveRecBtn.setSelected(false);
    saveRecBtn.setFont(slblFont);
    saveRecBtn.setPreferredSize(btnSize);
    saveRecBtn.setMnemonic(KeyEvent.VK_S);
    saveRecBtn.setToolTipText(tipFormat("Save the selected<br>Recipe"));
    saveRecBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A mode of 1 is kept so that this save inserts the new recipe. Any other mode becomes 2,
        // so saveRecipeMs re-reads and updates the record at curRecIdx. The totals are recomputed
        // after the save because the servings count may have changed.
        if (recEditMode != 1) {
          recEditMode = 2;
        }
        saveRecipeMs();
        calRecNutrTotals();
        recTotModel.setChange();
      }
    });

    java.net.URL deleteUrl = components.MFRecipeMgr5.class
        .getResource("/images/remove.gif");
    ImageIcon deleteIcon = null;
    if (deleteUrl != null) {
      Image img = Toolkit.getDefaultToolkit().getImage(deleteUrl);
      deleteIcon = new ImageIcon(img);
    }

    deleteRecBtn = new JButton("Delete", deleteIcon);
    deleteRecBtn.setFont(slblFont);
    deleteRecBtn.setPreferredSize(btnSize);
    deleteRecBtn.setMnemonic(KeyEvent.VK_D);
    deleteRecBtn.setToolTipText(tipFormat("Permanently Remove<br>the selected Recipe"));
    deleteRecBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (MFDEMO) {
          String demoMsg = "<html><body>This is a DEMO.... you cannot delete recipes<br>purchase software online at http://www.shop.example </body></html>";
          JOptionPane.showMessageDialog(recDescFld, demoMsg, "DEMO RESTRICTION",
              JOptionPane.ERROR_MESSAGE);
          return;
        }
        doRecDel();
      }
    });

    java.net.URL searchUrl = components.MFRecipeMgr5.class
        .getResource("/images/find.gif");
    ImageIcon searchIcon = null;
    if (searchUrl != null) {
      Image img = Toolkit.getDefaultToolkit().getImage(searchUrl);
      searchIcon = new ImageIcon(img);
    }

    searchRecBtn = new JButton("Search", searchIcon);
    searchRecBtn.setFont(slblFont);
    searchRecBtn.setPreferredSize(btnSize);
    searchRecBtn.setMnemonic(KeyEvent.VK_H);
    searchRecBtn.setToolTipText(tipFormat("Find and Retrieve<br> a Recipe from the Database"));
    searchRecBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // selectedObject is cleared before the locate screen opens, so a value left over from an
        // earlier search is not taken as this one's choice. The code reads it right after
        // setVisible returns, and a non-null value there is the chosen index entry.
        selectedObject = null;
        searchDialog = searchPane.createDialog(recDescFld,
            "SEARCH RECIPE DATABASE");

        LocateRecScr locRecipeMs = new LocateRecScr(searchDialog,
            "SEARCH RECIPE DATABASE");
        locRecipeMs.setVisible(true);

        // A chosen entry becomes curRecIdx, and the screen switches to the read-only view state
        // (mode 4) before the stored record is loaded into the fields.
        if (selectedObject != null) {
          curRecIdx = (RecipeIndexObj) selectedObject;
          foundFilePtr = curRecIdx.getFilePtr();
          recDescFld.setEditable(false);
          recDescFld.setBackground(Color.lightGray);
          recEditMode = 4;
          saveRecBtn.setSelected(false);

          // Set fields and display

          try {
            // The index entry supplies the file pointer; the record is read at that position and
            // cast to RecipeObject. Any failure here, including a bad cast, lands in the catch
            // below and blanks the screen.
            recipeDB.seek(foundFilePtr);
            RecipeObject curRecMsObj = (RecipeObject) recipeDB.readObject();
            recDescFld.setText(curRecMsObj.getDescr());
            instrucPane.setText(curRecMsObj.getInstruct());
            srvCnt.setText(Integer.toString(curRecMsObj.getServCnt()));

            // The stored rating string selects the matching radio button. A rating that matches
            // none of the three names leaves the buttons as they were.
            if (curRecMsObj.getRating().compareTo("Good") == 0) {
              goodRadio.setSelected(true);
              betterRadio.setSelected(false);
              bestRadio.setSelected(false);
            } else if (curRecMsObj.getRating().compareTo("Better") == 0) {
              goodRadio.setSelected(false);
              betterRadio.setSelected(true);
              bestRadio.setSelected(false);
            } else if (curRecMsObj.getRating().compareTo("Best") == 0) {
              goodRadio.setSelected(false);
              betterRadio.setSelected(false);
              bestRadio.setSelected(true);
            }

            // Every stored ingredient gets its nutrient values recalculated before it goes into
            // ingreds, and only then are the totals computed and the three models told to refresh.
            ingreds.clear();
            Iterator ilst = curRecMsObj.getIngreds();
            while (ilst.hasNext()) {
              CompItem rd = (CompItem) ilst.next();
              rd.calcNutrValues();
              ingreds.add(rd);
            }
            calRecNutrTotals();
            recIngrModel.setChange();
            recNutrModel.setChange();
            recTotModel.setChange();
          } catch (Exception ioer) {
            System.out
                .println("FP ERROR on loading after Search Recipe... "
                    + ioer.getMessage());
            clearRecFlds();
          }
        }
        saveRecBtn.setSelected(false);
      }
    });

    // Print Recipe
    java.net.URL printUrl = components.MFRecipeMgr5.class
        .getResource("/images/print.gif");
    ImageIcon printIcon = null;
    if (printUrl != null) {
      Image img = Toolkit.getDefaultToolkit().getImage(printUrl);
      printIcon = new ImageIcon(img);
    }

    prtRecBtn = new JButton("Print", printIcon);
    prtRecBtn.setFont(slblFont);
    prtRecBtn.setPreferredSize(btnSize);
    prtRecBtn.setMnemonic(KeyEvent.VK_P);
    prtRecBtn.setToolTipText(tipFormat("Print the selected Recipe"));
    prtRecBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (MFDEMO) {
          String demoMsg = "<html><body>This print option is not available in the DEMO<br>purchase software online at http://www.shop.example...</body></html>";
          JOptionPane.showMessageDialog(recDescFld, demoMsg, "DEMO RESTRICTION",
              JOptionPane.ERROR_MESSAGE);
          return;
        }
        // String.valueOf never returns null here, so only the blank test decides. A non-blank
        // description is saved first, so the printed copy matches the stored one, and then it goes
        // to RecipePrint with the current ingredient list and the selected rating.
        String rDesc = String.valueOf(recDescFld.getText());
        if ((rDesc != null) && (rDesc.trim().length() > 0)) {
          if (recEditMode != 1) {
            recEditMode = 2;
          }
          saveRecipeMs();
          prtRecBtn.setEnabled(false);
          String rRating;
          if (bestRadio.isSelected()) {
            rRating = "Best";
          } else if (betterRadio.isSelected()) {
            rRating = "Better";
          } else {
            rRating = "Good";
          }
          new RecipePrint(rDesc, String.valueOf(srvCnt.getText()),
              ingreds, String.valueOf(instrucPane.getText()), rRating, recHdrBtn);
          // The print button stays disabled for one second. The sleep runs on the event thread, so
          // the whole screen is unresponsive for that second.
          try {
            Thread.sleep(1000);
          } catch (InterruptedException ie) {
          }
          prtRecBtn.setEnabled(true);
          return;
        }
        String emsg = " You must select or create a recipe before printing";
        JOptionPane.showMessageDialog(recDescFld, emsg, "ERROR",  JOptionPane.ERROR_MESSAGE);
        return;
      }
    });

    // Recipe Export
    java.net.URL exportUrl = components.MFRecipeMgr5.class
        .getResource("/images/export.gif");
    ImageIcon exportIcon = null;
    if (exportUrl != null) {
      Image img = Toolkit.getDefaultToolkit().getImage(exportUrl);
      exportIcon = new ImageIcon(img);
    }

    expRecBtn = new JButton("Export", exportIcon);
    expRecBtn.setFont(slblFont);
    expRecBtn.setPreferredSize(btnSize);
    expRecBtn.setMnemonic(KeyEvent.VK_X);
    expRecBtn.setToolTipText(tipFormat("Create a recipe document;<br> or a Portable Cookbook"));
    expRecBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (MFDEMO) {
          String demoMsg = "<html><body>This feature is not available in the DEMO...<br>purchase software online at http://www.shop.example...</body></html>";
          JOptionPane.showMessageDialog(recDescFld, demoMsg, "DEMO RESTRICTION",
              JOptionPane.ERROR_MESSAGE);
          return;
        }

        // A cancelled choice returns null and does nothing. The first option writes a document for
        // the recipe in view through doRecExp; the second opens the cookbook export screen.
        Object[] opts = { "Recipe Document", "CookBook File" };
        Object selOption = JOptionPane.showInputDialog(null,
            "Choose an Option", "Export", JOptionPane.INFORMATION_MESSAGE, null,
            opts, opts[0]);

        if (selOption == null) {
          return;
        }

        if (selOption.equals(opts[0])) {
          doRecExp();
        } else if (selOption.equals(opts[1])) {
          showCBExp();
        }

      }
    });

    // Recipe Import
    java.net.URL importUrl = components.MFRecipeMgr5.class
        .getResource("/images/import.gif");
    ImageIcon importIcon = null;
    if (importUrl != null) {
      Image img = Toolkit.getDefaultToolkit().getImage(importUrl);
      importIcon = new ImageIcon(img);
    }

    impRecBtn = new JButton("Import", importIcon);
    impRecBtn.setFont(slblFont);
    impRecBtn.setPreferredSize(btnSize);
    impRecBtn.setMnemonic(KeyEvent.VK_X);
    impRecBtn.setToolTipText(tipFormat("Import recipes from a Portable Cookbook"));
    impRecBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (MFDEMO) {
          String demoMsg = "<html><body>This feature is not available in the DEMO...<br>purchase software online at http://www.shop.example...</body></html>";
          JOptionPane.showMessageDialog(recDescFld, demoMsg, "DEMO RESTRICTION",
              JOptionPane.ERROR_MESSAGE);
          return;
        }
        String impCbkName = null;
        // Set up the file chooser.
        JFileChooser fc2 = new JFileChooser(new File(cbPath));

        // The chooser opens in the cookbooks folder. A file named mfcookbook.exe, in any letter
        // case, is imported under the name "mfcookbook"; any other file keeps its own name as the
        // cookbook name shown in messages.
        int returnVal = fc2.showDialog(RecipePanel.this, "IMPORT");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          String getName = fc2.getSelectedFile().getName();
          if ((getName != null) && (getName.trim().equalsIgnoreCase("mfcookbook.exe"))) {
            impCbkName = "mfcookbook";
          } else {
            impCbkName = getName;
          }
          String impFile = String.valueOf(fc2.getSelectedFile()
              .getAbsolutePath());
          if ((impFile == null) || (impFile.trim().length() <= 0)
              || (impCbkName == null) || (impCbkName.trim().length() <= 0)) {
            JOptionPane.showMessageDialog(recDescFld,
                "Please Select a Cookbook", "ALERT", JOptionPane.ERROR_MESSAGE);
          } else {
            // importCookBook reads the file right away on the event thread, and only the writing
            // into the databases runs in the background task.
            importCookBook(impCbkName, impFile);
          }
        }
      }
    });

    recBtnPanel.add(newRecBtn);
    recBtnPanel.add(saveRecBtn);
    recBtnPanel.add(deleteRecBtn);
    recBtnPanel.add(searchRecBtn);
    recBtnPanel.add(prtRecBtn);
    recBtnPanel.add(expRecBtn);
    recBtnPanel.add(impRecBtn);

    BdLabel recNameLbl = new BdLabel(" RECIPE ", mlargelblFont);
    recDescFld = new JTextField(30);
    recDescFld.setDocument(new MFTextFieldLimit(75));
    recDescFld.setFont(medFont);
    recDescFld.setToolTipText("");
    recDescFld.setBackground(Color.lightGray);
    recDescFld.setEditable(false);
    // Pressing Enter in the description marks the recipe as changed when the text is non-blank;
    // the selected Save button shows its alternate icon. Focus then moves to the servings field.
    recDescFld.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if ((recDescFld.getText() != null)
            && (String.valueOf(recDescFld.getText()).trim().length() > 0)) {
          saveRecBtn.setSelected(true);
        }
        srvCnt.requestFocus();
      }
    });

    JPanel ratingPanel = new JPanel();
    ratingPanel.setLayout(new GridLayout(1, 4));
    JLabel ratingLbl = new JLabel("RATING:");
    ratingLbl.setFont(slblFont);
    ratingLbl.setHorizontalAlignment(JLabel.RIGHT);
    ratingPanel.add(ratingLbl);

    // The ButtonGroup keeps exactly one rating selected; "Good" starts selected. Each radio's
    // listener only marks the recipe changed when a description exists.
    ButtonGroup rating = new ButtonGroup();
    goodRadio = new JRadioButton("Good", true);
    goodRadio.setFont(medFont);
    goodRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if ((recDescFld.getText() != null)
            && (String.valueOf(recDescFld.getText()).trim().length() > 0)) {
          saveRecBtn.setSelected(true);
        }
      }
    });

    rating.add(goodRadio);
    ratingPanel.add(goodRadio);

    betterRadio = new JRadioButton("Better", false);
    betterRadio.setFont(medFont);
    betterRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if ((recDescFld.getText() != null)
            && (String.valueOf(recDescFld.getText()).trim().length() > 0)) {
          saveRecBtn.setSelected(true);
        }
      }
    });

    rating.add(betterRadio);
    ratingPanel.add(betterRadio);
    bestRadio = new JRadioButton("Best", false);
    bestRadio.setFont(medFont);
    bestRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if ((recDescFld.getText() != null)
            && (String.valueOf(recDescFld.getText()).trim().length() > 0)) {
          saveRecBtn.setSelected(true);
        }
      }
    });

    rating.add(bestRadio);
    ratingPanel.add(bestRadio);

    JPanel recSrvPanel = new JPanel(); // Panel for Recipe Servings
    recSrvPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    JLabel rSrv = new JLabel("SERVINGS");
    rSrv.setFont(slblFont);
    // The field parses through integerFormat, which uses US digits and no grouping. Any change to
    // its document marks the recipe changed as long as a description is present.
    srvCnt = new JFormattedTextField(integerFormat);
    srvCnt.setColumns(4);
    srvCnt.setFont(medFont);

    srvCnt.getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
        if ((recDescFld.getText() != null)
            && (String.valueOf(recDescFld.getText()).trim().length() > 0)) {
          saveRecBtn.setSelected(true);
        }
      }

      public void removeUpdate(DocumentEvent e) {
        if ((recDescFld.getText() != null)
            && (String.valueOf(recDescFld.getText()).trim().length() > 0)) {
          saveRecBtn.setSelected(true);
        }
      }

      public void insertUpdate(DocumentEvent e) {
        if ((recDescFld.getText() != null)
            && (String.valueOf(recDescFld.getText()).trim().length() > 0)) {
          saveRecBtn.setSelected(true);
        }
      }
    });
    recSrvPanel.add(rSrv);
    recSrvPanel.add(srvCnt);

    // Place buttons on left side in first row (full length)
    gbRecTop.gridx = 0;
    gbRecTop.gridy = 0;
    // The top panel uses a nine-column grid. Row 0 gives the toolbar all nine columns. Row 1
    // splits into the label (2), description (3), rating (3) and servings (1), and only the
    // toolbar, description and servings cells take extra width.
    gbRecTop.gridwidth = 9;
    gbRecTop.gridheight = 1;
    gbRecTop.weightx = 10;
    recTopPanel.add(recBtnPanel, gbRecTop);

    // Name for Recipe
    gbRecTop.gridx = 0;
    gbRecTop.gridy = 1;
    gbRecTop.gridwidth = 2;
    gbRecTop.gridheight = 1;
    gbRecTop.weightx = 0;
    recTopPanel.add(recNameLbl, gbRecTop);

    // Description for Recipe
    gbRecTop.gridx = 2;
    gbRecTop.gridy = 1;
    gbRecTop.gridwidth = 3;
    gbRecTop.gridheight = 1;
    gbRecTop.weightx = 10;
    recTopPanel.add(recDescFld, gbRecTop);

    // Panel for Recipe Rating

    gbRecTop.gridx = 5;
    gbRecTop.gridy = 1;
    gbRecTop.gridwidth = 3;
    gbRecTop.gridheight = 1;
    gbRecTop.weightx = 0;
    recTopPanel.add(ratingPanel, gbRecTop);

    // Servings for Recipe
    gbRecTop.gridx = 8;
    gbRecTop.gridy = 1;
    gbRecTop.gridwidth = 1;
    gbRecTop.gridheight = 1;
    gbRecTop.weightx = 1;
    recTopPanel.add(recSrvPanel, gbRecTop);

    // The mnemonic indices 0, 1 and 2 refer to the tabs in the order they are added here, so
    // reordering the addTab calls changes which key selects which tab.
    recipeTabs = new JTabbedPane();
    recipeTabs.addTab("INGREDIENTS", getIngredients());
    recipeTabs.addTab("INSTRUCTIONS", getInstructionPane());
    recipeTabs.addTab("NUTRITIONAL Values", getNutritionalValues());
    recipeTabs.setMnemonicAt(0, KeyEvent.VK_I);
    recipeTabs.setMnemonicAt(1, KeyEvent.VK_S);
    recipeTabs.setMnemonicAt(2, KeyEvent.VK_N);

    scr.gridx = 0;
    scr.gridy = 0;
    scr.gridwidth = 10;
    scr.gridheight = 1;
    // The outer grid stacks the header (1 row), the top panel (2 rows) and the tabs (7 rows). Only
    // the tabs get vertical weight, so they absorb any extra height.
    PD.add(recipeHdr, scr);

    scr.gridx = 0;
    scr.gridy = 1;
    scr.gridwidth = 10;
    scr.gridheight = 2;
    scr.weightx = 10;
    PD.add(recTopPanel, scr);

    scr.gridx = 0;
    scr.gridy = 3;
    scr.gridwidth = 10;
    scr.gridheight = 7;
    scr.weighty = 10;
    PD.add(recipeTabs, scr);
  }

  /**
   * private method to create a new Recipe object or update an existing recipe
   * object
   *
   */
  private void saveRecipeMs() {

    // A blank description cancels the save and puts the screen in view mode, which also ends add
    // mode. The field is trimmed before the test, so a description of only spaces counts as blank.
    String recDesc = String.valueOf(recDescFld.getText().trim());
    if ((recDesc == null) || (recDesc.trim().length() < 1)) {
      recDescFld.setBackground(Color.lightGray);
      recDescFld.setEditable(false);
      recEditMode = 4;
      saveRecBtn.setSelected(false);
      JOptionPane.showMessageDialog(recDescFld, "You cannot save without a Recipe Description",
          "ERROR", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Exit if the RecipeIdx object is empty and we are not adding a new
    // recipe
    if (recipeIdx.isEmpty() && (recEditMode != 1)) {
      recEditMode = 4;
      saveRecBtn.setSelected(false);
      return;
    }

    String recRating;
    if (bestRadio.isSelected()) {
      recRating = "Best";
    } else if (betterRadio.isSelected()) {
      recRating = "Better";
    } else {
      recRating = "Good";
    }

    // The insert branch refuses a description already in the index. The lookup goes through
    // indexOf, so RecipeIndexObj's equals decides what counts as a match for the probe built with
    // "MAIN", the chosen rating and 2.
    if (recEditMode == 1) { // adding a new recipe
      Collections.sort(recipeIdx);
      if (recipeIdx.indexOf(new RecipeIndexObj(recDesc, "MAIN", recRating, 2)) != -1) {
        String msg = "A recipe with this description already exists; please alter the description";
        JOptionPane.showMessageDialog(recDescFld, msg, "WARNING: Duplicates are not Allowed",
            JOptionPane.ERROR_MESSAGE);
        // Returning here keeps recEditMode at 1 and the description editable, so the user can
        // change the name and save again.
        return;
      }
      try {
        RecipeObject curRecMsObj = new RecipeObject("MAIN", recDesc);

        curRecMsObj.setServCnt(mfInt(srvCnt.getText()));
        curRecMsObj.setInstruct(String.valueOf(instrucPane.getText()));
        curRecMsObj.setRating(recRating);
        // writeObject returns the new record's file pointer. The index entry built from it is
        // added, the index is re-sorted, and the list model is told its new size.
        long fp = recipeDB.writeObject(curRecMsObj);
        curRecIdx = new RecipeIndexObj(curRecMsObj.getDescr(),
            curRecMsObj.getCookbook(), curRecMsObj.getRating(), fp);
        recipeIdx.add(curRecIdx);
        Collections.sort(recipeIdx);
        recLstModel.changeList(recipeIdx.size());
      } catch (java.io.IOException ioe) {
        System.out.println("FP ERROR on Save new recipe..." + ioe.getMessage());
      }

    } else { // make changes then update recipe now in view state
      try {
        // The update branch re-reads the stored record, so the description and ingredients come
        // from the database. Only servings, instructions and rating are taken from the screen.
        long curfp = curRecIdx.getFilePtr();
        recipeDB.seek(curfp);
        RecipeObject curRecMsObj = (RecipeObject) recipeDB.readObject();
        curRecMsObj.setServCnt(mfInt(srvCnt.getText()));
        curRecMsObj.setInstruct(String.valueOf(instrucPane.getText()));
        curRecMsObj.setRating(recRating);

        // updateObject returns the pointer where the record now lives. The old index entry is
        // removed and a new one with that pointer is added, so later reads through curRecIdx find
        // the record.
        long nfp = recipeDB.updateObject(curRecMsObj, curfp);
        // update index and set for next save
        recipeIdx.remove(curRecIdx);
        curRecIdx = new RecipeIndexObj(curRecMsObj.getDescr(),
            curRecMsObj.getCookbook(), curRecMsObj.getRating(), nfp);
        recipeIdx.add(curRecIdx);
        Collections.sort(recipeIdx);
        recLstModel.changeList(recipeIdx.size());
      } catch (Exception ioe) {
        System.out.println("FP ERROR on Update recipe master... "
            + ioe.getMessage());
      }
    }
    // Set up for input but do not take any action...
    recDescFld.setBackground(Color.lightGray);
    recDescFld.setEditable(false);
    saveRecBtn.setSelected(false);
    // Every path that reaches here, including one whose write failed and only printed a message,
    // ends in view mode with the description locked and Save shown as unchanged.
    recEditMode = 4;
  }
  
  /*
   * Writes the updated recipe object to the database and updates its index
   * entry; returns -1 on failure
   */  
  private int saveRecipeDt(RecipeObject curRecMsObj) {
      // Writes an already changed record over the one at curRecIdx and returns 1, or returns -1
      // when the write throws or the index no longer holds curRecIdx. It unlike saveRecipeMs keeps
      // the existing index entry and only updates that entry's file pointer in place.
      int retVal = 1;
      try {
        long curfp = curRecIdx.getFilePtr();
        long nfp = recipeDB.updateObject(curRecMsObj, curfp);
        // update index
        int m = recipeIdx.indexOf(curRecIdx);
        if (m != -1) {
          ((RecipeIndexObj) recipeIdx.get(m)).setFilePtr(nfp);
          curRecIdx = (RecipeIndexObj) recipeIdx.get(m);
          recLstModel.changeList(recipeIdx.size());
        } else {
          retVal = -1;
        }
      } catch (Exception ioer) {
        retVal = -1;
      }
      return retVal;
  }

  /**
   * Blanks the screen and drops curRecIdx. Ingredient actions that follow in add mode therefore
   * call saveRecipeMs first, so that a stored record and index entry exist before they seek.
   */
  private void clearRecFlds() {
    curRecIdx = null;
    instrucPane.setText("");
    srvCnt.setText("0");
    recDescFld.setText("");
    ingreds.clear();
    // The totals are reset cell by cell because RecTotalModel holds this same array; the three
    // setChange calls then refresh the tables.
    recTotals[0][0] = "0";
    recTotals[0][1] = "0.0";
    recTotals[0][2] = "0.0";
    recTotals[0][3] = "0.0";
    recTotals[0][4] = "0.0";
    recTotals[0][5] = "0.0";
    recTotals[0][6] = "0.0";
    recTotals[0][7] = "0.0";
    recTotals[0][8] = "0.0";
    recTotals[0][9] = "0.0";
    recTotals[0][10] = "0.0";
    recTotals[0][11] = "0.0";
    recTotals[1][0] = "0";
    recTotals[1][1] = "0.0";
    recTotals[1][2] = "0.0";
    recTotals[1][3] = "0.0";
    recTotals[1][4] = "0.0";
    recTotals[1][5] = "0.0";
    recTotals[1][6] = "0.0";
    recTotals[1][7] = "0.0";
    recTotals[1][8] = "0.0";
    recTotals[1][9] = "0.0";
    recTotals[1][10] = "0.0";
    recTotals[1][11] = "0.0";
    recIngrModel.setChange();
    recNutrModel.setChange();
    recTotModel.setChange();
  }

  /**
   * private method to get ingredients tab panel
   */
  JPanel getIngredients() {
    // RecDetail Panel
    BdPanel PD = new BdPanel();
    PD.setLayout(new BorderLayout());

    // Create the Ingredient Table
    recIngrModel = new RecIngredModel();
    // The model receives the shared ingreds list, so the table shows whatever the handlers put
    // into that list after calling setChange.
    recIngrModel.setData(ingreds);
    recIngrTable = new JTable(recIngrModel);
    recIngrTable.setForeground(mfGreen);
    recIngrTable.setFont(medFont);
    recIngrTable.getTableHeader().setFont(smallFont);
    recIngrTable.getTableHeader().setForeground(mfGreen);
    recIngrTable.setRowHeight(cellHt);
    recIngrTable.setPreferredScrollableViewportSize(new Dimension(
        (int) Math.round(scrnX * 565), (int) Math.round(scrnX * 100)));
    ingredPane = new JScrollPane(recIngrTable);

    TableColumn RDetailColumn = null;
    // Only the first three columns (description, units, UOM) get widths here; any other columns
    // keep the JTable defaults.
    for (int i = 0; i < 3; i++) { // Set column widths
      RDetailColumn = recIngrTable.getColumnModel().getColumn(i);
      if (i == 0) {
        RDetailColumn.setPreferredWidth(160); // Descr
      } else if (i == 1) {
        RDetailColumn.setPreferredWidth(40); // Units
      } else if (i == 2) {
        RDetailColumn.setPreferredWidth(40); // Uom
      }
    }
    DefaultTableCellRenderer renderer0 = new DefaultTableCellRenderer();
    renderer0.setToolTipText(tipFormat("Click to Select Ingredient"));
    recIngrTable.getColumnModel().getColumn(0).setCellRenderer(renderer0);

    DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
    // Units are edited as free text in a plain text field; the model listener below checks the
    // text. UOM cells use UomTblEditor instead.
    recIngrTable.getColumnModel().getColumn(1)
        .setCellEditor(new DefaultCellEditor(new JTextField()));
    renderer1
        .setToolTipText(tipFormat("Double Click to Edit ** Units ** <br>...as Decimal (e.g. '1.5') <br>... as Fraction (e.g. '1 1/2')"));
    recIngrTable.getColumnModel().getColumn(1).setCellRenderer(renderer1);

    DefaultTableCellRenderer renderer2 = new DefaultTableCellRenderer();
    recIngrTable.getColumnModel().getColumn(2).setCellEditor(new UomTblEditor());
    renderer2
        .setToolTipText(tipFormat("Click to Convert UOM<br>...ounces, grams pounds<br>...tsp, tbsp, liters, cups, etc."));
    recIngrTable.getColumnModel().getColumn(2).setCellRenderer(renderer2);

    // Reacts to edits of the Units or UOM cell. It builds a replacement CompItem with the new
    // value and a plurality-adjusted description and UOM, swaps it into a fresh copy of the stored
    // recipe, and saves through updRecipeView.
    recIngrTable.getModel().addTableModelListener(new TableModelListener() {

      public void tableChanged(TableModelEvent e) {
        int row = e.getFirstRow();
        int col = e.getColumn();
        boolean okUpdate = false;
        // Only column 1 or 2 changes are handled. The edited text is read from the shared updUnits
        // or updUom value, not from the event's model.
        if ((col == 1) || (col == 2)) {
          TableModel model = (TableModel) e.getSource();
          String columnName = model.getColumnName(col);
          CompItem dt = recIngrModel.getObj(row);
          CompItem newDt = new CompItem();

          if (columnName.equalsIgnoreCase("Units")) {
            DecFracField_AE unt = new DecFracField_AE();
            // DecFracField_AE converts the units text. A result of -1 is reported as not a valid
            // decimal or fraction, and any result of zero or less is refused as well, so neither
            // reaches the record.
            unt.setText(updUnits.trim());
            if (unt.getDbl() == -1) {
              String emsg = unt.getText()
                  + " is not a valid decimal or fraction...";
              JOptionPane.showMessageDialog(recDescFld, emsg, "ERROR",
                  JOptionPane.ERROR_MESSAGE);
              return;
            }
            if (unt.getDbl() <= 0) {
              String emsg = " ** Units ** must be greater than zero...";
              JOptionPane.showMessageDialog(recDescFld, emsg, "ERROR",
                  JOptionPane.ERROR_MESSAGE);
              return;
            }
            okUpdate = true;
            // getPluralityValues returns the description in element 0 and the UOM in element 1,
            // matched to the new units. The copy keeps the old line number so the item stays in
            // place after sorting.
            String[] value = getPluralityValues(dt.getKeyValue1(), updUnits.trim(), dt.getUom(),
                dt.getKeyValue2());
            newDt.setLineNum(dt.getLineNum());
            newDt.setSource(dt.getSource());
            newDt.setDescr(value[0]);
            newDt.setUnits(updUnits.trim());
            newDt.setUom(value[1]);
            newDt.setKeyValue1(dt.getKeyValue1());
            newDt.setKeyValue2(dt.getKeyValue2());
            newDt.setKeyValue3(dt.getKeyValue3());
            newDt.calcNutrValues();
          } // End of processing for Units Column

          // A UOM change keeps the old units and takes the new UOM from updUom. The description
          // and UOM are again adjusted for plurality and the nutrient values recalculated.
          if (columnName.equalsIgnoreCase("UOM")) {

            String[] value = getPluralityValues(dt.getKeyValue1(), dt.getUnits(), updUom,
                dt.getKeyValue2());
            newDt.setLineNum(dt.getLineNum());
            newDt.setSource(dt.getSource());
            newDt.setDescr(value[0]);
            newDt.setUnits(dt.getUnits());
            newDt.setUom(value[1]);
            newDt.setKeyValue1(dt.getKeyValue1());
            newDt.setKeyValue2(dt.getKeyValue2());
            newDt.setKeyValue3(dt.getKeyValue3());
            newDt.calcNutrValues();
            okUpdate = true;

          } // End of processing for UOM Column

          // Do the update to the compItem Object and screen

          if (okUpdate) {
            try {
              recipeDB.seek(curRecIdx.getFilePtr());
              RecipeObject curRecMsObj = (RecipeObject) recipeDB.readObject();

              // Make updates to the details
              curRecMsObj.delIngred(dt);
              curRecMsObj.addIngredient(newDt);
              updRecipeView(curRecMsObj);
            } catch (Exception ioe) {
            }
          }
        }
      }
    });//end of table change listener

    // Ctrl+Delete or Ctrl+Backspace removes the selected ingredient from a fresh copy of the
    // stored recipe. updRecipeView then renumbers the remaining lines and saves.
    recIngrTable.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if ((e.isControlDown())
            && ((e.getKeyCode() == KeyEvent.VK_DELETE) || (e.getKeyCode() == KeyEvent.VK_BACK_SPACE))) {
          String curRecipe = String.valueOf(recDescFld.getText().trim());
          if ((curRecipe == null) || (curRecipe.trim().length() < 1)) {
            JOptionPane.showMessageDialog(recDescFld, "You must select a Recipe",
                "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
          }
          int delRow = recIngrTable.getSelectedRow();
          if (delRow < 0) {
            String emsg = "Select a row before attempting to  delete";
            JOptionPane.showMessageDialog(recDescFld, emsg, "ERROR",
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          try {
            CompItem delDt = recIngrModel.getObj(delRow);
            recipeDB.seek(curRecIdx.getFilePtr());
            RecipeObject curRecMsObj = (RecipeObject) recipeDB.readObject();
            // Make updates to the details
            curRecMsObj.delIngred(delDt);
            updRecipeView(curRecMsObj);
          } catch (Exception eo) {
          }
        }
      }
    });

    // Create buttons for moving, adding, cloning, refreshing ingredients
    BdPanel ingrBtnPanel = new BdPanel();
    ingrBtnPanel.setLayout(new GridLayout(6, 1));

    ingrCloneBtn = new JButton("CloneIngreds");
    ingrCloneBtn.setFont(smallFont);
    ingrCloneBtn.setMnemonic(KeyEvent.VK_C);
    ingrCloneBtn.setMargin(butInsets);
    ingrCloneBtn.setToolTipText(tipFormat("Import the ingredients<br>from another recipe"));
    ingrCloneBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        String tmp = recDescFld.getText().trim();
        if ((tmp == null) || (tmp.trim().length() < 1)) {
          String emsg = " You must enter a recipe name before Copying ingredients";
          JOptionPane.showMessageDialog(recDescFld, emsg, "ERROR",
              JOptionPane.ERROR_MESSAGE);
          return;
        }

        // Save the current recipe if in edit mode
        if (recEditMode == 1) {
          // A new recipe is saved first so that curRecIdx points at a stored record before it is
          // used to seek.
          saveRecipeMs();
        }
        selectedObject = null;

        searchDialog = searchPane.createDialog(recDescFld,
            "COPY INGREDIENTS FROM EXISTING RECIPE");
        LocateRecScr locRecipeMs = new LocateRecScr(searchDialog,
            "COPY INGREDIENTS FROM EXISTING RECIPE");
        locRecipeMs.setVisible(true);

        if (selectedObject != null) {
          RecipeIndexObj i2Obj = (RecipeIndexObj) selectedObject;
          long copyFilePtr = i2Obj.getFilePtr();
          String copyName = i2Obj.getKeyValue1();
          // Copying a recipe into itself is refused; the names are compared without regard to
          // letter case.
          if ((copyName == null)
              || (copyName.equalsIgnoreCase(recDescFld.getText().trim()))) {
            String ermsg = "You cannot copy from ->" + copyName
                + "... to -> " + tmp;
            JOptionPane.showMessageDialog(recDescFld, ermsg, "ERROR",
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          try {
            // IMPORTANT - Always get a fresh copy from dB to work with...
            recipeDB.seek(curRecIdx.getFilePtr());
            RecipeObject curRecMsObj = (RecipeObject) recipeDB.readObject();
            // Each source ingredient is appended both to the stored copy and to the on-screen
            // list. It keeps the line number it had in the source recipe, because this path saves
            // through saveRecipeDt without renumbering.
            recipeDB.seek(copyFilePtr);
            RecipeObject copyRecMsObj = (RecipeObject) recipeDB.readObject();
            Iterator copylst = copyRecMsObj.getIngreds();
            for (; copylst.hasNext();) { // copy each ingred to fresh one
              CompItem rd = (CompItem) copylst.next();
              curRecMsObj.addIngredient(rd);
              ingreds.add(rd);
            }
            int retVal2 = saveRecipeDt(curRecMsObj);
            if (retVal2 < 0) {
              System.out.println("Error on recipe index fp2212");
            }
            recIngrModel.setChange();
            recNutrModel.setChange();
            calRecNutrTotals();
            recTotModel.setChange();
          } catch (Exception exc) {
            JOptionPane.showMessageDialog(recDescFld, "The ingredients were not copied... an error occurred during processing",
                "ERROR", JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    });

    JButton ingrFoodBtn = new JButton("AddFood");
    ingrFoodBtn.setFont(smallFont);
    ingrFoodBtn.setMargin(butInsets);
    ingrFoodBtn.setMnemonic(KeyEvent.VK_F);
    ingrFoodBtn.setToolTipText(tipFormat("Add an ingredient<br>from the food database"));
    ingrFoodBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Adds a food from the food database as an ingredient. A recipe description must exist
        // first, and the chosen food's record is read at its index pointer.
        String tmp = String.valueOf(recDescFld.getText());
        if ((tmp == null) || (tmp.trim().length() < 1)) {
          String emsg = " You must enter a recipe name before selecting ingredients";
          JOptionPane.showMessageDialog(recDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
          return;
        }

        selectedObject = null;
        searchDialog = searchPane.createDialog(recDescFld, "SELECT A FOOD ITEM FOR THIS RECIPE");
        LocateFoodScr locFood = new LocateFoodScr(searchDialog, "SELECT A FOOD ITEM FOR THIS RECIPE");
        locFood.setVisible(true);

        if (selectedObject != null) {
          curFoodIdx = (FoodIndexObj) selectedObject;
          foundFilePtr = curFoodIdx.getFilePtr();
          try {
            foodDB.seek(foundFilePtr);
            FoodObject fdObj = (FoodObject) foodDB.readObject();
            // A food ingredient uses the food's serving size as units and its UOM. Its key values
            // are the food description, the UOM and the food group.
            addCompItem("foodDB", fdObj.getDescr(), fdObj.getServSize(),
                fdObj.getUom(), fdObj.getDescr(), fdObj.getUom(),
                fdObj.getfdGroup());
          } catch (Exception ioer) {
            System.out.println("FP ERROR on loading ingredient after Search... "
                + ioer.getMessage());
          }
        }
      }
    });

    JButton ingrRecipeBtn = new JButton("AddRecipe");
    ingrRecipeBtn.setFont(smallFont);
    ingrRecipeBtn.setMnemonic(KeyEvent.VK_R);
    ingrRecipeBtn.setMargin(butInsets);
    ingrRecipeBtn.setToolTipText(tipFormat("Add another recipe<br>to the ingredient<br>list of this recipe"));
    ingrRecipeBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String descr = String.valueOf(recDescFld.getText());
        if ((descr == null) || (descr.trim().length() < 1)) {
          String emsg = " You must enter a recipe name";
          JOptionPane.showMessageDialog(recDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
          return;
        }

        // Save the current recipe if in edit mode
        if (recEditMode == 1) {
          saveRecipeMs();
        }
        selectedObject = null;
        searchDialog = searchPane.createDialog(recDescFld,
            "INCLUDE A RECIPE AS AN INGREDIENT");
        LocateRecScr locRecipeMs = new LocateRecScr(searchDialog,
            "INCLUDE A RECIPE AS AN INGREDIENT");
        locRecipeMs.setVisible(true);

        if (selectedObject != null) {
          RecipeIndexObj i2Obj = (RecipeIndexObj) selectedObject;
          long ingrFilePtr = i2Obj.getFilePtr();
          String ingrRecipe = i2Obj.getKeyValue1();
          if ((ingrRecipe == null)
              || (ingrRecipe.equalsIgnoreCase(recDescFld.getText().trim()))) {
            String ermsg = "You cannot include ->" + ingrRecipe
                + "...  in the -> " + descr + " recipe";
            JOptionPane.showMessageDialog(recDescFld, ermsg, "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
          }
          int tsrv = 1;
          try {
            recipeDB.seek(ingrFilePtr);
            RecipeObject ingrRecObj = (RecipeObject) recipeDB.readObject();
            String selRecipe = String.valueOf(ingrRecObj.getDescr());
            if ((selRecipe == null) || (selRecipe.trim().length() < 1)) {
              return;
            }
            // A sub-recipe is added as one serving of that recipe. For example, one with 4
            // servings gets units "1/4", while a servings count of 1 or less keeps "1". The UOM is
            // "Recipe(s)", with the sub-recipe's cookbook and rating as key values.
            String hUnits = "1";
            tsrv = ingrRecObj.getServCnt();
            if (tsrv > 1) {
              hUnits = "1/" + Integer.toString(ingrRecObj.getServCnt());
            }
            addCompItem("recipeDB", ingrRecObj.getDescr(), hUnits, "Recipe(s)",
                ingrRecObj.getDescr(), ingrRecObj.getCookbook(),
                ingrRecObj.getRating());
          } catch (Exception exc) {
          }
        }
      }
    });

    JButton ingrMoveUpBtn = new JButton("MoveUp");
    ingrMoveUpBtn.setFont(smallFont);
    ingrMoveUpBtn.setMnemonic(KeyEvent.VK_U);
    ingrMoveUpBtn.setToolTipText(tipFormat("Move the selected ingredient<br>within the list"));
    ingrMoveUpBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CompItem newDt1 = new CompItem();
        CompItem newDt2 = new CompItem();
        String curRecDesc = String.valueOf(recDescFld.getText()).trim();
        if ((curRecDesc == null) || (curRecDesc.trim().length() < 1)) {
          JOptionPane.showMessageDialog(recDescFld, "Please select a Recipe",
              "ERROR", JOptionPane.ERROR_MESSAGE);
          return;
        }

        int moveUpRow = recIngrTable.getSelectedRow();
        if (moveUpRow < 0) {
          String emsg = "A row must be selected... in order to MoveUp";
          JOptionPane.showMessageDialog(recDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
          return;
        }

        // Row 0 is already first, so nothing happens.
        if (moveUpRow < 1) {
          return; // already the top of the list
        }

        CompItem moveUpRec = recIngrModel.getObj(moveUpRow);
        int moveDownRow = moveUpRow - 1;
        CompItem moveDnRec = recIngrModel.getObj(moveDownRow);
        // Swap the line numbers
        newDt1.setLineNum(moveDnRec.getLineNum());
        newDt1.setSource(moveUpRec.getSource());
        newDt1.setDescr(moveUpRec.getDescr());
        newDt1.setUnits(moveUpRec.getUnits());
        newDt1.setUom(moveUpRec.getUom());
        newDt1.setKeyValue1(moveUpRec.getKeyValue1());
        newDt1.setKeyValue2(moveUpRec.getKeyValue2());
        newDt1.setKeyValue3(moveUpRec.getKeyValue3());
        newDt1.calcNutrValues();

        newDt2.setLineNum(moveUpRec.getLineNum());
        newDt2.setSource(moveDnRec.getSource());
        newDt2.setDescr(moveDnRec.getDescr());
        newDt2.setUnits(moveDnRec.getUnits());
        newDt2.setUom(moveDnRec.getUom());
        newDt2.setKeyValue1(moveDnRec.getKeyValue1());
        newDt2.setKeyValue2(moveDnRec.getKeyValue2());
        newDt2.setKeyValue3(moveDnRec.getKeyValue3());
        newDt2.calcNutrValues();

        try {
          recipeDB.seek(curRecIdx.getFilePtr());
          RecipeObject curRecMsObj = (RecipeObject) recipeDB.readObject();

          // Make updates to the details, then save the updated recipe
          curRecMsObj.delIngred(moveUpRec);
          curRecMsObj.addIngredient(newDt1);
          curRecMsObj.delIngred(moveDnRec);
          curRecMsObj.addIngredient(newDt2);
          updRecipeView(curRecMsObj);
          // set the selected row so it follows the moved up row
          int m = moveUpRow - 1;
          recIngrTable.changeSelection(m, 0, false, false);
        } catch (Exception ioe) {
          System.out.println("FP Error on Recipe Ingredient delete  RP1161 "
              + ioe.getMessage());
        }
      }
    });

    // move the current Ingredient down the list
    JButton ingrMoveDownBtn = new JButton("MoveDown");
    ingrMoveDownBtn.setFont(smallFont);
    ingrMoveDownBtn.setMnemonic(KeyEvent.VK_D);
    ingrMoveDownBtn
        .setToolTipText(tipFormat("Move the selected ingredient<br>within the list"));
    ingrMoveDownBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CompItem newDt1 = new CompItem();
        CompItem newDt2 = new CompItem();
        String curRecDesc = String.valueOf(recDescFld.getText()).trim();
        if ((curRecDesc == null) || (curRecDesc.trim().length() < 1)) {
          JOptionPane.showMessageDialog(recDescFld, "Please select a Recipe",
              "ERROR", JOptionPane.ERROR_MESSAGE);
          return;
        }

        int moveDownRow = recIngrTable.getSelectedRow();
        if (moveDownRow < 0) {
          String emsg = "A row must be selected... in order to MoveDown";
          JOptionPane.showMessageDialog(recDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
          return;
        }

        // The last row cannot move down. For example, with 5 ingredients the selected row 4
        // returns here, and row 3 swaps with row 4.
        if (moveDownRow >= (ingreds.size() - 1)) {
          return; // already at the bottom of the list
        }

        CompItem moveDnRec = recIngrModel.getObj(moveDownRow);
        int moveUpRow = moveDownRow + 1;
        CompItem moveUpRec = recIngrModel.getObj(moveUpRow);
        // Swap the line numbers
        newDt1.setLineNum(moveDnRec.getLineNum());
        newDt1.setSource(moveUpRec.getSource());
        newDt1.setDescr(moveUpRec.getDescr());
        newDt1.setUnits(moveUpRec.getUnits());
        newDt1.setUom(moveUpRec.getUom());
        newDt1.setKeyValue1(moveUpRec.getKeyValue1());
        newDt1.setKeyValue2(moveUpRec.getKeyValue2());
        newDt1.setKeyValue3(moveUpRec.getKeyValue3());
        newDt1.calcNutrValues();

        newDt2.setLineNum(moveUpRec.getLineNum());
        newDt2.setSource(moveDnRec.getSource());
        newDt2.setDescr(moveDnRec.getDescr());
        newDt2.setUnits(moveDnRec.getUnits());
        newDt2.setUom(moveDnRec.getUom());
        newDt2.setKeyValue1(moveDnRec.getKeyValue1());
        newDt2.setKeyValue2(moveDnRec.getKeyValue2());
        newDt2.setKeyValue3(moveDnRec.getKeyValue3());
        newDt2.calcNutrValues();

        try {
          recipeDB.seek(curRecIdx.getFilePtr());
          RecipeObject curRecMsObj = (RecipeObject) recipeDB.readObject();

          // Make updates to the details, then save the updated recipe
          curRecMsObj.delIngred(moveUpRec);
          curRecMsObj.addIngredient(newDt1);
          curRecMsObj.delIngred(moveDnRec);
          curRecMsObj.addIngredient(newDt2);

          updRecipeView(curRecMsObj);
          // set the selected row so it follows the moved down row
          int m = moveDownRow + 1;
          recIngrTable.changeSelection(m, 0, false, false);
        } catch (Exception ioe) {
          System.out.println("FP Error on Recipe detail delete  RP1225 "
              + ioe.getMessage());
        }
      }
    });

    // Refresh the nutritional information
    JButton ingrRefreshBtn = new JButton("Refresh");
    ingrRefreshBtn.setFont(smallFont);
    ingrRefreshBtn.setMnemonic(KeyEvent.VK_D);
    ingrRefreshBtn
        .setToolTipText(tipFormat("Update the<br>Nutritional Calculations"));
    ingrRefreshBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A new recipe is saved first. An empty list returns before the database is touched,
        // because curRecIdx may not point at a record yet.
        if (recEditMode == 1) {
          saveRecipeMs();
        }
        if (ingreds.size() < 1) {
          return; // nothing to refresh
        }

        try {
          recipeDB.seek(curRecIdx.getFilePtr());
          RecipeObject curRecMsObj = (RecipeObject) recipeDB.readObject();
          Iterator ilst = curRecMsObj.getIngreds();
          // Every stored ingredient has its nutrient values recalculated, and updRecipeView saves
          // the recalculated record and refreshes the list and totals.
          for (; ilst.hasNext();) {
            CompItem rd = (CompItem) ilst.next();
            rd.calcNutrValues();
          }
          updRecipeView(curRecMsObj);
        } catch (Exception rde) {
        }
      }
    });

    // end ingredient editing buttons
    ingrBtnPanel.add(ingrFoodBtn);
    ingrBtnPanel.add(ingrRecipeBtn);
    ingrBtnPanel.add(ingrCloneBtn);
    ingrBtnPanel.add(ingrMoveUpBtn);
    ingrBtnPanel.add(ingrMoveDownBtn);
    ingrBtnPanel.add(ingrRefreshBtn);

    PD.add(ingredPane, BorderLayout.CENTER);
    PD.add(ingrBtnPanel, BorderLayout.EAST);

    return PD;
  }

  /**
   * private method to create a new compItem object and add it to the
   * current recipe
   */
  private void addCompItem(String src, String descr, String unts, String um,
      String Key1, String Key2, String Key3) {

    int nextLnNum = 0;
    // Saving a new recipe first gives curRecIdx a stored record to read and write below. Blank
    // units become "1" and a blank UOM becomes "Unit(s)".
    if (recEditMode == 1) { // save the current recipe being edited
      saveRecipeMs();
    }

    // Enforce some meaningful defaults...
    if ((unts == null) || (unts.trim().length() < 1)) {
      unts = "1";
    }
    if ((um == null) || (um.trim().length() < 1)) {
      um = "Unit(s)";
    }

    // Get the plurality-adjusted description and UOM values
    String[] pValue = getPluralityValues(Key1, unts, um, Key2);

    if (ingreds.size() > 0) {
      nextLnNum = ((CompItem) ingreds.get(ingreds.size() - 1)).getLineNum() + 1;
    } else {
      nextLnNum = 1;
    }
    CompItem recDtObj = new CompItem();
    recDtObj.setLineNum(nextLnNum);
    recDtObj.setSource(src);
    recDtObj.setDescr(pValue[0]);
    recDtObj.setUnits(unts);
    recDtObj.setUom(pValue[1]);
    recDtObj.setKeyValue1(Key1);
    recDtObj.setKeyValue2(Key2);
    recDtObj.setKeyValue3(Key3);
    recDtObj.calcNutrValues();

    try {
      // IMPORTANT - Always get a fresh copy from dB to work with...
      recipeDB.seek(curRecIdx.getFilePtr());
      RecipeObject curRecMsObj = (RecipeObject) recipeDB.readObject();

      // The item goes into both the stored copy and the on-screen list, so the table shows it even
      // if saveRecipeDt reports -1; that case is only printed.
      curRecMsObj.addIngredient(recDtObj);
      ingreds.add(recDtObj);
      int retVal2 = saveRecipeDt(curRecMsObj);
      if (retVal2 < 0) {
        System.out.println("Error on recip index RP 1319");
      }

      recIngrModel.setChange();
      recNutrModel.setChange();
      calRecNutrTotals();
      recTotModel.setChange();
    } catch (Exception exp) {
      JOptionPane.showMessageDialog(recDescFld, "The ingredient was not added... an error occurred during processing",
          "ERROR", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Rebuilds the ingredient list from the recipe object, renumbers the lines,
   * saves the recipe and refreshes the views
   */
  public void updRecipeView(RecipeObject curRecMsObj) {


    try {
      ingreds.clear();
      Collections.sort(curRecMsObj.getDetail());
      Iterator ilst = curRecMsObj.getIngreds();
      int i = 1;
      for (; ilst.hasNext();) {
        CompItem rd = (CompItem) ilst.next();
        rd.setLineNum(i);
        if (DEBUG) {
          System.out.println("Adding... " + rd.toString());
        }
        ingreds.add(rd);
        i++;
      } // end of for ingredient list

      int retVal2 = saveRecipeDt(curRecMsObj);
      if (retVal2 < 0) {
        System.out.println("Error on recipe updView RP1348");
      }
      calRecNutrTotals();
      recIngrModel.setChange();
      recNutrModel.setChange();
      recTotModel.setChange();
    } catch (Exception ioe) {
      System.out.println("FP Error on Recipe detail delete  RP 1356 "
          + ioe.getMessage());
    }
  }

  /**
   * create the RecNutrPanel object for the recipe ingredients and nutritional
   * values
   */
  JPanel getNutritionalValues() {
    // RecNutr Panel
    JPanel PD = new JPanel();
    PD.setLayout(new GridBagLayout());
    GridBagConstraints gbRecNutri = new GridBagConstraints();
    gbRecNutri.fill = GridBagConstraints.BOTH;
    gbRecNutri.anchor = GridBagConstraints.WEST;
    gbRecNutri.insets = new Insets(2, 2, 2, 2);

    // Create the Nutrition Table

    recNutrModel = new RecNutritionModel();
    // The nutrition model shares the ingreds list with the ingredient model, so both tables always
    // show the same items.
    recNutrModel.setData(ingreds);

    recNutrTable = new JTable(recNutrModel);
    recNutrTable.setFont(medFont);
    recNutrTable.getTableHeader().setFont(medFont);
    recNutrTable.getTableHeader().setForeground(mfGreen);

    recNutrTable.setRowHeight(cellHt);
    recNutrTable.setGridColor(Color.lightGray);
    // With automatic column creation off, the columns, widths and renderers set below stay in
    // place if the model reports a change of structure.
    recNutrTable.setAutoCreateColumnsFromModel(false);

    recNutrTable.setPreferredScrollableViewportSize(new Dimension(
        (int) Math.round(scrnX * 565), (int) Math.round(scrnX * 100)));
    recNutrPane = new JScrollPane(recNutrTable);

    TableColumn RNutriColumn = null;
    // The nutrition table is expected to have 13 columns, a description followed by twelve
    // nutrients, and the totals table 12. Fewer columns in either model would make getColumn throw
    // here.
    for (int i = 0; i < 13; i++) { // Set column widths
      RNutriColumn = recNutrTable.getColumnModel().getColumn(i);
      RNutriColumn.setCellRenderer(new MFNutrCellRenderer());
      if (i == 0) {
        RNutriColumn.setPreferredWidth(80); // Descr
      } else {
        RNutriColumn.setPreferredWidth(8);
      }
    }

    // Create the Totals Table

    recTotModel = new RecTotalModel();
    recTotModel.setData(recTotals);
    recTotalTable = new JTable(recTotModel);
    recTotalTable.setFont(medFont);
    recTotalTable.getTableHeader().setFont(medFont);
    recTotalTable.setRowHeight(cellHt);
    recTotalTable.setGridColor(Color.lightGray);
    recTotalTable.setAutoCreateColumnsFromModel(false);

    recTotalTable.setPreferredScrollableViewportSize(new Dimension(
        (int) Math.round(scrnX * 400), (int) Math.round(scrnX * 32)));
    JScrollPane recTotPane = new JScrollPane(recTotalTable);

    TableColumn recTotColumn = null;
    for (int i = 0; i < 12; i++) { // Set column widths
      recTotColumn = recTotalTable.getColumnModel().getColumn(i);
      recTotColumn.setCellRenderer(new MFNutrCellRenderer());
      recTotColumn.setPreferredWidth(8);
    }

    // The stacked labels line up with the totals table's header and its two rows: whole recipe
    // first, then single serving.
    JPanel NTotLbl = new BorderPane(BorderFactory.createRaisedBevelBorder());
    BoxLayout d2box = new BoxLayout(NTotLbl, BoxLayout.Y_AXIS);
    NTotLbl.setLayout(d2box);
    // Add text next to Nutritional Values totals
    JLabel blnkMenu = new JLabel("    ");
    JLabel tRec = new JLabel(" Total Recipe ");
    tRec.setFont(medFont);
    JLabel sServ = new JLabel(" Single Serving ");
    sServ.setFont(medFont);
    NTotLbl.add(blnkMenu);
    NTotLbl.add(tRec);
    NTotLbl.add(sServ);

    gbRecNutri.gridx = 0;
    gbRecNutri.gridy = 0;
    gbRecNutri.gridwidth = 10;
    gbRecNutri.gridheight = 13;
    gbRecNutri.weightx = 50.0;
    gbRecNutri.weighty = 90.0;
    PD.add(recNutrPane, gbRecNutri);
    // add Labels for Nutritional Totals
    gbRecNutri.gridx = 0;
    gbRecNutri.gridy = 13;
    gbRecNutri.gridwidth = 1;
    gbRecNutri.gridheight = 1;
    gbRecNutri.weightx = 0.0;
    gbRecNutri.weighty = 0.0;
    PD.add(NTotLbl, gbRecNutri);

    gbRecNutri.gridx = 1;
    gbRecNutri.gridy = 13;
    gbRecNutri.gridwidth = 9;
    gbRecNutri.gridheight = 2;
    gbRecNutri.weightx = 50.0;
    gbRecNutri.weighty = 10.0;
    PD.add(recTotPane, gbRecNutri);

    // End NutritionAl Values for Recipe
    return PD;
  }

  /**
   * private method to calculate total nutritional values from ingredient list
   */
  private void calRecNutrTotals() {
    // Sums every nutrient over ingreds and writes whole-recipe and per-serving values into
    // recTotals. It only fills the array; callers call recTotModel.setChange afterward to redraw.
    int sCnt = 0; // total serving count
    int cal = 0; // Calorie total
    double tFat = 0.0; // Total Fat
    double sFat = 0.0; // Saturated Fat
    double trFat = 0.0; // Trans Fat
    double chol = 0.0; // Cholesterol
    double sodi = 0.0; // Sodium
    double carb = 0.0; // Carbs
    double fiber = 0.0; // Fiber
    double sugar = 0.0; // Sugar
    double pot = 0.0; // Potassium
    double prot = 0.0; // Protein
    double alchl = 0.0; // Alcohol
    for (int i = 0; i < ingreds.size(); i++) {
      // Update appropriate fields
      CompItem rd = (CompItem) ingreds.get(i);
      cal += rd.getCalories();
      tFat += rd.getTFatG();
      sFat += rd.getSFatG();
      trFat += rd.getTrFatG();
      chol += rd.getCholMg();
      sodi += rd.getSodiMg();
      carb += rd.getCarbG();
      fiber += rd.getFiberG();
      sugar += rd.getSugarG();
      pot += rd.getPotMg();
      prot += rd.getProtG();
      alchl += rd.getAlchlG();
    }
    // A servings count that mfInt turns into zero or less counts as 1, which avoids a division by
    // zero and makes the per-serving row equal the total.
    sCnt = mfInt(srvCnt.getText());
    if (sCnt <= 0) {
      sCnt = 1;
    }
    recTotals[0][0] = Integer.toString(cal);
    recTotals[0][1] = Double.toString(tFat);
    recTotals[0][2] = Double.toString(sFat);
    recTotals[0][3] = Double.toString(trFat);
    recTotals[0][4] = Double.toString(chol);
    recTotals[0][5] = Double.toString(sodi);
    recTotals[0][6] = Double.toString(carb);
    recTotals[0][7] = Double.toString(fiber);
    recTotals[0][8] = Double.toString(sugar);
    recTotals[0][9] = Double.toString(pot);
    recTotals[0][10] = Double.toString(prot);
    recTotals[0][11] = Double.toString(alchl);
    // Calories are divided as a float and rounded; the other nutrients are divided as doubles and
    // stored unrounded. For example, 1000 calories and 10.0 g fat over 3 servings give "333" and
    // "3.3333333333333335".
    recTotals[1][0] = Integer.toString(Math.round((float) cal / sCnt));
    recTotals[1][1] = Double.toString(tFat / sCnt);
    recTotals[1][2] = Double.toString(sFat / sCnt);
    recTotals[1][3] = Double.toString(trFat / sCnt);
    recTotals[1][4] = Double.toString(chol / sCnt);
    recTotals[1][5] = Double.toString(sodi / sCnt);
    recTotals[1][6] = Double.toString(carb / sCnt);
    recTotals[1][7] = Double.toString(fiber / sCnt);
    recTotals[1][8] = Double.toString(sugar / sCnt);
    recTotals[1][9] = Double.toString(pot / sCnt);
    recTotals[1][10] = Double.toString(prot / sCnt);
    recTotals[1][11] = Double.toString(alchl / sCnt);

  }

  /**
   * private method to get Instruction Pane
   */
  private JPanel getInstructionPane() {
    // use instructionPane for the "Instruction TextArea"
    BdPanel PD = new BdPanel();
    instrucPane = new JTextArea();
    instrucPane.setFont(medFont);
    // Any typing in the instructions marks the recipe changed when a description exists; nothing
    // is saved until Save or another action calls saveRecipeMs.
    instrucPane.getDocument().addDocumentListener(new mfDocListener());

    recInstrPane = new JScrollPane(instrucPane);
    recInstrPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    recInstrPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    instrucPane.setEditable(true);
    instrucPane.setLineWrap(true);
    instrucPane.setWrapStyleWord(true);
    Box box = Box.createVerticalBox();
    box.add(recInstrPane);

    PD.setLayout(new BorderLayout());
    PD.add(box, BorderLayout.CENTER);

    return PD;
  } // RecipePanel - Instructions Builder

  /**
   * private method for Recipe Delete...removes the recipe in view once confirmed
   */
  private void doRecDel() {
    String tmp = String.valueOf(recDescFld.getText());
    // Deleting needs a stored recipe: not add mode, and a non-blank description. Declining the
    // confirmation returns to view mode with nothing changed.
    if ((recEditMode != 1) && (tmp != null) && (tmp.trim().length() >= 1)) {
      String delmsg = "ARE YOU SURE?...do you really want to delete "
          + String.valueOf(recDescFld.getText());
      int n = JOptionPane.showConfirmDialog(recDescFld, delmsg,
          "CAUTION: Deleting Recipe", JOptionPane.YES_NO_OPTION);
      if (n != JOptionPane.YES_OPTION) {
        recEditMode = 4;
        saveRecBtn.setSelected(false);
        return;
      }
      // The record at curRecIdx's pointer is deleted and its index entry removed before the screen
      // is cleared. An IOException is only printed and the index is left as it was.
      recEditMode = 3;
      try {
        long curPtr = curRecIdx.getFilePtr();
        recipeDB.seek(curPtr);
        recipeDB.delete();
        recipeIdx.remove(curRecIdx);
        curRecIdx = null;
        Collections.sort(recipeIdx);
        recLstModel.changeList(recipeIdx.size());
        clearRecFlds();
        recIngrModel.setChange();
        recNutrModel.setChange();
        recTotModel.setChange();
      } catch (java.io.IOException ioe) {
        System.out.println("ERROR DELETING RECIPE MASTER: "
            + ioe.getMessage());
      }
      recEditMode = 4;
      saveRecBtn.setSelected(false);
      return;
    }
    // In add mode or with no description there is nothing stored to delete, so the screen is
    // simply cleared and returned to view mode.
    recDescFld.setBackground(Color.lightGray);
    recDescFld.setEditable(false);
    srvCnt.requestFocus();
    recEditMode = 4;
    saveRecBtn.setSelected(false);
    clearRecFlds();
  }

  /**
   * private method for Recipe Export...creates Recipe Document
   */
  private void doRecExp() {
    // Saves the recipe in view, then asks for a folder and passes the description, servings,
    // ingredients and instructions to RecipeExport.
    String rDesc = String.valueOf(recDescFld.getText());
    if ((rDesc == null) || (rDesc.trim().length() <= 0)) {
      String emsg = " You must select or create a recipe before exporting";
      JOptionPane.showMessageDialog(recDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (recEditMode != 1) {
      recEditMode = 2;
    }
    saveRecipeMs();

    String recDirPath = null;
    // The chooser starts in the recipes folder, which is created first if it does not exist.
    File rcdir = new File(recPath);
    if (!rcdir.exists()) {
      rcdir.mkdir();
    }
    // Set up the file chooser.
    JFileChooser fc = new JFileChooser();
    fc.setDialogTitle("Select a Folder to save Recipe");
    fc.setCurrentDirectory(rcdir);
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int returnVal = fc.showDialog(RecipePanel.this, "SELECT");

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File where = fc.getSelectedFile();
      // A chosen entry that is not a directory is replaced by its parent folder. A cancelled
      // dialog leaves recDirPath null, and the method returns without exporting.
      if (!where.isDirectory()) {
        where = where.getParentFile();
      }
      recDirPath = where.getAbsolutePath();
    }

    if ((recDirPath == null) || (recDirPath.trim().length() == 0)) {
      return; // nothing foul..nothing done
    }

    // The export button stays disabled for a second while the event thread sleeps. The message
    // then names the file that RecipeExport reports.
    expRecBtn.setEnabled(false);
    RecipeExport rcExp = new RecipeExport(rDesc,
        String.valueOf(srvCnt.getText()), ingreds,
        String.valueOf(instrucPane.getText()), recDirPath);
    try {
      Thread.sleep(1000);
    } catch (InterruptedException ie) {
    }
    expRecBtn.setEnabled(true);
    JOptionPane.showMessageDialog(recDescFld, "The " +
        rcExp.getRecFileName() + " recipe has been created", "ALERT",
        JOptionPane.ERROR_MESSAGE);
    return;
  }

  /*
   * Method to import a cookbook file
   * @param cbkName the cookbook name, fullPathName the path of the cookbook file
   */
  private int importCookBook(String cbkName, String fullPathName) {
    try (ObjectInputStream cbkfile =
          new ObjectInputStream(new FileInputStream(fullPathName))) {
      // a cookbook holds only these classes: any other stops the read
      cbkfile.setObjectInputFilter(ObjectInputFilter.Config.createFilter(Cookbook.class.getName() + ";"
          + RecipeObject.class.getName() + ";" + CompItem.class.getName() + ";" + FoodObject.class.getName()
          + ";java.util.ArrayList;java.lang.Object;!*"));
      // The stream is closed by try-with-resources whether the read succeeds or not. A null
      // object, any read error or a class outside the filter's list returns 0 and the background
      // task does not start.
      impCBK = (Cookbook) cbkfile.readObject();
      if (impCBK == null) {
        return 0; // nothing to import
      }
    } catch (Exception te) {
      String msg = cbkName + "  was not imported... it is not a readable cookbook";
      JOptionPane.showMessageDialog(recDescFld, msg, "ALERT",
          JOptionPane.ERROR_MESSAGE);
      return 0; // not a cookbook: nothing to import, not the last one again
    }

    // impCBK and cName are shared with ImportTask, which reads them on its worker thread. The
    // first thing the task does is disable the Import button, so another import cannot replace
    // them while it runs.
    cName = cbkName;
    recProgressBar.setValue(50);
    ImportTask impTask = new ImportTask();
    // SwingWorker delivers property changes on the event thread, so the listener can set the
    // progress bar directly.
    impTask.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        if ("progress".equals(evt.getPropertyName())) {
          recProgressBar.setValue((Integer) evt.getNewValue());
        }
      }
    });
    impTask.execute();
    // Returns 1 once the task has started; the outcome of the import is reported by the task's own
    // messages.
    return 1;
  } // End of importCookBook

  /*
   * Task to perform in background upon Import
   */
  class ImportTask extends SwingWorker<Void, Void> {
    /*
     * Runs a step on the event thread and waits for it: Swing and the shared
     * indexes are only touched there. Its exception ends the import.
     */
    private void onEdt(Callable<Void> step) throws Exception {
      // invokeAndWait blocks the worker until the step has run on the event thread. FutureTask
      // keeps any exception from call, and get rethrows it wrapped in an ExecutionException.
      FutureTask<Void> task = new FutureTask<Void>(step);
      SwingUtilities.invokeAndWait(task);
      task.get();
    }

    /*
     * Actual task to perform
     */
    public Void doInBackground() throws Exception {
      // Disabling the toolbar and showing the progress bar comes before any record is read, and
      // done() re-enables the same six buttons. This first step lies outside the try below, so if
      // it fails the error messages are skipped but done still runs.
      onEdt(new Callable<Void>() {
        public Void call() {
          impRecBtn.setEnabled(false);
          prtRecBtn.setEnabled(false);
          expRecBtn.setEnabled(false);
          searchRecBtn.setEnabled(false);
          newRecBtn.setEnabled(false);
          deleteRecBtn.setEnabled(false);
          recPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          recHdrLayout.show(recipeHdr, "rProgressBar");
          return null;
        }
      });
      setProgress(0);

      Iterator rlst = impCBK.getRecipeList();
      try {
        int n = 0;
        int rCnt = Math.max(1, impCBK.getNumOfRecipes()); // a cookbook may hold foods alone
        for (; rlst.hasNext();) {
          n++;
          // Recipes fill 0 to 30 of the progress range by integer division. For example, with 4
          // recipes the steps are 7, 15, 22 and 30; a cookbook with no recipes stays at 0.
          setProgress(Math.round((n * 30) / rCnt));
          final RecipeObject recMsObj = (RecipeObject) rlst.next();
          onEdt(new Callable<Void>() {
            public Void call() throws Exception {
              Collections.sort(recipeIdx);

              // A recipe whose index probe is already present gets a message and is skipped.
              // Returning null ends only this step, so the loop goes on with the next recipe.
              if (recipeIdx.indexOf(new RecipeIndexObj(recMsObj.getDescr(),
                  recMsObj.getCookbook(), recMsObj.getRating(), 2)) != -1) {
                String dupRec = "<html><body> A recipe named  "
                    + recMsObj.getDescr() + "<br> is already in  the " +
                    recMsObj.getCookbook() + " Cookbook... " +
                    "<br>... duplicates are not allowed...</body></html>";
                JOptionPane.showMessageDialog(recDescFld, dupRec, "DUPLICATE RECIPE",
                    JOptionPane.ERROR_MESSAGE);
                return null;
              }
              // Each new recipe is written and its index entry added unsorted; the step after the
              // loop sorts the index once and tells the list model the new size.
              long fp = recipeDB.writeObject(recMsObj);
              RecipeIndexObj rIdx = new RecipeIndexObj(recMsObj.getDescr(), recMsObj.getCookbook(),
                  recMsObj.getRating(), fp);
              recipeIdx.add(rIdx);
              return null;
            }
          });
        }
        setProgress(Math.round((n * 50) / rCnt));
        onEdt(new Callable<Void>() {
          public Void call() {
            Collections.sort(recipeIdx);
            recLstModel.changeList(recipeIdx.size());
            // The bar becomes indeterminate while foods are copied, because that loop reports no
            // progress of its own.
            recProgressBar.setIndeterminate(true);
            return null;
          }
        });

        Iterator flst = impCBK.getFoodList();
        for (; flst.hasNext();) {
          final FoodObject fdObj = (FoodObject) flst.next();
          onEdt(new Callable<Void>() {
            public Void call() throws Exception {
              Collections.sort(foodIdx);
              // A food already in the index, by equality with the probe built from its
              // description, UOM and group, is skipped silently; any other food is written and
              // indexed.
              if (foodIdx.indexOf(new FoodIndexObj(fdObj.getDescr(), fdObj.getUom(),
                  fdObj.getfdGroup(), 2)) != -1) {
              } else {
                System.out.println("ADDING FOOD TO FOODDATABASE... " + fdObj);
                long fp = foodDB.writeObject(fdObj);
                FoodIndexObj fIdx = new FoodIndexObj(fdObj.getDescr(), fdObj.getUom(),
                    fdObj.getfdGroup(), fp);
                foodIdx.add(fIdx);
              }
              return null;
            }
          });
        }
        setProgress(95);
        onEdt(new Callable<Void>() {
          public Void call() {
            recProgressBar.setIndeterminate(false);
            Collections.sort(foodIdx);

            String msg = cName + " has been imported";
            JOptionPane.showMessageDialog(recDescFld, msg, "ALERT",
                JOptionPane.ERROR_MESSAGE);
            return null;
          }
        });
      } catch (Exception e) {
        // A failure in any recipe or food step ends the import at that point. Records already
        // written stay in the databases, and the user sees one error message.
        onEdt(new Callable<Void>() {
          public Void call() {
            String msg = cName + "  was not imported... an error occurred during processing";
            JOptionPane.showMessageDialog(recDescFld, msg, "ALERT",
                JOptionPane.ERROR_MESSAGE);
            return null;
          }
        });
      }
      return null;
    } // End of Background task

    /*
     * Method to do after Import has completed
     *
     */
    protected void done() {
      // done runs on the event thread after doInBackground finishes or throws. It puts the header
      // back on the title button and restores the toolbar and the cursor.
      setProgress(100);
      recHdrLayout.show(recipeHdr, "rHdrBtn");
      impRecBtn.setEnabled(true);
      prtRecBtn.setEnabled(true);
      expRecBtn.setEnabled(true);
      searchRecBtn.setEnabled(true);
      newRecBtn.setEnabled(true);
      deleteRecBtn.setEnabled(true);
      recPanel.setCursor(null);
    }
  } // End of ImportTask

  /**
   * initializes number formats
   *
   */
  private void setUpFormats() {
    // set up number formats
    nutrientFormat = NumberFormat.getNumberInstance(Locale.US);
    // nutrientFormat uses US digits with exactly one decimal and no grouping; integerFormat, used
    // by srvCnt, also drops grouping.
    nutrientFormat.setMinimumFractionDigits(1);
    nutrientFormat.setMaximumFractionDigits(1);
    nutrientFormat.setGroupingUsed(false);
    
    integerFormat = NumberFormat.getIntegerInstance(Locale.US);
    integerFormat.setGroupingUsed(false);
  }
  
  // Document listener for instruction Area
  private class mfDocListener implements DocumentListener {
    /**
     * Marks the recipe changed on any insert, removal or attribute change in the instructions, but
     * only when a description is present, so a blank screen never shows Save as changed.
     */
    public void changedUpdate(DocumentEvent e) {
      if ((recDescFld.getText() != null)
          && (String.valueOf(recDescFld.getText()).trim().length() > 0)) {
        saveRecBtn.setSelected(true);
      }
    }
    public void removeUpdate(DocumentEvent e) {
      if ((recDescFld.getText() != null)
          && (String.valueOf(recDescFld.getText()).trim().length() > 0)) {
        saveRecBtn.setSelected(true);
      }
    }
    public void insertUpdate(DocumentEvent e) {
      if ((recDescFld.getText() != null)
          && (String.valueOf(recDescFld.getText()).trim().length() > 0)) {
        saveRecBtn.setSelected(true);
      }
    }
  }//end of DocumentListener for instructions

}// END OF RECIPEPANEL Class
