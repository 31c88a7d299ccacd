package components;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;

/*
 *  Allows user to review general information and options about the program
 */

class OverviewFrame extends JFrame  {
	
	// CLASS CONSTRUCTOR
	private OverviewFrame() {
		// The constructor is private, so the only instance is the static one built when the class
		// first loads. mainPnl is already set here because field initializers run before this
		// body.
		super("ABOUT MEALFORMATION RECIPE MANAGER");
		mainPnl.setLayout(new BorderLayout());
		mainPnl.setBackground(Color.lightGray);
		mainPnl.setBorder(BorderFactory.createLoweredBevelBorder());
			
			JPanel topPnl = new JPanel();
			topPnl.setLayout(new BorderLayout());
			topPnl.setBorder(BorderFactory.createEtchedBorder());
				
					// Top panel consists of JEditor panes to display welcome and disclaimer
	    		JEditorPane welcomePane = new JEditorPane("text/html",getWelcome());
	    		welcomePane.setEditable(false);
	    		welcomePane.setBackground(new Color(255,228,225));
	    		
	    		JEditorPane disclaimerPane = new JEditorPane("text/html",getDisclaimer());
	    		disclaimerPane.setEditable(false);
	    		JScrollPane editorScrollPane = new JScrollPane(disclaimerPane);
          editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	    	
	    		topPnl.add(welcomePane,BorderLayout.NORTH);
	    		topPnl.add(editorScrollPane,BorderLayout.CENTER);
	    		
	    	
	    	JPanel btmPnl = new JPanel();
	    	btmPnl.setBorder(BorderFactory.createEtchedBorder());
	    	btmPnl.setLayout(new BorderLayout());
	    		
	    				// Bottom panel used to display copyright
	    			String  ar = "<html><body bgcolor=#D3D3D3><font size=\"-3\" color = #2F4F4F face =\"Verdana, Arial, Helvetica, Sans\">"+
									"ALL RIGHTS RESERVED. No part of this software may be reproduced or distributed in any " +
									"form or by any means, for any purpose other than the purchaser's personal use, without the " +
									"prior express, written permission of the EXAMPLE SOFTWARE GROUP.</font>" +
									"</html></body>";
	    			JEditorPane allrights = new JEditorPane("text/html",ar );
	    			allrights.setEditable(false);
	    			allrights.setBackground(new Color(211,211,211));	
	    			
	    			// create progress bar to display while program performs BACKUP
	    			ovwProgressBar = new JProgressBar(0,100);
            // The 0 to 100 range matches SwingWorker progress, which only allows values from 0 to
            // 100.
            ovwProgressBar.setValue(0);
            ovwProgressBar.setStringPainted(true);
	    			
	    			// Create panel to hold copyright and progress bar
	    			btmLeftPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
				 		btmLfPnLayout = new CardLayout();
				 		btmLeftPanel.setLayout(btmLfPnLayout);
				 		btmLeftPanel.add("allrightsMsg",allrights);
				 		btmLeftPanel.add("oProgressBar",ovwProgressBar);
				 		btmLfPnLayout.show(btmLeftPanel,"allrightsMsg");
				 		
	    				
	    			btmPnl.add(btmLeftPanel,BorderLayout.CENTER);
	    	   // if executing demo version, add purchase button to bottom right
	    		if (MFRecipeMgr5.MFDEMO) {
	    			// Add 'Purchase' button to Bottom right of screen if running demo version
	    			JButton purcBtn = new JButton("<html>Purchase<br>Product</html>");
	    			purcBtn.addActionListener(new ActionListener() {
	    									public void actionPerformed(ActionEvent e) {
	    										JOptionPane.showMessageDialog(null,
	    																	  "Order online at www.recipe-shop.example/buy.html",
	    																		"PURCHASE RECIPE MANAGER",
	    																		JOptionPane.INFORMATION_MESSAGE);
	    										}
	    									});
	    			btmPnl.add(purcBtn,BorderLayout.EAST);
	    		}
	    		// else executing full version
	    		if (!MFRecipeMgr5.MFDEMO) {
	    			// add button to backup database files to bottom right
	    			bkupDataBtn = new JButton("<html>BACKUP<br>DATABASE</html>");
	    			bkupDataBtn.setToolTipText(UtilityRM.tipFormat("Backup Mealformation<br>Database Files"));
	    			bkupDataBtn.addActionListener(new ActionListener() {
	    											public void actionPerformed(ActionEvent e) {
	    												// disable backup button so only one instance is clicked
	    												bkupDataBtn.setEnabled(false);
	    												String msg= "<html><center>DO NOT INTERUPT<br>the BACKUP Process<br>...wait for the PROCESS COMPLETE Message</CENTER></html>";
	    												// This dialog is modal, so the backup starts only
	    												// after the user dismisses it.
	    												JOptionPane.showMessageDialog(null,msg,
			                              "MEALFORMATION BACKUP PROCESS",JOptionPane.INFORMATION_MESSAGE); 
		                              // This call only queues the background task and returns at
		                              // once; the button stays disabled until the task ends.
		                              backupMFDB();
	    												}
	    											}
	    											);
	    			btmPnl.add(bkupDataBtn,BorderLayout.EAST);
	    			}
	    	
	    	
	    	mainPnl.add(topPnl,BorderLayout.CENTER);
	    	mainPnl.add(btmPnl,BorderLayout.SOUTH);
	    	getContentPane().add(mainPnl,BorderLayout.CENTER);
		
		addWindowListener(new WindowAdapter() {
							public void windowClosing(WindowEvent e) {
			    				// The frame is hidden rather than disposed, so showOvr can show
			    				// the same instance again.
			    				setVisible(false); 	// Close window but don't terminate program
							}
    				 });
				
		// Dimension frame based on the screen size
		this.setFont(UtilityRM.medFont);
		// Width is 70% and height is 50% of the program's main dimensions, so an mf_width of 1000
		// gives a width of 700.
		this.setSize((int)Math.round(MFRecipeMgr5.mf_width * .7),
          		   (int)Math.round(MFRecipeMgr5.mf_height * .5));
		// This centers the frame: a screen 1280 wide and a frame 700 wide give x = (1280 - 700) /
		// 2 = 290.
		this.setLocation(Math.round(MFRecipeMgr5.scrDim.width - this.getWidth())/2,
					     Math.round(MFRecipeMgr5.scrDim.height - this.getHeight())/2);
		this.setResizable(false); 
						
	}// END of class constructor
	
	// Panel with the given border
	class BorderPane extends JPanel {
		BorderPane(Border b) {
			this.setBorder(b);
		}
	}
	
	// INSTANCE VARIABLES
	private static OverviewFrame mfOvr = new OverviewFrame();
	private JPanel mainPnl = new JPanel();
	private BorderPane btmLeftPanel;
	private CardLayout btmLfPnLayout;
	private JProgressBar ovwProgressBar;
	private JButton bkupDataBtn;
	// END INSTANCE VARIABLES
	
	private String getDisclaimer() {
		String dsc = "<font size =\"-1\" face =\"Verdana, Arial, Helvetica, Sans\"> " +
			       "DISCLAIMER: " +
				   "Mealformation Recipe Manager was not designed  to make recommendations to program users. " +
				   "It's purpose is to aid in recipe development and management. " +
				   "</font>";
		return( "<html><body>" + 
				dsc +  
				"</body></html>"
				);
		
	}// end getDisclaimer()
	
	private String getWelcome() {
	
		String edition = null;
		if (MFRecipeMgr5.MFDEMO) {
			edition = "RECIPE MANAGER DEMO";
		}
		else {
			edition = "RECIPE MANAGER";
		}
		
		String welcome = 
						"<font size =\"+2\" face =\"Verdana, Arial, Helvetica, Sans\" color = #556B2F> Mealformation" +
						"</font>" +
						"<font size =\"-2\" face =\"Verdana, Arial, Helvetica, Sans\" color = #2F4F4F>&reg;<br>" +
						edition +
						"  VERSION  " + 
						"5.1.0.0" + "</font>" +
						// display copyright and license
						"<font size =\"-2\" face =\"Verdana, Arial, Helvetica, Sans\" color = #2F4F4F>&nbsp;&copy; 1996-2009" +
						"<br>  LICENSE: " + MFRecipeMgr5.licenseNo +
						"<br>EXAMPLE SOFTWARE GROUP</font>";
						
		
		return ( "<html><body bgcolor=#FFE4E1>" + 
				welcome +  
				"</body></html>"
				);
												
		
	} // END getWelcome()
	
	/**
	 * This returns the shared instance and only makes it visible. It builds nothing new.
	 */
	protected static OverviewFrame showOvr() {
		
	  	
    mfOvr.setVisible(true);
    
    return mfOvr;
		
	}
	
	/**
	 * Constructs and processes a BACKUP MF Database task.
	 *
	 */

class BackUpTask extends SwingWorker<Void, Void> {
    /*
     * Main task. Executed in background
     */
    public Void doInBackground() throws Exception {
    		
    		// Swing is only touched on the event thread
    		SwingUtilities.invokeAndWait(new Runnable() {
    			public void run() {
	    		OverviewFrame.mfOvr.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			   	btmLfPnLayout.show(btmLeftPanel,"oProgressBar");
			   	// Progress already starts at 0, so this fires no event and the bar keeps the 50 set in
			   	// backupMFDB.
			   	setProgress(0);
			   	// Set progress bar to indeterminate
	        ovwProgressBar.setIndeterminate(true);
    			}
    		});
		   	
		    // dbBackUp reports no progress, so the bar stays indeterminate while it runs.
		    UtilityRM.dbBackUp();
            		
        String msg= "<HTML><center>The BACKUP PROCESS is done..." +
            "<br>Mealformation Recipe Manager will now close" +
			      "<br>to complete the process</center></html>";
		    // The dialog blocks this worker thread, so the database files are closed only after
		    // the user dismisses it.
		    SwingUtilities.invokeAndWait(new Runnable() {
		    	public void run() {
			    JOptionPane.showMessageDialog(null,msg,"PROCESS COMPLETE",JOptionPane.ERROR_MESSAGE);
			    ovwProgressBar.setIndeterminate(false);
		    	}
		    });
		    
		    setProgress(75);
			// The files close in this fixed order. An IOException from one skips the rest, and the
			// program still exits.
			try {
				UtilityRM.foodDB.close();
				UtilityRM.uomDB.close();
				UtilityRM.shopDB.close();
				UtilityRM.catDB.close();
				UtilityRM.recipeDB.close();
			}
			catch (IOException ioe) {} // do not display error but terminate program
    		
    		setProgress(95);
    		// Terminate program using system exit call
    		System.exit(0);
		  
			// This line is needed only for the Void return type, because System.exit does not
			// return.
			return null;
    }

    /*
     * Reached only when the task stops short of the exit: the backup may be run again
     */
    protected void done() {
    		bkupDataBtn.setEnabled(true);
    }
}


/*
 *  Function to backup the Mealformation database in a background task
 */
	private int backupMFDB() {
	    
		
		// This value stays on the bar until the worker switches it to indeterminate.
		ovwProgressBar.setValue(50);
            BackUpTask bkTask = new BackUpTask();
            bkTask.addPropertyChangeListener(
                new PropertyChangeListener() {
                    public  void propertyChange(PropertyChangeEvent evt) {
                        // SwingWorker also fires "state" events, so only progress changes update
                        // the bar.
                        if ("progress".equals(evt.getPropertyName())) {
                            ovwProgressBar.setValue((Integer)evt.getNewValue());
                        }
                    }
                });
            // execute() runs doInBackground on a worker thread and returns immediately.
            bkTask.execute();
          
        // This always returns -1. The outcome of the backup is not reported here, and the task
        // ends the program when it finishes.
        return(-1);
         
		}// END backupMFDB()

}//end of OverviewFrame
