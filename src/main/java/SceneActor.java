/** Every actor but the player: enemies that hit the player on touch, NPCs, props and hidden triggers. */
public class SceneActor extends Actor
   {
   public void initActor()
      {
      this.pathIndex = -1;

      if(this.params[14] >= 0) //trigger
         {
         this.removeFlags(16);
         this.setState((short)10);
         }
      else
         {
         this.setAnimIndex((short)0);
         }
      }

   public void onStateChanged()
      {
      Hero.showState(this);
      }

   /**
    * A live visible enemy whose detection box touches the player hits him, then waits 20 ticks.
    */
   public void idle()
      {
      Hero player = GameWorld.player;

      if(this.cooldown == 0 && GameWorld.classTypes[this.stats[0]] == 1 && this.hasFlag(16) && !this.hasFlag(256) &&
         player.stats[3] != 6 && player.stats[3] != 8 && Geometry.intersects(this.getWorldBox(), Stage.heroBox()))
         {
         player.hitBy(this);
         this.cooldown = 20;
         }
      }

   public void onHurt()
      {
      this.applyFrameTurn();

      if(this.isFrameFinished())
         {
         this.setState((short)0);
         }
      }
   }
