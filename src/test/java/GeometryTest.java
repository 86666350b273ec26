/*
 * Tests Geometry and Actor's movement math on hand-built actors: angle and direction boundaries,
 * stepping along a line, collision that stops one pixel short of another actor's box, and a
 * save/load round trip through data streams. The actor() and world() helpers replace
 * GameWorld.actors and GameWorld.map, so a test that calls world() sees only the actors it passes
 * in, on a 1000 by 1000 map whose blockAt returns 0 everywhere.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Geometry through Actor's directions, line walking, collision and save/load. */
public class GeometryTest
   {
   @Before
   public void setUp()
      {
      TestGame.start();
      }

   //a scene actor at (x, y) of the first class that collides, hit box {-5, -5, 5, 5}
   private static Actor actor(int x, int y)
      {
      Actor a = new SceneActor();
      a.params = new int[20];
      a.setStats(new short[16]);
      int c = 0;
      // Takes the first class index whose classFlags entry has bit 64 set.
      while((GameWorld.classFlags[c] & 64) == 0)
         {
         ++c;
         }
      a.stats[0] = (short)c;
      a.stats[2] = 8 | 16;
      a.setPosition((short)x, (short)y);
      a.hitBox = new short[] {-5, -5, 5, 5};
      return a;
      }

   //an open map holding only the given actors
   private static void world(Actor[] actors)
      {
      GameWorld.actors = actors;
      GameWorld.extraCount = 0;
      GameWorld.map = new TileMap()
         {
         // Because no tile blocks and the map is 1000 px square, only the given actors can stop a
         // move.
         public int blockAt(int x, int y) { return 0; }
         public int width() { return 1000; }
         public int height() { return 1000; }
         };
      }

   @Test
   public void directionsChangeOnEachSectorEdge()
      {
      //screen y is down: (1, -1) is up-right
      int[] ccw = {1, 2, 0, 3};
      // ccw and oct hold the expected direction codes in the order the vectors turn; after each
      // pass every vector turns 90 degrees, so k picks the quadrant.
      int[] oct = {1, 5, 2, 4, 0, 6, 3, 7};
      //angles 44 and 45, 22 and 23, 67 and 68, 0; turned by 90 each time
      int[][] v = {{1000, 979}, {1000, 1000}, {1000, 412}, {1000, 416}, {416, 1000}, {412, 1000}, {7, 0}};
      for(int k = 0; k < 4; ++k)
         {
         assertEquals(90 * k, Geometry.angle(v[6][0], v[6][1]));
         assertEquals(45 + 90 * k, Geometry.angle(v[1][0], v[1][1]));
         // y is negated for cardinalDir and octantDir, so at k = 0 the 44-degree (1000, -979)
         // gives 1 and the 45-degree (1000, -1000) gives 2: 45 already falls in the next sector.
         assertEquals(ccw[k], Actor.cardinalDir(v[0][0], -v[0][1]));
         assertEquals(ccw[(k + 1) % 4], Actor.cardinalDir(v[1][0], -v[1][1]));
         // The octant edges sit between 22 and 23 and between 67 and 68 degrees; at k = 0 the four
         // vectors give 1, 5, 5 and 2.
         assertEquals(oct[2 * k], Actor.octantDir(v[2][0], -v[2][1]));
         assertEquals(oct[2 * k + 1], Actor.octantDir(v[3][0], -v[3][1]));
         assertEquals(oct[2 * k + 1], Actor.octantDir(v[4][0], -v[4][1]));
         assertEquals(oct[(2 * k + 2) % 8], Actor.octantDir(v[5][0], -v[5][1]));
         for(int i = 0; i < v.length; ++i)
            {
            // (x, y) becomes (-y, x), a quarter turn, for the next k.
            v[i] = new int[] {-v[i][1], v[i][0]};
            }
         }
      // A zero vector gives angle 0.
      assertEquals(0, Geometry.angle(0, 0));
      }

   @Test
   public void stepTowardFollowsTheLine()
      {
      Actor a = actor(100, 100);
      a.hitBox = null;
      world(new Actor[] {a});
      //x-major at 30 degrees: y from tan; y-major at 120 degrees: x from tan (negative)
      assertEquals(0, a.stepToward(30, 40));
      assertEquals(132, a.stats[8]);
      assertEquals(81, a.stats[9]);
      a.setPosition((short)100, (short)100);
      assertEquals(0, a.stepToward(120, 40));
      assertEquals(76, a.stats[8]);
      assertEquals(60, a.stats[9]);
      }

   @Test
   public void moveAndCollideStopsOnePixelShort()
      {
      Actor mover = actor(100, 100);
      Actor wall = actor(130, 100);
      world(new Actor[] {mover, wall});
      //the wall's left edge is 125: the mover's right edge stops at 124
      assertEquals(19, mover.moveAndCollide((short)1, (short)40));
      assertEquals(119, mover.stats[8]);
      //touching edges overlap: no further move
      assertEquals(0, mover.moveAndCollide((short)1, (short)1));
      assertEquals(119, mover.stats[8]);
      }

   @Test
   public void saveLoadKeepsNulls() throws Exception
      {
      Actor a = actor(70, 80);
      // A null hitBox, a param outside the short range (123456) and a null entry in actions check
      // that nulls and full ints survive; available() of 0 shows load reads exactly what save
      // wrote.
      a.hitBox = null;
      a.params[4] = 123456;
      a.actions = new byte[][] {{1, 0, 5}, null};
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      a.save(new DataOutputStream(out));
      Actor b = new SceneActor();
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
      b.load(in);
      assertEquals(0, in.available());
      assertNull(b.hitBox);
      assertArrayEquals(a.stats, b.stats);
      assertArrayEquals(a.params, b.params);
      assertArrayEquals(a.actions[0], b.actions[0]);
      assertNull(b.actions[1]);
      assertEquals(2, b.actions.length);
      }
   }
