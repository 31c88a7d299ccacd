package components;

import java.io.InputStream;

import javax.crypto.SecretKey;

/**
 * Stand-in for the licence data check. The licence data and key are not in the repo, so this
 * refuses every licence number.
 */
public class CereaItem
{
   public CereaItem(SecretKey key)
   { }

   // 1 would accept the number; every number is refused with 0
   public int readObj(InputStream in, String licNo)
   { return 0; }

}  // END CEREAITEM
