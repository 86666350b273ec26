import javax.microedition.lcdui.Graphics;

/** The player's bag and weapons: GameUi's listener for use and equip, and the target marker. */
public class Overlay
   {
   public static Item[] itemSlots = new Item[12];
   //per slot: damage, range, max ammo, ammo, push; slot 0 knife, 1 pistol, 2 rifle
   public static short[][] weaponTable = {{10, 24, 0, 0, 4}, {15, 120, 12, 6, 6}, {25, 160, 30, 10, 8}};
   public static byte selectedWeapon;
   public static short[] limits;
   public int[] stats;

   public Overlay(Actor player)
      {
      this.stats = player.params;
      limits = FrameData.playerLimits;
      itemSlots = new Item[12];
      weaponTable[1][3] = 6;
      weaponTable[2][3] = 10;
      selectedWeapon = 0;
      give(0, 2);
      give(1, 1);
      }

   public void use(Item item)
      {
      GameWorld.player.addHealth(item.getStat(0));
      GameWorld.player.messages.addElement(new String[] {new StringBuffer("+").append(item.getStat(0)).toString(), "0"});
      take(item);
      }

   public int getAmmo(int slot)
      {
      return weaponTable[slot][3];
      }

   public static void equip(Item item)
      {
      short[] weapon = weaponTable[item.getStat(1)];
      weapon[3] = (short)Math.min(weapon[3] + item.getStat(2), weapon[2]);
      take(item);
      }

   /** One fewer of the item's kind; the last one leaves the bag. */
   private static void take(Item item)
      {
      if(--GameWorld.itemCounts[item.getKind()] <= 0)
         {
         for(int i = 0; i < itemSlots.length; ++i)
            {
            if(itemSlots[i] == item)
               {
               itemSlots[i] = null;
               }
            }
         }
      }

   public static void give(int kind, int count)
      {
      GameWorld.itemCounts[kind] += count;
      int free = -1;

      for(int i = itemSlots.length - 1; i >= 0; --i)
         {
         if(itemSlots[i] == null)
            {
            free = i;
            }
         else if(itemSlots[i].getKind() == kind)
            {
            return;
            }
         }

      itemSlots[free] = new Item(kind);
      }

   /** A red arrow over the actor, pointing down at its head. */
   public static void drawMarker(Graphics g, Actor actor, short height)
      {
      int x = actor.stats[8] - GameWorld.cameraX;
      int y = actor.stats[9] - GameWorld.cameraY - height - 4;
      g.setColor(0xFF0000);
      g.fillTriangle(x - 4, y - 6, x + 4, y - 6, x, y);
      }
   }
