package components;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

// Prints the grocery list: one line per selected ShoppingObject, in the order given (the caller
// sorts them), with its category beside it, over as many pages as needed. The constructor shows
// the print dialog and prints.
//
public class ShopListPrint implements Printable
	{
		private Font titleFont = new Font("Serif", Font.BOLD, 16);
		private Font headFont = new Font("Serif", Font.BOLD, 12);
		private Font textFont = new Font("Serif", Font.PLAIN, 11);
		private List items;
		
		public ShopListPrint(List items, JButton btn)
			{
			this.items = items;
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(this);
			if (job.printDialog())
				{
				try
					{
					job.print();
					}
				catch(PrinterException pe)
					{
					// the panel's header button is the parent of the message
					JOptionPane.showMessageDialog(btn, "The grocery list could not be printed: " + pe.getMessage(),
							"ERROR", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		
		public int print(Graphics g, PageFormat pf, int pageIndex)
			{
			int x = (int) pf.getImageableX();
			int catX = x + (int) (pf.getImageableWidth() * 2 / 3);
			int page = 0;
			double y = 0;
			
			// line -1 is the title, line 0 the column heads, then the items
			for(int i = -1; i <= items.size(); i++)
				{
				Font f = (i == -1) ? titleFont : (i == 0) ? headFont : textFont;
				FontMetrics fm = g.getFontMetrics(f);
				if (y > 0 && y + fm.getHeight() > pf.getImageableHeight())
					{
					page++;
					y = 0;
					}
				if (page == pageIndex)
					{
					int base = (int) (pf.getImageableY() + y) + fm.getAscent();
					g.setFont(f);
					if (i == -1)
						g.drawString("GROCERY LIST", x, base);
					else if (i == 0)
						{
						g.drawString("Item", x, base);
						g.drawString("Category", catX, base);
						}
					else
						{
						ShoppingObject sObj = (ShoppingObject) items.get(i - 1);
						g.drawString(sObj.getDescr(), x, base);
						g.drawString(sObj.getCategory(), catX, base);
						}
					}
				y += fm.getHeight();
				}
			return (pageIndex > page) ? NO_SUCH_PAGE : PAGE_EXISTS;
			}
	}
