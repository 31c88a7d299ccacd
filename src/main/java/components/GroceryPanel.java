/*
 * Shows the perpetual grocery list as an editable table beside a column of action buttons, and
 * keeps it in step with the shopping records in UtilityRM.shopDB, indexed by UtilityRM.shopIdx.
 * Item changes (adding from a recipe, a food search or typed text, selecting or clearing every
 * item, deleting a row) write to shopDB and shopIdx first and then call updatePerpList.
 * updatePerpList reloads perpItems from the index and tells the table model to refresh. perpItems
 * and perpLstModel are static, so every GroceryPanel shares them, and updatePerpList can only run
 * once getPerpetualList has created the model. Printing copies the rows whose select option is "Y"
 * into shopItems, sorts them and hands them to ShopListPrint.
 */
package components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import models.PerpetualListModel;

import utility.FoodIndexObj;
import utility.Index2Obj;
import utility.IndexObj;
import utility.LocateFoodScr;
import utility.LocateRecScr;
import utility.LookUpObj;
import utility.RecipeIndexObj;

// Controls the operation of the Perpetual Grocery List display
//
public class GroceryPanel extends JPanel
	{
		/**
		 * Outer etched panel that holds the header, the table and the button column; the
		 * constructor adds it at CENTER.
		 */
		public BdPanel grPanel;
		/**
		 * Static, so it is shared across instances; it is assigned only in getPerpetualList, and
		 * updatePerpList ends by calling setChange on it.
		 */
		private static PerpetualListModel perpLstModel;
		private JTable perpListTable;
		/**
		 * Rebuilt on each print with only the rows whose select option is "Y".
		 */
		private List shopItems;
		private JScrollPane perpListPane;
		/**
		 * Holds one ShoppingObject per readable shopIdx entry, in index order. It is the model's
		 * data list, so a table row number is a position here, and the delete key handler relies
		 * on that.
		 */
		private static List perpItems;
		/**
		 * Set to false each time updatePerpList reloads the list.
		 */
		private static boolean UpdShopIdx;
		
		/**
		 * One option pane, reused to create the dialog that each recipe or food search screen is
		 * built on.
		 */
		private JOptionPane searchPane = new JOptionPane();
		private JDialog searchDialog;
		
		private JButton grocHelpBtn;
		private JButton prtListBtn;
		
		public GroceryPanel()
			{
			super();
			// Must exist before getGroceryPane runs, because getPerpetualList calls
			// updatePerpList, which clears and refills this list.
			perpItems = new Vector();
			shopItems = new ArrayList();
			setLayout(new BorderLayout());
			setBackground(java.awt.Color.lightGray);
			grPanel = new BdPanel();
			grPanel.setFont(UtilityRM.medFont);
			getGroceryPane(grPanel);

			add(grPanel, BorderLayout.CENTER);
			}
		
		/**
		 * Outer panel type; its only addition is an etched border.
		 */
		class BdPanel extends JPanel
			{
			BdPanel()
				{
				super();
				setBorder(BorderFactory.createEtchedBorder());
				}
			}
		
		/**
		 * Section panel that takes its border from the caller; each of the three sections uses a
		 * lowered bevel.
		 */
		class BorderPane extends JPanel
			{
			BorderPane(Border b)
				{
				setBorder(b);
				}
			}
			
		/**
		 * Lays out three sections on a GridBagLayout: the header button across ten columns in row
		 * 0, the list eight columns wide over rows 1 to 9, and the button column two columns wide
		 * beside it. Only the list has a horizontal weight, so it takes the extra width and the
		 * buttons keep theirs.
		 */
		void getGroceryPane(BdPanel PD)
			{
			PD.setLayout(new GridBagLayout());

			GridBagConstraints scr = new GridBagConstraints();

			scr.fill = GridBagConstraints.BOTH;
			scr.insets = new Insets(0, 0, 0, 0);

			grocHelpBtn = new JButton("PERPETUAL GROCERY LIST");
			grocHelpBtn.setFont(UtilityRM.mlargelblFont);
			grocHelpBtn.setHorizontalTextPosition(JButton.CENTER);
			grocHelpBtn.setForeground(UtilityRM.mfGreen);

			BorderPane grHdrPnl = new BorderPane(BorderFactory.createLoweredBevelBorder());
			grHdrPnl.setLayout(new BorderLayout());
			grHdrPnl.add(grocHelpBtn, BorderLayout.PAGE_START);

			BorderPane grListPnl = new BorderPane(BorderFactory.createLoweredBevelBorder());
			grListPnl.setLayout(new BorderLayout());
			grListPnl.add(getPerpetualList(), BorderLayout.PAGE_START);

			BorderPane grBtnPnl = new BorderPane(BorderFactory.createLoweredBevelBorder());
			// Nine rows, one for each of the two labels and seven buttons added below.
			grBtnPnl.setLayout(new GridLayout(9, 1));
						
			JLabel addItemsLbl = new JLabel("ADD ITEMS TO THE LIST", SwingConstants.CENTER);
			addItemsLbl.setForeground(java.awt.Color.gray);

			JButton recSpecBtn = new JButton("Recipe Specific Foods");
			recSpecBtn.setToolTipText(UtilityRM.tipFormat("Add all food items<br>from a specific Recipe"));
			recSpecBtn.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent ae)
					{
					LocateRecScr locRecipeMs;
					RecipeIndexObj selRecIdx;
					long recFPtr;
					FoodIndexObj fio = null;
					String grCategory = "MISCELLANEOUS";

					// The recipe search screen is shown on a new dialog. Its choice is read from
					// UtilityRM.selectedObject as soon as setVisible returns.
					searchDialog = searchPane.createDialog(null, "SEARCH RECIPE DATABASE");
					locRecipeMs = new LocateRecScr(searchDialog, "SEARCH RECIPE DATABASE");
					locRecipeMs.setVisible(true);

					if (UtilityRM.selectedObject != null)
						{
						Collections.sort(UtilityRM.foodIdx);
						selRecIdx = (RecipeIndexObj) UtilityRM.selectedObject;
						// The index entry carries the recipe's file position; seek then readObject
						// loads that whole RecipeObject.
						recFPtr = selRecIdx.getFilePtr();

						try
							{
							UtilityRM.recipeDB.seek(recFPtr);
							RecipeObject selRecObj = (RecipeObject) UtilityRM.recipeDB.readObject();
							Iterator<?> ilst = selRecObj.getIngreds();
							while (ilst.hasNext()) //load items for the selected Recipe
								{
								CompItem rd = (CompItem) ilst.next();
								// Only ingredients whose source is "foodDB" are looked up; any
								// other ingredient is skipped and adds nothing.
								if (rd.getSource().trim().equals("foodDB"))
									{
									int n = UtilityRM.foodIdx.indexOf(new FoodIndexObj(rd.getKeyValue1(), rd.getKeyValue2(), " ", 2));
									if (n > -1) //found
										{
										fio = (FoodIndexObj) UtilityRM.foodIdx.get(n); //get the foodDB object the reference to the CompItem
										//look up the grocery category for the food group
										int c = UtilityRM.fdGrpList.indexOf(new LookUpObj(fio.getfdGroup(), "", ""));
										if (c > -1) //found
											{
											// The grocery category comes from the food group's
											// descr2. Without a match, it is MISCELLANEOUS.
											grCategory = ((LookUpObj) UtilityRM.fdGrpList.get(c)).getDescr2();
											}
										else
											{
											grCategory = "MISCELLANEOUS";
											}
										// Each matched ingredient goes through addShopItem, so an
										// ingredient that is already listed is reselected rather
										// than duplicated. For example, a recipe with flour and
										// sugar makes two calls, and if flour is already in the
										// list, only its select option changes.
										addShopItem(fio.getDescr(), "FOOD", grCategory); //add the Grocery List item
										}
									}
								}
							}
						catch(Exception exc)
							{
							}
						}
					}
				});

			JButton fdItemBtn = new JButton("Other Food Items");
			fdItemBtn.setToolTipText(UtilityRM.tipFormat("Add a food item<br>to the Grocery List"));
			fdItemBtn.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent ae)
					{
					LocateFoodScr locFood;
					FoodIndexObj selFoodIdx;
					// Cleared first, so that closing the search without a pick leaves it null and
					// adds nothing.
					UtilityRM.selectedObject = null;
					String grCategory = "MISCELLANEOUS";

					searchDialog = searchPane.createDialog(null, "SEARCH FOOD ITEM DATABASE");
					locFood = new LocateFoodScr(searchDialog, "SEARCH FOOD ITEM DATABASE");
					locFood.setVisible(true);

					if (UtilityRM.selectedObject != null)
						{
						selFoodIdx = (FoodIndexObj) UtilityRM.selectedObject;
						//look up the associated category for the food group
						int c = UtilityRM.fdGrpList.indexOf(new LookUpObj(selFoodIdx.getfdGroup(), "", ""));
						// Without a match the category stays MISCELLANEOUS.
						if (c > -1) //found
							{
							grCategory = ((LookUpObj) UtilityRM.fdGrpList.get(c)).getDescr2();
							}

						addShopItem(selFoodIdx.getDescr(), "FOOD", grCategory);
						}
					}
				});

			JButton nfdItemBtn = new JButton("Non-Food Items");
			nfdItemBtn.setToolTipText(UtilityRM.tipFormat("Add a non-food item<br>to the Grocery List"));
			nfdItemBtn.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent ae)
					{
					String newShopItem = JOptionPane.showInputDialog(null, "Enter a Description for the new Grocery List Item", "NON-FOOD DESCRIPTION", JOptionPane.INFORMATION_MESSAGE);
					// A cancelled dialog gives null and adds nothing. An empty entry is still
					// added.
					if (newShopItem != null)
						{
						// Text longer than 50 characters is cut to its first 50 characters,
						// leading spaces included. For example, a 60-character entry keeps
						// characters 0 to 49.
						if (newShopItem.trim().length() > 50)
							{
							newShopItem = newShopItem.substring(0, 50);
							}
						// Typed items are keyed as "OTHER", so the same description can also exist
						// as a FOOD item.
						addShopItem(newShopItem, "OTHER", "MISCELLANEOUS"); //hard code category
						}
					}
				});

			JLabel mngItemsLbl = new JLabel("MANAGE ITEMS IN THE LIST", SwingConstants.CENTER);
			mngItemsLbl.setForeground(java.awt.Color.gray);
		
			JButton selectAllBtn = new JButton("Select All");
			selectAllBtn.setToolTipText(UtilityRM.tipFormat("Select all Items<br>in the Grocery List"));
			selectAllBtn.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent ae)
					{
					// Marks every stored item selected, then rebuilds the index and the display.
					resetAll("Y");
					}
				});

			JButton clearAllBtn = new JButton("Clear All");
			clearAllBtn.setToolTipText(UtilityRM.tipFormat("Clear all selections<br>in the Grocery List"));
			clearAllBtn.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent ae)
					{
					resetAll("N");
					}
				});

			JButton addCategoryBtn = new JButton("Add Category");
			addCategoryBtn.setToolTipText(UtilityRM.tipFormat("Add a new Category<br>to the Grocery List"));
			addCategoryBtn.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent ae)
					{
					CategoryObject catObj;

					String hCat = JOptionPane.showInputDialog(null, "Enter a Description for the new Category", "GROCERY LIST CATEGORY", JOptionPane.INFORMATION_MESSAGE);

					// Blank or cancelled input is ignored. Input longer than 25 characters is cut
					// to 25.
					if (hCat!= null && hCat.trim().length() > 0)
						{
						if (hCat.trim().length() > 25)
							{
							hCat = hCat.substring(0, 25);
							}
						int n = UtilityRM.catIdx.indexOf(new IndexObj(hCat, 2));
						// Only a description not already found in catIdx is written; it is stored
						// in upper case.
						if (n == -1)
							{
							catObj = new CategoryObject();
							catObj.setCatDesc(hCat.toUpperCase());
							catObj.setCatStatus("NEW");

							try
								{
								// writeObject returns the new record's file position, which
								// becomes the index entry's pointer; catIdx is then re-sorted.
								long fp = UtilityRM.catDB.writeObject(catObj);
								UtilityRM.catIdx.add(new IndexObj(catObj.getCatDesc(), fp));
								Collections.sort(UtilityRM.catIdx);
								}
							catch(Exception exc)
								{
								}

							// The shared combo model, which the table's category editor also uses,
							// is told catIdx's new size.
							UtilityRM.catComboModel.changeList(UtilityRM.catIdx.size());
							}
						}
					}
				});
			
			prtListBtn = new JButton("Print List");
			prtListBtn.setToolTipText(UtilityRM.tipFormat("Print the Grocery List"));
			prtListBtn.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent ae)
					{
					ShoppingObject shopObj;
					int cntg;
					
					// shopItems is rebuilt from scratch on each print, so earlier selections do
					// not carry over.
					if (!shopItems.isEmpty())
						shopItems.clear();
					
					cntg = 0;
					if (perpItems != null)
						cntg = perpItems.size();
						
					for(int i = 0; i < cntg; i++)
						{
						shopObj = (ShoppingObject) perpItems.get(i);
						// The select option is compared to "Y" case-insensitively after conversion
						// to a String.
						if (String.valueOf(shopObj.getSelectOpt()).trim().equalsIgnoreCase("Y"))
						shopItems.add(shopObj);
						}
					
					if (shopItems.isEmpty())
						{
						String emsg = " You must select items for your shopping list before printing";
						JOptionPane.showMessageDialog(grocHelpBtn, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
						return;
						}
					
					// The button stays disabled while ShopListPrint is created and for one second
					// after that.
					prtListBtn.setEnabled(false);
					// Sorted by ShoppingObject's natural ordering before printing.
					Collections.sort(shopItems);
					new ShopListPrint(shopItems, grocHelpBtn);
					try { Thread.sleep(1000); } catch(InterruptedException ie) { }
					prtListBtn.setEnabled(true);
					}
				});

			grBtnPnl.add(addItemsLbl);
			grBtnPnl.add(recSpecBtn);
			grBtnPnl.add(fdItemBtn);
			grBtnPnl.add(nfdItemBtn);
			grBtnPnl.add(mngItemsLbl);
			grBtnPnl.add(selectAllBtn);
			grBtnPnl.add(clearAllBtn);
			grBtnPnl.add(addCategoryBtn);
			grBtnPnl.add(prtListBtn);

			scr.gridx = 0;
			scr.gridy = 0;
			scr.gridwidth = 10;
			scr.gridheight = 1;
			PD.add(grHdrPnl, scr);

			scr.gridx = 0;
			scr.gridy = 1;
			scr.gridwidth = 8;
			scr.gridheight = 9;
			scr.weightx = 10.0;
			scr.weighty = 100.0;
			PD.add(grListPnl, scr);

			scr.gridx = 8;
			scr.gridy = 1;
			scr.gridwidth = 2;
			scr.gridheight = 9;
			scr.weightx = 0.0;
			scr.weighty = 100.0;
			PD.add(grBtnPnl, scr);
			}

		// builds the Perpetual Grocery List table
		private JPanel getPerpetualList()
			{
			JPanel PD2 = new JPanel();

			PD2.setLayout(new BorderLayout());
			// The model has to exist before updatePerpList runs, because that method ends with
			// perpLstModel.setChange.
			perpLstModel = new PerpetualListModel();
			updatePerpList();

			// The model is given the same perpItems Vector. updatePerpList clears and refills it
			// in place rather than replacing it.
			perpLstModel.setData(perpItems);
			perpListTable = new JTable(perpLstModel);
			
			perpListTable.setForeground(UtilityRM.mfGreen);
			perpListTable.setFont(UtilityRM.medFont);
			perpListTable.getTableHeader().setFont(UtilityRM.smallFont);
			perpListTable.getTableHeader().setForeground(UtilityRM.mfGreen);
			perpListTable.setRowHeight(MFRecipeMgr5.cellHt);
			perpListTable.setRowSelectionAllowed(true);
			perpListTable.setFillsViewportHeight(true);
			
			perpListPane = new JScrollPane(perpListTable);
			JComboBox<?> catList = new JComboBox<>(UtilityRM.catComboModel); //regular combo pointing to shared model
			catList.setFont(UtilityRM.smallFont);
			TableColumn perpListColumn = null;
			
			// Sets widths for the three columns: selection 40, description 400 and category 175.
			// The category column also gets a combo box editor.
			for (int i = 0; i < 3; i++)
				{
				perpListColumn = perpListTable.getColumnModel().getColumn(i);
				if (i == 0)
					{
					perpListColumn.setPreferredWidth(40);
					}
				else if(i == 1)
					{
					perpListColumn.setPreferredWidth(400);
					}
				else if(i == 2)
					{
					perpListColumn.setPreferredWidth(175);
					//set up the editor for the 3rd column
					perpListColumn.setCellEditor(new DefaultCellEditor(catList)
						{
						// The cell's category goes straight to the model: the combo refuses text that is
						// not one of its IndexObj entries, and leaving the cell saved the last pick or "null".
						public Component getTableCellEditorComponent(JTable t, Object value, boolean sel, int row, int col)
							{
							UtilityRM.catComboModel.setSelectedItem(value);
							return catList;
							}
						});
					// A plain renderer, used here only to attach the edit tooltip to category
					// cells.
					DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
					renderer.setToolTipText(UtilityRM.tipFormat("Click to Edit<br>Category"));
					perpListColumn.setCellRenderer(renderer);
					}
				else
					{
					perpListColumn.setPreferredWidth(100);
					}
				}

			// Ctrl+Delete or Ctrl+Backspace deletes the selected row from shopDB and shopIdx after
			// a confirmation. The selected row is used directly as a perpItems position, since no
			// row sorter is installed on the table.
			perpListTable.addKeyListener(new KeyAdapter()
				{
				int m;
				ShoppingObject sObj;

				public void keyPressed(KeyEvent e)
					{
					// Reset on each key press so an earlier lookup result is never reused.
					m = 0;
					if (e.isControlDown())
						{
						if ((e.getKeyCode() == KeyEvent.VK_DELETE) || (e.getKeyCode() == KeyEvent.VK_BACK_SPACE))
							{
							int delRow = perpListTable.getSelectedRow();
							if (delRow < 0) //nothing selected
								{
								String emsg = "Select a row before attempting to  delete";
								JOptionPane.showMessageDialog(null, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
								return; //do nothing and return
								}
							
							sObj = (ShoppingObject) perpItems.get(delRow);
							String shDesc = String.valueOf(sObj.getDescr());
							String delmsg = "ARE YOU SURE?...do you really want to delete " + shDesc + " from the Perpetual Grocery List";
							
							//YES=0; NO=1 - Spec Confirm Selection
							int n = JOptionPane.showConfirmDialog(null, delmsg, "CAUTION: Item will be deleted from Perpetual Grocery List", JOptionPane.YES_NO_OPTION);
							if (n != JOptionPane.YES_OPTION) //its a NO, or the dialog was closed
								{
								return;
								}
							
							// The index key is description plus FOOD or OTHER, so one description
							// can exist under both. The selected row's own entry is tried first, and
							// OTHER only if it does not match.
							m = UtilityRM.shopIdx.indexOf(new Index2Obj(shDesc, sObj.getFoodOrOther(), 2));
							// On a match, the record at the index entry's file position is
							// deleted, its index entry is removed and the display is reloaded.
							if (m != -1) //found it
								{
								try
									{
									Index2Obj sidx = (Index2Obj) UtilityRM.shopIdx.get(m);
									UtilityRM.shopDB.seek(sidx.getFilePtr());
									UtilityRM.shopDB.delete();
									//now remove the shop index item itself
									UtilityRM.shopIdx.remove(m);
									updatePerpList();
									}
							catch(Exception exc)
									{
									}
								}
							else
								{
								m = UtilityRM.shopIdx.indexOf(new Index2Obj(shDesc, "OTHER", 2));
								if (m != -1) //found it
									{
									try
										{
										Index2Obj i2Obj = (Index2Obj) UtilityRM.shopIdx.get(m);
										long fp2 = i2Obj.getFilePtr();
										UtilityRM.shopDB.seek(fp2);
										UtilityRM.shopDB.delete();
										//now remove the shop index item itself
										UtilityRM.shopIdx.remove(m);
										updatePerpList();
										}
								catch(Exception exc)
										{
										}
									}
								}
							}
						}
					}
				});

			PD2.add(perpListPane, BorderLayout.CENTER);
				
			return PD2;
			}

		// add a new item to the shopIdx and shopDB, or reselect an existing one
		void addShopItem(String des, String fdOth, String grCat)
			{
			ShoppingObject shopObj;
			Index2Obj i2Obj;
			long shopFP;

			Collections.sort(UtilityRM.shopIdx);
			int m = UtilityRM.shopIdx.indexOf(new Index2Obj(des, fdOth, 2));
			if (m == -1) //not found - add it
				{
				shopObj = new ShoppingObject();
				shopObj.setDescr(des);
				shopObj.setFoodOrOther(fdOth);
				shopObj.setCategory(grCat);
				shopObj.setMeasure("");
				shopObj.setPrice(0);
				shopObj.setSelectOpt("Y");

				try
					{
					shopFP = UtilityRM.shopDB.writeObject(shopObj);
					UtilityRM.shopIdx.add(new Index2Obj(shopObj.getDescr(), shopObj.getFoodOrOther(), shopFP));
					}
				catch(Exception exc)
					{
					}
				// Re-sorted after the add so that updatePerpList loads the rows in index order.
				Collections.sort(UtilityRM.shopIdx);
				updatePerpList();
				}
			else
				{
				try
					{
					i2Obj = (Index2Obj) UtilityRM.shopIdx.get(m);
					long sfp = i2Obj.getFilePtr(); //get the fp to update
					UtilityRM.shopDB.seek(sfp);
					ShoppingObject sObj = (ShoppingObject) UtilityRM.shopDB.readObject();
					sObj.setSelectOpt("Y");
					// The index entry is replaced using the pointer updateObject returns rather
					// than sfp.
					long nfp = UtilityRM.shopDB.updateObject(sObj, sfp);
					UtilityRM.shopIdx.remove(m);
					UtilityRM.shopIdx.add(new Index2Obj(sObj.getDescr(), sObj.getFoodOrOther(), nfp));
					}
				catch(Exception se)
					{
					}
				Collections.sort(UtilityRM.shopIdx);
				updatePerpList(); 
				}
			}

		/**
		 * Static because it rebuilds from the shared shopIdx and shopDB. It needs a GroceryPanel
		 * to have run getPerpetualList first: perpLstModel is only assigned there, so its last line
		 * would throw before then.
		 */
		public static void updatePerpList()
			{
			ShoppingObject sObj;

			// perpItems is refilled in place so the table model, which holds this same list, sees
			// the new rows.
			if (!perpItems.isEmpty())
				{
				perpItems.clear();
				}

			Index2Obj i2Obj;
			int gCnt = 0;
			if (UtilityRM.shopIdx != null)
				gCnt = UtilityRM.shopIdx.size();

			// Records are read in shopIdx order. A record that fails to read is left out of the
			// list.
			for (int g = 0; g < gCnt; g++)
				{
				i2Obj = (Index2Obj) UtilityRM.shopIdx.get(g);
				long fp = i2Obj.getFilePtr();
				try
					{
					UtilityRM.shopDB.seek(fp);
					sObj = (ShoppingObject) UtilityRM.shopDB.readObject();
					perpItems.add(sObj);
					}
				catch(Exception g2)
					{
					}
				}
			UpdShopIdx = false;
			perpLstModel.setChange();
			}

		/**
		 * Works in two passes. First, every indexed record gets the given select option and is
		 * rewritten at its existing pointer. Then shopIdx is cleared and rebuilt by reading the
		 * file sequentially from its first record, once for each counted record. The index is
		 * sorted and the display reloaded. For example, with 3 records the rebuild performs 3
		 * reads.
		 */
		void resetAll(String ynVal)
			{
			ShoppingObject sObj;
			Index2Obj i2Obj;
			int gCnt = 0;
			if (UtilityRM.shopIdx != null)
				gCnt = UtilityRM.shopIdx.size();

			for (int g = 0; g < gCnt; g++)
				{
				i2Obj = (Index2Obj) UtilityRM.shopIdx.get(g);
				long fp = i2Obj.getFilePtr();
				try
					{
					UtilityRM.shopDB.seek(fp);
					sObj = (ShoppingObject) UtilityRM.shopDB.readObject();
					sObj.setSelectOpt(ynVal);
					UtilityRM.shopDB.updateObject(sObj, fp);
					}
				catch(Exception g2)
					{
					}
				}

			// The record count is taken before the rebuild, so the loop below runs exactly that
			// many reads.
			long recCnt = UtilityRM.shopDB.getRecordCount();
			
			try
				{
				UtilityRM.shopDB.firstRecord();
				}
			catch(Exception exp2)
				{
				} 
				
			if (!UtilityRM.shopIdx.isEmpty())
				{
				UtilityRM.shopIdx.clear();
				}
			long fp = -1;
			for (long n = 0; n < recCnt; n++) //rebuild the shopping index from the database
				{
				try
					{
					sObj = (ShoppingObject) UtilityRM.shopDB.readObject();
					fp = UtilityRM.shopDB.getReadPtr();
					// Each rebuilt entry pairs the record's description and FOOD or OTHER key with
					// the pointer getReadPtr reports after the read.
					UtilityRM.shopIdx.add(new Index2Obj(sObj.getDescr(), sObj.getFoodOrOther(), fp));
					}
				catch (Exception e2) 
					{ 
					// A failed read prints a message, and the loop goes on to the next record.
					System.out.println("Error Building Shopping Index - During Reset");
					}
				}
			// Sorted so that lookups and the reloaded rows follow index order.
			Collections.sort(UtilityRM.shopIdx);
			updatePerpList();
			}
	}
