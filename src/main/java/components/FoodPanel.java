/*
 * Builds and runs the food item editing screen: a title, Add/Save/Delete/Search buttons, a
 * description field, a food-group box, a serving-size row and a grid of twelve nutrient entry
 * fields, each paired with a gray label showing that value scaled to an adjusted serving. The
 * buttons move records between the screen and the shared food store UtilityRM.foodDB, keeping
 * UtilityRM.foodIdx sorted and in step with each write, update or delete, while the UOM plus and
 * minus buttons do the same for uomDB and uomIdx. The fdEditMode field tells Save whether to write
 * a new record (mode 1) or update the record at curFoodIdx, which Search or an earlier save must
 * have set. Nutrient edits flow through propertyChange into their adjusted labels, and setAdjFlds
 * recomputes all of them from the ratio of adjusted to suggested serving. The Save button's
 * selected state marks unsaved edits: changes select it, and a finished save, search load or clear
 * deselects it.
 */
package components;

import static components.MFRecipeMgr5.scrnX;
import static components.UtilityRM.lblFont;
import static components.UtilityRM.medFont;
import static components.UtilityRM.mfGreen;
import static components.UtilityRM.mlargelblFont;
import static components.UtilityRM.selectedObject;
import static components.UtilityRM.slblFont;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import utility.DecFormat;
import utility.DecFracField_AE;
import utility.FdGrpComboBoxRenderer;
import utility.FoodIndexObj;
import utility.IndexObj;
import utility.LocateFoodScr;
import utility.LookUpObj;
import utility.MFJComboBox;
import utility.MFTextFieldLimit;
import utility.SearchIndexObj;

/***********************************************************************
 * Module:  FoodPanel.java
 * Comment: This module contains the creation of the Food Item
 *          Edit Panel.
 ***********************************************************************/

public class FoodPanel extends JPanel implements PropertyChangeListener {

    /**
     * Outer bordered panel that getFoodPane fills with the title, top button area and
     * serving/nutrient area; the constructor adds it to CENTER.
     */
    public BdPanel fdPanel;    //the center layout panel

    //Buttons and Menus for the whole pane
    //the rest are defined locally
    private JButton uomAddBtn;
    /**
     * Kept as fields, unlike the other buttons, because Search disables both for PERM records and
     * clearFoodFlds enables them again.
     */
    private JButton uomDelBtn;

    //Variables for database entries like mode boolean
    private int fdEditMode;
    /**
     * Reused by the Search button as a factory for the dialog that hosts LocateFoodScr.
     */
    private JOptionPane searchPane;
    private JDialog searchDialog;
    /**
     * File pointer of the record being read, updated, deleted or of the UOM being deleted; -1 from
     * a lookup means not found, and each handler skips its file work in that case.
     */
    private long foundFilePtr;
    /**
     * Built fresh on every Save from the screen fields and then written or updated; Delete and
     * Search use their own local FoodObject instead.
     */
    private FoodObject fdObj;
    private UomObject uomObj;
    private CategoryObject catObj;
    /**
     * Index entry of the record on screen; Save in update mode and Delete read its file pointer,
     * Save replaces it after each write or update, and Delete sets it to null.
     */
    private FoodIndexObj curFoodIdx;

    //Variables for buttons, etc defined locally
    private String tmpStr;
    private double tmpDbl;

    //strings for control
    private String hldFdStatus;

    //Formats
    private NumberFormat nutrientFormat;
    /**
     * Calories use this whole-number format while the other eleven nutrients use nutrientFormat,
     * so calorieFld holds integers and the rest hold one-decimal doubles.
     */
    private NumberFormat integerFormat;

    //Food Definition Layout and Nutrient
    private JTextField fdDescFld;
    private JTextField fdGrpDescFld;
    private JPanel dvalPages;
    private CardLayout dValLayout;
    private JTextField dvFld;
    /**
     * Its selected state doubles as the unsaved-changes flag: the selected icon shows while edits
     * are pending.
     */
    private JButton saveFdBtn;
    private JButton dvCalcBtn;
    /**
     * Suggested serving from the food label; its parsed value is the divisor of adjFactor, and its
     * status must be DONE before Save accepts non-blank text.
     */
    private DecFracField_AE sugServFld;
    private MFJComboBox sugUOM;
    private JComboBox fdGrpBx;
    /**
     * Adjusted serving chosen by the user; divided by the suggested serving it gives adjFactor.
     */
    private DecFracField_AE adjServFld;
    private JFormattedTextField calorieFld, tFatFld, sFatFld,
            trFatFld, cholFld, sodiFld, potFld;
    private JFormattedTextField carbFld, fiberFld, sugarFld, protFld, alchlFld;
    /**
     * Read-only label that mirrors the selected UOM next to the adjusted serving, kept current by
     * the sugUOM item listener and by setAdjFlds.
     */
    private AdjFld adjUOM;
    /**
     * Gray read-only labels that show each nutrient multiplied by adjFactor; they are display only
     * and are never saved.
     */
    private AdjFld A_CalorieFld, A_tFatFld, A_sFatFld,
            A_trFatFld, A_cholFld, A_sodiFld, A_potFld;
    private AdjFld A_carbFld, A_fiberFld, A_sugarFld, A_protFld, A_alchlFld;

    /**
     * Multiplier from suggested to adjusted serving, adjusted / suggested when both are above zero
     * and 1.0 otherwise; for a suggested 2 and adjusted 3 it is 1.5.
     */
    private double adjFactor;

    //values from the food item record
    private int hCal;
    private double hTFat, hSFat, hTrFat, hChol, hSodi,
            hCarb, hFiber, hSugar, hPot, hProt, hAlchl;
    private int hAdjCal;
    private double hAdjTFat, hAdjSFat, hAdjTrFat, hAdjChol, hAdjSodi,
            hAdjCarb, hAdjFiber, hAdjSugar, hAdjPot, hAdjProt, hAdjAlchl;

    //List of Uoms followed by the conversion factor
    private String[][] uomConvList = {{"null", "0"}};

    /**
     * Id of the most recently selected food group, set by the fdGrpBx item listener.
     */
    private String selFoodGroup;

    /**
     * setUpFormats must run before getFoodPane, because getFoodPane builds the formatted nutrient
     * fields from nutrientFormat and integerFormat.
     */
    public FoodPanel() {
        adjFactor = 1.0;
        setUpFormats();

        setLayout(new BorderLayout());
        setBackground(Color.lightGray);

        fdPanel = new BdPanel();
        fdPanel.setFont(UtilityRM.medFont);
        getFoodPane(fdPanel);
        searchPane = new JOptionPane();

        add(fdPanel, BorderLayout.CENTER);

    }

    /**
     * Label with an etched border and a caller-chosen font, used for every field caption.
     */
    class BdLabel extends JLabel {

        BdLabel(String t, Font f) {
            super(t);
            this.setBorder(BorderFactory.createEtchedBorder());
            this.setFont(f);
        }
    }

    /**
     * Right-aligned gray label in a fixed cell used to show one adjusted nutrient value or the
     * adjusted UOM.
     */
    class AdjFld extends JLabel {

        AdjFld(String t) {
            super(t);
            this.setBorder(BorderFactory.createLineBorder(Color.lightGray));
            this.setFont(UtilityRM.medFont);
            this.setForeground(Color.gray);
            // Width 70 and height 25 are both multiplied by the screen factor scrnX and rounded,
            // so the cell scales with the display.
            this.setPreferredSize(new Dimension((int) Math.round(70.0 * scrnX),
                    (int) Math.round(25.0 * scrnX)));
            this.setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }

    /**
     * Panel with an etched border; the outer fdPanel and the food-group row use it.
     */
    class BdPanel extends JPanel {

        BdPanel() {
            this.setBorder(BorderFactory.createEtchedBorder());
        }
    }

    //-------------------------------------------Border panel
    // PANEL for Borders
    class BorderPane extends JPanel {//--------------------------------------BorderPane

        /**
         * Panel whose border is supplied by the caller, used for the beveled and etched sections
         * of the layout.
         */
        BorderPane(Border b) {
            this.setBorder(b);
        }
    }//------------------------------------- end of Border Panel

    /**
     * Builds every control and wires every listener of the screen into PD, so all component fields
     * are null until it returns; listeners refer to fields such as saveFdBtn, adjUOM and the
     * nutrient fields that are assigned further down, which works because the listeners only run
     * after construction finishes.
     */
    void getFoodPane(BdPanel PD) {
        /***********************************************************************
    	Food Item Entry Panel
    	Main Layout - GridBagLayout
    	1) Row 0 = title FOOD ITEM DATABASE
    	2) Rows 1-2 = database button panel, food name panel
            and food group panel
    	3) Rows 3-9 = serving size panel and nutrient panel
    	 */
        Dimension btnSize = new Dimension((int) Math.round(110.0 * scrnX),
                (int) Math.round(30.0 * scrnX));

        //----------------------------------For PD layout
        //Layout is now set for a FoodObject pane
        PD.setLayout(new GridBagLayout());
        // One constraints object is reused for the three stacked sections of PD; fill BOTH lets
        // each section stretch across the ten-column grid.
        GridBagConstraints scr = new GridBagConstraints();
        scr.fill = GridBagConstraints.BOTH;
        scr.insets = new Insets(0, 0, 0, 0);

//-------------------------------for Food Items +++++++++++++++++++++++++++++++ROW0
        //GridBagLayout for main panel
        //ROW1
        BorderPane fdDBTopPanel = new BorderPane(BorderFactory.createRaisedBevelBorder());
        //------------------------------------------for FOOD DATABASE BUTTON PANEL

        //Layout is now set to a GridBagLayout w/ 8 columns
        fdDBTopPanel.setLayout(new GridBagLayout());
        // Top area stacks the button row, the description row and the food-group row, each eight
        // columns wide.
        GridBagConstraints gbFoodDBTop = new GridBagConstraints();
        gbFoodDBTop.fill = GridBagConstraints.BOTH;
        gbFoodDBTop.insets = new Insets(2, 2, 2, 2);

        //label the Panel
        JButton foodHelpBtn = new JButton("FOOD ITEM DATABASE");
        // The title is a button styled as a heading; no listener is added to it here.
        foodHelpBtn.setFont(mlargelblFont);
        foodHelpBtn.setHorizontalTextPosition(SwingConstants.LEFT);
        foodHelpBtn.setForeground(mfGreen);
        //Use a border panel for the title
        BorderPane fdHdr = new BorderPane(BorderFactory.createLoweredBevelBorder());
        fdHdr.setLayout(new BorderLayout());
        fdHdr.add(foodHelpBtn, BorderLayout.PAGE_START);


        //create the button panel for the top row
        //use  flow layout for buttons, four across
        JPanel btnPanel = new JPanel();
        // Left-aligned flow keeps the four action buttons in one row at their fixed preferred
        // size.
        btnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        btnPanel.setBorder(BorderFactory.createLoweredBevelBorder());

//------------------------------Create new Food Item
        URL newUrl = FoodPanel.class.getResource("/images/new.gif");
        // When the image resource is absent the icon stays null and the button shows only its
        // text.
        ImageIcon newIcon = null;
        if (newUrl != null) {
            Image img = Toolkit.getDefaultToolkit().getImage(newUrl);
            newIcon = new ImageIcon(img);
        }
        // Add clears the form for a new record; nothing is written until Save.
        JButton newFdBtn = new JButton("Add", newIcon);
        newFdBtn.setFont(slblFont);
        newFdBtn.setPreferredSize(btnSize);
        newFdBtn.setMnemonic(KeyEvent.VK_A);
        newFdBtn.setToolTipText(UtilityRM.tipFormat(" Add a new item <br> to the Food Database"));
        // Sets mode 1 so the next Save writes a new record, marks status "New", opens the
        // description field for typing and wipes every other field.
        newFdBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                //set status to new..add
                fdEditMode = 1;
                // The description is editable only in Add mode; Save, Delete and Search lock it
                // again with a gray background.
                fdDescFld.setBackground(Color.white);
                fdDescFld.setEditable(true);
                hldFdStatus = "New";
                clearFoodFlds();
                fdDescFld.requestFocus();
            }
        });
        btnPanel.add(newFdBtn);

//------------------------------Save Food Item
        URL saveUrl = UtilityRM.class.getResource("/images/savean.gif");
        ImageIcon saveIcon = null;
        if (saveUrl != null) {
            Image img = Toolkit.getDefaultToolkit().getImage(saveUrl);
            saveIcon = new ImageIcon(img);
        }

        URL saveDUrl = UtilityRM.class.getResource("/images/save.gif");
        ImageIcon saveDIcon = null;
        if (saveDUrl != null) {
            Image img = Toolkit.getDefaultToolkit().getImage(saveDUrl);
            saveDIcon = new ImageIcon(img);
        }
        // Unselected shows save.gif, selected shows savean.gif, so toggling selection is what
        // signals pending edits.
        saveFdBtn = new JButton("SAVE", saveDIcon);
        saveFdBtn.setSelectedIcon(saveIcon);
        saveFdBtn.setSelected(false);
        saveFdBtn.setFont(slblFont);
        saveFdBtn.setPreferredSize(btnSize);
        saveFdBtn.setMnemonic(KeyEvent.VK_S);
        saveFdBtn.setToolTipText(
                UtilityRM.tipFormat("Save the selected<br>Food Item"));
        // Validates in a fixed order and stops at the first failure: description present, any
        // typed UOM committed, UOM selected, Unit(s) check for new records, food group selected,
        // index usable, servings parse; only then is a record built and written or updated.
        saveFdBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Cleared first so any early return below leaves the button showing no pending
                // edits unless a later branch selects it again.
                saveFdBtn.setSelected(false);

                String descr = String.valueOf(fdDescFld.getText());

                // A blank description also ends Add mode (mode 4) and relocks the field, so the
                // user must press Add again to start over.
                if (descr == null || descr.trim().length() < 1) {
                    fdDescFld.setBackground(Color.lightGray);
                    fdDescFld.setEditable(false);
                    fdEditMode = 4;
                    saveFdBtn.setSelected(false);
                    JOptionPane.showMessageDialog(fdDescFld,
                            "You cannot save without a food description",
                            "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
		}//end initial error message

//-----------------------------Save the value if new
                if (sugUOM.isEditable()) {
                    // A UOM typed into the editable combo box is offered for saving before the
                    // selection check, so a newly typed UOM can satisfy the next test.
                    addNewUom();
                    sugUOM.setEditable(false);
                }

                // Index -1 means no list entry is chosen, for example after addNewUom cleared the
                // box because the user declined to add the typed UOM.
                if (sugUOM.getSelectedIndex() == -1) {
                    //display error message and return
                    JOptionPane.showMessageDialog(fdDescFld,
                            "You cannot save without selecting a unit of measure",
                            "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                //Only checks "Unit(s)" in UOM vs. foodDescr for a new record
                if (sugUOM.getSelectedIndex() != -1 && fdEditMode == 1) {
                    // Unit, Units and Unit(s) are compared case-insensitively after trimming, so "
                    // units " matches too.
                    String val = sugUOM.getSelectedItem().toString();
                    if (val.trim().equalsIgnoreCase("Unit(s)")
                            || val.trim().equalsIgnoreCase("Units")
                            || val.trim().equalsIgnoreCase("Unit")) {
                        // UtilityRM.plurality turns the description into an array; only a
                        // three-element result is tested.
                        String[] convDescr = UtilityRM.plurality(descr);

                        // When the second and third elements both equal the description unchanged,
                        // the description is treated as not fitting a Unit(s) UOM and the user
                        // must confirm the save.
                        if (convDescr.length == 3) {
                            if (descr.equals(convDescr[1])
                                    && descr.equals(convDescr[2])) {
                                String warning = "<html><center>Food Item Description...<b><font size = +1><br>" + "\"" + descr + "\"</font></b><br>does not appears to be<br>compatible "
                                        + "with the UOM...<br><b><font size = +1>\"Unit(s)\"</font></b> <br>If you SAVE now, you will not<br> be able to change the description later.<br><i>For help view related topics in Q&A ->FOODs</i><p>Would you like to SAVE now?</center></html>";
                                // Yes continues with the save; No returns with the record still in
                                // Add mode and nothing written.
                                int n = JOptionPane.showConfirmDialog(fdDescFld, warning,
                                        "WARNING: UOM vs. Food Description", JOptionPane.YES_NO_OPTION);
                                if (n == JOptionPane.NO_OPTION) {
                                    return;
				}
                            }//end "if (descr.equals..."
			}
                    }//end if uom..
		}//end conditional if saving a new record

                //required field food group
                if (fdGrpBx.getSelectedIndex() == -1) {
                    //display error message and return
                    JOptionPane.showMessageDialog(fdDescFld,
                            "You cannot save without selecting a food group",
                            "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // With an empty food index and a mode other than Add, there is no record to
                // update, so Save ends quietly in mode 4.
                if (UtilityRM.foodIdx.isEmpty()
                        & fdEditMode != 1) {
                    fdEditMode = 4;
                    saveFdBtn.setSelected(false);
                    return;
		}//end if empty

                //Check for validity
                String tstr = String.valueOf(sugServFld.getText());
                // A blank serving is accepted; only non-blank text must parse, which is status DONE.
                if (tstr.trim().length() > 0) {
                    // DecFracField_AE reports DONE when its text parsed as a decimal or fraction;
                    // any other status with non-blank text stops the save and returns focus to the
                    // field.
                    if (sugServFld.getFldStatus() != DecFracField_AE.DONE) {
                        sugServFld.selectAll();
                        sugServFld.requestFocus();
                        String emsg = sugServFld.getSelectedText() + " is not a valid decimal or fraction";
                        JOptionPane.showMessageDialog(fdDescFld, emsg,
                                "ERROR", JOptionPane.ERROR_MESSAGE);
                        return;
			}
		}

                // Same rule for the adjusted serving: blank is allowed, non-blank text must have
                // parsed.
                tstr = String.valueOf(adjServFld.getText());
                if (tstr.trim().length() > 0) {
                    if (adjServFld.getFldStatus() != DecFracField_AE.DONE) {
                        adjServFld.selectAll();
                        adjServFld.requestFocus();
                        String emsg = adjServFld.getText() + " is not a valid decimal or fraction";
                        JOptionPane.showMessageDialog(fdDescFld, emsg,
                                "ERROR", JOptionPane.ERROR_MESSAGE);
                        return;
			}
		}//end >0

                //end validity checks
                fdObj = new FoodObject();
                // The stored serving sizes are kept as the text the user typed, such as a
                // fraction, not as parsed numbers.
                fdObj.setDescr(fdDescFld.getText().trim());
                fdObj.setServSize(sugServFld.getText().trim());
                if (sugUOM.getSelectedIndex() != -1) {
                    String val = sugUOM.getSelectedItem().toString();
                    fdObj.setUom(val);
                    //quick check on the description vs the UOM
                    if (fdEditMode != 1 &&
                            (val.trim().equalsIgnoreCase("Unit(s)")
                            || val.trim().equalsIgnoreCase("Units")
                            || val.trim().equalsIgnoreCase("Unit"))) {
                        // For an existing record the same Unit(s) test only warns; the save still
                        // goes ahead.
                        String[] convDescr = UtilityRM.plurality(descr);

                        if (convDescr.length == 3) {
                            if (descr.equals(convDescr[1])
                                    && descr.equals(convDescr[2])) {
                                String warning = "The description appears to be incompatible with the UOM... \"Unit(s)\".  \n"
                                        + "\nFor more information, select the Database Help tab and view the \"Unit of Measure\" category.";
                                JOptionPane.showMessageDialog(fdDescFld, warning,
                                        "WARNING: UOM vs. Food Description", JOptionPane.ERROR_MESSAGE);
                            }//end if
                        }//end if
                    }//end if editmode
                }//if selected index isn't -1
                else {
                    fdObj.setUom("");
                }
//-----------------------------Save the food group selected
                if (fdGrpBx.getSelectedIndex() != -1) {
                    // The food group is stored by its item id, not by the text shown in the box.
                    String val2 = ((LookUpObj) fdGrpBx.getSelectedItem()).getItemId();
                    fdObj.setfdGroup(val2);
                } else {
                    fdObj.setfdGroup("");
		}
                // In update mode this carries the status read by Search, so a record's stored
                // status such as PERM is written back unchanged.
                fdObj.setStatus(hldFdStatus);
                fdObj.setType("Food");
                // The nutrient fields are read as text and converted with UtilityRM.mfInt and
                // mfDbl, so the one-decimal display text is what gets stored.
                fdObj.setCalories(UtilityRM.mfInt(calorieFld.getText()));
                fdObj.setTFatG(UtilityRM.mfDbl(tFatFld.getText()));
                fdObj.setSFatG(UtilityRM.mfDbl(sFatFld.getText()));
                fdObj.setTrFatG(UtilityRM.mfDbl(trFatFld.getText()));
                fdObj.setCholMg(UtilityRM.mfDbl(cholFld.getText()));
                fdObj.setSodiMg(UtilityRM.mfDbl(sodiFld.getText()));
                fdObj.setCarbG(UtilityRM.mfDbl(carbFld.getText()));
                fdObj.setFiberG(UtilityRM.mfDbl(fiberFld.getText()));
                fdObj.setSugarG(UtilityRM.mfDbl(sugarFld.getText()));
                fdObj.setPotMg(UtilityRM.mfDbl(potFld.getText()));
                fdObj.setProtG(UtilityRM.mfDbl(protFld.getText()));
                fdObj.setAlchlG(UtilityRM.mfDbl(alchlFld.getText()));
                // The adjusted serving is saved as its raw text; the adjusted nutrient labels are
                // never stored and are recomputed from it on load.
                fdObj.setAdjServSz(String.valueOf(adjServFld.getText()));
                //always enter "Y"
                fdObj.setUserEdit("Y");
                //always enter "N"
                fdObj.setSelectOpt("N");
                //if status = new then write
                //if not update the record from the Index record
                if (fdEditMode == 1) {
                    // New records always get status NEW, replacing the "New" set by the Add
                    // button.
                    fdObj.setStatus("NEW");
                    // The index is kept sorted before lookups and after every change; the search
                    // and insert steps below rely on that order.
                    Collections.sort(UtilityRM.foodIdx);
                    // A FoodIndexObj built from the new description, UOM and group is looked up
                    // with indexOf; any match blocks the save and keeps Add mode so the
                    // description can be changed.
                    if (UtilityRM.foodIdx.indexOf(
                            new FoodIndexObj(fdObj.getDescr(), fdObj.getUom(), fdObj.getfdGroup(), 2)) != -1) {
                        String msg = "This food description already exists; in order to save this record you must alter the description";
                        JOptionPane.showMessageDialog(fdDescFld, msg,
                                "WARNING: Duplicates are not Allowed", JOptionPane.ERROR_MESSAGE);
                        return;
			}//end if equal to -1
                    // writeObject returns the file pointer of the new record; only after it
                    // succeeds is the matching index entry added and re-sorted.
                    try {
                        // On an IOException the record stays in edit mode to be saved again.
                        long fp = UtilityRM.foodDB.writeObject(fdObj);
                        if (UtilityRM.DEBUG) {
                            System.out.println("adding " + fdObj.getDescr() + " " + fp);
			}//end debug
                        // The new entry becomes curFoodIdx, so a second Save on the same screen
                        // updates this record instead of adding another.
                        curFoodIdx = new FoodIndexObj(fdObj.getDescr(), fdObj.getUom(), fdObj.getfdGroup(), fp);
                        UtilityRM.foodIdx.add(curFoodIdx);
                        Collections.sort(UtilityRM.foodIdx);
                    } catch (IOException ioe) {
                        System.out.println("FP ERROR on Save new Food..." + ioe.getMessage());
                        JOptionPane.showMessageDialog(fdDescFld, "The food was not saved... " + ioe.getMessage(),
                                "ERROR", JOptionPane.ERROR_MESSAGE);
                        // On a write error the button is left selected to show the edits are still
                        // unsaved, and the mode stays 1 so Save can be tried again.
                        saveFdBtn.setSelected(true);
                        return;
		} //end catch exception

            }//end if new
                else {  //descr
                // Update path: it relies on curFoodIdx from Search or an earlier save.
                Collections.sort(UtilityRM.foodIdx);
                // A -1 pointer skips the file work, yet the code below still leaves edit mode as
                // if saved.
                foundFilePtr = curFoodIdx.getFilePtr();
                if (foundFilePtr != -1) {
                    try {
                        // updateObject returns the pointer where the record now lives, which may
                        // differ from the old one, so the index entry is replaced rather than
                        // edited in place.
                        long nfp = UtilityRM.foodDB.updateObject(fdObj, foundFilePtr);
                        if (UtilityRM.DEBUG) {
                            System.out.println("updating " + fdObj.getDescr() + " " + nfp);
                        }
                        // Removing the old entry and adding one built from the new description,
                        // UOM, group and pointer keeps foodIdx matching the file after renames or
                        // moves.
                        UtilityRM.foodIdx.remove(curFoodIdx);
                        curFoodIdx = new FoodIndexObj(fdObj.getDescr(), fdObj.getUom(), fdObj.getfdGroup(), nfp);
                        UtilityRM.foodIdx.add(curFoodIdx);
                        Collections.sort(UtilityRM.foodIdx);
                    } catch (IOException ioe) {
                        System.out.println("FP ERROR on Update Food Item... " + ioe.getMessage());
                        JOptionPane.showMessageDialog(fdDescFld, "The food was not saved... " + ioe.getMessage(),
                                "ERROR", JOptionPane.ERROR_MESSAGE);
                        saveFdBtn.setSelected(true);
                        return;
                    }
                }//end if foundfileptr != -1
            }
                //end if else save
                fdEditMode = 4;
                // Any successful path ends in mode 4 with the description locked and no pending
                // edits shown.
                fdDescFld.setBackground(Color.lightGray);
                fdDescFld.setEditable(false);
                saveFdBtn.setSelected(false);
            }
        });

        //delete button
        URL deleteUrl = UtilityRM.class.getResource("/images/remove.gif");
        ImageIcon deleteIcon = null;
        if (deleteUrl != null) {
            Image img = Toolkit.getDefaultToolkit().getImage(deleteUrl);
            deleteIcon = new ImageIcon(img);
        }
        JButton deleteFdBtn = new JButton("Delete", deleteIcon);
        deleteFdBtn.setFont(slblFont);
        deleteFdBtn.setPreferredSize(btnSize);
        deleteFdBtn.setMnemonic(KeyEvent.VK_D);
        deleteFdBtn.setToolTipText(UtilityRM.tipFormat("Permanently Remove<br>the selected Food Item"));
        // Deletes the record on screen after a confirm, refusing PERM records; in Add mode or with
        // a blank description it only resets the form.
        deleteFdBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                //Check if no selection in Panel
                String tmp = fdDescFld.getText();
                // Mode 1 means the record on screen was never written, so there is nothing in the
                // file to delete; the form is just cleared.
                if (fdEditMode == 1 ||
                        tmp.trim().length() < 1) {
                    fdDescFld.setBackground(Color.lightGray);
                    fdDescFld.setEditable(false);
                    calorieFld.requestFocus();
                    fdEditMode = 4;
                    saveFdBtn.setSelected(false);
                    clearFoodFlds();
                } else {//selection is not null
                    // The No answer leaves the record untouched and returns to mode 4.
                    String delFood = "ARE YOU SURE?...do you really want to delete " + fdDescFld.getText();
                    int n = JOptionPane.showConfirmDialog(fdDescFld, delFood,
                            "Deleting Food Item", JOptionPane.YES_NO_OPTION);
                    if (n == JOptionPane.NO_OPTION) {
                        fdEditMode = 4;
                        saveFdBtn.setSelected(false);
                        return;
			}//end if no
                    // Mode 3 marks a delete in progress; it is set back to 4 once the file work is
                    // done.
                    fdEditMode = 3;
                    String dFood = fdDescFld.getText().trim(); //hold sel descr
                    // The description text is not used to find the record; the pointer comes from
                    // curFoodIdx, so the record deleted is the one last loaded or saved.
                    foundFilePtr = curFoodIdx.getFilePtr();

                    if (foundFilePtr != -1) {

                        try {
                            // The record is read first so its status can be checked before
                            // anything is removed.
                            UtilityRM.foodDB.seek(foundFilePtr);
                            FoodObject fdObj = (FoodObject) UtilityRM.foodDB.readObject();
                            if (fdObj == null) {
                                return;
                            }
                            // Status is compared after trimming and ignoring case, so " perm "
                            // also counts as permanent.
                            hldFdStatus = fdObj.getStatus().trim();
                            if (hldFdStatus.equalsIgnoreCase("PERM")) {
                                String pMsg = "<html><body><center>Permanent Food Items<br>cannot be Deleted</center></body></html>";
                                JOptionPane.showMessageDialog(fdDescFld, pMsg,
                                        "PERMANENT FOOD ITEM", JOptionPane.INFORMATION_MESSAGE);
                                return;
							}//end if PERMANENT
                            if (UtilityRM.DEBUG) {
                                System.out.println("deleting " + dFood + " " + foundFilePtr);
                            }
                            // Seeking to the same pointer again after the read puts delete() at
                            // the same position the read started from.
                            UtilityRM.foodDB.seek(foundFilePtr);
                            UtilityRM.foodDB.delete();
                            // The index entry is dropped and curFoodIdx cleared so a later Save
                            // cannot update the deleted record.
                            UtilityRM.foodIdx.remove(curFoodIdx);
                            Collections.sort(UtilityRM.foodIdx);
                            curFoodIdx = null;
                        } catch (IOException ioe) {
                            // Errors are only printed; the form is still cleared below, so the
                            // screen can look deleted even when the file was not changed.
                            System.out.println(" FP - EXCEPTION DELETING FOOD ITEM: " + dFood);
                            ioe.printStackTrace();
                        } catch (ClassNotFoundException cnfe) {
                            System.out.println(" FP - CLASS NOT FOUND EXCEPTION DELETING FOOD ITEM: " + dFood);
                            cnfe.printStackTrace();
                        }
                        //clear pane and reset mode
                        clearFoodFlds();
                        // Reached after a delete attempt at a valid pointer, whether or not it
                        // succeeded; the PERM and null-read branches return earlier and leave the
                        // form as it was.
                        saveFdBtn.setSelected(false);
                        fdEditMode = 4;
                    }//End try if foundFileptr != -1
                }//End delete else (not delete on null)
            }//end actionperformed
        });
        //end delete button

//------------------------------Search Food DBase
        URL searchUrl = UtilityRM.class.getResource("/images/find.gif");
        ImageIcon searchIcon = null;
        if (searchUrl != null) {
            Image img = Toolkit.getDefaultToolkit().getImage(searchUrl);
            searchIcon = new ImageIcon(img);
        }
        JButton searchFdBtn = new JButton("Search", searchIcon);
        searchFdBtn.setFont(slblFont);
        searchFdBtn.setPreferredSize(btnSize);
        searchFdBtn.setMnemonic(KeyEvent.VK_H);
        searchFdBtn.setToolTipText(UtilityRM.tipFormat("Find and Retrieve<br> a Food Item from the Database"));
        searchFdBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                selectedObject = null;  //clear the field
                // selectedObject is a shared static slot; clearing it first means a search closed
                // without a pick leaves it null and nothing is loaded.
                searchDialog = searchPane.createDialog(fdDescFld, "SEARCH FOOD ITEM DATABASE");
                // The code reads selectedObject as soon as setVisible returns, so it relies on the
                // search screen having filled it by then.
                LocateFoodScr locFood = new LocateFoodScr(searchDialog, "SEARCH FOOD ITEM DATABASE");
                locFood.setVisible(true);

                if (selectedObject != null) {
                    // The chosen object must be a FoodIndexObj, since its file pointer is used to
                    // read the record.
                    curFoodIdx = (FoodIndexObj) selectedObject;
                    foundFilePtr = curFoodIdx.getFilePtr();
                    if (UtilityRM.DEBUG) {
                        System.out.println("found index equals " + foundFilePtr);
                    }
                    // A loaded record is edited in mode 4, so the next Save updates it and its
                    // description cannot be changed.
                    fdDescFld.setEditable(false);
                    fdDescFld.setBackground(Color.lightGray);
                    fdEditMode = 4;
                    saveFdBtn.setSelected(false);

                    try {
                        //Read in selected record
                        UtilityRM.foodDB.seek(foundFilePtr);
                        FoodObject fdObj = (FoodObject) UtilityRM.foodDB.readObject();
                        if (fdObj == null) {
                            return;
                        }

                        // PERM records get every entry control locked and grayed; any other status
                        // unlocks and whitens them, undoing an earlier PERM load.
                        hldFdStatus = fdObj.getStatus().trim();
                        if (hldFdStatus.equalsIgnoreCase("PERM")) {
                            fdGrpBx.setEditable(false);
                            fdGrpBx.setEnabled(false);
                            sugServFld.setEditable(false);
                            sugUOM.setEditable(false);
                            sugUOM.setEnabled(false);
                            uomDelBtn.setEnabled(false);
                            uomAddBtn.setEnabled(false);
                            calorieFld.setEditable(false);
                            tFatFld.setEditable(false);
                            sFatFld.setEditable(false);
                            trFatFld.setEditable(false);
                            cholFld.setEditable(false);
                            sodiFld.setEditable(false);
                            carbFld.setEditable(false);
                            fiberFld.setEditable(false);
                            sugarFld.setEditable(false);
                            potFld.setEditable(false);
                            protFld.setEditable(false);
                            alchlFld.setEditable(false);
                            fdGrpBx.setBackground(Color.lightGray);
                            sugServFld.setBackground(Color.lightGray);
                            calorieFld.setBackground(Color.lightGray);
                            tFatFld.setBackground(Color.lightGray);
                            sFatFld.setBackground(Color.lightGray);
                            trFatFld.setBackground(Color.lightGray);
                            cholFld.setBackground(Color.lightGray);
                            sodiFld.setBackground(Color.lightGray);
                            carbFld.setBackground(Color.lightGray);
                            fiberFld.setBackground(Color.lightGray);
                            sugarFld.setBackground(Color.lightGray);
                            potFld.setBackground(Color.lightGray);
                            protFld.setBackground(Color.lightGray);
                            alchlFld.setBackground(Color.lightGray);
                        }//end PERManent
                        else {
                            fdGrpBx.setEnabled(true);
                            sugServFld.setEditable(true);
                            sugUOM.setEnabled(true);
                            uomDelBtn.setEnabled(true);
                            uomAddBtn.setEnabled(true);
                            calorieFld.setEditable(true);
                            tFatFld.setEditable(true);
                            sFatFld.setEditable(true);
                            trFatFld.setEditable(true);
                            cholFld.setEditable(true);
                            sodiFld.setEditable(true);
                            carbFld.setEditable(true);
                            fiberFld.setEditable(true);
                            sugarFld.setEditable(true);
                            potFld.setEditable(true);
                            protFld.setEditable(true);
                            alchlFld.setEditable(true);
                            fdGrpBx.setBackground(Color.white);
                            sugServFld.setBackground(Color.white);
                            calorieFld.setBackground(Color.white);
                            tFatFld.setBackground(Color.white);
                            sFatFld.setBackground(Color.white);
                            trFatFld.setBackground(Color.white);
                            cholFld.setBackground(Color.white);
                            sodiFld.setBackground(Color.white);
                            carbFld.setBackground(Color.white);
                            fiberFld.setBackground(Color.white);
                            sugarFld.setBackground(Color.white);
                            potFld.setBackground(Color.white);
                            protFld.setBackground(Color.white);
                            alchlFld.setBackground(Color.white);
                        }//End non-PERM else clause
                        //find the record's food group in the food group list
                        //and its uom in the uom index
                        String fGrp = String.valueOf(fdObj.getfdGroup());
                        // An empty group clears the selection; otherwise the group is found in
                        // UtilityRM.fdGrpList by an id-only LookUpObj, and a missing id also
                        // clears the box.
                        if (fGrp == null || fGrp.trim().length() < 1) {
                            fdGrpBx.setSelectedItem(null);
                        }//end if FG null
                        else {
                            // The list position is used directly as the combo index, which holds
                            // because fdGrpBx was built from the same fdGrpList.
                            int n = UtilityRM.fdGrpList.indexOf(new LookUpObj(fGrp, " ", " "));
                            if (n < 0) {
                                fdGrpBx.setSelectedItem(null);
                            } else {
                                fdGrpBx.setSelectedIndex(n);
                            }
					}//end else IF fgrp is null

                        // Any half-typed UOM is discarded before the stored one is selected.
                        sugUOM.setEditable(false);
                        // The description is set before the nutrient values, so the propertyChange
                        // events fired by setValue below pass its non-blank check and fill the
                        // adjusted labels.
                        fdDescFld.setText(String.valueOf(fdObj.getDescr()));
                        sugServFld.setText(String.valueOf(fdObj.getServSize()));

                        String gUOM = String.valueOf(fdObj.getUom());
                        if (gUOM == null || gUOM.trim().length() < 1) {
                            sugUOM.setSelectedItem(null);
                        }//end if gUOM null
                        else {
                            String val = String.valueOf(fdObj.getUom());
                            // A stored Recipe UOM is rejected for food items; returning here
                            // leaves the nutrient fields and adjusted labels without the loaded
                            // values.
                            if (val.trim().equalsIgnoreCase("Recipe")
                                    || val.trim().equalsIgnoreCase("Recipes")
                                    || val.trim().equalsIgnoreCase("Recipe(s)")) {
                                String emsg = val + " is not a valid Uom";
                                JOptionPane.showMessageDialog(fdDescFld, emsg,
                                        "ERROR", JOptionPane.ERROR_MESSAGE);
                                sugUOM.setSelectedItem(null);
                                return;
                            }//end tests for unwanted UOM
                            // The UOM is looked up by description; a UOM missing from uomIdx is
                            // written to uomDB as NEW and added, so every loaded record's UOM
                            // appears in the list.
                            int m = UtilityRM.uomIdx.indexOf(new IndexObj(gUOM, 2));
                            if (m == -1) {
                                uomObj = new UomObject();
                                uomObj.setUomDesc(gUOM.trim());
                                uomObj.setUomStatus("NEW");
                                long fp = UtilityRM.uomDB.writeObject(uomObj);
                                UtilityRM.uomIdx.add(new IndexObj(uomObj.getUomDesc(), fp));
                                m = UtilityRM.uomIdx.indexOf(new IndexObj(uomObj.getUomDesc(), fp));
                            }//end if new UOM
                            // The uomIdx position is used as the combo box index, which matches
                            // only when UtilityRM.uomComboModel lists uomIdx in the same order.
                            sugUOM.setSelectedIndex(m);
                        }//end else if gUOM is null
                        // Calories are rounded to a whole number before display because calorieFld
                        // uses the integer format.
                        String hCal = String.valueOf(Math.round(fdObj.getCalories()));
                        calorieFld.setValue(new Integer(hCal));
                        tFatFld.setValue(new Double(fdObj.getTFatG()));
                        // When a formatted field shows empty text after setValue, it is set to 0.0
                        // so later mfDbl reads and saves see a number.
                        if (String.valueOf(tFatFld.getText()) == null || tFatFld.getText().length() < 1) {
                            tFatFld.setValue(0.0d);
                        }
                        sFatFld.setValue(new Double(fdObj.getSFatG()));
                        if (String.valueOf(sFatFld.getText()) == null || sFatFld.getText().length() < 1) {
                            sFatFld.setValue(0.0d);
                        }
                        trFatFld.setValue(new Double(fdObj.getTrFatG()));
                        if (String.valueOf(trFatFld.getText()) == null || trFatFld.getText().length() < 1) {
                            trFatFld.setValue(0.0d);
                        }
                        cholFld.setValue(new Double(fdObj.getCholMg()));
                        if (String.valueOf(cholFld.getText()) == null || cholFld.getText().length() < 1) {
                            cholFld.setValue(0.0d);
                        }
                        sodiFld.setValue(new Double(fdObj.getSodiMg()));
                        if (String.valueOf(sodiFld.getText()) == null || sodiFld.getText().length() < 1) {
                            sodiFld.setValue(0.0d);
                        }
                        carbFld.setValue(new Double(fdObj.getCarbG()));
                        if (String.valueOf(carbFld.getText()) == null || carbFld.getText().length() < 1) {
                            carbFld.setValue(0.0d);
                        }
                        fiberFld.setValue(new Double(fdObj.getFiberG()));
                        if (String.valueOf(fiberFld.getText()) == null || fiberFld.getText().length() < 1) {
                            fiberFld.setValue(0.0d);
                        }
                        sugarFld.setValue(new Double(fdObj.getSugarG()));
                        if (String.valueOf(sugarFld.getText()) == null || sugarFld.getText().length() < 1) {
                            sugarFld.setValue(0.0d);
                        }
                        potFld.setValue(new Double(fdObj.getPotMg()));
                        if (String.valueOf(potFld.getText()) == null || potFld.getText().length() < 1) {
                            potFld.setValue(0.0d);
                        }
                        protFld.setValue(new Double(fdObj.getProtG()));
                        if (String.valueOf(protFld.getText()) == null || protFld.getText().length() < 1) {
                            protFld.setValue(0.0d);
                        }
                        alchlFld.setValue(new Double(fdObj.getAlchlG()));
                        if (String.valueOf(alchlFld.getText()) == null || alchlFld.getText().length() < 1) {
                            alchlFld.setValue(0.0d);
		}

                        // The adjusted serving is loaded last, then setAdjFlds recomputes
                        // adjFactor and every adjusted label from the complete record.
                        adjServFld.setText(String.valueOf(fdObj.getAdjServSz()));
                        //alter adjusted values
                        setAdjFlds();
                    } catch (Exception ioer) {
                        // Any failure during load, including a class cast or a UOM write error,
                        // clears the whole form rather than leaving a partial record.
                        System.out.println("FP ERROR on loading after food DB Search... "
                                + ioer.getMessage());
                        clearFoodFlds();
                    } //end catch
                }//end searched
                // Loading values fired propertyChange, which selects the Save button; deselecting
                // it here means a freshly loaded record shows no pending edits.
                saveFdBtn.setSelected(false);
            }//end actionPerformed
        });
        //end search button

        //add the remaining three buttons to the Panel
        btnPanel.add(saveFdBtn);
        btnPanel.add(deleteFdBtn);
        btnPanel.add(searchFdBtn);

//===Food Description Field with Description label
        JPanel nfoodPnl = new JPanel();
        nfoodPnl.setLayout(new BorderLayout());

        BdLabel fdDescLabel = new BdLabel(" FOOD ITEM ", mlargelblFont);
        // Text is capped at 75 characters by the MFTextFieldLimit document.
        fdDescFld = new JTextField(30);
        fdDescFld.setDocument(new MFTextFieldLimit(75));
        fdDescFld.setToolTipText(UtilityRM.tipFormat("Permanent Food Description"));
        // Pressing Enter in a non-blank description marks the record as having unsaved edits.
        fdDescFld.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (fdDescFld.getText() == null
                        || String.valueOf(fdDescFld.getText()).trim().length() <= 0) {
                    return;
                }
                saveFdBtn.setSelected(true);
            }
        });
        // Locked and gray until Add is pressed; only Add makes it editable.
        fdDescFld.setEditable(false);
        fdDescFld.setFont(medFont);
        fdDescFld.setBackground(Color.lightGray);
        nfoodPnl.add(fdDescLabel, BorderLayout.WEST);
        nfoodPnl.add(fdDescFld, BorderLayout.CENTER);

//===Food Group Combo Box with Description label
        //a flow layout with label and combo box
        BdPanel fdGrpPnl = new BdPanel();
        fdGrpPnl.setLayout(new FlowLayout());
        BdLabel fdGrpLabel = new BdLabel(" FOOD GROUP ", UtilityRM.mlargelblFont);
        // Built from UtilityRM.fdGrpList, so list positions and combo positions are the same and
        // Search can select by index.
        fdGrpBx = new JComboBox(UtilityRM.fdGrpList);
        fdGrpBx.setFont(medFont);
        fdGrpBx.setEditable(false);
        fdGrpBx.setToolTipText(UtilityRM.tipFormat("FOOD GROUP... <br>used for searching"));
        fdGrpBx.setRenderer(new FdGrpComboBoxRenderer());
        fdGrpBx.setPreferredSize(new Dimension((int) Math.round(280.0 * scrnX),
                (int) Math.round(25.0 * scrnX)));
        // Only SELECTED events act, so the DESELECTED event of the previous item does not fire the
        // handler twice.
        fdGrpBx.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    //get the food group code
                    selFoodGroup = ((LookUpObj) fdGrpBx.getSelectedItem()).getItemId();
                    if (fdDescFld.getText() == null
                            || fdDescFld.getText().trim().length() <= 0) {
                        return;
                    }
                    saveFdBtn.setSelected(true);
                }
            }
        });
        fdGrpPnl.add(fdGrpLabel);
        fdGrpPnl.add(fdGrpBx);

        gbFoodDBTop.gridx = 0;
        gbFoodDBTop.gridy = 0;
        gbFoodDBTop.gridwidth = 8;
        gbFoodDBTop.gridheight = 2;
        fdDBTopPanel.add(btnPanel, gbFoodDBTop);
        gbFoodDBTop.gridx = 0;
        gbFoodDBTop.gridy = 2;
        gbFoodDBTop.gridwidth = 8;
        gbFoodDBTop.gridheight = 2;
        fdDBTopPanel.add(nfoodPnl, gbFoodDBTop);
        gbFoodDBTop.gridx = 0;
        gbFoodDBTop.gridy = 4;
        gbFoodDBTop.gridwidth = 8;
        gbFoodDBTop.gridheight = 1;
        fdDBTopPanel.add(fdGrpPnl, gbFoodDBTop);

//---------------------------------------------------BODY OF PAGE for FOODs
        //-----------------Serving Size Entry
        //GridBagLayout for the Food Body Panel
        JPanel servSizePanel = new BorderPane(BorderFactory.createEtchedBorder());
        servSizePanel.setLayout(new GridBagLayout());
        GridBagConstraints gbsrv = new GridBagConstraints();
        gbsrv.fill = GridBagConstraints.BOTH;
        gbsrv.anchor = GridBagConstraints.WEST;
        gbsrv.insets = new Insets(1, 1, 1, 1);
//--------------Suggested Serving Size Field
        BdLabel sugServLabel = new BdLabel("Suggested Serving", lblFont);
        // Both serving fields share one srvFldListener, which tells them apart by event source.
        sugServFld = new DecFracField_AE();
        sugServFld.setFont(medFont);
        sugServFld.addActionListener(new srvFldListener());
        sugServFld.setPreferredSize(new Dimension((int) Math.round(40.0 * scrnX),
                (int) Math.round(25.0 * scrnX)));
        sugServFld.setToolTipText(UtilityRM.tipFormat("SERVING SIZE... <br>from the food label"));

        // Built from the shared UtilityRM.uomComboModel; if the constructor throws, the code waits
        // five seconds and tries once more without a second catch.
        try {
            sugUOM = new MFJComboBox(UtilityRM.uomComboModel, 15); //15 prototype
            sugUOM.setFont(medFont);
        } catch (Exception e) {
            //wait 5 seconds and try again
            try {
                // An interrupt only shortens the wait; the retry still runs.
                Thread.sleep(5000);
            } catch (InterruptedException ie) {
            }
            sugUOM = new MFJComboBox(UtilityRM.uomComboModel, 15); //15 prototype
            sugUOM.setFont(medFont);
        }//end catch
        // Starts as a pick-only list; the plus button switches it to editable so a new UOM can be
        // typed.
        sugUOM.setEditable(false);
        sugUOM.setToolTipText(UtilityRM.tipFormat("Unit Of Measure(UOM)... <br>from the food label"));
        sugUOM.setPreferredSize(new Dimension((int) Math.round(120.0 * scrnX),
                (int) Math.round(25.0 * scrnX)));
        // Every selection copies the UOM text into adjUOM, and with a description present also
        // marks pending edits.
        sugUOM.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    adjUOM.setText(sugUOM.getSelectedItem().toString());
                    if (fdDescFld.getText() == null
                            || fdDescFld.getText().trim().length() <= 0) {
                        return;
                    }
                    saveFdBtn.setSelected(true);
                }//
            }//
        });//end sugUOM item listener

//------UOM add/Delete buttons
        //plus button
        URL plusUrl = UtilityRM.class.getResource("/images/plus.gif");
        ImageIcon plusIcon = null;
        if (plusUrl != null) {
            Image img = Toolkit.getDefaultToolkit().getImage(plusUrl);
            plusIcon = new ImageIcon(img);
        }
        // The plus button works as a two-step toggle: first click opens the combo for typing,
        // second click commits the typed text.
        uomAddBtn = new JButton(plusIcon);
        uomAddBtn.setToolTipText(UtilityRM.tipFormat("Add new UOM"));
        uomAddBtn.setPreferredSize(
                new Dimension((int) Math.round(20.0 * scrnX),
                        (int) Math.round(30.0 * scrnX)));
        uomAddBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Clearing both the item and the index leaves an empty editable box, so
                // getSelectedIndex is -1 when addNewUom later reads the typed text.
                if (!sugUOM.isEditable()) {
                    //if UomComboBox is not editable, set it to editable
                    sugUOM.setSelectedItem(null);
                    sugUOM.setSelectedIndex(-1);
                    sugUOM.setEditable(true);
                    sugUOM.requestFocus();
                    return;
                }
                //else its editable so check and add the text
                addNewUom();
                // The box goes back to pick-only whether or not the typed UOM was added.
                sugUOM.setEditable(false);
            }
        });

        //minus button
        URL minusUrl = UtilityRM.class.getResource("/images/minus.gif");
        ImageIcon minusIcon = null;
        if (minusUrl != null) {
            Image img = Toolkit.getDefaultToolkit().getImage(minusUrl);
            minusIcon = new ImageIcon(img);
        }
        uomDelBtn = new JButton(minusIcon);
        uomDelBtn.setToolTipText(UtilityRM.tipFormat("Delete Selected UOM"));
        uomDelBtn.setPreferredSize(
                new Dimension((int) Math.round(20.0 * scrnX),
                        (int) Math.round(30.0 * scrnX)));
        // Deletes the chosen or typed UOM from uomDB and uomIdx after a confirm; PERM UOMs are
        // refused.
        uomDelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                //delete elements from  UomList
                String dVal;
                // With no list entry chosen, the selected item is whatever text is in the box, so
                // a typed name can also be deleted.
                if (sugUOM.getSelectedIndex() == -1) {
                    dVal = (String) sugUOM.getSelectedItem();
                } else {
                    dVal = sugUOM.getSelectedItem().toString();
                }
                //nothing selected
                if ((dVal == null) || (dVal.trim().equals(""))) {
                    // A blank name returns at once without asking.
                    return;
                }
                String delmsg = "do you want to delete " + dVal + " ?";
                int n = JOptionPane.showConfirmDialog(fdDescFld, delmsg,
                        "CAUTION: Deleting UOM", JOptionPane.YES_NO_OPTION);
                if (n == JOptionPane.NO_OPTION) {
                    return;
		}
                //search for the uom
                Collections.sort(UtilityRM.uomIdx);
                // uomIdx is sorted first because SearchIndexObj.search looks up the pointer by
                // description and returns -1 when absent.
                foundFilePtr = SearchIndexObj.search(UtilityRM.uomIdx, dVal);
                if (foundFilePtr != -1) {
                    try {
                        UtilityRM.uomDB.seek(foundFilePtr);
                        UomObject uObj = (UomObject) UtilityRM.uomDB.readObject();
                        // Status is compared ignoring case; a PERM UOM only gets an error message
                        // and stays in place.
                        if (uObj.getUomStatus().equalsIgnoreCase("PERM")) {
                            String emsg = dVal
                                    + " is a permanent Unit of Measure. It cannot be deleted";
                            JOptionPane.showMessageDialog(fdDescFld, emsg,
                                    "ERROR", JOptionPane.ERROR_MESSAGE);
                        } else {//status is not permanent...its deletable
                            //seek the pointer for deletion
                            UtilityRM.uomDB.seek(foundFilePtr);
                            // The second seek returns to the record's pointer after the status
                            // read, so delete() starts where the read did.
                            UtilityRM.uomDB.delete();
                            // The index entry is found by description and pointer together; only
                            // if found is it removed and the box cleared.
                            int m = UtilityRM.uomIdx.indexOf(new IndexObj(dVal, foundFilePtr));
                            if (m != -1) {
                                UtilityRM.uomIdx.remove(m);
                                Collections.sort(UtilityRM.uomIdx);
                                sugUOM.setSelectedItem(null);
                            }//end if m not equal -1
                        }//end  else -1 not permanent
                    } catch (IOException ioe) {
                        System.out.println("ERROR DELETING UOM: " + ioe.getMessage());
                    } catch (Exception e2) {
                        System.out.println("ERROR DELETING UOM: " + e2.getMessage());
                    } //end catch
                }//end if foundfileptr != -1
            }//end actionperformed
        });
        //end delete button

        BdLabel actServLabel = new BdLabel("Adjusted Serving", lblFont);
        // Narrower than the suggested serving field; Enter here triggers the full adjusted
        // recomputation.
        adjServFld = new DecFracField_AE();
        adjServFld.setFont(medFont);
        adjServFld.addActionListener(new srvFldListener());
        adjServFld.setPreferredSize(new Dimension((int) Math.round(30.0 * scrnX),
                (int) Math.round(25.0 * scrnX)));
        adjServFld.setToolTipText(UtilityRM.tipFormat("SERVING SIZE... <br>suitable to your eating habits"));

//--adjusted UOM display
        adjUOM = new AdjFld("   ");

//-----put labels in panels
        gbsrv.gridx = 0;
        // All serving-row items sit in grid row 0; later items use RELATIVE so each follows the
        // one before.
        gbsrv.gridy = 0;
        gbsrv.gridwidth = 6;
        gbsrv.gridheight = 1;
        servSizePanel.add(sugServLabel, gbsrv);
        gbsrv.gridx = GridBagConstraints.RELATIVE;
        gbsrv.gridy = 0;
        gbsrv.gridwidth = 3;
        gbsrv.gridheight = 1;
        servSizePanel.add(sugServFld, gbsrv);
        gbsrv.gridx = GridBagConstraints.RELATIVE;
        gbsrv.gridy = 0;
        gbsrv.gridwidth = 6;
        gbsrv.gridheight = 1;
        // Constraint values persist between adds, so weightx 10 set here also applies to the
        // buttons, label and field added after it until reset.
        gbsrv.weightx = 10.0;
        servSizePanel.add(sugUOM, gbsrv);
        gbsrv.gridx = GridBagConstraints.RELATIVE;
        gbsrv.gridy = 0;
        gbsrv.gridwidth = 1;
        gbsrv.gridheight = 1;
        servSizePanel.add(uomAddBtn, gbsrv);
        gbsrv.gridx = GridBagConstraints.RELATIVE;
        gbsrv.gridy = 0;
        gbsrv.gridwidth = 1;
        gbsrv.gridheight = 1;
        servSizePanel.add(uomDelBtn, gbsrv);
        gbsrv.gridx = GridBagConstraints.RELATIVE;
        gbsrv.gridy = 0;
        gbsrv.gridwidth = 6;
        gbsrv.gridheight = 1;
        servSizePanel.add(actServLabel, gbsrv);
        gbsrv.gridx = GridBagConstraints.RELATIVE;
        gbsrv.gridy = 0;
        gbsrv.gridwidth = 3;
        gbsrv.gridheight = 1;
        servSizePanel.add(adjServFld, gbsrv);
        gbsrv.gridx = GridBagConstraints.RELATIVE;
        gbsrv.gridy = 0;
        gbsrv.gridwidth = 6;
        gbsrv.gridheight = 1;
        gbsrv.weightx = 10.0;
        servSizePanel.add(adjUOM, gbsrv);

        //-----------------Nutrient Value Panel
        JPanel fdNutrPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
        // Nutrient grid of four rows, each holding three label / entry field / adjusted label
        // triples: calories, total and saturated fat; trans fat, cholesterol, sodium; potassium,
        // carbohydrate, fiber; sugar, protein, alcohol.
        fdNutrPanel.setLayout(new GridBagLayout());
        GridBagConstraints c4 = new GridBagConstraints();
        c4.fill = GridBagConstraints.HORIZONTAL;
        c4.insets = new Insets(1, 3, 1, 3);

        //calories field
        BdLabel calorieLabel = new BdLabel("Calories", lblFont);
        // Each row starts by setting gridx 0 for its first label; the rest of the row is placed
        // with RELATIVE.
        c4.gridx = 0;
        c4.gridy = 0;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        c4.anchor = GridBagConstraints.EAST;
        fdNutrPanel.add(calorieLabel, c4);

        //calculate the adjusted factor
        double adjSrv = UtilityRM.mfDbl(adjServFld.getText());
        // Both serving fields were just built, so this gives 1.0 unless both already parse above
        // zero; setAdjFlds computes the factor again whenever a record loads.
        double sugSrv = UtilityRM.mfDbl(sugServFld.getText());
        // The factor is only a ratio when both servings are positive, which also keeps a zero
        // suggested serving out of the division.
        if (adjSrv > 0.0 & sugSrv > 0.0) {
            adjFactor = (adjSrv / sugSrv);
        } else {
            adjFactor = 1.0;
        }

        // Each entry field reports value changes to this panel's propertyChange, which updates
        // only that field's adjusted label.
        calorieFld = new JFormattedTextField(integerFormat);
        calorieFld.addPropertyChangeListener("value", this);
        calorieFld.setFont(medFont);
        calorieFld.setHorizontalAlignment(SwingConstants.RIGHT);
        calorieFld.setToolTipText(UtilityRM.tipFormat("CALORIES... <br>from the food label"));
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 0;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        // weightx and anchor carry over to later adds in the grid until set again, since the same
        // constraints object c4 is reused.
        c4.weightx = .16;
        c4.anchor = GridBagConstraints.EAST;
        fdNutrPanel.add(calorieFld, c4);
        // Adjusted labels start at "0" and are filled by propertyChange or setAdjFlds.
        A_CalorieFld = new AdjFld("0");
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 0;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        c4.weightx = .16;
        c4.anchor = GridBagConstraints.WEST;
        fdNutrPanel.add(A_CalorieFld, c4);

        //Total Fat field
        BdLabel TFatLabel = new BdLabel("T Fat g", lblFont);
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 0;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(TFatLabel, c4);
        c4.anchor = GridBagConstraints.EAST;
        tFatFld = new JFormattedTextField(nutrientFormat);
        tFatFld.addPropertyChangeListener("value", this);
        tFatFld.setFont(medFont);
        tFatFld.setHorizontalAlignment(SwingConstants.RIGHT);
        tFatFld.setToolTipText(UtilityRM.tipFormat("TOTAL FAT... <br>from the food label"));
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 0;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        c4.weightx = .16;
        c4.anchor = GridBagConstraints.EAST;
        fdNutrPanel.add(tFatFld, c4);
        A_tFatFld = new AdjFld("0");
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 0;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        c4.weightx = .16;
        c4.anchor = GridBagConstraints.WEST;
        fdNutrPanel.add(A_tFatFld, c4);

        //Sat Fat Field
        BdLabel SFatLabel = new BdLabel("S Fat g", lblFont);
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 0;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        c4.anchor = GridBagConstraints.EAST;
        fdNutrPanel.add(SFatLabel, c4);
        sFatFld = new JFormattedTextField(nutrientFormat);
        sFatFld.addPropertyChangeListener("value", this);
        sFatFld.setFont(medFont);
        sFatFld.setHorizontalAlignment(SwingConstants.RIGHT);
        sFatFld.setToolTipText(UtilityRM.tipFormat("SATURATED FAT... <br>from the food label"));
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 0;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        c4.weightx = .16;
        c4.anchor = GridBagConstraints.EAST;
        fdNutrPanel.add(sFatFld, c4);
        A_sFatFld = new AdjFld("0");
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 0;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        c4.weightx = .16;
        c4.anchor = GridBagConstraints.WEST;
        fdNutrPanel.add(A_sFatFld, c4);

        //Trans Fat Field
        BdLabel trFatLabel = new BdLabel("Tr Fat g", lblFont);
        // gridx 0 and gridy 1 begin the second nutrient row.
        c4.gridx = 0;
        c4.gridy = 1;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(trFatLabel, c4);

        trFatFld = new JFormattedTextField(nutrientFormat);
        trFatFld.addPropertyChangeListener("value", this);
        trFatFld.setFont(medFont);
        trFatFld.setHorizontalAlignment(SwingConstants.RIGHT);
        trFatFld.setToolTipText(UtilityRM.tipFormat("TRANS FAT... <br>from the food label"));
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 1;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(trFatFld, c4);
        A_trFatFld = new AdjFld("0");
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 1;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(A_trFatFld, c4);

        //Cholesterol Field
        BdLabel cholLabel = new BdLabel("Chol mg", lblFont);
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 1;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(cholLabel, c4);
        cholFld = new JFormattedTextField(nutrientFormat);
        cholFld.addPropertyChangeListener("value", this);
        cholFld.setFont(medFont);
        cholFld.setHorizontalAlignment(SwingConstants.RIGHT);
        cholFld.setToolTipText(UtilityRM.tipFormat("CHOLESTEROL... <br>from the food label"));
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 1;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(cholFld, c4);
        A_cholFld = new AdjFld("0");
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 1;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(A_cholFld, c4);

        //Sodium Field
        BdLabel sodiLabel = new BdLabel("Sodi mg", lblFont);
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 1;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(sodiLabel, c4);
        sodiFld = new JFormattedTextField(nutrientFormat);
        sodiFld.addPropertyChangeListener("value", this);
        sodiFld.setFont(medFont);
        sodiFld.setHorizontalAlignment(SwingConstants.RIGHT);
        sodiFld.setToolTipText(UtilityRM.tipFormat("SODIUM... <br>from the food label"));
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 1;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(sodiFld, c4);
        A_sodiFld = new AdjFld("0");
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 1;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(A_sodiFld, c4);

        //Potassium Field
        BdLabel potLabel = new BdLabel("Pot mg", lblFont);
        // gridx 0 and gridy 2 begin the third nutrient row.
        c4.gridx = 0;
        c4.gridy = 2;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(potLabel, c4);
        potFld = new JFormattedTextField(nutrientFormat);
        potFld.addPropertyChangeListener("value", this);
        potFld.setFont(medFont);
        potFld.setHorizontalAlignment(SwingConstants.RIGHT);
        potFld.setToolTipText(UtilityRM.tipFormat("POTASSIUM... <br>from the food label"));
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 2;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(potFld, c4);
        A_potFld = new AdjFld("0");
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 2;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(A_potFld, c4);

        //Carbohydrates Field
        BdLabel carbLabel = new BdLabel("Carb g", lblFont);
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 2;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(carbLabel, c4);
        carbFld = new JFormattedTextField(nutrientFormat);
        carbFld.addPropertyChangeListener("value", this);
        carbFld.setFont(medFont);
        carbFld.setHorizontalAlignment(SwingConstants.RIGHT);
        carbFld.setToolTipText(UtilityRM.tipFormat("TOTAL CARBOHYDRATE... <br>from the food label"));
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 2;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(carbFld, c4);
        A_carbFld = new AdjFld("0");
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 2;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(A_carbFld, c4);

        //Fiber Field
        BdLabel fiberLabel = new BdLabel("Fiber g", lblFont);
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 2;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(fiberLabel, c4);
        fiberFld = new JFormattedTextField(nutrientFormat);
        fiberFld.addPropertyChangeListener("value", this);
        fiberFld.setFont(medFont);
        fiberFld.setHorizontalAlignment(SwingConstants.RIGHT);
        fiberFld.setToolTipText(UtilityRM.tipFormat("DIETARY FIBER...<br>from the food label"));
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 2;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(fiberFld, c4);
        A_fiberFld = new AdjFld("0");
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 2;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(A_fiberFld, c4);

        //Sugar Field
        BdLabel sugarLabel = new BdLabel("Sugar g", lblFont);
        // gridx 0 and gridy 3 begin the fourth and last nutrient row.
        c4.gridx = 0;
        c4.gridy = 3;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(sugarLabel, c4);

        sugarFld = new JFormattedTextField(nutrientFormat);
        sugarFld.addPropertyChangeListener("value", this);
        sugarFld.setFont(medFont);
        sugarFld.setHorizontalAlignment(SwingConstants.RIGHT);
        sugarFld.setToolTipText(UtilityRM.tipFormat("TOTAL SUGARS... <br>from the food label"));
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 3;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(sugarFld, c4);
        A_sugarFld = new AdjFld("0");
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 3;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(A_sugarFld, c4);

        //Protein Field
        BdLabel protLabel = new BdLabel("Prot g", lblFont);
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 3;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(protLabel, c4);
        protFld = new JFormattedTextField(nutrientFormat);
        protFld.addPropertyChangeListener("value", this);
        protFld.setFont(medFont);
        protFld.setHorizontalAlignment(SwingConstants.RIGHT);
        protFld.setToolTipText(UtilityRM.tipFormat("PROTEIN... <br>from the food label"));
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 3;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(protFld, c4);
        A_protFld = new AdjFld("0");
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 3;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(A_protFld, c4);

        //Alcohol Field
        BdLabel alchlLabel = new BdLabel("Alcohol g", lblFont);
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 3;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(alchlLabel, c4);
        alchlFld = new JFormattedTextField(nutrientFormat);
        alchlFld.addPropertyChangeListener("value", this);
        alchlFld.setFont(medFont);
        alchlFld.setHorizontalAlignment(SwingConstants.RIGHT);
        alchlFld.setToolTipText(UtilityRM.tipFormat("ALCOHOL... <br>from the food label"));
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 3;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(alchlFld, c4);
        A_alchlFld = new AdjFld("0");
        c4.gridx = GridBagConstraints.RELATIVE;
        c4.gridy = 3;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        fdNutrPanel.add(A_alchlFld, c4);

        //==========================Main panel for the Serve Size Panel and the Nutrient Panel
        //fill this panel and add to main layout
        //Use Border Layout to place two panels
        JPanel fdBtmPanel = new JPanel();
        // Serving row on top, nutrient grid filling the rest of the lower area.
        fdBtmPanel.setLayout(new BorderLayout());
        fdBtmPanel.add(servSizePanel, BorderLayout.NORTH);
        fdBtmPanel.add(fdNutrPanel, BorderLayout.CENTER);

//--------------------------------------main layout panel
        scr.gridx = 0;
        // Title occupies row 0; the top area spans rows 1-2 and the lower area rows 3-9 of PD.
        scr.gridy = 0;
        scr.gridwidth = 10;
        scr.gridheight = 1;
        PD.add(fdHdr, scr);
        scr.gridx = 0;
        scr.gridy = 1;
        scr.gridwidth = 10;
        scr.gridheight = 2;
        // Constraint weights persist, so the lower area also receives weightx 10 and, with weighty
        // 10, takes the extra vertical space.
        scr.weightx = 10;
        PD.add(fdDBTopPanel, scr);
        scr.gridx = 0;
        scr.gridy = 3;
        scr.gridwidth = 10;
        scr.gridheight = 7;
        scr.weighty = 10;
        PD.add(fdBtmPanel, scr);
    }//END OF FOOD PANEL===============================================================

    /*************************************************************
     * NEW UOM from the UOM combobox
     ************************************************************/
    private void addNewUom() {
        // Commits text typed into the editable UOM box: rejects Recipe names, truncates to 15
        // characters, and after a Yes writes a NEW UOM to uomDB, adds it to uomIdx and selects it.
        String val = "";

        // Acts only when the box is editable and no list entry is chosen, that is, when the box
        // holds typed text.
        if (sugUOM.isEditable() && sugUOM.getSelectedIndex() == -1) {
            // String.valueOf on a null item gives the text "null", not null, which the check
            // further down catches.
            val = String.valueOf(sugUOM.getSelectedItem());
            if (val == null) {
                return;
			}

            //test for junk and invalid entries
            val = val.trim();
            // Recipe, Recipes and Recipe(s) are not accepted as food UOMs; the box is cleared so
            // the following Save stops at the missing-UOM check.
            if (val.trim().equalsIgnoreCase("Recipe")
                    || val.trim().equalsIgnoreCase("Recipes")
                    || val.trim().equalsIgnoreCase("Recipe(s)")) {
                String emsg = val + " is not a valid Uom";
                JOptionPane.showMessageDialog(fdDescFld, emsg, "ERROR",
                        JOptionPane.ERROR_MESSAGE);
                sugUOM.setSelectedItem(null);
                return;
            }//end tests for unwanted UOM
            // Catches an empty box, whose null item became the text "null" above.
            if (val.trim().equals("null")) {
                return;
            }

            // Longer names are cut to their first 15 characters after a warning; for example a
            // 20-character name keeps characters 0-14.
            if (val.trim().length() > 15) {
                String emsg = "This Uom description length exceeds "
                        + "15 characters, it will be truncated";
                JOptionPane.showMessageDialog(fdDescFld, emsg, "ERROR",
                        JOptionPane.ERROR_MESSAGE);
                val = val.substring(0, 15);
                }
            if (val.trim().length() > 0) {
                //make sure it isn't in the list
                Collections.sort(UtilityRM.uomIdx);
                // An IndexObj built from the trimmed name is looked up with indexOf; only a name
                // not found leads to the add prompt.
                int m = UtilityRM.uomIdx.indexOf(new IndexObj(val.trim(), 2));
                if (m == -1) {
                    //ask the user to save it
                    String msg = val
                            + " is not in the UOM list do you want to add it? ";
                    int n = JOptionPane.showConfirmDialog(fdDescFld, msg,
                            "New Unit of Measure (UOM)",
                            JOptionPane.YES_NO_OPTION);
                    // The box is cleared before the answer is acted on, so a No leaves no UOM
                    // selected and Save will refuse until one is picked.
                    sugUOM.setSelectedItem(null);
                    if (n == JOptionPane.YES_OPTION) {
                        //if yes add a new uom object
                        uomObj = new UomObject();
                        uomObj.setUomDesc(val.trim());
                        uomObj.setUomStatus("NEW");
                        try {
                            // writeObject returns the new record's pointer, which is stored in the
                            // index entry so the UOM can be found and deleted later.
                            long fp = UtilityRM.uomDB.writeObject(uomObj);
                            //add to the index file
                            UtilityRM.uomIdx.add(
                                    new IndexObj(uomObj.getUomDesc(), fp));
                            Collections.sort(UtilityRM.uomIdx);
                            // The new entry is selected by an equal IndexObj, which works only if
                            // the combo model contains the entry just added to uomIdx.
                            sugUOM.setSelectedItem(
                                    new IndexObj(uomObj.getUomDesc(), fp));
                        } catch (IOException ioe) {
                            System.out.println("Error writing uomObj: "
                                    + ioe.getMessage());
						}

                    }
                }//end if val -1
            }//end if val length > 0
        }//end if sugUOM is editable
    }

    //clear the food item fields
    void clearFoodFlds() {
        //clear the boxes
        fdDescFld.setText("");
        // Puts the form into the blank, editable state used for a new record.
        sugServFld.setText("0");
        // Resetting the factor to 1.0 means the adjusted labels equal the entered values until a
        // serving is set again.
        adjFactor = 1.0;
        calorieFld.setValue(0);

        // Setting the description blank first makes every propertyChange fired by the setValue
        // calls below return early, so clearing never marks pending edits.
        sugUOM.setSelectedItem(null);
        sugUOM.setEditable(false);
        fdGrpBx.setSelectedItem(null);
        fdGrpBx.setEditable(false);
        tFatFld.setValue(0.0d);
        sFatFld.setValue(0.0d);
        trFatFld.setValue(0.0d);
        cholFld.setValue(0.0d);
        sodiFld.setValue(0.0d);
        carbFld.setValue(0.0d);
        fiberFld.setValue(0.0d);
        sugarFld.setValue(0.0d);
        potFld.setValue(0.0d);
        protFld.setValue(0.0d);
        alchlFld.setValue(0.0d);

        adjServFld.setText("0");
        A_CalorieFld.setText("0");
        A_tFatFld.setText("0.0");
        A_sFatFld.setText("0.0");
        A_trFatFld.setText("0.0");
        A_cholFld.setText("0.0");
        A_sodiFld.setText("0.0");
        A_potFld.setText("0.0");
        A_carbFld.setText("0.0");
        A_fiberFld.setText("0.0");
        A_sugarFld.setText("0.0");
        A_protFld.setText("0.0");
        A_alchlFld.setText("0.0");

        // Unlocks and whitens every control that a PERM load grayed, so clearing after a permanent
        // record gives a fully editable form.
        sugServFld.setEditable(true);
        uomDelBtn.setEnabled(true);
        uomAddBtn.setEnabled(true);
        sugUOM.setEnabled(true);
        fdGrpBx.setEnabled(true);
        calorieFld.setEditable(true);
        tFatFld.setEditable(true);
        sFatFld.setEditable(true);
        trFatFld.setEditable(true);
        cholFld.setEditable(true);
        sodiFld.setEditable(true);
        carbFld.setEditable(true);
        fiberFld.setEditable(true);
        sugarFld.setEditable(true);
        potFld.setEditable(true);
        protFld.setEditable(true);
        alchlFld.setEditable(true);
        fdGrpBx.setBackground(Color.white);
        sugServFld.setBackground(Color.white);
        calorieFld.setBackground(Color.white);
        tFatFld.setBackground(Color.white);
        sFatFld.setBackground(Color.white);
        trFatFld.setBackground(Color.white);
        cholFld.setBackground(Color.white);
        sodiFld.setBackground(Color.white);
        carbFld.setBackground(Color.white);
        fiberFld.setBackground(Color.white);
        sugarFld.setBackground(Color.white);
        potFld.setBackground(Color.white);
        protFld.setBackground(Color.white);
        alchlFld.setBackground(Color.white);

        // Ends with no pending edits shown, whatever the earlier setters triggered.
        saveFdBtn.setSelected(false);
    }//end clearFoodFlds

    /**
     * US locale fixes the decimal point as '.' regardless of the machine's locale, so text read
     * back by mfDbl has one form.
     */
    private void setUpFormats() {//--------------setUpFormats Started
        //Make up the different formats

        nutrientFormat = NumberFormat.getNumberInstance(Locale.US);
        // Minimum and maximum of one fraction digit make every nutrient display with exactly one
        // decimal, for example 4 as 4.0 and 4.56 as 4.6.
        nutrientFormat.setMinimumFractionDigits(1);
        nutrientFormat.setMaximumFractionDigits(1);
        // No grouping keeps large values like 1200.0 free of commas.
        nutrientFormat.setGroupingUsed(false); //No thousands separators

        integerFormat = NumberFormat.getIntegerInstance(Locale.US);
        integerFormat.setGroupingUsed(false);

    }//----------------------------setUpFormats finished

    /**
     * Called for every "value" change of any of the twelve nutrient fields; it rescales only the
     * field that changed and marks pending edits.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {  //food item panel
        Object newValue = evt.getNewValue();
        String aVal;
        // Null values, as from an emptied field, are ignored, and so is any change while the
        // description is blank, which includes clearing and the start of Add.
        if (newValue == null) {
            return;
        }

        //first validate that there is a valid food description
        if (fdDescFld.getText() == null
                || fdDescFld.getText().trim().length() < 1) {
            return;
        }

        // The event source picks which adjusted label to update; a source matching none of the
        // twelve fields still marks pending edits.
        if (evt.getSource() == calorieFld) {
            //find the adjusted quantity
            int c = UtilityRM.mfInt(calorieFld.getText());
            // Calories are rounded to a whole number: with adjFactor 1.5 and 105 calories, 157.5
            // rounds to 158.
            aVal = String.valueOf((int) Math.round(adjFactor * c));
            A_CalorieFld.setText(aVal);
        } else if (evt.getSource() == tFatFld) {
            double ss = UtilityRM.mfDbl(tFatFld.getText());
            // Other nutrients are scaled and formatted to one decimal place by DecFormat; with
            // adjFactor 1.5 a total fat of 4.5 gives 6.75 before formatting.
            aVal = String.valueOf(adjFactor * ss);
            DecFormat fmtdbl = new DecFormat(aVal, 1);
            A_tFatFld.setText(fmtdbl.getValue());
        } else if (evt.getSource() == sFatFld) {
            double ss = UtilityRM.mfDbl(sFatFld.getText());
            aVal = String.valueOf(adjFactor * ss);
            DecFormat fmtdbl = new DecFormat(aVal, 1);
            A_sFatFld.setText(fmtdbl.getValue());
        } else if (evt.getSource() == trFatFld) {
            double ss = UtilityRM.mfDbl(trFatFld.getText());
            aVal = String.valueOf(adjFactor * ss);
            DecFormat fmtdbl = new DecFormat(aVal, 1);
            A_trFatFld.setText(fmtdbl.getValue());
        } else if (evt.getSource() == cholFld) {
            double ss = UtilityRM.mfDbl(cholFld.getText());
            aVal = String.valueOf(adjFactor * ss);
            DecFormat fmtdbl = new DecFormat(aVal, 1);
            A_cholFld.setText(fmtdbl.getValue());
        } else if (evt.getSource() == sodiFld) {
            double ss = UtilityRM.mfDbl(sodiFld.getText());
            aVal = String.valueOf(adjFactor * ss);
            DecFormat fmtdbl = new DecFormat(aVal, 1);
            A_sodiFld.setText(fmtdbl.getValue());
        } else if (evt.getSource() == potFld) {
            double ss = UtilityRM.mfDbl(potFld.getText());
            aVal = String.valueOf(adjFactor * ss);
            DecFormat fmtdbl = new DecFormat(aVal, 1);
            A_potFld.setText(fmtdbl.getValue());
        } else if (evt.getSource() == carbFld) {
            double ss = UtilityRM.mfDbl(carbFld.getText());
            aVal = String.valueOf(adjFactor * ss);
            DecFormat fmtdbl = new DecFormat(aVal, 1);
            A_carbFld.setText(fmtdbl.getValue());
        } else if (evt.getSource() == fiberFld) {
            double ss = UtilityRM.mfDbl(fiberFld.getText());
            aVal = String.valueOf(adjFactor * ss);
            DecFormat fmtdbl = new DecFormat(aVal, 1);
            A_fiberFld.setText(fmtdbl.getValue());
        } else if (evt.getSource() == sugarFld) {
            double ss = UtilityRM.mfDbl(sugarFld.getText());
            aVal = String.valueOf(adjFactor * ss);
            DecFormat fmtdbl = new DecFormat(aVal, 1);
            A_sugarFld.setText(fmtdbl.getValue());
        } else if (evt.getSource() == protFld) {
            double ss = UtilityRM.mfDbl(protFld.getText());
            aVal = String.valueOf(adjFactor * ss);
            DecFormat fmtdbl = new DecFormat(aVal, 1);
            A_protFld.setText(fmtdbl.getValue());
        } else if (evt.getSource() == alchlFld) {
            double ss = UtilityRM.mfDbl(alchlFld.getText());
            aVal = String.valueOf(adjFactor * ss);
            DecFormat fmtdbl = new DecFormat(aVal, 1);
            A_alchlFld.setText(fmtdbl.getValue());
        }
        // Reached for any change with a non-null value and a non-blank description, so even an
        // unchanged field edit marks the record as unsaved.
        saveFdBtn.setSelected(true);
    }//------------------end propertyChange

    /**
     * Recomputes adjFactor from both serving fields, refreshes adjUOM and rewrites all twelve
     * adjusted labels from the current entry field texts.
     */
    private void setAdjFlds() {//---setAdjFlds started

        //calculate the adjusted factor
        adjFactor = 1.0;
        String aVal;

        //if the suggested serving is a valid number
        if (sugServFld.getFldStatus() == DecFracField_AE.DONE) {
            // The factor is used only when the suggested serving parsed (status DONE) and both
            // values are positive; otherwise it stays 1.0 and adjusted labels equal the entered
            // values.
            double adjSrv = adjServFld.getDbl();
            double sugSrv = sugServFld.getDbl();
            // Example: suggested 1/2 and adjusted 1 give 1 / 0.5 = 2.0, so 110 calories shows as
            // 220.
            if (adjSrv > 0.0 & sugSrv > 0.0) {
                adjFactor = (adjSrv / sugSrv);
            }
        }

        //change the label in the adjUOM
        if (sugUOM.getSelectedIndex() != -1) {
            // With no UOM chosen the adjusted UOM label is blanked instead of keeping the previous
            // record's unit.
            adjUOM.setText(sugUOM.getSelectedItem().toString());
        } else {
            adjUOM.setText("");
        }
        //find the adjusted quantity
        //calories
        int c = UtilityRM.mfInt(calorieFld.getText());
        // Same rounding as in propertyChange, so both paths show identical adjusted calories for
        // the same input.
        aVal = String.valueOf((int) Math.round(adjFactor * c));
        A_CalorieFld.setText(aVal);

        // Each remaining nutrient reads its entry text, multiplies by adjFactor and formats to one
        // decimal, in the same order as the grid.
        double ss = UtilityRM.mfDbl(tFatFld.getText());
        aVal = String.valueOf(adjFactor * ss);
        DecFormat fmtdbl = new DecFormat(aVal, 1);
        A_tFatFld.setText(fmtdbl.getValue());

        ss = UtilityRM.mfDbl(sFatFld.getText());
        aVal = String.valueOf(adjFactor * ss);
        fmtdbl = new DecFormat(aVal, 1);
        A_sFatFld.setText(fmtdbl.getValue());

        ss = UtilityRM.mfDbl(trFatFld.getText());
        aVal = String.valueOf(adjFactor * ss);
        fmtdbl = new DecFormat(aVal, 1);
        A_trFatFld.setText(fmtdbl.getValue());

        ss = UtilityRM.mfDbl(cholFld.getText());
        aVal = String.valueOf(adjFactor * ss);
        fmtdbl = new DecFormat(aVal, 1);
        A_cholFld.setText(fmtdbl.getValue());

        ss = UtilityRM.mfDbl(sodiFld.getText());
        aVal = String.valueOf(adjFactor * ss);
        fmtdbl = new DecFormat(aVal, 1);
        A_sodiFld.setText(fmtdbl.getValue());

        ss = UtilityRM.mfDbl(potFld.getText());
        aVal = String.valueOf(adjFactor * ss);
        fmtdbl = new DecFormat(aVal, 1);
        A_potFld.setText(fmtdbl.getValue());

        ss = UtilityRM.mfDbl(carbFld.getText());
        aVal = String.valueOf(adjFactor * ss);
        fmtdbl = new DecFormat(aVal, 1);
        A_carbFld.setText(fmtdbl.getValue());

        ss = UtilityRM.mfDbl(fiberFld.getText());
        aVal = String.valueOf(adjFactor * ss);
        fmtdbl = new DecFormat(aVal, 1);
        A_fiberFld.setText(fmtdbl.getValue());

        ss = UtilityRM.mfDbl(sugarFld.getText());
        aVal = String.valueOf(adjFactor * ss);
        fmtdbl = new DecFormat(aVal, 1);
        A_sugarFld.setText(fmtdbl.getValue());

        ss = UtilityRM.mfDbl(protFld.getText());
        aVal = String.valueOf(adjFactor * ss);
        fmtdbl = new DecFormat(aVal, 1);
        A_protFld.setText(fmtdbl.getValue());

        ss = UtilityRM.mfDbl(alchlFld.getText());
        aVal = String.valueOf(adjFactor * ss);
        fmtdbl = new DecFormat(aVal, 1);
        A_alchlFld.setText(fmtdbl.getValue());
    }//------------------------------------------------end setAdjFlds

    /**
     * Handles Enter in either serving field, telling them apart by event source.
     */
    private class srvFldListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent evt) {  //srving size panel fields
            // Enter in the suggested serving copies its text into the adjusted serving when it
            // parsed; the adjusted labels change later, on Enter in the adjusted field or the next
            // load.
            if (evt.getSource() == sugServFld) {
                if (sugServFld.getFldStatus() == DecFracField_AE.DONE) {
                    adjServFld.setText(sugServFld.getText());
                } else {
                    // An unparsed suggested serving is selected so the user can retype it; the
                    // adjusted field is left as it was.
                    sugServFld.selectAll();
                    String emsg = sugServFld.getText() + " is not a valid decimal or fraction";
                    JOptionPane.showMessageDialog(fdDescFld, emsg, "ERROR",
                            JOptionPane.ERROR_MESSAGE);
                }

            } else if (evt.getSource() == adjServFld) {
                //recalc the adjusted values
                adjFactor = 1.0;
                // The factor is reset to 1.0 and, only when the suggested serving parsed,
                // recomputed and applied through setAdjFlds; an unparsed suggested serving leaves
                // the labels unchanged.
                if (sugServFld.getFldStatus() == DecFracField_AE.DONE) {
                    double adjSrv = adjServFld.getDbl();
                    double sugSrv = sugServFld.getDbl();
                    if (adjSrv > 0.0 & sugSrv > 0.0) {
                        adjFactor = (adjSrv / sugSrv);
                    }
                    // setAdjFlds computes the same factor again from the fields, so the value set
                    // just above does not change its result.
                    setAdjFlds();
				}
            }
        }// end ActionListener
    }//end srvFldListener

}//End FoodPanel
