import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Frames, boxes, finished subs and paths of the scene's animations, through the world tick. */
public class AnimationTest
   {
   @Before
   public void setUp()
      {
      TestGame.start();
      }

   @Test
   public void advanceAnimRefreshesBoxesOnlyOnZeroTickFrames()
      {
      Hero p = GameWorld.player;
      p.setAnimIndex((short)3);
      p.hitBox = null;
      p.height = 0;
      p.advanceAnim();
      assertArrayEquals(new short[] {-7, -8, 7, 0}, p.hitBox);
      assertEquals(36, p.height);
      assertEquals(1, p.frameState[0]);
      GameWorld.animations[p.stats[6]] = null; //not loaded: passed over
      p.updateTimers();

      //a drawn frame keeps them
      p.hitBox[0] = 5;
      p.advanceAnim();
      assertEquals(5, p.hitBox[0]);
      }

   @Test
   public void finishedLoopingAndHoldingSubsEndTheirState()
      {
      Actor e = GameWorld.findActor(1);

      //wave loops: 4 + 4 ticks, finished once it wraps
      e.setState((short)7);
      e.setAnimIndex((short)6);
      TestGame.ticks(9);
      assertEquals(7, e.stats[3]);
      TestGame.ticks(1);
      assertEquals(0, e.stats[3]);

      //die holds: 3 + 6 ticks, finished once it stays on its last tick
      e.beginDeath(null, null);
      TestGame.ticks(10);
      assertFalse(e.hasFlag(256));
      TestGame.ticks(1);
      assertTrue(e.hasFlag(256));
      assertEquals(2, e.frameState[0]);
      assertEquals(1, GameWorld.variables[0]);
      }

   @Test
   public void pathStepsItsTablesAndReleasesTheFollower()
      {
      SceneActor a = new SceneActor();
      a.params = new int[20];
      a.params[14] = -1;
      a.setStats(new short[] {3, 9, 16, 0, 0, -1, 3, 0, 100, 100, 0, 0, 0, 0, 0, 3});
      Actor leader = GameWorld.findActor(3);
      leader.waiting = true;
      a.followPath(leader, 0, 1, 7);

      //frame 0: table 0 (2 steps up 4) three times
      TestGame.ticks(6);
      assertEquals(100, a.stats[8]);
      assertEquals(76, a.stats[9]);
      assertEquals(1, a.stats[7]);
      assertEquals(9, a.stats[3]);

      //frame 1: table 1 (2 steps right 4) twice, then the end
      TestGame.ticks(1);
      assertEquals(104, a.stats[8]);
      TestGame.ticks(2);
      assertEquals(112, a.stats[8]);
      assertTrue(leader.waiting);
      TestGame.ticks(1);
      assertEquals(116, a.stats[8]);
      assertEquals(76, a.stats[9]);
      assertEquals(0, a.stats[3]);
      assertFalse(leader.waiting);
      assertEquals(7, GameWorld.variables[1]);
      assertEquals(-1, a.params[17]);
      }

   @Test
   public void mapBlocksWallsAndOutside()
      {
      TileMap m = GameWorld.map;
      assertEquals(0, m.blockAt(240, 580));
      assertTrue(m.blockAt(8, 300) != 0);
      assertTrue(m.blockAt(-1, 300) != 0);
      assertTrue(m.blockAt(240, m.height()) != 0);
      }
   }
