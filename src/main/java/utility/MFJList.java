/*
 * Turns a double-click or an Enter key press on the list into an ActionEvent with the command
 * "select", sent to each listener added through addActionListener. Those listeners sit in the
 * component's own listenerList, so the list needs no field of its own to hold them.
 */
package utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * A list that tells its action listeners when an item is double-clicked or Enter is pressed.
 */
public class MFJList extends JList {

		public MFJList() {
			super();
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Only a click count of exactly 2 fires. A single click just selects, and a
					// third quick click does not fire again.
					if (e.getClickCount() == 2) {
						fireActionPerformed();
					}
				}
			});
			addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						fireActionPerformed();
					}
				}
			});
		}

		public void addActionListener(ActionListener al) {
			listenerList.add(ActionListener.class, al);
		}

		private void fireActionPerformed() {
			ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "select");
			for (ActionListener al : listenerList.getListeners(ActionListener.class)) {
				al.actionPerformed(ae);
			}
		}
 }
