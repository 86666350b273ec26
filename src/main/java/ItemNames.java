/** The items' names by kind: only the kinds the game has, nulls elsewhere. */
public class ItemNames
   {
   public static String[][] table = new String[57][];

   static
      {
      table[0] = new String[] {"急救包"};
      table[1] = new String[] {"手枪弹夹"};
      table[2] = new String[] {"步枪弹夹"};
      table[56] = new String[] {"GPS"};
      }
   }
