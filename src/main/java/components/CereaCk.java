/*
 * Makes sure a license number is registered before the program goes on, and publishes it in the
 * static field MFRecipeMgr5.licenseNo. vgo runs doCk on the one instance. doCk first reads a saved
 * CereaObj from dlc.mfd in the working directory. If that gives a blank number, it loads a key
 * from a class-path resource and prompts up to five times, checking each entry with
 * CereaItem.readObj against a second resource. It then writes the accepted number back to dlc.mfd.
 * If no entry is accepted, the process exits.
 */
package components;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;

import javax.crypto.SecretKey;
import javax.swing.JOptionPane;

class CereaCk
{
   /**
    * Created when the class loads, and the constructor is private, so vgo is the only way to run
    * the check.
    */
   private static CereaCk cck = new CereaCk();
   private CereaCk()
   { }

   /**
    * The serialized record kept in dlc.mfd. The filter in doCk allows only this class name, so
    * moving or renaming it makes existing files fall back to a blank record. The empty defaults
    * make a fresh record trigger the prompt.
    */
   private static class CereaObj implements Serializable
   {
        private String instID = "";
        private String licNo = "";

        private String getInstID()
         { return instID; }
        private void setInstID(String s)
         { instID = s; }
        private String getLicNo()
         { return licNo; }
        private void setLicNo(String lc)
         { licNo = lc; }

   }  // END CEREAOBJ


   private void doCk()
   {
        CereaObj reg = null;
        boolean lcFound = false;
        ObjectInputStream regIn;
        try
        {
            regIn = new ObjectInputStream(new FileInputStream("dlc.mfd"));
            // The pattern accepts this one class and "!*" rejects every other class. It must be
            // set before readObject to take effect.
            regIn.setObjectInputFilter(ObjectInputFilter.Config.createFilter(CereaObj.class.getName() + ";!*"));
            // A missing file, a rejected class or a wrong type all reach the catch, which
            // substitutes a blank record, so reg is never null below.
            reg = (CereaObj)regIn.readObject();
            regIn.close();
        }
        catch(Exception ex)
        { reg = new CereaObj(); }

        MFRecipeMgr5.licenseNo = reg.getLicNo();


        // A stored nonblank number is published as it stands. The dialogs below run only for a
        // missing or blank one.
        if(MFRecipeMgr5.licenseNo == null || MFRecipeMgr5.licenseNo.trim().length() < 1)
        {
         int   i,k,n;
         String licNo;
         InputStream in = null;
         SecretKey key = null;
         ObjectInputStream keyStream;
         try
         {
            URL kUrl = getClass().getResource("/components/rckey.mfd");
            // If the resource is absent, kUrl is null and the exception is caught, so CereaItem is
            // built with a null key.
            keyStream = new ObjectInputStream(kUrl.openStream());
            key = (SecretKey)keyStream.readObject();
            keyStream.close();
         }
         catch(Exception ex)
         { System.out.println("KEY FILE ERROR"); }

         // create the item, and read the vdt file to check the licNo number
         CereaItem item = new CereaItem(key);

         try
         {
          URL vUrl = getClass().getResource("/components/vdt1r.mfd");
          i = 0; n = -1;
          new JOptionPane();
          // i counts attempts up to five. Setting i to 5 ends the loop early, on success or when
          // the user answers No.
          while(i < 5)
          {
           i++;
           in = vUrl.openStream();
           licNo = JOptionPane.showInputDialog(null, "Please Enter License No.", "REGISTRATION", JOptionPane.INFORMATION_MESSAGE);
           // A cancelled or empty entry skips readObj and leaves n at -1, so it counts as a failed
           // attempt.
           if(licNo != null && licNo.length() > 0)
            n = item.readObj(in, licNo);
           if(n == 1)
           {
                 reg.setLicNo(licNo);
                 lcFound = true;
                 i = 5;
           }
           else
           {
                if(i < 5)
                {
                  k = JOptionPane.showConfirmDialog(null, "Would you like to Try Again?", "INVALID SERIAL NUMBER", JOptionPane.YES_NO_OPTION);
                  if (k == JOptionPane.NO_OPTION)
                    i = 5;
                }
                else
                {
                JOptionPane.showMessageDialog(null, "PLEASE CONTACT... Support@dishcraft.example",
                                                    "INVALID SERIAL NUMBER", JOptionPane.ERROR_MESSAGE);
                }
           }

           if(in != null)
            in.close();

          }
         }
         catch(FileNotFoundException fnfe)
         {
          System.err.println("File not Found: ");
         }
         catch(IOException ioe)
         {
          ioe.printStackTrace();
         }
         finally
         {
         try
          {
           if(in != null)
            in.close();
          }
          catch(IOException ioe){}
        }


          // end create
          if(!lcFound)
           System.exit(0);
          // Publishes the accepted number that reg now holds.
          MFRecipeMgr5.licenseNo = reg.getLicNo();
          try
          {
             // write the object back out
             ObjectOutputStream regOut = new ObjectOutputStream(
                                                                new FileOutputStream("dlc.mfd"));
             regOut.writeObject(reg);
             regOut.close();
          }
          catch(IOException ex)
          {
             // If the write fails, only a message is printed. The number still holds for this run,
             // but the prompt returns on the next start.
             System.out.println("could not write LICENSE FILE");
          }
         }


   }

   // end doCk

    protected static void vgo()
    { cck.doCk(); }

}  // END CEREACK
