/*
 * Drives GameWorld through TestGame's start, key presses and ticks, then checks its state fields.
 * It covers the scene built at start-up, the item menu on the right soft key, the key-0 screen, a
 * save made on the way to the title with a continue from it, and the return to the title after
 * death. Each test begins from a fresh TestGame.start(), and most call settle() first so the
 * opening's dialogs and cutscene stop holding the keys.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

/** GameWorld: the start, menus through update(), the save round trip and the death. */
public class GameWorldTest
   {
   @Before
   public void setUp()
      {
      TestGame.start();
      }

   /** Plays the opening through, closing dialogs and rewards, until menus may open. */
   private static void settle()
      {
      // Each of the 300 passes either presses 5 with FIRE (key 53, game action 8) while a dialog
      // is open or state is 6, or lets one tick pass.
      for(int i = 0; i < 300; ++i)
         {
         if(GameWorld.dialogOpen || GameWorld.state == 6)
            {
            TestGame.press(53, 8);
            }
         else
            {
            TestGame.ticks(1);
            }
         }

      // The loop always runs all 300 passes, so these checks fail if the opening has not ended by
      // then.
      assertEquals(4, GameWorld.state);
      assertFalse(GameWorld.busy || GameWorld.cutscene || GameWorld.dialogOpen);
      }

   @Test
   public void startBuildsTheSceneAndPlays()
      {
      assertEquals(4, GameWorld.state);
      Hero p = GameWorld.player;
      assertSame(p, GameWorld.findActor(p.stats[1]));
      int n = 0;

      for(int i = 0; i < GameWorld.actors.length; ++i)
         {
         if(GameWorld.actors[i] != null)
            {
            assertSame(GameWorld.actors[i], GameWorld.findActor(GameWorld.actors[i].stats[1]));
            ++n;
            }
         }

      // Every non-null actor must be found again by the id in its stats[1], and their number must
      // be one less than the length of the stats table.
      assertEquals(FrameData.actorStats.length - 1, n);
      assertSame(p.params, GameWorld.overlay.stats);
      assertEquals(2, GameWorld.itemCounts[0]);
      short[] screen = Collider.screenBounds();
      assertTrue(Geometry.containsPoint(p.stats[8], p.stats[9], screen[0], screen[1], screen[2], screen[3]));
      assertTrue(screen[0] >= 0 && screen[2] < GameWorld.map.width());
      }

   @Test
   public void rightSoftKeyOpensAndClosesTheItemMenu()
      {
      settle();
      // -7 maps in Input to mask 8192, the right soft key.
      TestGame.press(-7, 0);
      assertEquals(5, GameWorld.state);
      assertTrue(GameWorld.menuOpen);
      int frames = GameWorld.frameCount;
      TestGame.ticks(1);
      // An unchanged frameCount shows the world is not updated while this menu is open.
      assertEquals(frames, GameWorld.frameCount); //the world waits under the menu
      TestGame.press(-7, 0);

      // Closing can take several ticks, so the test waits up to 100 for state 4.
      for(int i = 0; i < 100 && GameWorld.state != 4; ++i)
         {
         TestGame.ticks(1);
         }

      assertEquals(4, GameWorld.state);
      assertFalse(GameWorld.menuOpen);
      }

   @Test
   public void keyZeroOpensTheGpsOnlyWhenHeldAndOutOfTheCutscene()
      {
      Overlay.give(56, 1);
      // During the opening cutscene, key 0 leaves state 4 even with a kind-56 item in the bag.
      TestGame.press(48, 0); //the opening cutscene holds it
      assertEquals(4, GameWorld.state);
      settle();
      // With a count of zero for kind 56, key 0 does nothing.
      GameWorld.itemCounts[56] = 0;
      TestGame.press(48, 0);
      assertEquals(4, GameWorld.state);
      GameWorld.itemCounts[56] = 1;
      TestGame.press(42, 0); //*
      // Flag 256 on the selected target, with a Graphics that counts red setColor calls, checks
      // that HelpScreen draws no red marker for it.
      GameWorld.player.selected.addFlags(256);
      TestGame.press(48, 0);
      assertEquals(5, GameWorld.state);
      final int[] red = {0};
      HelpScreen.draw(new Graphics() { public void setColor(int c) { red[0] += c == 0xFF0000 ? 1 : 0; } });
      assertEquals(0, red[0]); //no mark on the dead target
      int frames = GameWorld.frameCount;
      TestGame.ticks(1);
      // Unlike under the item menu, frameCount advances here.
      assertEquals(frames + 1, GameWorld.frameCount); //the map stays live
      TestGame.press(-7, 0);
      assertEquals(4, GameWorld.state);
      }

   @Test
   public void titleFromThePauseMenuSavesAndStartContinues()
      {
      settle();
      Hero p = GameWorld.player;
      p.stats[8] += 8;
      p.stats[9] += 4;
      short x = p.stats[8];
      short y = p.stats[9];
      Overlay.give(2, 1);
      Overlay.selectedWeapon = 2;
      short[] vars = GameWorld.variables;
      // The left soft key (-6), three presses of 8 with DOWN (key 56, action 6) and one of 5 with
      // FIRE reach state 2; a second 5 with FIRE returns to state 4.
      TestGame.press(-6, 0);

      for(int i = 0; i < 3; ++i)
         {
         TestGame.press(56, 6);
         }

      TestGame.press(53, 8);
      assertEquals(2, GameWorld.state);
      TestGame.press(53, 8);
      assertEquals(4, GameWorld.state);
      // Load builds a new player, but its position, the variables, the bag and the selected weapon
      // must match those set before the save.
      assertNotSame(p, GameWorld.player);
      assertEquals(x, GameWorld.player.stats[8]);
      assertEquals(y, GameWorld.player.stats[9]);
      assertSame(GameWorld.player.params, GameWorld.overlay.stats);
      assertArrayEquals(vars, GameWorld.variables);
      assertEquals(1, GameWorld.itemCounts[2]);
      assertEquals(2, Overlay.selectedWeapon);
      boolean inBag = false;

      for(int i = 0; i < Overlay.itemSlots.length; ++i)
         {
         inBag |= Overlay.itemSlots[i] != null && Overlay.itemSlots[i].getKind() == 2;
         }

      assertTrue(inBag);
      }

   @Test
   public void deathGoesToTheTitleWithoutSaving()
      {
      // The position is read before settle(); after the +8 shift and flag 256 the game reaches
      // state 2, and continuing brings back this earlier position.
      short x = GameWorld.player.stats[8];
      short y = GameWorld.player.stats[9];
      settle();
      GameWorld.player.stats[8] += 8;
      GameWorld.player.addFlags(256);
      TestGame.ticks(1);
      assertEquals(2, GameWorld.state);
      TestGame.press(53, 8);
      assertEquals(x, GameWorld.player.stats[8]);
      assertEquals(y, GameWorld.player.stats[9]);
      }
   }
