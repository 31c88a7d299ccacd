package components;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import models.QATblModel;

/*****************************************************
 * This is the Questions and Answers (Q&A) form for the Recipe Manager
 * The users can view common questions and answers concerning the use of the application
 * This form contains a few sub-topics on using the program. It includes a table with questions
 * on logical topics; when the user clicks on a question the answer is displayed.
 ****************************************************** */

public class QAFrame extends JFrame {
	
	// CLASS CONSTRUCTOR
	
	private QAFrame() {
		// The constructor is private, so mfQA, built when the class loads, is the only instance.
		// mainPnl already exists because field initializers run before this body.
		super("QUESTIONS and ANSWERS (Q&A)");
		mainPnl.setBackground(UtilityRM.mfGreen);
		// A BoxLayout must be set on the same panel it was built for. The panels stack top to
		// bottom in the order they are added.
		BoxLayout boxLayout = new BoxLayout(mainPnl,BoxLayout.Y_AXIS);
		mainPnl.setLayout(boxLayout);
		
			/**
			 *	Create group panel to house topic radio buttons at the top of the frame
			 * 
			 * 	The ButtonGroup object provides function to select one button per group
			 *	At the time of the button click the matching topic page and questions are shown
			 */
			
			groupPanel = new JPanel();
			// Add border to topic panel to group together the topics
			groupPanel.setBackground(Color.lightGray);
        	groupPanel.setBorder(BorderFactory.createRaisedBevelBorder());
			groupPanel.setLayout(new FlowLayout());
							
				// Button group to handle radio buttons and provide exclusivity
				ButtonGroup pageBtnGrp = new ButtonGroup();
				
				// First of three radio buttons     	
      	foodRadio = new JRadioButton("FOODs");
      			// set button properties
      	foodRadio.setBackground(Color.lightGray);
      	// FOODs starts selected to match QAPage "food" and the "food" card. CardLayout shows the
      	// first card added.
      	foodRadio.setSelected(true);
      	foodRadio.setFont(UtilityRM.medFont);
      	// The action command is also the card name used in topicLayout.show, so it must match the
      	// names added to topicPages.
      	foodRadio.setActionCommand("food");
      			// set action properties for button
				foodRadio.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent e) {
												String arg =e.getActionCommand();
												topicLayout.show(topicPages,arg);
												
												// The top button passes "food" in lowercase, while
												// the Food Items sub-tab passes "Food". Both
												// spellings are passed to setData unchanged, so keep
												// each as it is.
												QAPage = "food"; // food page selected
												qTblMdl.setData(MFRecipeMgr5.qaList,QAPage);
												// This resets the sub-tab to match the page just
												// loaded. setSelected fires no ActionListener, so
												// setData does not run twice.
												foodItemRadio.setSelected(true);
												// remove previous question answer
												answerText.setText("");
												
											}// end actionPerformed()
											});// end addActionListener()
				
	      // add to panel
	      groupPanel.add(foodRadio);
	      // add to button group
	      pageBtnGrp.add(foodRadio);
	      
	    // Second of three radio buttons  	
	     reciRadio = new JRadioButton("RECIPEs");
	    	// set button properties
	     reciRadio.setBackground(Color.lightGray);
	     reciRadio.setSelected(false);
	     reciRadio.setFont(UtilityRM.medFont);
	     // "recipes" serves as both the card name and the page key. The Recipes sub-tab passes the
	     // same key.
	     reciRadio.setActionCommand("recipes");
	     			 // set action properties for button
	     reciRadio.addActionListener(new ActionListener() {
	     							  public void actionPerformed(ActionEvent e) {
	     							  	String arg =e.getActionCommand();
                    topicLayout.show(topicPages,arg);
                    
                    QAPage = "recipes";
                    qTblMdl.setData(MFRecipeMgr5.qaList,QAPage);
                    reciItemRadio.setSelected(true);
                    // remove previous question answer
                    answerText.setText("");
											}// end actionPerformed()
	     							});// end addActionListener()
				
				// add to panel
      	groupPanel.add(reciRadio);
      	// add to button group
      	pageBtnGrp.add(reciRadio);
      	
      // Third of three radio buttons  	
      	grocRadio = new JRadioButton("GROCERIES");
      		// set button properties
      	grocRadio.setBackground(Color.lightGray);
      	grocRadio.setSelected(false);
      	grocRadio.setFont(UtilityRM.medFont);
      	// GROCERIES has no sub-tabs, so no sub-tab selection is reset here.
      	grocRadio.setActionCommand("groceries");
      		// set action properties for button
      	grocRadio.addActionListener(new ActionListener() {
      								public void actionPerformed(ActionEvent e) {
      									String arg =e.getActionCommand();
                          topicLayout.show(topicPages,arg);
                          
                          QAPage = "groceries";
                          qTblMdl.setData(MFRecipeMgr5.qaList,QAPage);
                          // remove previous question answer
                          answerText.setText("");
                          
      								}// end actionPerformed()
      								});// end addActionListener()
      	// add to button group
      	pageBtnGrp.add(grocRadio);
      	// add to panel
      	groupPanel.add(grocRadio);
      		
      		/**
      		 * Create panel for FOOD topic
      		 */
      		topicFoodPanel = new JPanel();
			topicFoodPanel.setBackground(Color.lightGray);
			topicFoodPanel.setLayout(new FlowLayout());
				
				// Button group to handle radio buttons and provide exclusivity
				ButtonGroup foodBtnGrp = new ButtonGroup();
					
				foodItemRadio = new JRadioButton("Food Items");
					// set button properties
				foodItemRadio.setBackground(Color.lightGray);
				foodItemRadio.setSelected(true);
				foodItemRadio.setFont(UtilityRM.medFont);
				foodItemRadio.setForeground(UtilityRM.mfGreen);
				foodItemRadio.setActionCommand("Food");
					// set action properties for button
				foodItemRadio.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent e) {
                    QAPage = "Food";
                    qTblMdl.setData(MFRecipeMgr5.qaList,QAPage);
                    answerText.setText("");
                    
											}// end actionPerformed()
											});// end addActionListener()
				//add button to panel 
				foodBtnGrp.add(foodItemRadio);
				topicFoodPanel.add(foodItemRadio);
				
				// second button for radio button group
				foodSrchRadio = new JRadioButton("Search Tips");
					// set button properties
				foodSrchRadio.setBackground(Color.lightGray);
				foodSrchRadio.setSelected(false);
				foodSrchRadio.setFont(UtilityRM.medFont);
				foodSrchRadio.setForeground(UtilityRM.mfGreen);
				foodSrchRadio.setActionCommand("search");
				// set action properties for button
				foodSrchRadio.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent e) {											
                        // Both Search Tips buttons pass the same key "search", so the food and
                        // recipe search tips load the same page.
                        QAPage = "search";
                        qTblMdl.setData(MFRecipeMgr5.qaList,QAPage);
                        answerText.setText("");
											}// end actionPerformed()
											});// end addActionListener()
				//add button to panel 
				foodBtnGrp.add(foodSrchRadio);
				topicFoodPanel.add(foodSrchRadio);		
      		
      	/**
      		 * Create panel for RECIPE topic
      	*/
      		topicReciPanel = new JPanel();
			topicReciPanel.setBackground(Color.lightGray);
			topicReciPanel.setLayout(new FlowLayout());
				
				// Button group to handle radio buttons and provide exclusivity
			ButtonGroup reciBtnGrp = new ButtonGroup();
					
				reciItemRadio = new JRadioButton("Recipes");
					// set button properties
				reciItemRadio.setBackground(Color.lightGray);
				reciItemRadio.setSelected(true);
				reciItemRadio.setFont(UtilityRM.medFont);
				reciItemRadio.setForeground(UtilityRM.mfGreen);
				reciItemRadio.setActionCommand("recipes");
				// set action properties for button
				reciItemRadio.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent e) {											
                        QAPage = "recipes";
                        qTblMdl.setData(MFRecipeMgr5.qaList,QAPage);
                        answerText.setText("");
											}// end actionPerformed()
											});// end addActionListener()
				//add button to panel 
				reciBtnGrp.add(reciItemRadio);
				topicReciPanel.add(reciItemRadio);
				
				// second button for radio button group
				reciSrchRadio = new JRadioButton("Search Tips");
					// set button properties
				reciSrchRadio.setBackground(Color.lightGray);
				reciSrchRadio.setSelected(false);
				reciSrchRadio.setFont(UtilityRM.medFont);
				reciSrchRadio.setForeground(UtilityRM.mfGreen);
				reciSrchRadio.setActionCommand("search");
				// set action properties for button
				reciSrchRadio.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent e) {											
                        QAPage = "search";
                        qTblMdl.setData(MFRecipeMgr5.qaList,QAPage);
                        answerText.setText("");
											}// end actionPerformed()
											});// end addActionListener()
				//add button to panel 
				reciBtnGrp.add(reciSrchRadio);
				topicReciPanel.add(reciSrchRadio);
			
			
			/**
			 * Create panel for SHOPPING LIST topic
			 */

				// create label for shopping list
			topicGroceryPanel = new JPanel();
				topicGroceryPanel.setBackground(Color.lightGray);
				topicGroceryPanel.setLayout(new FlowLayout());
				// The grocery card holds only this empty label.
				JLabel shplbl = new JLabel("");
				shplbl.setFont(UtilityRM.medFont);
				topicGroceryPanel.add(shplbl);
			
			// Add topic panels to frame using a card layout
			topicPages = new JPanel();
			topicPages.setBackground(Color.lightGray);
			topicLayout = new CardLayout();
    		// Card names must equal the action commands of the three topic buttons: "food",
    		// "recipes" and "groceries".
    		topicPages.setLayout(topicLayout);
    		topicPages.add("food",topicFoodPanel);
    		topicPages.add("recipes",topicReciPanel);
    		topicPages.add("groceries",topicGroceryPanel);
		
		/**
		 * 
		 * Create panel for question table, answer and divider
		 */
		
		// Create divider panel to seperate Question table from answers
		dividePanel = new JPanel();
		dividePanel.setBorder(BorderFactory.createRaisedBevelBorder());
		dividePanel.setBackground(Color.lightGray);
      
		JLabel divlbl = new JLabel("** VIEW ANSWER BELOW **");
		divlbl.setFont(UtilityRM.medFont);
		dividePanel.add(divlbl);
		
		//	Create scrollable text area to display Answer information based on 
		// user response to Questions and Answers
		answerText = new JTextArea(10,80);
        JScrollPane scrollPane = new JScrollPane(answerText);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // With no horizontal scroll bar, line wrap together with word wrap breaks long answers at
        // word boundaries.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        answerText.setEditable(false);
        answerText.setLineWrap(true);
		answerText.setWrapStyleWord(true);
		answerText.setFont(UtilityRM.medFont);
		answerText.setForeground(Color.black);
		answerText.setBackground(UtilityRM.mfYellow);
		// Moving the caret to 0 keeps the view scrolled to the top of the text.
		answerText.setCaretPosition(0);
		Box answerBox = Box.createVerticalBox();
        answerBox.add(scrollPane);
         
        /**
         * Create the Questions Table
         */
        qTblMdl = new QATblModel();
        QAPage = "food"; // holds question page currently selected
        qTblMdl.setData(MFRecipeMgr5.qaList,QAPage);
      	 
      	// assign table data to the table
        questTbl = new JTable(qTblMdl);
        
      	// set cell size and color
      	questTbl.setForeground(UtilityRM.mfGreen);
      	questTbl.setFont(UtilityRM.medFont);
      	questTbl.getTableHeader().setFont(UtilityRM.smallFont);
      	questTbl.getTableHeader().setBackground(Color.lightGray);
      	questTbl.setRowHeight(MFRecipeMgr5.cellHt);
      	 	       
      	// The viewport is 70% by 50% of the main dimensions, so 1000 by 800 gives 700 by 400.
      	questTbl.setPreferredScrollableViewportSize(
      		 new Dimension((int)Math.round(MFRecipeMgr5.mf_width * .7), 
         	 			   (int)Math.round(MFRecipeMgr5.mf_height * .5)));
      	 	 
        JScrollPane qPane = new JScrollPane(questTbl);
               // Add MouseAdapter to read when user selects a row
        questTbl.addMouseListener(new MouseAdapter() {
                        public void mouseClicked(MouseEvent e) {
                	 		if (e.getSource() == questTbl) {
                	 			// getSelectedRow returns -1 when no row is selected. The answer is
                	 			// set on both press and click so it follows the selected row.
                	 			int selRow = questTbl.getSelectedRow();
                	 			if (selRow < 0) return; // nothing was selected
                	 			answerText.setText(String.valueOf(qTblMdl.getAnswer(selRow)));
                	 			answerText.setCaretPosition(0);
                	 		}
                	 	}
                	 	
                	 	public void mousePressed(MouseEvent e) {
                	 		if (e.getSource() == questTbl) {
                	 			int selRow = questTbl.getSelectedRow();
                	 			if (selRow < 0 ) return;
                	 			answerText.setText(String.valueOf(qTblMdl.getAnswer(selRow)));
                	 			answerText.setCaretPosition(0);
                	 		}
                	 	}
                	
                });
                
                // Add KeyListener to handle arrow key listeners
                questTbl.addKeyListener(new KeyAdapter() {
                       		 public void keyPressed(KeyEvent e) {
                       		 		if (e.getSource() == questTbl) {
                       		 			// Key listeners run before the table's own key bindings
                       		 			// move the selection. selRow is still the old row, so
                       		 			// adding or subtracting 1 gives the row being moved to.
                       		 			int selRow = questTbl.getSelectedRow();
                       		 			
                       		 			if (e.getKeyCode() == KeyEvent.VK_UP) {
                       		 				selRow -= 1;
                       		 				// This bound check stops at the ends: with row 0
                       		 				// selected, UP gives -1 and nothing changes.
                       		 				if (selRow < 0 || selRow > (questTbl.getRowCount() - 1))return;
                       		 				answerText.setText(String.valueOf(qTblMdl.getAnswer(selRow)));
                	 						answerText.setCaretPosition(0);
                       		 			}
                       		 			if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                       		 				selRow = selRow + 1;
                       		 				// With 5 rows and row 4 selected, DOWN gives 5, which
                       		 				// is more than 4, so nothing changes.
                       		 				if (selRow < 0 || selRow > (questTbl.getRowCount() - 1))return;
                       		 				answerText.setText(String.valueOf(qTblMdl.getAnswer(selRow)));
                	 						answerText.setCaretPosition(0);
                       		 			}	
                       		 		}
                       		 	}
                      
                      });
                // With single selection, getSelectedRow names the only selected row.
                questTbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		
		////////////////////////////////////////////////////
		/// Add panels to main panel and to the frame //////
		////////////////////////////////////////////////////
		
        mainPnl.add(groupPanel);
		// The panels stack in this order from top to bottom: topic buttons, sub-tabs, questions,
		// divider, answer.
		mainPnl.add(topicPages);
		mainPnl.add(qPane);
		mainPnl.add(dividePanel);
		mainPnl.add(answerBox);
		
		getContentPane().add(mainPnl,BorderLayout.CENTER);
		
		addWindowListener(new WindowAdapter() {
							public void windowClosing(WindowEvent e) {
								// The frame is hidden rather than disposed, so showQA can reuse
								// the same instance.
								setVisible(false); 	// Close window but don't terminate program
							}
						});
		
		// Dimension frame based on the screen size and set location
		this.setFont(UtilityRM.medFont);
		// The frame is 90% of the main dimensions. It sits 20 px from the right edge and 30 px
		// from the bottom of the screen. For example, a screen 1280 wide and a frame 900 wide give
		// x = 1280 - 900 - 20 = 360.
		this.setSize((int)Math.round(MFRecipeMgr5.mf_width * .9),
					(int)Math.round(MFRecipeMgr5.mf_height * .9));
		// place in the lower right hand corner of the screen
        this.setLocation((MFRecipeMgr5.scrDim.width - this.getWidth()) - 20,
                         (MFRecipeMgr5.scrDim.height - this.getHeight()) - 30); 
		this.setResizable(false);
			
		}// END of CLASS CONSTRUCTOR
		
	
	/*
	 *  Instance variables that make up the form
	 *  The form is composed of the following panels:
	 *  	-- group panel; houses display tabs
	 *  	-- tab panel to house the question topic panels
	 *  	-- question table panel
	 *  	-- answers panel
	 */

	private static QAFrame mfQA = new QAFrame(); // create instance of QA form
	// main panel to hold all the panels
	private JPanel mainPnl = new JPanel();

											// panels that make up the frame
	private JPanel groupPanel;				// group panel
	private JPanel dividePanel;             // divider panel
	private JPanel topicPages;				// parent panel to house topic panels
		
        private CardLayout topicLayout;
		
		// panels for each topic
		private JPanel topicFoodPanel;
		private JPanel topicReciPanel;
		private JPanel topicGroceryPanel;
			
	private JTextArea answerText;			// text area to hold answers
	private JTable questTbl;                // table for Questions
	private QATblModel qTblMdl;				// table model for Questions table
	
	//	Individual pieces of the frame
	private JRadioButton foodRadio;		// Foods Tab
		private JRadioButton foodItemRadio;		// Foods subtab
		private JRadioButton foodSrchRadio;		// Food search subtab
		
	private JRadioButton reciRadio;		// Recipes Tab
		private JRadioButton reciItemRadio;		// Recipe subtab
		private JRadioButton reciSrchRadio;		// Recipe search subtab
	
	private JRadioButton grocRadio;		// Groceries Tab
		
		
		private String QAPage;				// show which Question topic is selected
		
		/**
		 * This returns the shared instance. The selected page and answer are not reset, so they
		 * carry over between openings.
		 */
		public static QAFrame showQA() {
         
			  mfQA.setVisible(true); 
			  return mfQA;
		}
		
	
}// END of class QAFrame
