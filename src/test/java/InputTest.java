/*
 * Checks Input's per-tick key state, then that the pause menu's sound entry toggles Sound through
 * the game loop.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class InputTest
   {
   @Test
   public void quickTapCountsOnceAndConsumeForgetsHeldKeys()
      {
      Input.tick();
      Input.keyPressed(-7, 0);
      Input.keyReleased(-7, 0);
      // A press and release between two ticks still reads as pressed until the next tick clears
      // it.
      assertTrue(Input.isPressed(8192));
      Input.tick();
      assertFalse(Input.isPressed(8192));

      Input.keyPressed(54, 5);
      Input.consume();
      Input.tick();
      assertFalse(Input.isPressed(8));
      Input.keyReleased(54, 5);
      Input.keyPressed(-4, 5);
      // Once the consumed key is up, another key with the same flag registers again.
      assertTrue(Input.isPressed(8));
      Input.keyReleased(-4, 5);
      Input.tick();
      }

   @Test
   public void pauseMenuSoundEntryTogglesSound()
      {
      TestGame.start();
      TestGame.playOpening();
      TestGame.press(-6, 0);
      TestGame.ticks(10);
      TestGame.press(56, 6);
      TestGame.press(53, 8);
      assertFalse(Sound.isOn());
      TestGame.press(53, 8);
      assertTrue(Sound.isOn());
      }
   }
