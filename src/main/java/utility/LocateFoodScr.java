/*
 * A modal dialog for searching the shared food index in UtilityRM.foodIdx by description, with an
 * optional food-group filter, and choosing one entry. The text field's Enter key, the START
 * button, both radio buttons and the group combo all send events to SearchListener. SearchListener
 * refills searchList, sorts it with LengthComparator and shows it in FoodList. Selecting a row
 * lists that entry's unit conversions in the help line. An action event from the list, or closing
 * the window, writes the selected row to UtilityRM.selectedObject and disposes the dialog.
 */
package utility;

import components.MFRecipeMgr5;
import components.UtilityRM;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LocateFoodScr extends JDialog
{
	/**
	 * Points at the dialog itself, so the anonymous listeners can dispose it without qualifying
	 * this.
	 */
	private JDialog theParent = this;
    /**
     * Holds the current search results; it is emptied and refilled on every search rather than
     * replaced.
     */
    private Vector searchList;
	private JTextField searchDescrFld;
	private MFJList FoodList;
	private JComboBox searchCombo;
	private JTextField helpText;
	/**
	 * Starts with the single "null" marker row. The list selection listener overwrites it from
	 * UomConversion.getUomList and tests the same marker.
	 */
	private String[][] uomConvList =
	{
		{"null", "0"}
	};
    private JRadioButton fdGrpAllRadio;
    private JRadioButton fdGrpSpecRadio; 
	private JComboBox fdGrpCombo;
	/**
	 * Item id of the chosen food group, or null when results are not filtered by group; each
	 * search resets it before recomputing it.
	 */
	private String selFoodGroup;

    public LocateFoodScr(JDialog parent, String title)
    {
 		// The dialog is modal, so setVisible(true) on it blocks the caller until the dialog is
 		// disposed.
 		super(parent, title, true);

        // Initial capacity 30, growing by 5 elements when full.
        searchList = new Vector(30, 5);

		Container cPane = getContentPane();
		BoxLayout boxLayout = new BoxLayout(cPane, BoxLayout.Y_AXIS);
		cPane.setLayout(boxLayout);

        JPanel selDescPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
        JPanel listPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
        JPanel helpPanel = new BorderPane(BorderFactory.createRaisedBevelBorder());
        
        BoxLayout bLayout = new BoxLayout(selDescPanel, BoxLayout.X_AXIS);
        selDescPanel.setLayout(bLayout);
        
        searchCombo = new JComboBox();
        searchCombo.setFont(UtilityRM.medFont);
        searchCombo.addItem("Contains");
        searchCombo.addItem("Starts With");
        searchCombo.addItem("Ends With");
        searchCombo.addItem("Exact Match");
        selDescPanel.add(searchCombo);

        searchDescrFld = new JTextField(35 );
        searchDescrFld.setDocument(new MFTextFieldLimit(50));
        searchDescrFld.setFont(UtilityRM.medFont);
        // A JTextField fires its action event on Enter, so pressing Enter runs the same search as
        // the START button.
        searchDescrFld.addActionListener(new SearchListener());
        selDescPanel.add(searchDescrFld);

        // If the image resource is not found, showIcon stays null and the button shows only its
        // text.
        URL showUrl = MFRecipeMgr5.class.getResource("/images/show.gif");
        ImageIcon showIcon = null;
        if (showUrl != null)
        {
        	Image img = Toolkit.getDefaultToolkit().getImage(showUrl);
			showIcon = new ImageIcon(img);
        }

        JButton startButton = new JButton("START", showIcon);
        startButton.setFont(UtilityRM.smallFont);
        startButton.setForeground(Color.darkGray);
        // Sizes are scaled by MFRecipeMgr5.scrnX; for example, with scrnX of 1.5 the 100 by 30
        // button becomes 150 by 45.
        startButton.setPreferredSize(new Dimension((int)Math.round(MFRecipeMgr5.scrnX*100), (int)Math.round(MFRecipeMgr5.scrnX*30)));
        startButton.addActionListener(new SearchListener());
        selDescPanel.add(startButton);

//      * food group search criteria *****************************************
        JPanel fdGrpPanel = new JPanel();
        fdGrpPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        
        JLabel fdGrpLbl = new JLabel("FOOD GROUP CRITERIA:");
        fdGrpPanel.add(fdGrpLbl);
        
        ButtonGroup fgrp = new ButtonGroup();
		fdGrpAllRadio = new JRadioButton("All");
		fdGrpAllRadio.setSelected(true);
		// SearchListener tells events apart by source, not by these action commands.
		fdGrpAllRadio.setActionCommand("allFdGrp");
        // Toggling a radio button reruns the search, but only when the search text is not blank.
        fdGrpAllRadio.addActionListener(new SearchListener());
		fgrp.add(fdGrpAllRadio);
		fdGrpPanel.add(fdGrpAllRadio);
		fdGrpSpecRadio = new JRadioButton("Specific");
		fdGrpSpecRadio.setSelected(false);
		fdGrpSpecRadio.setActionCommand("specFdGrp");
        fdGrpSpecRadio.addActionListener(new SearchListener());
		fgrp.add(fdGrpSpecRadio);
		fdGrpPanel.add(fdGrpSpecRadio);

		fdGrpCombo = new JComboBox(UtilityRM.fdGrpList);
        // Starts with no group selected; choosing Specific with nothing selected here still
        // searches every group.
        fdGrpCombo.setSelectedIndex(-1);
	    fdGrpCombo.setFont(UtilityRM.medFont);
        fdGrpCombo.setEditable(false);
        fdGrpCombo.setRenderer(new FdGrpComboBoxRenderer());
        fdGrpCombo.addActionListener(new SearchListener());
        fdGrpCombo.setPreferredSize(new Dimension((int)Math.round(MFRecipeMgr5.scrnX*280), (int)Math.round(MFRecipeMgr5.scrnX*25)));
        // Records the group only while Specific is selected; SearchListener recomputes
        // selFoodGroup anyway, so this value only matters between searches.
        fdGrpCombo.addItemListener(new ItemListener ()
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED && fdGrpSpecRadio.isSelected())
                {
                    selFoodGroup = ((LookUpObj)fdGrpCombo.getSelectedItem()).getItemId();
                }
            }
        });
        fdGrpPanel.add(fdGrpCombo);
        
        JPanel topPanel = new JPanel();
        // Two rows of equal height: the description search row above the food-group row.
        topPanel.setLayout(new GridLayout(2,1));
        topPanel.add(selDescPanel);
        topPanel.add(fdGrpPanel);

		String htxt = "... see SEARCH TIPs in FAQ ....";
		helpText = new JTextField(htxt);
		helpText.setFont(UtilityRM.smallFont);
		helpText.setEditable(false);
		helpText.setBackground(java.awt.Color.lightGray);
		helpPanel.setLayout(new BorderLayout());
		helpPanel.add(helpText);

        listPanel.setLayout(new BorderLayout());
		listPanel.setPreferredSize(new Dimension((int)Math.round(MFRecipeMgr5.scrnX*350), (int)Math.round(MFRecipeMgr5.scrnX*200)));

		FoodList = new MFJList();
		FoodList.setFont(UtilityRM.medFont);
        FoodList.setVisibleRowCount(7);
        FoodList.addListSelectionListener(new ListSelectionListener()
        {
			public void valueChanged(ListSelectionEvent e)
			{

				// Acts only when a row is selected and results exist; a cleared selection leaves
				// the help text unchanged.
				if (FoodList.getSelectedIndex() > -1 && searchList != null && searchList.size() > 0)
				{
					FoodIndexObj fio = (FoodIndexObj)FoodList.getSelectedValue();
					String uom = fio.getUom();
					StringBuffer list = new StringBuffer();
					UomConversion uconv = new UomConversion();
					uomConvList = uconv.getUomList(uom);
					// A first cell of "null" means there are no conversions, so only the entry's
					// own unit is shown.
					if (uomConvList[0][0].equals("null"))
					{
						list.append(uom);
					}
					else
					{
						// Only column 0 of each row is shown, each followed by "; ". For example,
						// rows {"A","x"} and {"B","y"} give "A; B; ".
						for (int i=0; i<uomConvList.length; i++)
						{
							for (int j=0; j<2; j++)
							{
								if (j==0)
								{
									list.append(uomConvList[i][j]+"; ");
								}
							}
						}
					}
				    String info = String.valueOf(list);
					helpText.setText(info);
				}
			}

        });
        
        // Single selection makes getSelectedValue the one chosen row.
        FoodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        FoodList.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent act)
			{
				if (FoodList.getSelectedIndex() > -1 && searchList != null && searchList.size() > 0)
				{
					// Assigned only when a row is selected; otherwise UtilityRM.selectedObject
					// keeps whatever value it already held.
					UtilityRM.selectedObject = FoodList.getSelectedValue();
				}
				theParent.dispose();
			}
        });

        JScrollPane pane = new JScrollPane();
		pane.getViewport().add(FoodList);
        listPanel.add(pane, BorderLayout.CENTER);

 		addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
				searchDescrFld.requestFocus();
            }

            // Closing with the window control keeps the current selection in the same way as a
            // list action before disposing.
            public void windowClosing(WindowEvent e)
            {
				if (FoodList.getSelectedIndex() > -1 && searchList != null && searchList.size() > 0)
				{
					UtilityRM.selectedObject = FoodList.getSelectedValue();
				}
				theParent.dispose();
            }
        });

		cPane.add(topPanel);
		cPane.add(listPanel);
		cPane.add(helpPanel);
        pack();
        // Centers the packed dialog on the screen dimensions held in MFRecipeMgr5.scrDim.
        setLocation((MFRecipeMgr5.scrDim.width-getWidth())/2,(MFRecipeMgr5.scrDim.height-getHeight())/2);

		setResizable(false);
    }

    /**
     * A label with an etched border and the given font.
     */
    class bdLabel extends JLabel
    {
        bdLabel(String t, Font f)
        {
            super(t);
            setBorder(BorderFactory.createEtchedBorder());
            setFont(f);
        }
    }

    /**
     * A panel with an etched border.
     */
    class bdPanel extends JPanel
    {
        bdPanel()
        {
            setBorder(BorderFactory.createEtchedBorder());
        }
    }

    /**
     * A plain panel that takes its border from the constructor.
     */
    class BorderPane extends JPanel
    {
        BorderPane(Border b)
        {
            setBorder(b);
        }
    }
    
    /**
     * Shared by the text field, START button, radio buttons and group combo. Each accepted event
     * rebuilds the result list from UtilityRM.foodIdx using the current match mode, text and
     * group.
     */
    private class SearchListener implements ActionListener
    {
	    public void actionPerformed(ActionEvent e)
	    {
			String searchStr = searchDescrFld.getText();
			
			// *** this is to prevent strangeness with the food group combo
			if (e.getSource() == fdGrpCombo && fdGrpAllRadio.isSelected())
			{
				return;
			}
			if (e.getSource() == fdGrpCombo && fdGrpAllRadio.isSelected() && UtilityRM.foodIdx.size() > 200)
			{
				return;
			}
			// A radio toggle with blank text does nothing, so it neither shows the error below nor
			// lists everything.
			if (e.getSource() == fdGrpAllRadio || e.getSource() == fdGrpSpecRadio)
			{
				if (searchStr.trim().length() < 1)
				{
					return;
				}
			}
				
			// Above 200 index entries, blank text is refused. With 200 or fewer, blank text falls
			// through to the branch that lists every entry.
			if (UtilityRM.foodIdx.size() > 200 && (searchStr.trim().length() < 1))
			{
				String emsg = "due to the large number of records "+
					"in the food database you must enter a search description ";
				JOptionPane.showMessageDialog(searchDescrFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
				searchDescrFld.requestFocus();
				return;
			}
			// Drops the previous results before matching.
			searchList.removeAllElements();
			selFoodGroup = null;
			// Recomputed from the controls on each search, so the filter follows the radio
			// buttons; Specific with no combo selection leaves it null.
			if (fdGrpSpecRadio.isSelected() && fdGrpCombo.getSelectedIndex() > -1)
			{
				selFoodGroup = ((LookUpObj)fdGrpCombo.getSelectedItem()).getItemId();
			}
			// Both this text and every description go through UtilityRM.removeSpace and are
			// upper-cased before comparison, so both sides are compared in the same form.
			String flatSearchStr = UtilityRM.removeSpace(searchStr.trim());

			if (searchStr != null && !searchStr.trim().equals(""))
			{
			    // Contains matches when any of the three descriptions holds the text as a
			    // substring, or when findAllWords finds every word of the raw search text in one
			    // of them. The word test lets "tom sauce" match a description containing both TOM
			    // and SAUCE in any order.
			    if (((String)searchCombo.getSelectedItem()).equals("Contains"))
			    {
	                for (int m=0; m<UtilityRM.foodIdx.size(); m++)  // Go down our list of Collection objects
	                {
	                    if (UtilityRM.foodIdx.get(m) instanceof FoodIndexObj)  // Should always be a FoodIndexObj
	                    {
	                        FoodIndexObj iObj = (FoodIndexObj)UtilityRM.foodIdx.get(m);  // hold the entry while we check it out
	                        if
	                        (
	                            (selFoodGroup == null || iObj.getfdGroup().equalsIgnoreCase(selFoodGroup))
                                &&             
                                (
                                   UtilityRM.removeSpace(iObj.getDescr().toUpperCase()).indexOf(flatSearchStr.toUpperCase()) != -1
		                           ||
		                           UtilityRM.removeSpace(iObj.getSingleDescr().toUpperCase()).indexOf(flatSearchStr.toUpperCase()) != -1
		                           ||
		                           UtilityRM.removeSpace(iObj.getPluralDescr().toUpperCase()).indexOf(flatSearchStr.toUpperCase()) != -1
		                           ||
		                           findAllWords(UtilityRM.removeSpace(iObj.getDescr()), searchStr)
		                           ||
		                           findAllWords(UtilityRM.removeSpace(iObj.getSingleDescr()), searchStr)
		                           ||
		                           findAllWords(UtilityRM.removeSpace(iObj.getPluralDescr()), searchStr)
	                             )
                            )   
		                   {
		                       searchList.addElement(iObj);
		                   }
	                    }
	                }
			    }
			    else if (((String)searchCombo.getSelectedItem()).equals("Starts With"))
			    {
	                for (int m=0; m<UtilityRM.foodIdx.size(); m++)  // Go down our list of Collection objects
	                {
	                    if (UtilityRM.foodIdx.get(m) instanceof FoodIndexObj)  // Should always be a FoodIndexObj
	                    {
	                        FoodIndexObj iObj = (FoodIndexObj)UtilityRM.foodIdx.get(m);  // hold the entry while we check it out
	                        if
	                        (
	                            (selFoodGroup == null || iObj.getfdGroup().equalsIgnoreCase(selFoodGroup))
                                &&             
                                (
	                               UtilityRM.removeSpace(iObj.getDescr().toUpperCase()).startsWith(flatSearchStr.toUpperCase())
			                       ||
			                       UtilityRM.removeSpace(iObj.getSingleDescr().toUpperCase()).startsWith(flatSearchStr.toUpperCase())
			                       ||
			                       UtilityRM.removeSpace(iObj.getPluralDescr().toUpperCase()).startsWith(flatSearchStr.toUpperCase())
	                             )
                            )   
		                   {
		                       searchList.addElement(iObj);
		                   }
	                    }
	                }
			    }
                else if (((String)searchCombo.getSelectedItem()).equals("Ends With"))
			    {
	                for (int m=0; m<UtilityRM.foodIdx.size(); m++)  // Go down our list of Collection objects
	                {
	                    if (UtilityRM.foodIdx.get(m) instanceof FoodIndexObj)  // Should always be a FoodIndexObj
	                    {
	                        FoodIndexObj iObj = (FoodIndexObj)UtilityRM.foodIdx.get(m);  // hold the entry while we check it out
	                        if
	                        (
	                            (selFoodGroup == null || iObj.getfdGroup().equalsIgnoreCase(selFoodGroup))
                                &&             
                                (
			                       UtilityRM.removeSpace(iObj.getDescr().toUpperCase()).endsWith(flatSearchStr.toUpperCase())
			                       ||
			                       UtilityRM.removeSpace(iObj.getSingleDescr().toUpperCase()).endsWith(flatSearchStr.toUpperCase())
			                       ||
			                       UtilityRM.removeSpace(iObj.getPluralDescr().toUpperCase()).endsWith(flatSearchStr.toUpperCase())
	                             )
                            )   
		                   {
		                       searchList.addElement(iObj);
		                   }
	                    }
	                }
			    }
                else if (((String)searchCombo.getSelectedItem()).equals("Exact Match"))
			    {
	                for (int m=0; m<UtilityRM.foodIdx.size(); m++)  // Go down our list of Collection objects
	                {
	                    if (UtilityRM.foodIdx.get(m) instanceof FoodIndexObj)  // Should always be a FoodIndexObj
	                    {
	                        FoodIndexObj iObj = (FoodIndexObj)UtilityRM.foodIdx.get(m);  // hold the entry while we check it out
	                        if
	                        (
	                            (selFoodGroup == null || iObj.getfdGroup().equalsIgnoreCase(selFoodGroup))
                                &&             
                                (
			                       UtilityRM.removeSpace(iObj.getDescr().toUpperCase()).equals(flatSearchStr.toUpperCase())
			                       ||
			                       UtilityRM.removeSpace(iObj.getSingleDescr().toUpperCase()).equals(flatSearchStr.toUpperCase())
			                       ||
			                       UtilityRM.removeSpace(iObj.getPluralDescr().toUpperCase()).equals(flatSearchStr.toUpperCase())
	                             )
                            )
					   {
						    searchList.addElement(iObj);
					   }
	                    }
	                }
			    }                
			}
			else
			{
	            // Blank text is only reached here at 200 or fewer entries. Every FoodIndexObj is
	            // listed, and the group filter is not applied.
	            for (int m=0; m<UtilityRM.foodIdx.size(); m++)  // Go down our list of Collection objects
	            {
	                if (UtilityRM.foodIdx.get(m) instanceof FoodIndexObj)  // Should always be a FoodIndexObj
	                {
	                    FoodIndexObj iObj = (FoodIndexObj)UtilityRM.foodIdx.get(m);  // hold the entry while we check it out
	                    searchList.addElement(iObj);
	                }
	                else
	                {
	                    // Entries of any other type are printed and left out of the results.
	                    System.out.println("Not FoodIndexObj - "+UtilityRM.foodIdx.get(m)+" object class is "+UtilityRM.foodIdx.get(m).getClass());
	                }
	            }
			}


            // The order comes from LengthComparator; the sorted vector is what the list displays.
            Collections.sort(searchList, new LengthComparator());
		    FoodList.setListData(searchList);
        }	
    }

	/**
	 * Returns true only when both strings are non-blank and every whitespace-separated token of
	 * searchStr occurs somewhere in descr, ignoring case. For example, "red bean" against
	 * "KIDNEYBEANS,RED" gives true, while "red rice" gives false at the first token that is
	 * missing.
	 */
	private boolean findAllWords(String descr, String searchStr)
	{
		if (descr != null && descr.trim().length() >= 1)
		{
			if (searchStr != null && searchStr.trim().length() >= 1)
			{
				// Splitting the trimmed text with the default delimiters means repeated spaces or
				// tabs produce no empty tokens.
				StringTokenizer st = new StringTokenizer(searchStr.trim());
				while (st.hasMoreTokens())
				{
					if (descr.toUpperCase().indexOf(st.nextToken().toUpperCase()) == -1)
					{
						return false;
					}
				}
				return true;
			}
			return false;
		}
		return false;
	}
}
