import javax.microedition.lcdui.Graphics;

/** SKELETON: filled by the items helper. */
public class Overlay
   {
   public static Item[] itemSlots = new Item[12];
   public static short[][] weaponTable;
   public static byte selectedWeapon;
   public static short[] limits;
   public int[] stats;
   public Overlay(Actor player) { }
   public void use(Item item) { }
   public int getAmmo(int slot) { return 0; }
   public static void equip(Item item) { }
   public static void give(int kind, int count) { }
   public static void drawMarker(Graphics g, Actor actor, short height) { }
   }
