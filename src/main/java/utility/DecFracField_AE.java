/*
 * Text field for numbers typed as decimals or fractions such as "1 3/4"; keystrokes other than
 * digits, '/', '.', space and control keys are dropped. When focus leaves, getDbl evaluates the
 * text. Decimals are rewritten in trimmed form while fractions stay as typed, and fldStatus
 * records success or error. The one registered ActionListener is then fired so it can read
 * getFldStatus and getDbl.
 */
package utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

//CLASS HANDLES ALL NUMBERS, DECIMAL AND FRACTIONS.  FRACTIONS CONVERTED
//TO DECIMAL VALUES - IF IT HAS A "/" WILL CHECK THE VALIDITY
//Class must use action event - dependent on fldStatus returns .

public class DecFracField_AE extends JTextField implements FocusListener  {

  /**
   * Holds DONE after a valid value or an empty field, and FLD_ERROR when the text is not a number.
   */
  private int fldStatus;
  /**
   * Set to FRACTION by getDbl when it parses a fraction, and reset to NONE at each focus loss.
   */
  private String fldType;
  private ActionListener al;
  public static final int DONE =4;
  private static final int FLD_ERROR =5;
 
  public DecFracField_AE()  {
        super();
        addFocusListener(this);
        addKeyListener(new KeyAdapter() {
           public void keyTyped(KeyEvent evt) {
	        char ch = evt.getKeyChar();					
	        if ( ('0' <= ch && ch <= '9')||(ch == '/')||(ch == '.')||(ch == ' ')
                 || Character.isISOControl(ch) ){
            } else {
                evt.consume();
            }						
          }  
        });       
        fldStatus = DONE;
        fldType="NONE";
        setHorizontalAlignment(SwingConstants.LEFT);
  }

 protected Document createDefaultModel() {
        return new MFTextDocument();
  }
 

 static class MFTextDocument extends PlainDocument {
    
 public MFTextDocument() {
         super();
    }

 public void insertString(int offs, String str, AttributeSet attr) throws BadLocationException {
     if (str == null)   {
          return;
           }
            super.insertString(offs, str, attr);
    }
  }
  
 public void focusGained(FocusEvent e) {
        selectAll();
    } 

 public void focusLost(FocusEvent fe)  {
        //validate after value entered.
  		fldType="NONE";
		fldStatus = DONE;
		selectAll();
		// selectAll selects nothing in an empty field, so empty text stops here with status DONE
		// and no listener call.
		if (getSelectedText() == null) {
			return;
		}
        String newstr =  getText().trim();
        if ( newstr == null || newstr.equals("")) {
            return;
        }
        try {
            double m = getDbl();
            // getDbl gives -1 for text that is no number or fraction
            if (m == -1) throw new NumberFormatException(newstr);
            // US format, at least two decimals, at most five integer digits and no grouping. For
            // example, 2.5 gives "2.50", trimmed to "2.5", and 3 gives "3.00", trimmed to "3".
            NumberFormat Decimal2Formatter = NumberFormat.getNumberInstance(Locale.US);
			Decimal2Formatter.setMinimumFractionDigits(2);
			Decimal2Formatter.setMinimumIntegerDigits(1);
			Decimal2Formatter.setMaximumIntegerDigits(5);
			Decimal2Formatter.setGroupingUsed(false);
			String hStr = Decimal2Formatter.format(m);
			newstr = dbltrim(hStr);
            // getDbl has just set fldType, so a valid fraction such as "1 1/2" keeps its text
            // while decimals are replaced.
            if (!fldType.equals("FRACTION")) {
	        	setText(newstr);
			} 
        
        } catch(NumberFormatException nfe) {
           System.out.println("Error on number format - DecFracField");
           fldStatus = FLD_ERROR;
        }    
       
        if (al == null) {
        //addActionListener() has not been called
            return;
        }
            // Fired after an error too, so the listener must check getFldStatus.
            al.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,""));
  }
  
    public void addActionListener(ActionListener al)  {
        this.al = al;
    }
 
	//Returns fractional values converted to a double
	public double getDbl()	{
		// "1 3/4" splits at its single '/' and space into whole "1", numerator "3" and denominator
		// "4", giving 1 + 3/4 = 1.75; in "3/4" the whole stays "0". Two or more '/', or text
		// failing both parses, returns -1, which is the error value.
		int		i=0;
		int		n=0;
		int		d=0;
		int		p=0;
		double w = 0.0;
		String	s="0";
		String	whole="0";
		String	numerator="0";
		String  denominator="0";
		String ns = getText().trim();
		if ( ns == null || ns.equals("")) {
			return -1;
		}
		if (ns.indexOf("/") != ns.lastIndexOf("/")) {
				return -1;
		}	
		if (ns.indexOf("/") != -1)
		{	try {	
				i = ns.indexOf("/");
				s = ns.substring(0,i);
				numerator = s;	
				if (s.indexOf(" ") != -1)  	{	
					p = ns.indexOf(" ");
					whole = s.substring(0,p);   
					numerator = s.substring(p+1,s.length());			
				}
				w = Double.parseDouble(whole);
				n = Integer.parseInt(numerator);			
				denominator = ns.substring(i+1, ns.length());
				d = Integer.parseInt(denominator);				
				double db = (w + (double)n/d);
				fldType = "FRACTION";		
          
				return db;
			} catch (NumberFormatException nfe) { }
					
		}    
		try {		   
			// Reached for plain decimals, and for fractions whose parts fail to parse; "1/2.5",
			// for example, fails here too and yields -1.
			double dval = Double.parseDouble(ns);
			return dval;
		} catch (NumberFormatException nfe) {
		  return -1;
		}	
	}

    /**
     * Strips trailing zeros after a decimal point, then a dangling point, so "10.500" becomes
     * "10.5" and "4.00" becomes "4". Text without a point, such as "100", is returned unchanged.
     */
    protected static String dbltrim( String s ) { 
        String str = s;
		while ( ((str.indexOf(".")) != -1)) {         
            if (str.endsWith(".")) {
                str= str.substring( 0, str.length()-1); 
                break;
            } else if (str.endsWith("0")) {
			    str = str.substring( 0, str.length()-1);
            } else {
                break;
            }
         } 
        
        return str;
    }

    public int getFldStatus() {
        return fldStatus;
    }

    public void setFldStatus(int fldStat) {
        fldStatus = fldStat;
    } 
  
}
