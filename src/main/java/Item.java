/** SKELETON: filled by the items helper. */
public class Item
   {
   public Item(int kind) { }
   public int getKind() { return 0; }
   public int getCount() { return 0; }
   public String getName() { return null; }
   public int getStat(int i) { return 0; }
   }
