import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

/** The player's control and combat: damage, death, collision, and walk / target / shoot in play. */
public class CombatTest
   {
   @Before
   public void setUp()
      {
      TestGame.start();
      TestGame.ticks(2); //boxes are known from the first loop of the idle sub
      }

   /** The scene's first enemy that is no trigger. */
   private static Actor enemy()
      {
      for(int i = 0; i < GameWorld.actors.length; ++i)
         {
         Actor a = GameWorld.actors[i];

         if(a != null && GameWorld.classTypes[a.stats[0]] == 1 && a.params[14] < 0)
            {
            return a;
            }
         }

      return null;
      }

   @Test
   public void walkSelectAndShootInPlay()
      {
      TestGame.playOpening();
      Hero p = GameWorld.player;
      int x = p.stats[8];
      Input.keyPressed(54, 5);
      TestGame.ticks(6);
      Input.keyReleased(54, 5);
      assertTrue(p.stats[8] > x);
      assertEquals(1, p.stats[15]);

      TestGame.press(42, 0); //*
      Actor e = p.selected;
      assertSame(enemy(), e);

      TestGame.press(35, 0); //# pistol
      assertEquals(1, Overlay.selectedWeapon);
      int health = e.params[4];
      TestGame.press(53, 8); //out of range: a round spent, no hit
      TestGame.ticks(10);
      assertEquals(health, e.params[4]);
      p.setPosition((short)(e.stats[8] - 60), e.stats[9]);
      x = e.stats[8];
      TestGame.press(53, 8);
      TestGame.ticks(3);
      assertEquals(4, Overlay.weaponTable[1][3]);
      assertEquals(health - Overlay.weaponTable[1][0], e.params[4]);
      assertEquals(6, e.stats[3]);
      assertTrue(e.stats[8] > x); //pushed away from the shot
      TestGame.ticks(20);
      assertEquals(0, e.stats[3]);
      assertEquals(4, Overlay.weaponTable[1][3]);
      }

   @Test
   public void enemyHitsOnTouchThenWaits()
      {
      Hero p = GameWorld.player;
      Actor e = enemy();
      p.setPosition((short)(e.stats[8] - 40), e.stats[9]);
      p.moveAndCollide((short)1, (short)40); //stops one pixel short of the enemy's box
      TestGame.ticks(1);
      assertEquals(100 - 17, p.params[4]); //80% of 25 - 10, 20% of 25
      assertEquals(6, p.stats[3]);
      TestGame.ticks(10); //hurt is over, the cooldown is not
      assertEquals(0, p.stats[3]);
      p.setPosition((short)(e.stats[8] + 10), e.stats[9]);
      TestGame.ticks(1);
      assertEquals(83, p.params[4]);
      TestGame.ticks(10);
      assertEquals(66, p.params[4]);
      }

   @Test
   public void attackTakesDamageThenKills()
      {
      Hero p = GameWorld.player;
      Actor e = enemy();
      p.params[4] = p.params[5] = 100;
      p.params[9] = 30;
      e.params[8] = 50;
      assertEquals(26, p.hitBy(e)); //80% of 20 + 20% of 50
      assertEquals(74, p.params[4]);
      assertEquals(6, p.stats[3]);
      assertEquals(3, p.stats[7]);

      p.params[9] = 80; //defense over attack: only the 20%
      p.hitBy(e);
      assertEquals(64, p.params[4]);

      p.params[4] = 5;
      p.hitBy(e);
      assertEquals(0, p.params[4]);
      assertEquals(8, p.stats[3]);
      assertEquals(4, p.stats[7]);
      assertTrue(p.hasFlag(128));
      }

   @Test
   public void negativeDamageKillsAndDeathPlaysOut()
      {
      Actor e = enemy();
      assertEquals(-1, e.applyDamage(new ActorSource(GameWorld.player, new short[] {-1, 0, 0, 0, 0})));
      e.messages.addElement(new String[] {"-1", "0"});
      final String[] drawn = {null};
      e.drawMessages(new Graphics() { public void drawString(String s, int x, int y, int a) { drawn[0] = s; } }, 0, 0);
      assertEquals("-1", drawn[0]);
      assertEquals(0, e.params[4]);
      assertEquals(8, e.stats[3]);
      TestGame.ticks(1);
      assertTrue(e.hasFlag(16) && !e.hasFlag(256)); //the death plays first

      for(int i = 0; i < 200 && !e.hasFlag(256); ++i)
         {
         TestGame.ticks(1);
         }

      assertTrue(e.hasFlag(256));
      assertFalse(e.hasFlag(16) || e.hasFlag(128) || e.hasFlag(8));
      assertEquals(1, GameWorld.variables[e.params[19]]);
      }

   @Test
   public void moveStopsAtSolidActorAndOnlyPlayerAtScreenEdge()
      {
      Hero p = GameWorld.player;
      Actor e = enemy();
      Overlay.limits = null;
      //the player's box 20 px left of the enemy's, well inside the screen
      p.setPosition((short)(e.stats[8] + e.hitBox[0] - p.hitBox[2] - 20), e.stats[9]);
      GameWorld.cameraX = p.stats[8] - 120;
      GameWorld.cameraY = p.stats[9] - 160;
      assertEquals(19, p.moveAndCollide((short)1, (short)30)); //one pixel apart
      assertEquals(e.stats[8] + e.hitBox[0] - 1, p.stats[8] + p.hitBox[2]);

      //the screen's left edge 10 px left of the player
      GameWorld.cameraX = p.stats[8] - 10;
      assertEquals(10, p.moveAndCollide((short)0, (short)30));
      //the screen's right edge 10 px right of the enemy does not stop it
      GameWorld.cameraX = e.stats[8] + 10 - 239;
      int x = e.stats[8];
      assertEquals(30, e.moveAndCollide((short)1, (short)30));
      assertEquals(x + 30, e.stats[8]);

      //on an open map the map's edge stops it
      byte[] tiles = FrameData.tiles;
      FrameData.tiles = new byte[tiles.length];
      GameWorld.map = new TileMap();
      FrameData.tiles = tiles;
      e.setPosition((short)5, e.stats[9]);
      assertEquals(0, e.moveAndCollide((short)0, (short)30));
      assertEquals(5, e.stats[8]);
      }
   }
