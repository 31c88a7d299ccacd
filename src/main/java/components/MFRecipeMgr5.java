/*
 * Builds the application's main window: a fixed toolbar above a card-layout area that holds the
 * Foods, Recipes and Groceries pages. The constructor runs in a set order. It checks the demo
 * status first, then fixes the sizing values, fills the static question-and-answer list, calls
 * UtilityRM.buildIndex, and only then creates the toolbar and the pages. The toolbar buttons all
 * send their action commands back to this panel's actionPerformed. That method either flips the
 * card layout to the page with the same name as the command, or opens the overview or Q&A window.
 * The demo status is a serialized DStatus object: it is read and counted at startup and written
 * back when the window closes, so the count carries over from one run to the next.
 */
package components;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/*
 * MFRecipeMgr5 is the main panel of the Recipe Manager:
 * a toolbar and the Foods, Recipes and Groceries pages.
 */

public class MFRecipeMgr5 extends JPanel implements ActionListener {

/**
 * Each page is created once in the constructor and kept for the life of the panel, so switching
 * pages only changes which card is visible. Nothing on a page is rebuilt when you switch.
 */
private FoodPanel FoodPage;
private RecipePanel RecipePage;
private GroceryPanel GroceryPage;
/**
 * This container holds the three pages as cards. Only the one most recently chosen through
 * layout.show is visible, and before any button is pressed that is the first card added, "Foods".
 */
private JPanel pages;
/**
 * The same CardLayout instance is installed on pages and used by actionPerformed.
 * layout.show(pages, name) works only when it is given the container the layout is installed on.
 */
private CardLayout layout;

/* Q&A frame elements */
protected static List qaList;

/* Used to setup user environment */
protected static String mfPath = System.getProperty("user.dir");
/**
 * Read once, when the class loads, from the JVM's os.name property. Like mfPath, it is a static
 * value that every instance shares.
 */
protected static String opSys = System.getProperty("os.name");

/* Used to modify fonts based on screen resolution */
public static Dimension scrDim;
/**
 * The window's base width and height. The constructor sets them to 750 by 525 on every
 * construction, in place of any earlier values.
 */
protected static int mf_width;
protected static int mf_height;
/**
 * Scale factor applied to button sizes. At 1.0 the toolbar buttons come out at their base pixel
 * sizes, for example Math.round(1 * 175) = 175.
 */
public static double scrnX;

/* used to calculate content height in grid controls */
public static int cellHt;

/* establish the demo status */
private static DStatus ds = null;            //demo status
/**
 * Decides two things: whether the constructor runs checkDemoStatus, and whether windowClosing
 * writes the status file. The frame title also depends on it.
 */
protected static boolean MFDEMO = true;
protected static String licenseNo = " ";

/**
 * Compile-time constants shared by the whole class. No instance state depends on them.
 */
protected static final String version = "5.1.0.0";
protected static final String VolumeRef = "Vol.1r";

/**
 * Construction order matters. An expired demo exits inside checkDemoStatus before any index,
 * toolbar or page is built. addButtons needs cellHt-independent values, scrnX and
 * UtilityRM.lblFont, to be ready before it runs.
 */
public MFRecipeMgr5() {

    // BorderLayout lets the toolbar take PAGE_START and the page container take CENTER, so the
    // pages get all the remaining space.
    super(new BorderLayout());

/* Check the Splash Screen */
    SplashScreen splash = SplashScreen.getSplashScreen();
    // SplashScreen.getSplashScreen returns null when no splash image was set for the JVM. In that
    // case the message is printed and startup goes on.
    if (splash == null) {
        System.out.println("SplashScreen.getSplashScreen() returned null");
    } else {
        // The graphics context is requested only to report when it is null. Nothing is drawn on
        // the splash here.
        Graphics2D g = splash.createGraphics();
        if (g == null) {
            System.out.println("g is null");
        }
    }

    // The demo check runs before anything else is built. If it finds the limits exceeded it calls
    // System.exit, so no panels or indexes are ever created.
    if (MFDEMO) checkDemoStatus();
    // This runs only when MFDEMO is false, so exactly one of the two calls happens on each
    // construction.
    if (!MFDEMO) CereaCk.vgo();

    // get user screen resolution
    scrDim = Toolkit.getDefaultToolkit().getScreenSize();
    // A scale of 1 keeps every scaled size equal to its base value, for example 66 * 1 = 66 for
    // the toolbar button height.
    scrnX = 1;                        //baseline scale factor

    //set frame dimensions
    int def_width = 750;
    // The base frame size is 750 by 525 pixels. It is copied into the static fields below so other
    // classes can read it.
    int def_height = 525;
    mf_width = def_width;
    mf_height = def_height;

    // Base row height in pixels for grid controls. It is static, so every grid reads this one
    // value.
    cellHt = 20;             //base row height for grid controls

    // The static list is replaced on every construction before fillQAList adds entries to it. A
    // second instance would therefore rebuild the list rather than add duplicates.
    qaList = new ArrayList();
    fillQAList();

    // The index is built before the pages are constructed, so any page set-up that uses UtilityRM
    // runs after the index exists.
    UtilityRM.buildIndex();
    // Reads the screen size a second time and overwrites the value stored at the start of the
    // constructor.
    scrDim = Toolkit.getDefaultToolkit().getScreenSize();
    JToolBar toolBar = new JToolBar();
    addButtons(toolBar);
    // A non-floatable toolbar cannot be dragged out of the window, so the page-switching buttons
    // stay at the top edge.
    toolBar.setFloatable(false);
    pages = new JPanel();
    layout = new CardLayout();
    // The layout has to be installed before any card is added. add(name, component) passes the
    // name to the CardLayout as its key.
    pages.setLayout(layout);
    // The toolbar is added before the pages, but the BorderLayout positions, not the order of the
    // add calls, decide where each one appears.
    add(toolBar, BorderLayout.PAGE_START);
    FoodPage = new FoodPanel();
    RecipePage = new RecipePanel();
    GroceryPage = new GroceryPanel();
    // The card names are exactly the action commands of the toggle buttons. That is what lets
    // actionPerformed pass the command string straight to layout.show.
    pages.add("Foods", FoodPage);
    pages.add("Recipes", RecipePage);
    pages.add("Groceries", GroceryPage);
    add(pages, BorderLayout.CENTER);

}

/**
 * Listener for the menu buttons
 */

public void actionPerformed(ActionEvent e) {
    // The command is the string set with setActionCommand on each toolbar button. Dispatch below
    // compares it to fixed strings, and the comparison is case-sensitive.
    String cmd = e.getActionCommand();

    // The overview button's command matches no card name, so this branch opens a separate window
    // instead of switching pages.
    if (cmd.equals("AboutMealformation")) {
// Show the Overview Frame
        OverviewFrame.showOvr();
    }
    // Each test runs on its own, but the commands are all different, so at most one branch acts.
    // An unknown command does nothing.
    if (cmd.equals("Foods")) layout.show(pages, cmd);

    if (cmd.equals("Recipes")) layout.show(pages, cmd);

    if (cmd.equals("Groceries")) layout.show(pages, cmd);

    // Q&A opens its own window through a static call and leaves the visible page unchanged.
    if (cmd.equals("Q&A")) QAFrame.showQA();

}

/*
 * Create the GUI and show it.	For thread safety,
 * this method should be invoked from the
 * event-dispatching thread.
 */

private static void createAndShowGUI() {
        //Create and set up the window
    JFrame mFrame = new JFrame("MEALFORMATION RECIPE MANAGER 5.0");

    // The window listener is the only place where the demo status is saved and the databases are
    // closed. It then ends the JVM itself.
    mFrame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            try {
                // The ds saved here is the object checkDemoStatus loaded and incremented at
                // startup, so this run's count is stored for the next start. The file name is
                // relative, so it resolves against the working directory.
                if (MFDEMO) {
                    ObjectOutputStream s = new ObjectOutputStream(new FileOutputStream("dstat.mfd"));
                    s.writeObject(ds);
                    s.close();
                }
                // All writes and closes share one try block. If any step throws, the remaining
                // steps are skipped and control goes straight to System.exit.
                UtilityRM.foodDB.close();
                UtilityRM.uomDB.close();
                UtilityRM.shopDB.close();
                UtilityRM.catDB.close();
                UtilityRM.recipeDB.close();
            } catch (Exception ioe) {
                //Ignore...just quitting
            }
            // Exit runs whether or not the saves and closes succeeded, so closing the window
            // always ends the program.
            System.exit(0);
        }
    });

    JFrame.setDefaultLookAndFeelDecorated(true);

    //Add contents to the window.
    mFrame.add(new MFRecipeMgr5());
    // The demo title replaces the one given to the JFrame constructor. It only happens when MFDEMO
    // is set.
    if (MFDEMO) mFrame.setTitle("MEALFORMATION RECIPE MANAGER 5.0 " +
            "- FUNCTIONAL DEMO ");

    //Display the window.
    mFrame.pack();
    // Passing null to setLocationRelativeTo centers the frame on the screen. It comes after pack
    // so the final size is known.
    mFrame.setLocationRelativeTo(null);
    // The frame cannot be resized, so the layout keeps the size that pack computed from the
    // preferred sizes of its contents.
    mFrame.setResizable(false);
    // Showing the frame last means the user sees it only when all its contents are in place.
    mFrame.setVisible(true);
}


/**
 * Add the menu buttons to the toolbar
 */

protected void addButtons(JToolBar toolbar) {
    // One variable is reused for each toggle button, because each button is added to the group and
    // the toolbar before the next one is made.
    JToggleButton toggleBtn = null;
    // The ButtonGroup makes the three page toggles exclusive, so selecting one clears the others.
    // The overview and Q&A buttons are plain JButtons and are not in the group.
    ButtonGroup group = new ButtonGroup();

/* Overview button will display the Overview Frame */
    JButton OverviewBtn = new JButton();
    // This command string is the one actionPerformed tests to open the overview window.
    OverviewBtn.setActionCommand("AboutMealformation");
    OverviewBtn.setToolTipText(getBtnTip("About Recipe Manager"));
    OverviewBtn.addActionListener(this);

    // The leading slash makes getResource search from the classpath root rather than from the
    // package folder of this class.
    URL ovrUrl = MFRecipeMgr5.class.getResource("/images/FruitBtn6.gif");
    ImageIcon ovrIcon = null;
    // When the image resource is missing, the URL is null and no icon is made, which sends the
    // code to the HTML text fallback below.
    if (ovrUrl != null) {
        Image img = Toolkit.getDefaultToolkit().getImage(ovrUrl);
        ovrIcon = new ImageIcon(img);
    }
    if (ovrIcon != null) {
        OverviewBtn.setIcon(ovrIcon);
    } else {
        // The button shows either the icon or the bold text, never both, depending on whether the
        // image was found.
        OverviewBtn.setText("<html><b>OVERVIEW</b></html>");
    }
    OverviewBtn.setSelected(true);
    // The size scales with scrnX: at 1.0 this is 175 by 66 pixels. The toolbar's layout manager
    // may still place the button at its preferred size.
    OverviewBtn.setSize(new Dimension((int) Math.round(scrnX * 175), (int) Math.round(scrnX * 66)));
    // Zero margins let the icon or text fill the button with no extra padding around it.
    OverviewBtn.setMargin(new Insets(0, 0, 0, 0));
    OverviewBtn.setFont(UtilityRM.lblFont);

    toolbar.add(OverviewBtn);

/* FoodPanel button will display the Foods Panel */
    toggleBtn = makeMenuButton
            (null, "Foods",
                    "<html>Add, Change & Delete...<br>Food Database Entries</html>",
                    "<html><b>FOODs</b></html>", false);
    // Each toggle is added to the exclusive group before it is placed on the toolbar. The same
    // pattern repeats for all three page buttons.
    group.add(toggleBtn);
    toolbar.add(toggleBtn);

/* RecipePanel button will display the Recipes Panel */
    toggleBtn = makeMenuButton(null, "Recipes",
            "<html>Create your personal...<br>Recipe Database</html>",
            "<html><b>RECIPEs</b></html>", false);
    // Passing null for the image name makes makeMenuButton use the HTML label text instead of an
    // icon.
    group.add(toggleBtn);
    toolbar.add(toggleBtn);

/* GroceryPanel button will display the Groceries Panel */
    toggleBtn = makeMenuButton(null, "Groceries",
            "<html>Create and maintain...<br>Perpetual Grocery List</html>",
            "<html><b>GROCERIES</b></html>", false);
    // The Groceries command matches the third card name, so pressing this button shows the grocery
    // page.
    group.add(toggleBtn);
    toolbar.add(toggleBtn);

/*Q&A button will display the Q&A Frame */
    JButton qaBtn = new JButton("<html><b>Q&A</b></html>");
    // The Q&A button uses the same white background and foreground colour as the toggles made in
    // makeMenuButton, so the toolbar looks uniform.
    qaBtn.setBackground(Color.white);
    qaBtn.setForeground(new Color(47, 79, 79));
    qaBtn.setSize(new Dimension((int) Math.round(scrnX * 175), (int) Math.round(scrnX * 66)));
    qaBtn.setFont(UtilityRM.lblFont);
    qaBtn.addActionListener(this);
    // The command is set explicitly because the button's text is HTML markup, which would
    // otherwise become its action command. The order of these calls does not matter, since the
    // command is only read when the button is pressed.
    qaBtn.setActionCommand("Q&A");
    // getBtnTip wraps the text in HTML, so the <br> inside it becomes a line break in the tooltip.
    qaBtn.setToolTipText(getBtnTip("Search for Answers...<br>to common Questions"));
    toolbar.add(qaBtn);

}

/**
 * Creates a button for a menu
 */

protected JToggleButton makeMenuButton
        (String imageName, String actionCommand,
         String toolTipText, String altText,
         boolean selectState) {
    // Every toggle made here sends its command to this panel's actionPerformed. That is what links
    // the toolbar to the card switching.
    JToggleButton toggleBtn = new JToggleButton();
    toggleBtn.setActionCommand(actionCommand);
    toggleBtn.setToolTipText(getBtnTip(toolTipText));
    toggleBtn.addActionListener(this);
    // All three calls pass false, so no page toggle starts selected, even though the Foods card is
    // visible first.
    toggleBtn.setSelected(selectState);
    if (imageName != null) {                     //look for the image
        // For example, an image name of "Foods" gives the path "/images/Foods.gif", looked up from
        // the classpath root.
        String imgLocation = "/images/"
                + imageName
                + ".gif";
        URL imageURL = MFRecipeMgr5.class.getResource(imgLocation);

        if (imageURL != null) {                      //image file found
            // altText becomes the icon's description, which accessibility tools can read.
            toggleBtn.setIcon(new ImageIcon(imageURL, altText));
        } else {
            // A missing image falls back to the alternate text and logs the path to standard
            // error, so the button is still usable.
            toggleBtn.setText(altText);
            System.err.println("Resource not found: "
                    + imgLocation);
        }
    } else {                                     //no image specified
        // Every call shown passes a null image name, so this is the branch that sets each toggle's
        // visible label.
        toggleBtn.setText(altText);
    }
    toggleBtn.setBackground(Color.white);
    toggleBtn.setForeground(new Color(47, 79, 79));
    // Toggles are sized square, 175 by 175 at a scale of 1, unlike the 175 by 66 overview and Q&A
    // buttons.
    toggleBtn.setSize(new Dimension((int) Math.round(scrnX * 175), (int) Math.round(scrnX * 175)));
    toggleBtn.setFont(UtilityRM.lblFont);

    return toggleBtn;
}

/**
 * Makes HTML tags to use the specified string as a tooltip
 */

private String getBtnTip(String str) {

    // str is inserted unescaped, so HTML in it such as <br> is rendered, and a literal < would
    // have to be written as &lt;. The relative size -2 sets the text two steps below the base font
    // size.
    String tooltip =
            "<html>"
                    + "<body bgcolor = white>"
                    + "<center>"
                    + "<font size =\"-2\""
                    + " face =\""
                    + "Verdana, Arial, Helvetica, Sans\""
                    + " color = red> "
                    + str
                    + "</font>"
                    + "</center>"
                    + "</body>"
                    + "</html>";
    // For example, "About Recipe Manager" returns a small red Verdana label, centered on a white
    // HTML body.
    return tooltip;
}

/**
 * Counting works as follows. A first start creates a status with count 1, which incrementCnt
 * raises to 2. A loaded status goes from n to n+1. The check below lets a start through while the
 * count is at most 30 and today is not past the start date plus 60 days. Anything else shows the
 * dialog and exits.
 */
private void checkDemoStatus() {
// This method checks for demo start and end date.
// It increments the demo start count.
// It checks for previous activity and determines if
// maximum start count or demo end date has been exceeded.
//
    try {
        // The relative file name resolves against the JVM's working directory. The saved status is
        // found only when the program starts from the same directory it last closed from.
        ObjectInputStream s = new ObjectInputStream(new FileInputStream("dstat.mfd"));
        ds = (DStatus) s.readObject();
        s.close();

// check for previous activity (saved in a stream)
    } catch (Exception e) {
        // Any failure, whether a missing file, an unreadable stream or a class that does not
        // match, leaves ds as a new status dated today with count 1.
        ds = new DStatus();         //assume first activity
    }

// get current date
    Date today = new Date();

// increment demo start count
// set end date to 60 days from origin date
    ds.incrementCnt();                          //count this start event
    // Starting from the stored start date rather than today means the 60-day window stays fixed
    // across runs.
    Calendar endCalendar = new GregorianCalendar();
    endCalendar.setTime(ds.getStartDate());   	//origin date
    // DAY_OF_YEAR arithmetic rolls over into the next month or year. For example, a start on day
    // 340 of a year ends 60 days later, early in the following year.
    endCalendar.add(Calendar.DAY_OF_YEAR, 60);  //add 60 days
    Date endDate = endCalendar.getTime();            //convert back for use

    // Both limits must hold. The count must be 30 or less, and today must be on or before the end
    // instant; after() is strict, so reaching the exact end time still passes.
    if ((ds.getStartCnt() <= 30) && (!today.after(endDate)))
        return;                  //non event, proceed
    else {
        // The dialog text is HTML, so <br> splits the message across lines inside the option pane.
        String demoMsg = "<html>" +
                "<body>" +
                "The Recipe Manager DEMO has expired... <br>" +
                "send email to support@recipemgr.example for " +
                "purchasing information.." +
                "</body></html>";
        // A single option gives the dialog just one button. Whatever the user does, the code goes
        // on to System.exit.
        Object[] options = {"EXIT"};         //EXIT only option for this JOP
        // A null parent centers the modal dialog on the screen. Its return value is ignored
        // because the only next step is exiting.
        JOptionPane.showOptionDialog(null,
                demoMsg,                            //message
                "DEMO RESTRICTION",        //dialog title
                JOptionPane.DEFAULT_OPTION, //option type
                JOptionPane.WARNING_MESSAGE, //message type
                null,                      //default icon
                options,                   //button titles
                options[0]);               //default button title
        // This exit skips windowClosing, so on an expired start the incremented count is not
        // written back to the status file.
        System.exit(0);
    }//end if..event, shutdown

}

/* DStatus class for demo control.
 * It is serialized to the dstat.mfd file. */

private static class DStatus                    //for serialization
    implements Serializable {

    /**
     * The number of starts so far. It survives between runs only through serialization of the
     * whole object.
     */
    private int startCnt;
    /**
     * The date the status was first created. It is the fixed origin of the 60-day window.
     */
    private Date startDate;   //demo start date
    private boolean demoEnd;   //demo end flag

    /**
     * This constructor runs only for a new status. Deserialization of a Serializable class does
     * not call it, so saved values stay as they were written. On a new object the fields start as
     * null and 0, so both defaults are applied.
     */
    private DStatus() {
        if (startDate == null) startDate = new Date();
        if (startCnt < 1) startCnt = 1;
    }

    private void setDemoEnd(boolean de) {demoEnd = de;}

    /**
     * Adds one per start. checkDemoStatus calls it after loading or creating the status and before
     * comparing the count to 30.
     */
    private void incrementCnt() {startCnt++;}

    private int getStartCnt() {return startCnt;}

    /**
     * The caller copies this date into a Calendar and does not change it, so the stored origin
     * stays unchanged.
     */
    private Date getStartDate() {return startDate;}

}//end DStatus


// entry point into the program
public static void main(String[] args) {

/* Schedule a job for the event-dispatching thread:
 *     creating and showing this application's GUI.
 */
    SwingUtilities.invokeLater(new Runnable() {
        // The runnable executes on the event-dispatching thread, so the frame and all its
        // components are built there.
        public void run() {
            // The main frame is created and shown first. The overview window opens after it, in
            // the same runnable.
            createAndShowGUI();

// Show the Overview Frame
            OverviewFrame.showOvr();
        }
    });

/* Selects all text of a text field when it
 * becomes the permanent focus owner.	*/

    KeyboardFocusManager focusManager =
            KeyboardFocusManager.getCurrentKeyboardFocusManager();

    // The listener is registered from the main thread while the GUI build is still queued. It
    // fires each time the permanent focus owner changes.
    focusManager.addPropertyChangeListener
            ("permanentFocusOwner",
                    new PropertyChangeListener() {

                        public void propertyChange(PropertyChangeEvent e) {

                            // instanceof is false for null, so events where focus leaves a
                            // component without a new owner are ignored.
                            if (e.getNewValue() instanceof JTextField) {
                                // Selection is queued after the current focus event, so the focus
                                // change finishes before selectAll runs.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        JTextField textField =
                                                (JTextField) e.getNewValue();
                                        // Selecting all the text means typing replaces the field's
                                        // whole content. This applies to every JTextField in the
                                        // application.
                                        textField.selectAll();
                                    }
                                });
                            }
                        }
                    });

}

/*
 * fill QAList ArrayList with objects holding
 * questions and answers
 */
private void fillQAList() {

/*
* Each entry has three elements: a category (food, recipes, search
* or groceries), the question and the answer.
*/
    String[][] qa = {
// food
            {"food",
                    "How can I add a food item to the database?",
                    "From the \"FOODs\" panel, click the <Add> button. " +
                            "The description field will then change from gray " +
                            "to white, making the field available for data entry. " +
                            "Enter a new food description; complete all of the " +
                            "screen fields, then click the <Save> button."
            },
            {"food",
                    "Where can I get information about reading a food label?",
                    "For more information about food labels, visit our " +
                            "website at www.recipemgr.example."
            },
            {"food",
                    "I misspelled a food item description... can I change it?",
                    "If the food item has not been saved, the description can " +
                            "be changed. " +
                            "However, if the description field is gray, " +
                            "this means that the record has been saved " +
                            "and the description cannot be changed." +
                            " In that case you should delete the record and" +
                            " add a food item with the correct description. " +
                            "WARNING: Recipes, Meal Plans and Food Diaries " +
                            "that contain this food item will need to be " +
                            "changed to include the corrected description"
            },
            {"food",
                    "Where does the \"Suggested Serving\" information come from?",
                    "The suggested serving information is provided on the " +
                            "Nutrition Facts label that is found on most " +
                            "processed foods. The suggested serving " +
                            "information consists of a quantity and a " +
                            "unit of measure."
            },
            {"food",
                    "Can I enter the \"Suggested Serving\" " +
                            "quantity as a fraction?",
                    "Yes... The suggested serving quantity can be entered " +
                            "as a decimal or as a fraction. When entering a " +
                            "mixed number leave one space between the whole " +
                            "number and the fraction (i.e. 1 1/2)."
            },
            {"food",
                    "Can I add a \"Suggested Serving\" unit of " +
                            "measure (UOM) description?",
                    "Yes... If necessary, you can add a suggested serving UOM " +
                            "description by clicking the plus <+> button, " +
                            "which is on the right-side of the UOM drop down list. " +
                            "The edit field will turn from gray to white allowing " +
                            "data entry. When you are done click the plus " +
                            "<+> button again to complete your entry."
            },
            {"food",
                    "Can I delete a \"Suggested Serving\" unit of " +
                            "measure (UOM) description?",
                    "Yes, as long as it is not a permanent UOM... Select the " +
                            "UOM description from the drop-down list; then click " +
                            "the minus <-> button that is on the right-side of" +
                            " the UOM drop down list."
            },
            {"food",
                    "What is the \"Unit(s)\" unit of measure?",
                    "\"Unit(s)\" is a special unit of measure (UOM) " +
                            "that is applicable to items that would most appropriately " +
                            "be displayed without any UOM description, such as an egg. " +
                            "Since the Mealformation database uses Unit(s) as the UOM " +
                            "for Egg(s), an egg will be included in a meal, a recipe or " +
                            "a food diary as \"1 egg\" or \"2 eggs\" vs. " +
                            "\"1 unit egg\" or \"2 unit eggs\"."
            },
            {"food",
                    "How is the food description affected by the \"Units\" " +
                            "unit of measure? ",
                    "When a food item's UOM is Unit(s), you should always append " +
                            "(s) or (es) to the noun in the food description to indicate " +
                            "the proper plural, such as Bagel(s) or Tomato(es).\n\n" +
                            "EXAMPLE: A food description entered as \"Whole Wheat " +
                            "Bagel(s)\" with \"Unit(s)\" selected as the " +
                            "UOM, will appear in a meal plan, recipe or food diary as\u2026 " +
                            "1 Whole Wheat Bagel or \u2026 2 Whole Wheat Bagels\u2026 notice the " +
                            "singular vs. plural automatic adjustment."

            },
            {"food",
                    "Where can I see an example of a food item with a " +
                            "\"Unit(s)\" unit of measure?",
                    "To see an example of how food descriptions are affected by " +
                            "the \"Unit(s)\" UOM, search the food database " +
                            "for \"whole egg\". The result list should " +
                            "contain \"Fried Egg(s) - Large, whole\" as " +
                            "well as \"Whole Egg Omelet(s) - Large\". " +
                            "Notice that in both cases the noun has " +
                            "\"(s)\" appended. This will ensure the " +
                            "proper plural or singular format when these items " +
                            "are added to a meal plan, a recipe or a food diary."
            },
            {"food",
                    "What is the \"Adjusted Serving\"?",
                    "If the serving size listed on the food label does " +
                            "not reflect the amount that you normally " +
                            "consume in one serving, you can enter a " +
                            "number in the adjusted serving field that does. " +
                            "However, it is not necessary to enter an " +
                            "adjusted value since the actual quantity " +
                            "can be edited at the point of use."
            },
            {"food",
                    "How can I get nutritional information " +
                            "for restaurant menu items?",
                    "Many of the larger restaurant organizations have " +
                            "the nutritional content for their menu items " +
                            "posted on their company web site. If you do " +
                            "not find it there you should send email using " +
                            "their \"Contact Us\" option to request " +
                            "the nutritional facts for their restaurant " +
                            "menu items."
            },
            {"food",
                    "How can I edit a food item?",
                    "Click the <Search> button " +
                            "to locate the food item in the database. Once " +
                            "the record is retrieved and displayed on screen " +
                            "(see Search Tips), you can make changes directly " +
                            "to each field. Remember to click the " +
                            "<Save> button when you are done."
            },
            {"food",
                    "How can I delete a food item from the database?",
                    "Use the <Search> button " +
                            "to retrieve the record from the database " +
                            "(see Search Tips). " +
                            "When the item that you want to delete is on " +
                            "screen, click the <Delete> button." +
                            " The food item will be permanently deleted from " +
                            "the system."
            },
// recipes
            {"recipes",
                    "How can I create a new recipe?",
                    "From the \"RECIPEs\" panel, click the " +
                            "<Add> button; " +
                            "the description field will then change from gray " +
                            "to white, making the field available for data entry." +
                            " Enter a new recipe description along with the total" +
                            " servings, the ingredients, and the instructions. " +
                            "Click the <Save> button when you are done."
            },
            {"recipes",
                    "I misspelled a recipe description... can I change it?",
                    "If the recipe has not been saved, the description can " +
                            "be changed. However, if the description field is " +
                            "gray, this means that the recipe has been saved " +
                            "and the description cannot be changed." +
                            "\n\nIn this case, you should create a new recipe " +
                            "with the correct description. Then use the " +
                            "copy ingredients and copy instructions functions " +
                            "explained below to populate the new recipe. " +
                            "You should then delete the recipe with the " +
                            "misspelled description. WARNING" +
                            ": Meal Plans and Food Diaries that " +
                            "contain this Recipe will need to be changed " +
                            "to include the corrected description"
            },
            {"recipes",
                    "How can I add ingredients to a recipe?",
                    "The \"RECIPEs\" panel has three pages: " +
                            "Ingredients, Instructions and Nutritional Values. " +
                            "Each page can be accessed by clicking the tab with " +
                            "the corresponding label. To add ingredients, " +
                            "click the INGREDIENTS tab. On the lower " +
                            "right-hand side of the screen, you should see " +
                            "the <AddFood> button, the " +
                            "<AddRecipe> button and the " +
                            "<CloneIngreds> button. You may use one or all of " +
                            "these buttons to add ingredients to your recipe."
            },
            {"recipes",
                    "How can I add a food item to the recipe?",
                    "From the INGREDIENTS page, click the " +
                            "<AddFood> button to bring up a search window. Locate and " +
                            "select the food item that you would like added " +
                            "to the recipe (see Search Tips). When the search " +
                            "window closes, the selected food item will appear " +
                            "in the ingredient list. Adjustments can be made " +
                            "to the Units and the UOM as needed."
            },
            {"recipes",
                    "Can I enter \"Recipe Units\" as a fraction?",
                    "Yes... The \"Recipe Units\" value can be " +
                            "entered as a decimal or as a fraction." +
                            " When entering a mixed " +
                            "number leave one space " +
                            "between the whole number and the fraction " +
                            "(i.e. 1 1/2)."
            },
            {"recipes",
                    "How can I add recipe instructions?",
                    "The \"RECIPEs\" panel has three pages: " +
                            "Ingredients, Instructions and Nutritional Values. " +
                            "Each page can be accessed by clicking the tab with the " +
                            "corresponding label. To edit recipe instructions, " +
                            "click the INSTRUCTIONS tab. " +
                            "From the instructions page, " +
                            "write a narrative in the text area, " +
                            "providing detailed directions for recipe preparation. " +
                            "The recipe must be saved whenever there is a change " +
                            "to the Instructions or to the number of Servings."
            },
            {"recipes",
                    "How can I copy ingredients from another recipe?",
                    "1.) Start by creating or selecting a destination recipe. " +
                            "Ingredients will be added to this recipe." +
                            "\n2.) From the INGREDIENTS page, click the " +
                            "<CloneIngreds> button" +
                            " to bring up a search window. Select the " +
                            "source recipe that you would like to copy from." +
                            "\n3.) All of the ingredients that are in the " +
                            "source recipe will be copied to the destination " +
                            "recipe."
            },
            {"recipes",
                    "How can I copy the instructions from another recipe?",
                    "1.) Start by selecting the source recipe that you " +
                            "would like to copy from. Go to the instructions " +
                            "page and use your mouse to highlight the desired " +
                            "text. Press the [Ctrl][C] key combination to copy " +
                            "text to the clipboard." +
                            "\n2.) Click the <Search> button to select a " +
                            "destination recipe. When the destination recipe" +
                            " appears on screen, go to the instructions page, " +
                            "position your cursor in the text area and then " +
                            "press the [Ctrl][V] key combination to paste the text." +
                            "\n3.) After the instruction appears, you'll need " +
                            "to enter the number of \"Servings\" and " +
                            "click the <Save> button."
            },
            {"recipes",
                    "Can I use my pie crust recipe as an ingredient in my " +
                            "apple pie recipe?",
                    "Yes, but you must first create the pie crust recipe. " +
                            "Then as you are adding ingredients to the apple " +
                            "pie recipe, click the <AddRecipe> button" +
                            " that is on the INGREDIENTS page; to bring up a " +
                            "search window. Locate and select the pie crust recipe" +
                            " that was previously created (see Search Tips). " +
                            "When the search window closes, the selected recipe " +
                            "will appear in the ingredient list. Adjustments can be" +
                            " made to the Units to reflect the portion of the pie " +
                            "crust recipe that will be used in the apple pie recipe. " +
                            "If the pie crust recipe makes one pie crust then the " +
                            "value in the Units field should be set to \"1\". " +
                            "If the pie crust recipe makes two pie crusts then the" +
                            " value in the Units field should be set to \"1/2\"."
            },
            {"recipes",
                    "Can I shortcut the creation of a new recipe by using " +
                            "an existing recipe?",
                    "Yes... For example, if you want to create a blueberry " +
                            "pancake recipe and you already have a basic pancake " +
                            "recipe you could avoid duplicate data entry of " +
                            "similar ingredients. Start by creating the blueberry " +
                            "pancake recipe description; then copy the ingredients " +
                            "and instructions from the basic pancake recipe. " +
                            "For detailed explanations see the copy ingredients and" +
                            " copy instructions Q&A's above; note that the blueberry" +
                            " pancake recipe is the destination recipe."
            },
            {"recipes",
                    "How can I see the nutritional values for my recipe?",
                    "The recipe panel has three pages: Ingredients, " +
                            "Instructions and Nutritional values. Each page can " +
                            "be accessed by clicking the tab with the " +
                            "corresponding label. To view the nutritional values " +
                            "for a recipe, click the Nutritional Values tab. " +
                            "The values for the total recipe and the values " +
                            "for each serving will be displayed on screen."
            },
            {"recipes",
                    "How can I delete a single recipe ingredient?",
                    "From the INGREDIENTS page, click on the ingredient " +
                            "description to highlight the line item that you " +
                            "want to delete; then press the [Ctrl][Delete] key " +
                            "combination to remove it from the ingredient list."
            },
            {"recipes",
                    "How can I edit a recipe?",
                    "Click the <Search> button " +
                            "that is on the top of the \"RECIPEs" +
                            "\" panel to retrieve the record. You can then " +
                            "edit the Ingredients, the Instructions and the number " +
                            "of Servings."
            },
            {"recipes",
                    "How can I delete an entire recipe?",
                    "Use the <Search> button " +
                            "that is on the top of the screen to retrieve the record. " +
                            "When the recipe that you want to delete is on screen, " +
                            "click the <Delete> button. " +
                            "The recipe will be permanently deleted from the " +
                            "system."
            },
            {"recipes",
                    "Can I edit recipes with a word processor?",
                    "Click the <Export> button to create a recipe " +
                            "document. " +
                            "The document file name will be the recipe name " +
                            "with the \".htm\" extension. It can be opened " +
                            "in Macintosh AppleWorks or Microsoft Word. " +
                            "\n\nIn AppleWorks you will need to set the Document " +
                            "Type to \"All Types\" and the File Format " +
                            "to \"HTML\" in order to get the correct " +
                            "format. Once the recipe document is opened it can " +
                            "be edited and saved in a different format."
            },
            {"recipes",
                    "What is recipe Export?",
                    "The <Export> button that is on the top of " +
                            "the recipe screen can be used to create a Recipe Document " +
                            "file or a Portable Cookbook.\n\nThe recipe document file is " +
                            "a single recipe in \"HTML\" format, that can be opened " +
                            "with Microsoft Word and saved in a different format." +
                            "\n\nThe portable cookbook is one or more recipes that are " +
                            "packaged in a file that can be imported into Mealformation " +
                            "by another user."
            },
            {"recipes",
                    "What is recipe Import?",
                    "The <Import> button that is on the top of " +
                            "the recipe screen allows the user to import a portable" +
                            " cookbook from another Mealformation user."
            },
// search
            {"search",
                    "How does the search window work?",
                    "Mealformation utilizes a standard search window to locate " +
                            "food items, recipes and meal plans throughout the " +
                            "program. While the content will vary depending upon " +
                            "the database being searched, the format will be " +
                            "consistent.\n\nFor every search you will need to select " +
                            "a search option, enter a search description then execute " +
                            "the search. As a result, you will have access to a list of " +
                            "items to choose from. When you double-click on your " +
                            "selection, the search window will close, and the item " +
                            "will be retrieved to screen."
            },
            {"search",
                    "What are the search options?",
                    "The search window has a drop down list with four (4) " +
                            "options:\nContains - show all items that " +
                            "contain the search description;\nStarts With - show " +
                            "all items that starts with the search description;" +
                            "\nEnds With - show all items that ends with " +
                            "the search description;\nExact Match - " +
                            "show the item that is an exact match."
            },
            {"search",
                    "Can I use a search description with more than one word?",
                    "Yes, in fact you will get a better result list, " +
                            "if you use all of the words that you " +
                            "know to be in the description.\n\nFor example "
                            + "if you are looking for Toasted Blueberry " +
                            "Muffins and you enter the search description " +
                            "as \"muffins\", you will receive a " +
                            "list of all of the muffins in that particular " +
                            "database. However, if you enter the search " +
                            "description as \"blueberry muffins\", " +
                            "you will receive a shorter more relevant list." +
                            "\n\nPlease note that the words in the search " +
                            "description can be in " +
                            "any order."
            },
            {"search",
                    "Can I use abbreviated words in the search description?",
                    "Yes, you could use one or more partial words. " +
                            "This is useful if you are not certain of " +
                            "the correct spelling of a word. " +
                            "For example if you are looking for uncooked " +
                            "broccoli that is chopped, you could enter " +
                            "the search description as \"chop broc\"." +
                            " \n\nPlease note that the words in the search " +
                            "description can be in any order. " +
                            "Also note that while words can be shortened " +
                            "they can not be misspelled..e.g. \"brc\"" +
                            " will not retrieve broccoli."
            },
            {"search",
                    "I've entered a search description, " +
                            "what should I do next?",
                    "You should click the <START> button " +
                            "or press the [Enter] key " +
                            "to execute the search. Wait a moment for the " +
                            "result list. If the list does not appear, change " +
                            "the search description and try again."
            },
            {"search",
                    "How can I select an item from the result list?",
                    "There are three ways to select an item from the result " +
                            "list:\n(1) double-click the item; or\n(2) highlight" +
                            " the item with your mouse, then press the [Enter] " +
                            "key; or\n(3) highlight " +
                            "the item with your mouse, and then click the [X] " +
                            "that is in the upper right-hand portion of " +
                            "the search window."
            },
            {"search",
                    "Is it necessary to enter a search description?",
                    "If you are searching for Recipes or Meals you can click " +
                            "the <START> button " +
                            "without entering a " +
                            "search description and the entire list will " +
                            "be displayed. This will work, as long as those " +
                            "databases have a limited number of items. " +
                            "As the databases grow, you may need to use a " +
                            "search description to display a result list." +
                            " \n\nIf you are searching for a Food Item you " +
                            "will always need to enter a search description."
            },
            {"search",
                    "How can I optimize my search?",
                    "1.) When you enter a search description always use " +
                            "the shortest string that represents the singular " +
                            "and plural form. If you are searching for " +
                            "\"eggs\", you should use \"egg\";" +
                            " and if you are searching for strawberries you " +
                            "should use \"strawberr\".\n2.) Use all " +
                            "of the words that you know to be in the " +
                            "description that you are seeking.\n3.) Use " +
                            "shortened words when in doubt about spelling." +
                            "\n4.) Use a space between compound words such as " +
                            "\"low fat\"; avoid hyphens."
            },
// groceries
            {"groceries",
                    "How does the grocery list work?",
                    "Mealformation allows you to maintain a perpetual grocery " +
                            "list to reflect all of the items that you purchase. " +
                            "The grocery list to be printed is created by selecting " +
                            "items from the perpetual list and then clicking the " +
                            "<Print> button."
            },
            {"groceries",
                    "How can I add FOOD items to the perpetual list?",
                    "Click the <Other Food Items> button. " +
                            "This will bring up the \"Search Food Item " +
                            "Database\" window. You can then locate and " +
                            "select the food item that you would like to add " +
                            "to the perpetual list."
            },
            {"groceries",
                    "How can I add a new grocery list CATEGORY?",
                    "Yes, Click the <Add Category> button. " +
                            "This will bring up an input screen. Enter the " +
                            "Category description that you would like to add " +
                            "to the list and click <OK>."
            },
            {"groceries",
                    "How can I make sure that the items for a particular recipe " +
                            "are in the grocery list?",
                    "Click the <Recipe Specific Foods> button; then " +
                            "locate and select a recipe."
            },
            {"groceries",
                    "Can I add NON-FOOD items to the grocery list?",
                    "Yes. Click the <Non-Food Items> button" +
                            ". This will bring up an input screen. Enter" +
                            " the Grocery Item description that you would like to" +
                            " add to the list and click <OK>."
            },
            {"groceries",
                    "How can I DELETE an item from the perpetual grocery list?",
                    "Use your mouse to highlight the item that you want to delete; " +
                            "then press the [Ctrl][Delete] key combination to remove " +
                            "the item from the perpetual list.  " +
                            "An alternative would be to de-select the item in the " +
                            "perpetual list to exclude it from the printed grocery list."
            }
    };

/*
* Add each category, question and answer to the ArrayList
* as a QAObject.
*/
    for (int i = 0; i < qa.length; i++) {
        // Each row is read as category, question, answer in that order. List order follows array
        // order, so the categories stay grouped as written above.
        qaList.add(new QAObject(qa[i][0], qa[i][1], qa[i][2]));
    }

} //end of fillQAList


}//end MFRecipeMgr5
