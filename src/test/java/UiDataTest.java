/*
 * Loads the UI data with GameUi.init before each test and checks it against what GameUi reads:
 * enough rects per layout key, a frame for each drawn id, and off-screen parking slots. It also
 * checks that UiComponent slides by rewriting its own rect arrays while the shared layout stays
 * unchanged.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Tests of the UI data "ud" as GameUi reads it, and of UiComponent sliding its rects. */
public class UiDataTest
   {
   @Before
   public void setUp()
      {
      GameUi.init();
      }

   //every layout key GameUi asks for, with the highest rect index it reads; every frame it draws
   @Test
   public void dataHoldsEveryLayoutAndFrame()
      {
      // Each pair is a layout key and the highest rect index read from it, so the layout needs
      // more rects than that index.
      int[][] keys = {{0x010000, 1}, {0x010100, 0}, {0x010200, 2}, {0x010300, 7}, {0x010400, 14},
         {0x010402, 3}, {0x010403, 2}, {0x010800, 2}, {0x010900, 0}, {0x010500, 1}, {0x010600, 1},
         {0x010700, 1}, {0x010701, 1}, {0x020000, 10}, {0x020100, 6}, {0x020200, 2},
         {0x020300, 2}, {0x020400, 4}, {0x040000, 1}};
      for(int i = 0; i < keys.length; i++)
         {
         assertTrue(Integer.toHexString(keys[i][0]), GameUi.getLayout(keys[i][0]).length > keys[i][1]);
         }
      //{first id, count}: icons, digits, item icons, component frames, faces, effects
      int[][] drawn = {{0, 5}, {256, 11}, {1024, 4}, {1280, 4}, {65536, 1}, {65792, 1}, {66048, 1},
         {66304, 2}, {66560, 6}, {66816, 1}, {67072, 1}, {67328, 2}, {67584, 1}, {67840, 1},
         {0x020000, 1}, {196608, 9}, {196864, 11}, {197120, 7}, {0x040000, 1}, {0x050000, 1}};
      for(int i = 0; i < drawn.length; i++)
         {
         for(int id = drawn[i][0]; id < drawn[i][0] + drawn[i][1]; id++)
            {
            // An id splits into table, group and frame bytes: 66560 is 0x010400, so its six frames
            // are frameTable[1][4][0] to [1][4][5], each needing at least three values.
            assertTrue(Integer.toHexString(id), GameUi.frameTable[id >> 16][id >> 8 & 255][id & 255].length >= 3);
            }
         }
      //hidden and closed main slots lie off-screen; slot 0 is the whole screen
      int[][] slots = GameUi.getLayout(0x020000);
      // Slot 0 covers the 240 by 320 screen; rect entries 1 to 4 are x, y, width and height.
      assertArrayEquals(new int[] {-1, 0, 0, 240, 320}, slots[0]);
      for(int i = 1; i < 10; i += 2)
         {
         int[] r = slots[i];
         // Off-screen means wholly left of, above, right of or below that screen.
         assertTrue("slot " + i, r[1] + r[3] <= 0 || r[2] + r[4] <= 0 || r[1] >= 240 || r[2] >= 320);
         }
      }

   private static int centreY(int[] r)
      {
      // Vertical centre: top plus half the height, rounded down.
      return r[2] + (r[4] >> 1);
      }

   @Test
   public void movingComponentMovesItsRectsInPlace()
      {
      int[][] slots = GameUi.getLayout(0x020000);
      int[][] layout = GameUi.getLayout(0x010300);
      int layoutY = layout[2][2];
      UiComponent box = new UiComponent(3, 0x010300, null);
      int[][] rects = box.getRects();
      int[] name = rects[2];
      box.snapTo(slots[7]);
      assertEquals(centreY(slots[7]), centreY(rects[0]));
      box.moveTo(slots[8], 60);
      box.update();
      assertTrue(box.isBusy());
      // At speed 60 one update moves the centre 60 up from slot 7 toward slot 8.
      assertEquals(centreY(slots[7]) - 60, centreY(rects[0]));
      for(int i = 0; i < 10 && box.isBusy(); i++)
         {
         box.update();
         }
      assertFalse(box.isBusy());
      // The arrays are moved in place, the name rect keeps its layout offset from rect 0, and the
      // layout stays as loaded.
      assertSame(rects, box.getRects());
      assertSame(name, box.getRects()[2]);
      assertEquals(centreY(slots[8]), centreY(rects[0]));
      assertEquals(layout[2][2] - layout[0][2], name[2] - rects[0][2]);
      assertEquals(layoutY, GameUi.getLayout(0x010300)[2][2]);
      //-1 keeps the last speed; null stops
      box.moveTo(slots[7], -1);
      box.update();
      // Speed -1 reuses 60, so one update moves the centre 60 down from slot 8.
      assertEquals(centreY(slots[8]) + 60, centreY(rects[0]));
      box.moveTo(null, -1);
      assertFalse(box.isBusy());
      }
   }
