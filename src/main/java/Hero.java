/** The player: walks with the arrows, picks a target with *, changes weapon with #, attacks with 5/FIRE. */
public class Hero extends Actor
   {
   public Actor selected;

   public void initActor()
      {
      this.pathIndex = -1;
      this.setAnimIndex((short)0);
      }

   public void onStateChanged()
      {
      showState(this);
      }

   /**
    * Sets the sub of the state: 0 idle, 4 walk, 6 hurt, 8 die; other states keep theirs. The sub
    * restarts only when it changes, since setFacing calls this too.
    */
   static void showState(Actor actor)
      {
      short sub;

      switch(actor.stats[3])
         {
         case 0:
            sub = 0;
            break;
         case 4:
            sub = 1;
            break;
         case 6:
            sub = 3;
            break;
         case 8:
            sub = 4;
            break;
         default:
            return;
         }

      if(actor.stats[7] != sub)
         {
         actor.setAnimIndex(sub);
         }
      }

   public void idle()
      {
      short dir = -1;

      if(GameWorld.state == GameWorld.STATE_PLAY && !GameWorld.dialogOpen && !GameWorld.cutscene && !GameWorld.locked)
         {
         if(Input.isPressed(16512)) //5 or FIRE
            {
            Input.consume();
            this.beginFollow(this, Overlay.selectedWeapon == 0 ? 5 : 2, 1, true);
            return;
            }

         if(Input.isPressed(32)) //*
            {
            Input.consume();
            this.selectNext();
            }

         if(Input.isPressed(64)) //#
            {
            Input.consume();
            Overlay.selectedWeapon = (byte)((Overlay.selectedWeapon + 1) % 3);
            GameUi.setPendingSelect(Overlay.selectedWeapon);
            }

         if(Input.isPressed(1))
            {
            dir = 2;
            }
         else if(Input.isPressed(2))
            {
            dir = 3;
            }
         else if(Input.isPressed(4))
            {
            dir = 0;
            }
         else if(Input.isPressed(8))
            {
            dir = 1;
            }
         }

      if(dir < 0)
         {
         showState(this);
         return;
         }

      if(dir != this.stats[15])
         {
         this.setFacing(dir);
         }

      if(this.stats[7] != 1)
         {
         this.setAnimIndex((short)1);
         }

      this.applyFrameMove();
      }

   /**
    * The next live visible enemy after the current target in GameWorld.actors, wrapping; null when
    * there is none.
    */
   private void selectNext()
      {
      Actor[] list = GameWorld.actors;
      int start = 0;

      for(int i = 0; i < list.length; ++i)
         {
         if(this.selected != null && list[i] == this.selected)
            {
            start = i + 1;
            }
         }

      this.selected = null;

      for(int i = 0; i < list.length; ++i)
         {
         Actor other = list[(start + i) % list.length];

         if(other != null && GameWorld.classTypes[other.stats[0]] == 1 && other.hasFlag(16) && !other.hasFlag(256))
            {
            this.selected = other;
            return;
            }
         }
      }

   /**
    * Action 1 of the shoot sub: one round of the selected gun, a hit when the target is in range.
    */
   public boolean useItem()
      {
      short[] weapon = Overlay.weaponTable[Overlay.selectedWeapon];

      if(weapon[3] <= 0)
         {
         return false;
         }

      --weapon[3];
      return this.hit(weapon);
      }

   /**
    * Action 2 of the knife sub.
    */
   public boolean useSkill()
      {
      return this.hit(Overlay.weaponTable[0]);
      }

   private boolean hit(short[] weapon)
      {
      Actor target = this.selected;

      if(target == null || target.hasFlag(256))
         {
         return false;
         }

      int dx = target.stats[8] - this.stats[8];
      int dy = target.stats[9] - this.stats[9];

      if(dx * dx + dy * dy > weapon[1] * weapon[1])
         {
         return false;
         }

      int damage = target.applyDamage(new ActorSource(this, weapon));
      target.messages.addElement(new String[] {String.valueOf(damage), "0"});
      return true;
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
