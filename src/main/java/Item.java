/** An item kind in the bag: its count, name and stats. */
public class Item
   {
   //per kind 0, 1, 2 and 56: health restored, weapon slot loaded, rounds, 0, icon
   private static final short[][] STATS = {{30, 0, 0, 0, 0}, {0, 1, 6, 0, 1}, {0, 2, 10, 0, 2}, {0, 0, 0, 0, 3}};

   private int kind;

   public Item(int kind)
      {
      this.kind = kind;
      }

   public int getKind()
      {
      return this.kind;
      }

   public int getCount()
      {
      return GameWorld.itemCounts[this.kind];
      }

   public String getName()
      {
      return ItemNames.table[this.kind][0];
      }

   public int getStat(int i)
      {
      return STATS[this.kind == 56 ? 3 : this.kind][i];
      }
   }
