/*
 * A modal dialog for finding a recipe in the shared index UtilityRM.recipeIdx by its description,
 * with an optional rating filter. The user picks a match mode, types text and chooses All or one
 * rating. SearchListener then rebuilds searchList from the index entries that are RecipeIndexObj
 * and shows them in recipeList. When the list fires an action or the window is closed, the
 * selected entry is stored in UtilityRM.selectedObject and the dialog is disposed, so the caller
 * reads that static field once the modal call returns.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

public class LocateRecScr extends JDialog {

	/**
	 * Current search results; the same Vector is cleared and refilled on every search and then
	 * handed to recipeList, so the list always shows what the last search left.
	 */
	private Vector searchList;
	private JTextField searchDescrFld;
	private MFJList recipeList;
	private JComboBox searchCombo;

	/**
	 * Refers to this dialog itself, not its owner, so the anonymous listeners below can dispose of
	 * the dialog.
	 */
	private JDialog theParent = this;

	private JTextField helpText;

	private JRadioButton ratingsAllRadio;
	private JRadioButton ratingsSpecRadio; 
	private JComboBox ratingsCombo;
	/**
	 * Rating text chosen in ratingsCombo when Specific is selected, or null for any rating; it is
	 * recomputed at the start of every search.
	 */
	private String selRating;

	public LocateRecScr(JDialog parent, String title) {
		// The true flag makes the dialog modal, so showing it blocks the caller until dispose()
		// runs.
		super(parent, title, true);

		// Cleared first so that a caller sees null when the dialog closes without a pick, rather
		// than a choice left from an earlier use.
		UtilityRM.selectedObject = null;	// initially nothing is selected

		searchList = new Vector(30, 5);

		Container cPane = getContentPane();
		BoxLayout boxLayout = new BoxLayout(cPane, BoxLayout.Y_AXIS);
		cPane.setLayout(boxLayout);

		/********* top panel  **********/
		JPanel selDescPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
		JPanel listPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
		JPanel helpPanel = new BorderPane(BorderFactory.createRaisedBevelBorder());

		BoxLayout bLayout = new BoxLayout(selDescPanel, BoxLayout.X_AXIS);
		selDescPanel.setLayout(bLayout);

		/***** search combo box ****/
		searchCombo = new JComboBox();
		searchCombo.setFont(UtilityRM.medFont);
		searchCombo.addItem("Contains");
		searchCombo.addItem("Starts With");
		searchCombo.addItem("Ends With");
		searchCombo.addItem("Exact Match");
		selDescPanel.add(searchCombo);

		//{{ Search Descr Input
		searchDescrFld = new JTextField(35);
		searchDescrFld.setDocument(new MFTextFieldLimit(50));
		searchDescrFld.setFont(UtilityRM.medFont);

		// Pressing Enter in the field and clicking START run the same SearchListener logic.
		searchDescrFld.addActionListener(new SearchListener());
		selDescPanel.add(searchDescrFld);
		//}}
		//{{ Search Submit Button

		java.net.URL showUrl = components.MFRecipeMgr5.class.getResource("/images/show.gif");
		ImageIcon showIcon = null;
		// If the image resource is absent, the icon stays null and the button shows its text only.
		if (showUrl != null) {
			Image img = Toolkit.getDefaultToolkit().getImage(showUrl);
			showIcon = new ImageIcon(img);
		}

		JButton startButton = new JButton("START", showIcon);
		startButton.setFont(UtilityRM.smallFont);
		startButton.setForeground(Color.darkGray);
		// Sizes scale with MFRecipeMgr5.scrnX; for example, a factor of 1.5 gives a 150 by 45
		// button.
		startButton.setPreferredSize(new Dimension((int) Math.round(MFRecipeMgr5.scrnX * 100), (int) Math.round(MFRecipeMgr5.scrnX * 30)));

		startButton.addActionListener(new SearchListener());
		selDescPanel.add(startButton);

		//}}

		//{{ ratings selector
		JPanel ratingsPanel = new JPanel();
		ratingsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		JLabel ratingsLbl = new JLabel("RATING CRITERIA:");

		ratingsPanel.add(ratingsLbl);

		ButtonGroup rgrp = new ButtonGroup();
		ratingsAllRadio = new JRadioButton("All");
		ratingsAllRadio.setSelected(true);
		ratingsAllRadio.setActionCommand("allRatings");
		// Both rating radios also trigger a search, but SearchListener decides whether one
		// actually runs.
		ratingsAllRadio.addActionListener(new SearchListener());
		rgrp.add(ratingsAllRadio);
		ratingsPanel.add(ratingsAllRadio);

		ratingsSpecRadio = new JRadioButton("Specific");
		ratingsSpecRadio.setSelected(false);
		ratingsSpecRadio.setActionCommand("specRatings");
		ratingsSpecRadio.addActionListener(new SearchListener());
		rgrp.add(ratingsSpecRadio);
		ratingsPanel.add(ratingsSpecRadio);

		ratingsCombo = new JComboBox();
		ratingsCombo.addItem("Good");
		ratingsCombo.addItem("Better");
		ratingsCombo.addItem("Best");
		ratingsCombo.setFont(UtilityRM.medFont);
		ratingsCombo.setEditable(false);
		// Changing the rating re-runs the search only while Specific is selected; with All it is
		// ignored in the listener.
		ratingsCombo.addActionListener(new SearchListener());
		ratingsCombo.setPreferredSize(new Dimension((int) Math.round(MFRecipeMgr5.scrnX * 120), (int) Math.round(MFRecipeMgr5.scrnX * 25)));
		ratingsPanel.add(ratingsCombo);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridLayout(2, 1));
		topPanel.add(selDescPanel);
		topPanel.add(ratingsPanel);
		//}}

		//{{ instruction area 
		String htxt = "... see SEARCH TIPs in FAQ ....";
		helpText = new JTextField(htxt);
		helpText.setFont(UtilityRM.medFont);
		helpText.setEditable(false);
		helpText.setBackground(Color.lightGray);

		helpPanel.setLayout(new BorderLayout());
		helpPanel.add(helpText);
		//}}

		/********* remainder of center panel list  **********/

		listPanel.setLayout(new BorderLayout());
		listPanel.setPreferredSize(new Dimension((int) Math.round(MFRecipeMgr5.scrnX * 350), (int) Math.round(MFRecipeMgr5.scrnX * 200)));

		recipeList = new MFJList();
		recipeList.setFont(UtilityRM.medFont);
		recipeList.setVisibleRowCount(7);
		recipeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		recipeList.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent act) {
				// A selection is stored only when a row is selected and the results are non-empty;
				// the dialog is disposed either way, so leaving without a pick returns null.
				if (recipeList.getSelectedIndex() > -1 && searchList != null && searchList.size() > 0) {
					UtilityRM.selectedObject = recipeList.getSelectedValue();
				}

				theParent.dispose();
			}

		});

		JScrollPane pane = new JScrollPane();
		pane.getViewport().add(recipeList);
		listPanel.add(pane, BorderLayout.CENTER);

		this.addWindowListener(new WindowAdapter() {

			public void windowOpened(WindowEvent e) {
				searchDescrFld.requestFocus();
			}

			public void windowClosing(WindowEvent e) {
				// Closing the window follows the same rule as a list action, so a highlighted row
				// still counts as the choice.
				if (recipeList.getSelectedIndex() > -1 && searchList != null && searchList.size() > 0) {
					UtilityRM.selectedObject = recipeList.getSelectedValue();
				}
				theParent.dispose();
			}
		});

		/********  Add to main panel  *************/
		cPane.add(topPanel);
		cPane.add(listPanel);
		cPane.add(helpPanel);

		pack();
		// Centres the packed dialog on the screen size held in MFRecipeMgr5.scrDim.
		setLocation((MFRecipeMgr5.scrDim.width - this.getWidth()) / 2, (MFRecipeMgr5.scrDim.height - this.getHeight()) / 2);
		this.setResizable(false);

	}   //  end locateRecScr constructor

	//{{ Class for label display 
	class bdLabel extends JLabel {

		bdLabel(String t, Font f) {
			super(t);
			setBorder(BorderFactory.createEtchedBorder());
			setFont(f);
		} //  end constructor

	}

	//}}
	//{{ Class for border panel 
	class bdPanel extends JPanel {

		bdPanel() {
			setBorder(BorderFactory.createEtchedBorder());
		} //  end constructor

	}
	//}}
	//{{ Class for border panel 
	class BorderPane extends JPanel {

		/**
		 * Panel that simply carries the given border; used for the three bevelled sections.
		 */
		BorderPane(Border b) {
			setBorder(b);
		} //  end constructor

	}
	//}}
	private class SearchListener implements ActionListener {

		/**
		 * Filters the shared index by the chosen match mode, the search text and the optional
		 * rating, then shows the result in recipeList.
		 */
		public void actionPerformed(ActionEvent e) {

			String searchStr = searchDescrFld.getText();

			// With All selected, the rating combo has no effect on the results, so a change there
			// needs no new search.
			if (e.getSource() == ratingsCombo && ratingsAllRadio.isSelected()) {
				return;
			}

			// rating radio changes alone only search when no description is required
			if ((e.getSource() != ratingsAllRadio && e.getSource() != ratingsSpecRadio) || (searchStr != null && searchStr.trim().length() >= 1) || UtilityRM.recipeIdx.size() <= 200) {
				// Execution reaches this point unless a radio was clicked while the text is blank
				// and the index holds more than 200 entries; in that case, for example clicking
				// All with 250 entries, nothing happens and no error is shown, whereas START shows
				// the error below.
				selRating = null;

				if (ratingsSpecRadio.isSelected() && ratingsCombo.getSelectedIndex() > -1) {
					selRating = ratingsCombo.getSelectedItem().toString();
				}

				// make sure a search description is present
				if (UtilityRM.recipeIdx.size() > 200 && searchStr.trim().length() < 1) {
					String emsg = "due to the large number of records in the Recipe database you must enter a search description ";
					JOptionPane.showMessageDialog(searchDescrFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
					searchDescrFld.requestFocus();
					return;
				}

				// Cleared before refilling so that results from the previous search don't
				// accumulate.
				searchList.removeAllElements();
				// The text and each key pass through the same removeSpace and uppercase steps
				// before comparing, so the match modes ignore case.
				String flatSearchStr = UtilityRM.removeSpace(searchStr.trim());
				// Blank text lists every RecipeIndexObj whose rating passes the filter; index
				// entries of any other type are skipped in every mode.
				if (searchStr == null || searchStr.trim().equals("")) {

					for (int m = 0; m < UtilityRM.recipeIdx.size(); m++) {

						if (UtilityRM.recipeIdx.get(m) instanceof RecipeIndexObj) {

							RecipeIndexObj iObj = (RecipeIndexObj) UtilityRM.recipeIdx.get(m);
							if (selRating == null || iObj.getRating().equalsIgnoreCase(selRating))  {
								searchList.addElement(iObj);
							}

						}

					}

				} else {

					// Contains accepts an entry if the normalized key holds the normalized text,
					// or if findAllWords finds every typed word in the key in any order.
					if (((String) searchCombo.getSelectedItem()).equals("Contains")) {

						for (int m = 0; m < UtilityRM.recipeIdx.size(); m++) {

							if (UtilityRM.recipeIdx.get(m) instanceof RecipeIndexObj) {

								RecipeIndexObj iObj = (RecipeIndexObj) UtilityRM.recipeIdx.get(m);

								if ((selRating == null || iObj.getRating().equalsIgnoreCase(selRating))
										&& (UtilityRM.removeSpace(iObj.getKeyValue1().toUpperCase()).indexOf(flatSearchStr.toUpperCase()) != -1
										|| findAllWords(iObj.getKeyValue1(), searchStr))) {
									searchList.addElement(iObj);
								}

							}

						}

					} else if (((String) searchCombo.getSelectedItem()).equals("Starts With")) {

						// Starts With compares only the start of the normalized key.
						for (int m = 0; m < UtilityRM.recipeIdx.size(); m++) {

							if (UtilityRM.recipeIdx.get(m) instanceof RecipeIndexObj) {

								RecipeIndexObj iObj = (RecipeIndexObj) UtilityRM.recipeIdx.get(m);

								if ((selRating == null || iObj.getRating().equalsIgnoreCase(selRating))
										&& (UtilityRM.removeSpace(iObj.getKeyValue1().toUpperCase()).startsWith(flatSearchStr.toUpperCase()))) {
									searchList.addElement(iObj);
								}

							}

						}

					} else if (((String) searchCombo.getSelectedItem()).equals("Ends With")) {

						// Ends With compares only the end of the normalized key.
						for (int m = 0; m < UtilityRM.recipeIdx.size(); m++) {

							if (UtilityRM.recipeIdx.get(m) instanceof RecipeIndexObj) {

								RecipeIndexObj iObj = (RecipeIndexObj) UtilityRM.recipeIdx.get(m);

								if ((selRating == null || iObj.getRating().equalsIgnoreCase(selRating))
										&& (UtilityRM.removeSpace(iObj.getKeyValue1().toUpperCase()).endsWith(flatSearchStr.toUpperCase()))) {
									searchList.addElement(iObj);
								}

							}

						}

					} else if (((String) searchCombo.getSelectedItem()).equals("Exact Match")) {

						// Exact Match needs the whole normalized key to equal the normalized text.
						for (int m = 0; m < UtilityRM.recipeIdx.size(); m++) {

							if (UtilityRM.recipeIdx.get(m) instanceof RecipeIndexObj) {

								RecipeIndexObj iObj = (RecipeIndexObj) UtilityRM.recipeIdx.get(m);

								if ((selRating == null || iObj.getRating().equalsIgnoreCase(selRating))
										&& (UtilityRM.removeSpace(iObj.getKeyValue1().toUpperCase()).equals(flatSearchStr.toUpperCase()))) {
									searchList.addElement(iObj);
								}

							}

						}

					}

				}

				// The same Vector instance is passed each time, so the list reflects its contents
				// after this search.
				recipeList.setListData(searchList);
			}
		}	// end actionPerformed
	}// end search listener class

	/**
	 * *************************************************************************
	 * handles if user enters words out of order
	 * *************************************************************************
	 */
	private boolean findAllWords(String descr, String searchStr) {

		// Returns true only if every whitespace-separated word of searchStr occurs somewhere in
		// descr, ignoring case; a blank value on either side gives false.
		if (descr == null || descr.trim().length() < 1) {
			return false;
		}

		if (searchStr == null || searchStr.trim().length() < 1) {
			return false;
		}

		// StringTokenizer with default delimiters splits on spaces, tabs and line breaks, so extra
		// spacing yields no empty words.
		StringTokenizer st = new StringTokenizer(searchStr.trim());

		while (st.hasMoreTokens()) {

			// Words match as plain substrings with no word boundaries, so in any order and
			// overlapping: "pie apple" matches "Apple Pie", and "app" also matches "Apple".
			if (descr.toUpperCase().indexOf(st.nextToken().toUpperCase()) == -1) {
				return false;
			}

		}

		return true;

	}   // end findAllWords

}//end locate rec class
