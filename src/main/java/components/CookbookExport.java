/*
 * A frame that lets the user pick recipes from the shared recipe index and saves them as one
 * serialized Cookbook file. The file also carries the food records those recipes use as
 * ingredients. One instance is built when the class loads, showCBExp only makes it visible, and
 * closing the window hides it. The button handler asks for a location, keeps only the letters and
 * digits of the chosen name, and calls createCookBook. That method reads each selected recipe, and
 * each of its foodDB ingredients, by file pointer from UtilityRM.recipeDB and UtilityRM.foodDB.
 * Any failed read stops the file from being written.
 */
package components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import utility.FoodIndexObj;
import utility.RecipeIndexObj;

class CookbookExport extends JFrame
{
  /**
   * Built when the class loads, so the MFRecipeMgr5 sizes and the UtilityRM list model, index and
   * fonts must be set before this class is first used.
   */
  private static CookbookExport cbExp = new  CookbookExport();
  private JPanel PD        = new JPanel();
  private JButton createCbkBtn;

private CookbookExport()
{
  // FRAME FOR SELECTING RECIPES
  // AND CREATING A COOKBOOK FROM THEM
  super("EXPORT RECIPES to a PORTABLE COOKBOOK");
  // set layout for the entire dialog panel
  PD.setLayout(new BorderLayout());
  PD.setBackground(Color.lightGray);
  PD.setBorder(BorderFactory.createLoweredBevelBorder());
  JPanel topPnl = new JPanel();
  topPnl.setLayout(new BorderLayout());
  topPnl.setBorder(BorderFactory.createEtchedBorder());
  JEditorPane cbkInfo = new JEditorPane("text/html", getCBKInfo());
  cbkInfo.setEditable(false);
  cbkInfo.setBackground(new Color(255, 228, 225));
  topPnl.add(cbkInfo, BorderLayout.CENTER);
  PD.add(topPnl, BorderLayout.NORTH);
  PD.add(getListPanel(), BorderLayout.CENTER);
  getContentPane().add(PD, BorderLayout.CENTER);
  addWindowListener(new WindowAdapter(){
             public void windowClosing(WindowEvent e)
             {     setVisible(false);         }  });


  // The frame takes 70% of the main window size and is centred on the screen. For example,
  // 1000x700 gives 700x490, placed at ((screen width - 700)/2, (screen height - 490)/2).
  setSize((int)Math.round(MFRecipeMgr5.mf_width * 0.7), (int)Math.round(MFRecipeMgr5.mf_height * 0.7));
  setLocation(Math.round(MFRecipeMgr5.scrDim.width - getWidth())/2,
              Math.round(MFRecipeMgr5.scrDim.height - getHeight())/2);
  setResizable(false);
}

  // CREATE LIST OF RECIPES READ FROM THE RECIPE INDEX
  // TO BE DISPLAYED FOR RECIPE SELECTION
  private JPanel getListPanel()
  {
    JPanel cbookPanel = new JPanel();
    cbookPanel.setLayout(new BorderLayout());
    cbookPanel.setBorder(BorderFactory.createLoweredBevelBorder());

    // Replaces the shared UtilityRM.recipeList with a new list on the recipe index model.
    // createCookBook later reads the selection through this field, so it must point at this list.
    UtilityRM.recLstModel.setData(UtilityRM.recipeIdx);
    UtilityRM.recipeList = new JList<>(UtilityRM.recLstModel);
    UtilityRM.recipeList.setFont(UtilityRM.medFont);
    UtilityRM.recipeList.setToolTipText("<html><body bgColor = white><font color =red>To select multiple recipes, hold down the...<br>" +
          "<li>[Shift] key for a block of contiguous recipes<br>" +
          "<li>[Ctrl] key for a selection of non-contiguous recipes " +
          "</font></body></html>");

    JScrollPane recipePane = new JScrollPane();
    recipePane.setBorder(BorderFactory.createEtchedBorder());
    recipePane.setBackground(Color.gray);
    recipePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    recipePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    recipePane.getViewport().add(UtilityRM.recipeList);
    JLabel recListHdr = new JLabel("SELECT RECIPES for the COOKBOOK");
    recListHdr.setFont(UtilityRM.mlargelblFont);
    recListHdr.setHorizontalAlignment(SwingConstants.CENTER);
    recipePane.setColumnHeaderView(recListHdr);
    // Multiple-interval mode is what makes the Shift and Ctrl selection in the tooltip work.
    UtilityRM.recipeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    createCbkBtn  = new JButton("CREATE PORTABLE COOKBOOK");
    createCbkBtn.setFont(UtilityRM.lblFont);
    createCbkBtn.setMargin(new Insets(1,1,1,6));
    createCbkBtn.addActionListener(new ActionListener(){
    public void actionPerformed(ActionEvent e)
    {
      String newDirName = null;
      String newCbkName = null;
      String cbPath = MFRecipeMgr5.mfPath + "/cookbooks";

      File cbdir = new File(cbPath);
      // Creates the cookbooks folder under mfPath on first use, so the chooser can open there.
      if(!cbdir.exists())
       cbdir.mkdir();

      JFileChooser fc = new JFileChooser();
      fc.setDialogTitle("Enter a name for the Cookbook file");
      fc.setCurrentDirectory(cbdir);
      fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      int returnVal = fc.showDialog(CookbookExport.this, "EXPORT");
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
       newCbkName = fc.getName(fc.getSelectedFile());
       File where = fc.getSelectedFile();
       // Picking a directory uses it both as the location and as the name. Choosing the directory
       // "Holiday" gives the name "Holiday" and writes the file inside that directory. Picking a
       // file uses its parent directory.
       if(!where.isDirectory())
        where = where.getParentFile();
       newDirName = where.getAbsolutePath();
      }

      // Cancelling the chooser leaves both values null, so nothing happens.
      if(newCbkName == null || newCbkName.trim().length() == 0)
       return;
      if(newDirName == null || newDirName.trim().length() == 0)
       return;

      // The button stays disabled until createCookBook returns, which includes the time its
      // message dialogs are open.
      createCbkBtn.setEnabled(false);

      StringBuffer cbkDesc = new StringBuffer(newCbkName);
      StringBuffer cbkFileName = new StringBuffer();
      // Keeps only letters and digits, so "Mom's Pies 2" becomes "MomsPies2". A name with neither
      // gives a path ending in "/", and the write then fails with the error dialog.
      for(int i =0; i < cbkDesc.length(); i++)
      {
        if(Character.isLetterOrDigit(cbkDesc.charAt(i)))
          cbkFileName.append(cbkDesc.charAt(i));
      }
      // No extension is added. The stripped name is also the Cookbook's name and the cookbook tag
      // set on each recipe.
      String cbkFullPath = (newDirName + "/" + cbkFileName);

      CookbookExport.this.createCookBook(String.valueOf(cbkFileName), cbkFullPath);

      createCbkBtn.setEnabled(true);

    }});

    // a panel to hold my buttons
    JPanel btnPanel = new JPanel();
    btnPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    btnPanel.add(createCbkBtn);

    cbookPanel.add(recListHdr, BorderLayout.NORTH);
    cbookPanel.add(recipePane, BorderLayout.CENTER);
    cbookPanel.add(btnPanel,   BorderLayout.SOUTH);

    return cbookPanel;
   }


private String getCBKInfo()
{
  String cbi = "<font size =\"-2\" face =\"Verdana, Arial, Helvetica, Sans\" " +
                                                           "color = #556B2F>" +
                       "Dishcraft Cookbook is a selection of recipes packaged in a file " +
                       "that can be imported by other Dishcraft software users." +
                       "Select recipes that you want to include in your cookbook file... to be imported " +
                       "by other Dishcraft users.Hold down the &lt;Ctrl&gt; key as you click on mulitple recipe names." +
                       "</font>";
return ("<html><body bgcolor=#FFE4E1>"  + cbi + "</body></html>");
}

private void createCookBook(String cbkName, String fullPathName)
{
  // An empty selection shows an alert, and no file is written.
  Object[] tmp = UtilityRM.recipeList.getSelectedValues();
  if(tmp == null || tmp.length < 1)
  {
    JOptionPane.showMessageDialog(createCbkBtn, "You must select recipes, before creating a cookbook", "ALERT", JOptionPane.ERROR_MESSAGE);
    return;
  }

  // The list model holds entries of the recipe index, so each selected value is cast to
  // RecipeIndexObj.
  RecipeIndexObj[] selRecipes = new RecipeIndexObj[tmp.length];
  for(int p = 0; p < tmp.length; p++)
     selRecipes[p] = (RecipeIndexObj)tmp[p];

  // create a cookbook object, to hold the set of recipes, and any foods needed that may not
  // be in the receiving users foodDB

  Cookbook newCBK = new Cookbook(cbkName);
  RecipeObject recMsObj;
  boolean readFailed = false; // a recipe or food that cannot be read leaves the cookbook incomplete

  // If one recipe fails to read, the flag is set and the loop goes on, but nothing is written at
  // the end.
  for(int i =0; i < selRecipes.length; i++)
  {
      try  // get the recipe
      {
        // Each recipe is read by its file pointer; if one recipe throws, no cookbook is written.
        UtilityRM.recipeDB.seek(selRecipes[i].getFilePtr());
        recMsObj =(RecipeObject)UtilityRM.recipeDB.readObject();
        if(recMsObj != null)
         {
          // Only the copy just read is changed. The recipe database record is not rewritten here.
          recMsObj.setCookbook(cbkName);  // associate the cookbook name with this recipe
          newCBK.addRecipe(recMsObj);     // add the recipe to be written to the cookbook object

          // check the recipe for food ingredients, that may not be
          // in the receiving users Food database
          // if any exist add them to the newCBK cookbook object
          Iterator recDt = recMsObj.getIngreds();
          while(recDt.hasNext())
          {
             CompItem recDtObj = (CompItem)recDt.next();
             if(recDtObj.getSource().equalsIgnoreCase("foodDB"))
             {
                 int n; long fp;
                 // An ingredient whose keys are not in foodIdx, or whose pointer is -1, is skipped
                 // without setting the flag, so its food can be left out of the cookbook. A food
                 // used by several recipes is passed to addFood once for each use.
                 n = UtilityRM.foodIdx.indexOf(new FoodIndexObj(recDtObj.getKeyValue1(), recDtObj.getKeyValue2(), recDtObj.getKeyValue3(), 2));
                 if(n != -1)
                 {
                   FoodIndexObj fio = (FoodIndexObj)UtilityRM.foodIdx.get(n);
                   fp = fio.getFilePtr();
                   if(fp != -1)
                   {
                    try // Use the file pointer to access the database object
                    {
                        UtilityRM.foodDB.seek(fp);
                        FoodObject fdObj = (FoodObject)UtilityRM.foodDB.readObject();
                        if(fdObj != null)
                          newCBK.addFood(fdObj);
                    }
                    catch(Exception exp2){ readFailed = true; }
                  }
                 }
              }
          }  // end while
         }  // end if

      }
      catch(Exception ioe){ readFailed = true; }
  }

  try
  {
      // Throwing here sends a failed read to the same error dialog as a failed write, so an
      // incomplete cookbook is never saved.
      if(readFailed)
        throw new IOException("a recipe or food could not be read");
      // write the cookbook object to the new file
      try (ObjectOutputStream cbkfile = new ObjectOutputStream(
                                                       new FileOutputStream(fullPathName)))
      {
        // Opening the stream has already emptied any existing file at that path. The
        // try-with-resources closes the stream even if writeObject throws.
        cbkfile.writeObject(newCBK);
      }
      String msg = cbkName + " has been created";
      JOptionPane.showMessageDialog(createCbkBtn, msg, "ALERT", JOptionPane.INFORMATION_MESSAGE);
  }
  catch(IOException ioe)
  {
      String msg = cbkName + " was not created... an error occurred during processing";
      JOptionPane.showMessageDialog(createCbkBtn, msg, "ALERT", JOptionPane.ERROR_MESSAGE);
  }
  
  
}  // end createCookbook

/**
 * Shows the same frame each time, so the list selection remains from the last opening.
 */
protected static CookbookExport showCBExp()
{
 cbExp.setVisible(true);
 return cbExp;
}

}  // end class
