/*
 * Runs hand-built route scripts on the scene's NPC and ticks the game to watch them. Each test
 * swaps scripts in through run, which also rewinds the actor's script state, then steps
 * GameWorld.update through TestGame. It checks a scratch variable that the last step of a script
 * writes, so a blocking step shows up as a value not yet written. Triggers are tested on fresh
 * SceneActor copies whose checkTrigger is called directly.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Route scripts run by GameWorld for a scene actor, the dialog, GIVE and the triggers. */
public class RouteScriptTest
   {
   private Actor npc;
   private int v;

   @Before
   public void start()
      {
      TestGame.start();
      for(int i = 0; i < GameWorld.actors.length; ++i)
         {
         Actor a = GameWorld.actors[i];
         if(a != null && GameWorld.classTypes[a.stats[0]] == 2)
            {
            this.npc = a;
            }
         }
      // The highest variable index is the scratch slot; tests use the one below it as a second.
      this.v = GameWorld.variables.length - 1;
      }

   /** Gives the NPC these scripts from the first one on. */
   private void run(byte[][] scripts)
      {
      this.npc.actions = scripts;
      // stats[5] is the script position; it is checked to reach -1 once the last script ends.
      this.npc.stats[5] = 0;
      this.npc.actionIndex = -1;
      this.npc.pendingIndex = -1;
      this.npc.waiting = false;
      }

   private byte id()
      {
      return (byte)this.npc.stats[1];
      }

   @Test
   public void waitSetAndWaitVarBlockUntilReleased()
      {
      byte w = (byte)(this.v - 1);
      // Both scripts end by writing variables[v]; the second first waits on variables[w], the
      // index below v.
      run(new byte[][] {{1, 0, 3, 5, 0, (byte)this.v, 0, 1}, {6, 0, w, 5, 0, (byte)this.v, 0, 2}});
      TestGame.ticks(4);
      // Nothing is written for four ticks and the fifth writes 1; 1 then stays until variables[w]
      // is set.
      assertEquals(0, GameWorld.variables[this.v]);
      TestGame.ticks(1);
      assertEquals(1, GameWorld.variables[this.v]);
      TestGame.ticks(20);
      assertEquals(1, GameWorld.variables[this.v]);
      GameWorld.variables[w] = 1;
      TestGame.ticks(3);
      assertEquals(2, GameWorld.variables[this.v]);
      TestGame.ticks(1);
      assertEquals(-1, this.npc.stats[5]);
      }

   /** Ticks until the NPC leaves state s; the script's SET must not run before. */
   private void blockedWhileIn(int s, int value)
      {
      TestGame.ticks(1);
      assertEquals(s, this.npc.stats[3]);
      // The 500-tick cap ends a stuck wait, and the assert after the loop then fails instead of
      // the test hanging.
      for(int i = 0; i < 500 && this.npc.stats[3] == s; ++i)
         {
         assertTrue(GameWorld.variables[this.v] != value);
         TestGame.ticks(1);
         }
      TestGame.ticks(2);
      assertEquals(value, GameWorld.variables[this.v]);
      }

   @Test
   public void moveAnimAndPathBlockUntilTheActorIsDone()
      {
      short x = (short)(this.npc.stats[8] - 8);
      short y = this.npc.stats[9];
      // x and y go in as high byte then low byte; the three steps hold the NPC in states 4, 2 and
      // 9 in turn, each followed by a write of 1, 2 or 3.
      run(new byte[][] {{2, 0, id(), (byte)(x >> 8), (byte)x, (byte)(y >> 8), (byte)y, 3, 5, 0, (byte)this.v, 0, 1},
         {3, 0, id(), 6, 2, 1, 5, 0, (byte)this.v, 0, 2},
         {4, 0, id(), 0, -1, -1, 0, 0, 5, 0, (byte)this.v, 0, 3}});
      blockedWhileIn(4, 1);
      assertEquals(x, this.npc.stats[8]);
      assertEquals(3, this.npc.stats[15]);
      blockedWhileIn(2, 2);
      blockedWhileIn(9, 3);
      }

   @Test
   public void sayOpensTheDialogUntilConfirmed()
      {
      run(new byte[][] {{7, 0, id(), 0, 0, 5, 0, (byte)this.v, 0, 1}});
      TestGame.ticks(10);
      assertTrue(GameWorld.dialogOpen);
      assertEquals(0, GameWorld.variables[this.v]);
      TestGame.press(53, 8);
      assertFalse(GameWorld.dialogOpen);
      TestGame.ticks(2);
      assertEquals(1, GameWorld.variables[this.v]);
      }

   @Test
   public void giveFillsTheBagThroughTheRewardScreen()
      {
      int medkits = GameWorld.itemCounts[0];
      run(new byte[][] {{8, 0, 1, 8, 2, 1}});
      TestGame.ticks(1);
      assertEquals(medkits + 1, GameWorld.itemCounts[0]);
      // The first gift adds a medkit at once and opens the reward screen, whose title is read from
      // playerName.
      assertEquals(GameWorld.STATE_REWARD, GameWorld.state);
      assertEquals(new Item(0).getName(), GameWorld.playerName);
      TestGame.ticks(40);
      // The second gift, of kind 2, waits while the first reward screen is up and lands three
      // ticks after play resumes.
      assertEquals(0, GameWorld.itemCounts[2]);
      TestGame.press(53, 8);
      for(int i = 0; i < 100 && GameWorld.state != GameWorld.STATE_PLAY; ++i)
         {
         TestGame.ticks(1);
         }
      assertEquals(GameWorld.STATE_PLAY, GameWorld.state);
      TestGame.ticks(3);
      assertEquals(1, GameWorld.itemCounts[2]);
      assertEquals(GameWorld.STATE_REWARD, GameWorld.state);
      assertEquals(2, GameWorld.spriteOffset);
      assertNotNull(Overlay.itemSlots[2]);
      }

   @Test
   public void trackPlaysAsACutsceneToItsEndMark()
      {
      TestGame.ticks(5);
      run(new byte[][] {{9, 0, id(), 0}});
      TestGame.ticks(1);
      assertTrue(GameWorld.cutscene);
      assertEquals(0, GameWorld.frameCount);
      for(int i = 0; i < 3000 && this.npc.pathIndex >= 0; ++i)
         {
         TestGame.ticks(1);
         }
      TestGame.ticks(1);
      assertEquals(-1, this.npc.pathIndex);
      assertFalse(GameWorld.cutscene);
      }

   /** Calls of checkTrigger a fresh trigger of this kind needs to show itself, or 0 if none in 12. */
   private int callsToFire(int kind, int p15, int p16, int l, int t, int r, int b)
      {
      SceneActor a = new SceneActor();
      a.stats = new short[16];
      // Starts from the NPC's first 16 stats with stats[2] cleared; the rect goes in stats[10] to
      // stats[13] as left, top, right, bottom.
      System.arraycopy(this.npc.stats, 0, a.stats, 0, 16);
      a.stats[2] = 0;
      a.stats[10] = (short)l;
      a.stats[11] = (short)t;
      a.stats[12] = (short)r;
      a.stats[13] = (short)b;
      a.params = new int[20];
      a.params[14] = kind;
      a.params[15] = p15;
      a.params[16] = p16;
      a.params[18] = this.v;
      // Firing shows as flag 16 set, state 11, and variables[v] written back from 1 to 0.
      GameWorld.variables[this.v] = 1;
      for(int i = 1; i <= 12; ++i)
         {
         a.checkTrigger();
         if(a.hasFlag(16))
            {
            assertEquals(11, a.stats[3]);
            assertEquals(0, GameWorld.variables[this.v]);
            return i;
            }
         }
      return 0;
      }

   @Test
   public void triggersFireOnTheirConditions()
      {
      int id = this.npc.stats[1];
      int x = GameWorld.player.stats[8];
      int y = GameWorld.player.stats[9];
      int w = this.v - 1;
      assertEquals(2, callsToFire(0, 0, -1, 0, 0, 0, 0));
      this.npc.stats[3] = 1;
      assertEquals(0, callsToFire(1, 0, id, 0, 0, 0, 0));
      int type = GameWorld.classTypes[this.npc.stats[0]];
      GameWorld.classTypes[this.npc.stats[0]] = 98;
      // With class type 2 the state-1 NPC never fires kind 1; with type 98 it fires on call 2, and
      // p15 of 2 moves that to call 4.
      int now = callsToFire(1, 0, id, 0, 0, 0, 0);
      int later = callsToFire(1, 2, id, 0, 0, 0, 0);
      GameWorld.classTypes[this.npc.stats[0]] = type;
      assertEquals(2, now);
      assertEquals(4, later);
      // Kind 2 fires with the player inside the rect and not with a rect far to the right.
      assertEquals(2, callsToFire(2, 0, -1, x - 4, y - 4, x + 4, y + 4));
      assertEquals(0, callsToFire(2, 0, -1, x + 900, y, x + 999, y + 9));
      // Kind 3 on the NPC's own id stays quiet until the NPC gains flag 256; id 999 fires at once.
      assertEquals(0, callsToFire(3, 0, id, 0, 0, 0, 0));
      assertEquals(2, callsToFire(3, 0, 999, 0, 0, 0, 0));
      this.npc.addFlags(256);
      assertEquals(2, callsToFire(3, 0, id, 0, 0, 0, 0));
      // Kind 4 with p15 of 3 fires on call 5; with 0 it never fires.
      assertEquals(5, callsToFire(4, 3, -1, 0, 0, 0, 0));
      assertEquals(0, callsToFire(4, 0, -1, 0, 0, 0, 0));
      assertEquals(0, callsToFire(5, w, -1, 0, 0, 0, 0));
      GameWorld.variables[w] = 1;
      assertEquals(2, callsToFire(5, w, -1, 0, 0, 0, 0));
      x = this.npc.stats[8];
      y = this.npc.stats[9];
      // Kind 6 fires when the rect's left edge equals the NPC's x, so that edge counts as inside;
      // one unit further right it does not.
      assertEquals(2, callsToFire(6, 0, id, x, y, x + 9, y + 9));
      assertEquals(0, callsToFire(6, 0, id, x + 1, y, x + 9, y + 9));
      }

   @Test
   public void theSceneRouteShowsTheCutsceneThenTheDialog()
      {
      int x = this.npc.stats[8];
      int y = this.npc.stats[9];
      boolean seen = false;
      // Runs the scene's own route: up to 3000 ticks for the dialog, noting whether a cutscene ran
      // on the way.
      for(int i = 0; i < 3000 && !GameWorld.dialogOpen; ++i)
         {
         TestGame.ticks(1);
         seen |= GameWorld.cutscene;
         }
      assertTrue(seen);
      assertFalse(GameWorld.cutscene);
      assertTrue(GameWorld.dialogOpen);
      assertTrue(this.npc.stats[8] != x || this.npc.stats[9] != y);
      TestGame.press(53, 8);
      assertFalse(GameWorld.dialogOpen);
      }
   }
