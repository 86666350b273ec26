import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Items: use and equip on the bag, and the item menu driven through the game. */
public class ItemsTest
   {
   @Before
   public void setUp()
      {
      TestGame.start();
      }

   private static Item held(int kind)
      {
      for(int i = 0; i < Overlay.itemSlots.length; ++i)
         {
         if(Overlay.itemSlots[i] != null && Overlay.itemSlots[i].getKind() == kind)
            {
            return Overlay.itemSlots[i];
            }
         }
      return null;
      }

   /** Up and left until the menu's cursor is on its first entry, whatever it was left on. */
   private static void home()
      {
      TestGame.ticks(20);
      for(int i = 0; i < 3; ++i)
         {
         TestGame.press(50, 1);
         TestGame.press(52, 2);
         }
      }

   @Test
   public void useHealsAndShowsPlus()
      {
      Hero p = GameWorld.player;
      p.params[4] = p.params[5] - 40;
      GameWorld.overlay.use(held(0));
      assertEquals(p.params[5] - 10, p.params[4]);
      assertEquals(1, GameWorld.itemCounts[0]);
      assertNotNull(held(0));
      String[] m = (String[])p.messages.lastElement();
      assertEquals("+30", m[0]);
      assertEquals("0", m[1]);
      }

   @Test
   public void equipFillsUpToMaxAndEmptiesBag()
      {
      Item ammo = held(1);
      int freed = 0;
      while(Overlay.itemSlots[freed] != ammo)
         {
         ++freed;
         }
      Overlay.weaponTable[1][3] = 10;
      Overlay.equip(ammo);
      assertEquals(12, GameWorld.overlay.getAmmo(1));
      assertEquals(0, GameWorld.itemCounts[1]);
      assertNull(held(1));
      //a kind already held keeps its one slot; a new kind takes the first free one
      Overlay.give(0, 1);
      Overlay.give(2, 1);
      assertEquals(3, GameWorld.itemCounts[0]);
      assertEquals(2, Overlay.itemSlots[freed].getKind());
      }

   @Test
   public void itemMenuUsesLastMedkitRebuildsGridAndCloses()
      {
      GameWorld.itemCounts[0] = 1;
      //the scene's opening cutscene holds the menu back: press until it opens
      for(int i = 0; i < 200 && GameWorld.state != GameWorld.STATE_UI; ++i)
         {
         TestGame.press(-7, 0);
         }
      assertEquals(GameWorld.STATE_UI, GameWorld.state);
      home();
      TestGame.press(53, 8); //the medkit's cell opens the submenu
      home();
      TestGame.press(53, 8); //use
      assertEquals(0, GameWorld.itemCounts[0]);
      assertNull(held(0));
      TestGame.ticks(20);
      //the rebuilt grid's first cell is the pistol ammo: "use" does nothing to it
      TestGame.press(53, 8);
      home();
      TestGame.press(53, 8);
      assertEquals(0, GameWorld.itemCounts[0]);
      assertEquals(1, GameWorld.itemCounts[1]);
      TestGame.press(-7, 0);
      TestGame.ticks(20);
      TestGame.press(-7, 0);
      TestGame.ticks(20);
      assertEquals(GameWorld.STATE_PLAY, GameWorld.state);
      }
   }
