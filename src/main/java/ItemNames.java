/** SKELETON: filled by the items helper. */
public class ItemNames
   {
   public static String[][] table;
   }
