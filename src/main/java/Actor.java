/*
 * Abstract base for scene actors that keep their state in two arrays: stats (shorts) and params
 * (ints), both read at fixed slot numbers. The same arrays are written to and read back from a
 * save stream. Each tick a caller runs runState, which counts down timers, advances the scripted
 * route through GameWorld, and then dispatches on the state code in stats[3] to a handler.
 * Subclasses supply initActor and onStateChanged and override the empty handlers. Movement goes
 * through moveAndCollide (axis moves in chunks, checked against map tiles, screen limits and other
 * actors) or stepToward (along an angle). Animation data comes from GameWorld.animations through
 * stats[6] and stats[7], and frameState is this actor's frame cursor.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Actor
   {
   public int slot;
   public int actorIndex;
   public String label;
   /**
    * Slots read in this class: 0 class index into GameWorld tables, 1 id shown in logs, 2 flag
    * bits, 3 state code, 4 a height offset subtracted from the drawn y, 5 route index (negative
    * means none), 6 and 7 animation and sub-animation, 8 and 9 position, 10 to 13 trigger bounds,
    * 15 facing direction.
    */
   public short[] stats;
   /**
    * Slots read in this class: 3 name text id, 4 and 5 health and its maximum, 6 and 7 a second
    * value and its maximum, 8 attack, 9 defense, 12 text color index, 14 to 16 trigger kind,
    * argument and other actor id, 17 current path, 18 and 19 variable slots cleared on trigger and
    * set on death.
    */
   public int[] params;
   public short[] frameOffset;
   public short startX;
   public short startY;
   public int lastIndex = -1;
   public boolean active;
   public short curX;
   public short curY;
   public short prevState;
   public short stateTime = 0;
   public short tickCount = 0;
   public short cooldown = 0;
   /**
    * Frame cursor passed to Animation: index 0 is the frame and index 1 a count within it. canAct
    * and getFrameAction fire only while index 1 is 0, so each frame's action runs once per visit.
    */
   public short[] frameState = new short[2];
   /**
    * Limit read by isFrameFinished; setAnimIndex resets both entries to -1.
    */
   public short[] frameLimit = new short[2];
   public short targetX;
   public short targetY;
   public short targetDir;
   /**
    * Angle in degrees set by setDirectionTo and used by applyFrameTurn as the direction passed to
    * stepToward.
    */
   private int moveAngle;
   public byte kind;
   public byte resultType;
   public byte unusedType;
   public short unusedShort;
   public byte delay = 0;
   public byte pause = 0;
   /**
    * Reused by every getBounds call, so a caller that keeps the result sees it change on the next
    * call.
    */
   public short[] bounds = new short[4];
   /**
    * Each element is a String[2] holding the text and its age as a decimal string; drawMessages
    * ages and removes them.
    */
   public Vector messages = new Vector();
   public int effectId = -1;
   public Actor parent;
   public byte[][] keyframes;
   public byte[][] actions;
   public byte[] data;
   /**
    * Index into actions of the route action being run, or -1 when none runs.
    */
   public int actionIndex = -1;
   /**
    * Cursor and parameter copied from GameWorld after a route step that did not finish, and passed
    * back to resumeAction on the next run; -1 when nothing is pending.
    */
   public int pendingIndex = -1;
   public int pendingParam = -1;
   public int waitTicks;
   public short extra = 0;
   public boolean waiting; //by waitAndRelease()
   private Actor leader;
   public boolean dirty;
   public Vector pendingEvents = new Vector();
   private int duration; //by waitAndRelease()
   private boolean resetAfter; //by waitAndRelease()
   /**
    * Created by startPath. Layout of the six shorts: 0 frame index in the path, 1 frame count, 2
    * ticks left on this frame, 3 pair index in the step table, 4 step table index, 5 sub-animation
    * to show.
    */
   private short[] pathState; //by stepPath()
   private Actor follower; //by stepPath()
   private int savedSlot; //by stepPath()
   private int savedValue; //by stepPath()
   private short waitCounter; //by checkTrigger(): counts down to trigger
   private boolean triggered; //by checkTrigger(): set when condition is met
   public int pathIndex;
   public int keyIndex = 0;
   private short[] pointBuffer = new short[2];

   public short height;
   public static final byte[] typeIds = {2, 3, 4, 7, 8, 9, 15};

//key function

   public void setStats(short[] values)
      {
      this.stats = values;
      // State 0 is forced whatever the incoming array holds, so every actor starts idle.
      this.stats[3] = 0;
      GameWorld.registerActor(this);
      // The start position is taken from the position slots before initActor runs, so a subclass
      // can read both.
      this.startX = this.stats[8];
      this.startY = this.stats[9];
      this.initActor();
      this.label = "\u6211\u662f\u9b3c";
      }

   public void clearEvents()
      {
      this.dirty = false;
      this.pendingEvents.removeAllElements();
      }

//save and load

   public void save(DataOutputStream stream) throws Exception
      {
      // The field order here must match load exactly; a field added to one method must be written
      // and read at the same place in the other.
      Geometry.writeShorts(this.stats, stream);
      Geometry.writeInts(this.params, stream);
      stream.writeBoolean(this.waiting);
      stream.writeInt(this.waitTicks);
      stream.writeInt(this.actionIndex);
      stream.writeInt(this.pendingIndex);
      stream.writeInt(this.pendingParam);
      Geometry.writeBytes(this.actions, stream);
      Geometry.writeShorts(this.hitBox, stream);
      stream.writeShort(this.height);
      Logger.log(new StringBuffer().append("actor ").append(this.stats[1]).append(" save.").toString());
      }

   public void load(DataInputStream stream) throws Exception
      {
      // Replaces the stats and params references with the arrays read from the stream instead of
      // filling the existing ones.
      this.stats = Geometry.readShorts(stream);
      this.params = Geometry.readInts(stream);
      this.waiting = stream.readBoolean();
      this.waitTicks = stream.readInt();
      this.actionIndex = stream.readInt();
      this.pendingIndex = stream.readInt();
      this.pendingParam = stream.readInt();
      this.actions = Geometry.readBytes(stream);
      this.hitBox = Geometry.readShorts(stream);
      this.height = stream.readShort();
      Logger.log(new StringBuffer().append("actor ").append(this.stats[1]).append(" parse.").toString());
      }

//bit operate

   public final void addFlags(int flags)
      {
      this.stats[2] |= flags;
      }

   public final void removeFlags(int flags)
      {
      this.stats[2] &= ~flags;
      }

   public final boolean hasFlag(int flag)
      {
      return (this.stats[2] & flag) != 0;
      }

   public final boolean hasClassFlag(int flag)
      {
      // Class flags come from a table shared by all actors with the same class index stats[0],
      // unlike the per-actor bits in stats[2].
      return anyBitSet(GameWorld.classFlags[this.stats[0]], flag);
      }

   public static final boolean anyBitSet(int value, int mask)
      {
      return (value & mask) != 0;
      }

//route

   public final short[] getBounds()
      {
      // Copies stats 10 to 13 into the shared bounds array; trigger kinds 2 and 6 test against it.
      this.bounds[0] = this.stats[10];
      this.bounds[1] = this.stats[11];
      this.bounds[2] = this.stats[12];
      this.bounds[3] = this.stats[13];
      return this.bounds;
      }

   /**
    * Drives the scripted route one tick at a time. A running action whose step ends without
    * finishing puts the actor into waiting, and the next call after the wait resumes it from the
    * saved cursor.
    */
   public final void advanceRoute()
      {
      if(this.stats[5] <= -1) //no route
         {
         return;
         }
      else if(this.waiting) //waiting ticks
         {
         // With waitTicks at 0 the wait never ends here; only another actor clearing waiting
         // (waitAndRelease, moveTowardTarget or stepPath on a leader or follower) lets the route
         // go on.
         if(this.waitTicks > 0)
            {
            --this.waitTicks;
   
            if(this.waitTicks <= 0)
               {
               this.waiting = false;
               }
            }
         }
      else if(this.actionIndex == -1 && this.pendingIndex == -1) //no action running
         {
         int next;
   
         if((next = GameWorld.nextAction(this)) > -1) //has new action
            {
            this.actionIndex = next;
            GameWorld.startAction(this, this.actions[next]);
   
            // When the action did not reach its end, the actor waits and stores the GameWorld
            // cursor and parameter for resumeAction. When it did finish, actionIndex goes back to
            // -1 so the next call asks nextAction for a new one.
            if(!this.isBlocked())
               {
               this.waiting = true;
               this.pendingIndex = GameWorld.actionCursor;
               this.pendingParam = GameWorld.actionParam;
               }
            else
               {
               this.actionIndex = -1;
               }
            }
         }
      else //resume current action
         {
         // The pending values are cleared right after use, so they only hold data again if this
         // resume also stops early.
         GameWorld.resumeAction(this, this.actions[this.actionIndex], this.pendingIndex, this.pendingParam);
         this.pendingIndex = -1;
         this.pendingParam = -1;
   
         if(!this.isBlocked())
            {
            this.waiting = true;
            this.pendingIndex = GameWorld.actionCursor;
            this.pendingParam = GameWorld.actionParam;
            }
         else
            {
            this.actionIndex = -1;
            }
         }
      }

   public final boolean isBlocked()
      {
      return GameWorld.isActionFinished();
      }

   public boolean runState()
      {
      // Timers and the route run before the switch, so a state set by a route action is handled in
      // the same tick. Returns false only for a state code outside 0 to 11.
      this.updateTimers();

      this.advanceRoute();

      switch(this.stats[3])
         {
         case 0:
            this.idle();
            return true;
         case 1:
            this.prepare();
            return true;
         case 2:
            this.waitAndRelease();
            return true;
         case 3:
            this.pause();
            return true;
         case 4:
            this.moveTowardTarget();
            return true;
         case 5:
            this.finish();
            return true;
         case 6:
            this.onHurt();
            return true;
         case 7:
            this.finishAnim();
            return true;
         case 8:
            this.die();
            return true;
         case 9:
            this.stepPath();
            return true;
         case 10:
            this.checkTrigger();
            return true;
         case 11:
            this.reset();
            return true;
         }
   
      return false;
      }

   public void updateTimers()
      {
      if(this.pause > 0)
         {
         --this.pause;
         }

      if(this.delay > 0)
         {
         --this.delay;
         }
   
      if(this.cooldown > 0)
         {
         --this.cooldown;
         }
   
      // With an animation set, frame event 1 on the current frame plays effect 10 on each tick
      // that frame is current.
      if(this.stats[6] >= 0)
         {
         Animation anim;
   
         if((anim = GameWorld.animations[this.stats[6]]) == null)
            {
            System.out.println("");
            return;
            }
   
         // The event is looked up for the current frame, so a frame lasting several ticks triggers
         // it on each of them.
         switch(anim.frameEvent(this.stats[7], this.frameState[0]))
            {
            case 1:
               GameWorld.playEffect(10, 500);
               break;
            default:
               break;
            }
         }
      }

   public void idle()
      {
      }

   /**
    * Puts this actor into state 2 with animation animId. waitAndRelease then counts duration
    * finished loops and clears the leader's waiting flag, which lets the leader's route continue
    * in advanceRoute.
    */
   public final void beginFollow(Actor mainActor, int animId, int duration, boolean resetAfter)
      {
      this.setState((short)2); //need to act animation
      this.setAnimIndex((short)animId);
      this.duration = duration;
      this.resetAfter = resetAfter;
      this.leader = mainActor;
      }

   public void waitAndRelease()
      {
      // On an action frame (its first tick only), the frame's move is applied in the facing
      // direction; then frame action 1 calls useItem and action 2 calls useSkill.
      if(this.canAct())
         {
         int offset = this.getFrameOffset();
   
         if(offset > 0)
            {
            this.moveAndCollide(this.stats[15], (short)offset);
            }
   
         byte action = this.getFrameAction();
      	if(action == 1)
      	    this.useItem();
         else if(action == 2)
             this.useSkill();
         }
   
      // duration drops by one on each tick that isLoopDone reports true. With duration 2 the
      // leader is released on the second such tick; a duration of 0 or less never releases it.
      if(GameWorld.animations[this.stats[6]].isLoopDone(this.stats[7], this.frameState) && this.duration > 0) //count down, then wake leader
         {
         --this.duration;
   
         if(this.duration <= 0)
            {
            this.leader.waiting = false;
   
            // With resetAfter the actor also goes back to state 0; otherwise it keeps playing in
            // state 2.
            if(this.resetAfter)
               {
               this.setState((short)0);
               }
            }
         }
      }

   public void pause()
      {
      }

   public void prepare()
      {
      }

   /**
    * Moves along one axis at a time, X before Y, by the frame's move step, shortened so it does
    * not pass the target. Example: x 100, target x 104 and step 6 give dir 1 and step 4.
    */
   public void moveTowardTarget()
      {
      int step = this.getFrameOffset();
      short x = this.stats[8];
      short y = this.stats[9];
      int dir = 1;

      if(x < this.targetX)
         {
         dir = 1; //right
   
         if(this.targetX - x < step)
            {
            step = this.targetX - x;
            }
         }
      else if(x > this.targetX)
         {
         dir = 0; //left
   
         if(x - this.targetX < step)
            {
            step = x - this.targetX;
            }
         }
      else if(y < this.targetY)
         {
         dir = 3; //down
   
         if(this.targetY - y < step)
            {
            step = this.targetY - y;
            }
         }
      else if(y > this.targetY)
         {
         dir = 2; //up
   
         if(y - this.targetY < step)
            {
            step = y - this.targetY;
            }
         }

      // Facing is set only on a change because setFacing also calls onStateChanged.
      if(dir != this.stats[15])
         {
         this.setFacing((short)dir);
         }

      this.moveAndCollide((short)dir, (short)step);

      // Arrival needs the exact target point, so an actor stopped by collision short of it stays
      // in state 4.
      if(this.targetX == this.stats[8] && this.targetY == this.stats[9])
         {
         this.setFacing(this.targetDir);
         this.setState((short)0);
   
         // Flag 512 is set by setTarget when a leader must be told; it is cleared here so the
         // leader is released once.
         if(this.hasFlag(512))
            {
            this.removeFlags(512);
            this.leader.waiting = false;
            }
         }
      }

   /**
    * Enters state 4, which runs moveTowardTarget. With notifyLeader, newLeader becomes the leader
    * whose waiting flag is cleared on arrival.
    */
   public final void setTarget(short x, short y, short dir, boolean notifyLeader, Actor newLeader)
      {
      this.targetX = x;
      this.targetY = y;
      this.targetDir = dir;
      this.setState((short)4);

      if(notifyLeader)
         {
         this.leader = newLeader;
         this.addFlags(512);
         }
      }

   public void finish()
      {
      }

   public boolean useItem()
      {
      return false;
      }

   public boolean useSkill()
      {
      return false;
      }

   public void onHurt()
      {
      }

   public void finishAnim()
      {
      // isFrameFinished depends on frameLimit, so the return to state 0 waits for that limit to be
      // reached.
      if(this.isFrameFinished())
         {
         this.setState((short)0);
         }
      }

   public void die()
      {
      // When the death animation reaches its limit, flag 128 from beginDeath is swapped for 256.
      // paint and trigger kind 3 read 256 as dead. Bits 8 and 16 are cleared, and the collision
      // loops of stepToward and moveAndCollide skip actors without them.
      if(this.isFrameFinished())
         {
         this.removeFlags(128);
         this.addFlags(256);
         this.removeFlags(8);
         this.removeFlags(16);
   
         // A non-negative params[19] names a variable slot that is set to 1 on death.
         if(this.params[19] >= 0)
            {
            GameWorld.variables[this.params[19]] = 1;
            }
         }
      }

   public void startPath(int path)
      {
      // The cursor is created on first use and reused by later paths.
      if(this.pathState == null)
         {
         this.pathState = new short[6];
         }

      // Stored before setPathFrame, because setPathFrame reads the sub-animation through
      // params[17] rather than through its argument.
      this.params[17] = path;

      this.setPathFrame(path, 0, 0);

      this.pathState[2] = FrameData.paths[path][this.pathState[0]][1]; //ticks to keep this frame
      }

   /**
    * Each entry FrameData.paths[path][frame] holds the step table index at 0, the tick count at 1
    * and the sub-animation at 2. Loading a frame resets the pair index to step but leaves the tick
    * count to the caller.
    */
   public void setPathFrame(int path, int frame, int step)
      {
      this.pathState[1] = (short)FrameData.paths[path].length;
      this.pathState[0] = (short)frame;
      this.pathState[4] = FrameData.paths[path][this.pathState[0]][0];
      this.pathState[3] = (short)step;
      this.pathState[5] = FrameData.paths[this.params[17]][this.pathState[0]][2];
      }

   /**
    * Each tick applies one (dx, dy) pair from the current step table. After the last pair the
    * frame's tick count drops by one and the pairs start again; at zero the next path frame loads.
    * Example: a table of 6 shorts holds 3 pairs, so a frame with tick count 2 lasts 6 ticks.
    */
   public void stepPath()
      {
      if(this.pathState == null)
         {
         return;
         }

      // The sub-animation is only reset when it differs, since setAnimIndex rewinds the frame
      // cursor.
      if(this.stats[7] != this.pathState[5])
         {
         this.setAnimIndex(this.pathState[5]);
         }

      short[][] steps = FrameData.steps;
      // Shifted right by one because each table interleaves dx and dy values.
      short stepCount = (short)(steps[this.pathState[4]].length >> 1);

      short dx = steps[this.pathState[4]][this.pathState[3] * 2];
      short dy = steps[this.pathState[4]][this.pathState[3] * 2 + 1];
      // Position changes directly here, with no map or actor collision check.
      this.stats[8] += dx;
      this.stats[9] += dy;

      ++this.pathState[3];
      if(this.pathState[3] >= stepCount) //next frame
         {
         --this.pathState[2];

         if(this.pathState[2] <= 0) //next route frame
            {
            ++this.pathState[0];

            if(this.pathState[0] >= this.pathState[1]) //route finished
               {
               // The actor that started this path through followPath is released from its wait.
               if(this.follower != null)
                  {
                  this.follower.waiting = false;
                  this.follower = null;
                  }

               // Writes the value saved by followPath into its variable slot, once.
               if(this.savedSlot >= 0)
                  {
                  GameWorld.variables[this.savedSlot] = (short)this.savedValue;
                  this.savedSlot = -1;
                  }

               // params[17] set to -1 marks that no path is running.
               this.params[17] = -1;
               this.setState((short)0);
               }
            else //next route frame
               {
               this.setPathFrame(this.params[17], this.pathState[0], 0);
               this.pathState[2] = FrameData.paths[this.params[17]][this.pathState[0]][1];
               }
            }
         else
            {
            // The same path frame repeats from pair 0 while it still has ticks left.
            this.setPathFrame(this.params[17], this.pathState[0], 0);
            }
         }
      }

   /**
    * The follower stays waiting until the path ends. A slot of 0 or more then receives value in
    * GameWorld.variables. setState comes after startPath, so state 9 starts with a loaded cursor.
    */
   public void followPath(Actor newFollower, int path, int slot, int value)
      {
      this.follower = newFollower;
      this.savedSlot = slot;
      this.savedValue = value;
      this.startPath(path);
      this.setState((short)9);
      }

   /**
    * Fires in steps across ticks. When the condition chosen by params[14] holds, triggered is set.
    * On the next tick the trigger fires: it clears the params[18] variable, sets flag 16 and
    * enters state 11, whose reset returns to state 0. waitCounter delays the setting of triggered;
    * for example, kind 4 with params[15] of 3 sets the counter on the first tick, reaches 0 on the
    * fourth and fires on the fifth.
    */
   public void checkTrigger()
      {
      if(this.triggered)
         {
         this.triggered = false;

         if(this.params[18] >= 0)
            {
            GameWorld.variables[this.params[18]] = 0;
            }

         this.addFlags(16);
         this.setState((short)11);
         return;
         }

   	// While counting down, the condition is not checked again.
   	if(this.waitCounter > 0) //count down, then trigger
         {
         --this.waitCounter;

         if(this.waitCounter <= 0)
            {
            this.triggered = true;
            }
            
         return;
         }
   

      switch(this.params[14])
         {
         // Kind 0 triggers with no condition.
         case 0:
            this.triggered = true;
            break;
         // Kind 1 waits for actor params[16] whose class type is 98 to be in state 1, then
         // triggers either after params[15] ticks or at once when params[15] is 0 or less.
         case 1:
            {
            Actor other = GameWorld.findActor(this.params[16]);

            if(other != null &&
               GameWorld.classTypes[other.stats[0]] == 98 &&
               other.stats[3] == 1)
               {
               if(params[15] > 0)
                  {
                  waitCounter = (short)params[15];
                  }
               else
                  {
                  triggered = true;
                  }
               }

            break;
            }
         // Kind 2 triggers when the hero's box meets this actor's bounds.
         case 2:
            if(Geometry.intersects(Stage.heroBox(), this.getBounds()))
               {
               this.triggered = true;
               }

            break;
         // Kind 3 triggers once actor params[16] is gone or carries the dead flag 256.
         case 3:
            {
            Actor other;

            if((other = GameWorld.findActor(this.params[16])) == null || other.hasFlag(256))
               {
               this.triggered = true;
               }

            break;
            }
         // Kind 4 is a pure delay of params[15] ticks.
         case 4:
            this.waitCounter = (short)this.params[15];
            break;
         // Kind 5 triggers when variable params[15] is positive.
         case 5:
            if(GameWorld.variables[this.params[15]] > 0)
               {
               this.triggered = true;
               }

            break;
         // Kind 6 triggers when actor params[16] stands inside this actor's bounds.
         case 6:
            if(this.params[16] >= 0)
               {
               Actor other = GameWorld.findActor(this.params[16]);

               if(other != null && this.containsActor(other))
                  {
                  this.triggered = true;
                  }
               }

            break;
         }
      }

   public void reset()
      {
      this.setState((short)0);
      }

   /**
    * Plays a recorded track for pathIndex in the current scene. The track is a run of 9-byte keys:
    * bytes 0-1 time, 2 animation, 4-5 x, 6-7 y, 8 flags. The loop moves keyIndex until it fits
    * GameWorld.keyTime. On an exact key time the key's flags, position and animation are applied.
    * Between keys, the code after the loop moves the position toward the next key.
    */
   public void followKeyframes()
      {
      byte[] track;
      int count = (track = GameWorld.keyframeTracks[GameWorld.sceneIndex][this.pathIndex]).length / 9;
      int base;

      while(true)
         {
   		base = this.keyIndex * 9;
   		byte flags = track[base + 8];
         if(GameWorld.keyTime == GameWorld.toShort(track[base], track[base + 1]))
            {
            // The key is applied only on ticks where frameCount is a multiple of 3.
            if(GameWorld.frameCount % 3 == 0)
               {
               // Flag bits 2 or 4 clear collision bits 16 and 8; otherwise bit 16 is set. Bit 1
               // faces right, and its absence faces down.
               if((flags & 0x02) == 0x02 || (flags & 0x04) == 0x04)
                  {
                  this.removeFlags(16);
                  this.removeFlags(8);
                  }
               else
                  {
                  this.addFlags(16);
                  }

               if((flags & 0x01) == 0x01)
                  {
                  this.setFacing((short)1); //right
                  }
               else
                  {
                  this.setFacing((short)3); //down
                  }

               // Bit 8 ends playback, and pathIndex -1 marks that no track runs.
               if((flags & 0x08) == 0x08) //end mark
                  {
                  this.pathIndex = -1;
                  return;
                  }

               int anim = track[base + 2] & 0xFF;
               this.stats[8] = GameWorld.toShort(track[base + 4], track[base + 4 + 1]);
               this.stats[9] = GameWorld.toShort(track[base + 6], track[base + 6 + 1]);
               this.setAnimIndex((short)anim);
               }
            break;
            }

         // The search stops when keyTime is past the last key, or strictly between this key and
         // the next.
         if(GameWorld.keyTime > GameWorld.toShort(track[track.length - 9], track[track.length - 9 + 1]) ||
   			(
   			GameWorld.keyTime > GameWorld.toShort(track[base], track[base + 1]) &&
   			GameWorld.keyTime < GameWorld.toShort(track[base + 9], track[base + 9 + 1])
   			)
   			)
   			{
            break;
   			}

         if(GameWorld.keyTime < GameWorld.toShort(track[base], track[base + 1])) //find correct index
            {
            --keyIndex;

            // Before the first key the actor loses flag 16 and stays at index 0.
            if(keyIndex < 0)
               {
               this.removeFlags(16);
               keyIndex = 0;
               return;
               }
               
            continue;
            }
         else
            {
   			// keyTime at or past the next key's time moves one key forward, and the loop tests
   			// again.
   			if(GameWorld.keyTime >= GameWorld.toShort(track[base + 9], track[base + 9 + 1])) //advance to the next key
   				{
   				++keyIndex;
   				}
            }
         }

   	// Interpolation needs a following key, so the last key is skipped.
   	if(keyIndex < count - 1)
   		{
   		int next = base + 9;
   		short fromX = GameWorld.toShort(track[base + 4], track[base + 4 + 1]);
   		short fromY = GameWorld.toShort(track[base + 6], track[base + 6 + 1]);
   		short toX = GameWorld.toShort(track[next + 4], track[next + 4 + 1]);
   		short toY = GameWorld.toShort(track[next + 6], track[next + 6 + 1]);
   		// Time units are converted to frames at 3 frames each. Example: keys at times 10 and 12
   		// with x 0 and 60 give span 6; at frameCount 33, elapsed is 3 and x becomes 30.
   		int span = (GameWorld.toShort(track[base + 9], track[base + 9 + 1]) - GameWorld.toShort(track[base], track[base + 1])) * 3;
   		int elapsed = GameWorld.frameCount - GameWorld.toShort(track[base], track[base + 1]) * 3;
   		this.stats[8] = (short)(fromX + (toX - fromX) * elapsed / span);
   		this.stats[9] = (short)(fromY + (toY - fromY) * elapsed / span);
   		}
      }

//painting

   public void paint(Graphics g, int x, int y)
      {
      try
         {
         short animId;

         if((animId = this.stats[6]) < 0)
            {
            return;
            }

         Animation anim;

         if((anim = GameWorld.animations[animId]) != null)
            {
            if(!this.hasClassFlag(32))
               {
               try
                  {
   					anim.draw(g, this.stats[7], this.frameState[0], x, y - this.stats[4], this.stats[15] == 1 || this.stats[15] == 5 || this.stats[15] == 7);
                  }
               catch(Exception e)
                  {
                  e.printStackTrace();
                  }
               }
            else
               {
               anim.drawShifted(g, this.stats[7], this.frameState[0], x, y - this.stats[4], this.stats[15] == 1 || this.stats[15] == 5 || this.stats[15] == 7, this.frameOffset);
               }

            if(!this.hasFlag(256))
               {
               this.drawMessages(g, x, y);

               // The health bar is drawn only outside the death state, for classes with class flag
               // 4 or 2, while GameWorld shows bars.
               if(this.stats[3] != 8 && (anyBitSet(GameWorld.classFlags[this.stats[0]], 4) ||
                 anyBitSet(GameWorld.classFlags[this.stats[0]], 2)) && GameWorld.showHealthBars)
                  {
                  this.drawHealthBar(g, x, y);
                  }

               this.drawEffect(g, x, (y - 50));

               this.drawOverlay(g, x, y - 50);

               // The marker is drawn only for the actor the player has selected.
               if(this == GameWorld.player.selected)
                  {
                  Overlay.drawMarker(g, this, this.height);
                  }
               }
            }
         else
            {
            System.out.println(new StringBuffer().append(">>paint(): Cant paint! maybe you don't set \"Pack Anim?\" to \"No\"!! Or you dont select this animation into this scene! Or has error in load animation\n\tactorID=").append(this.stats[1]).append("\n\tclassID=").append(this.stats[0]).append("\n\tanimationID=").append(animId).toString());
            }
         }
      catch(Exception e)
         {
         e.printStackTrace();
         }
      }
   
   public final void drawHealthBar(Graphics g, int x, int y)
      {
      int width = 20;
      int barHeight = 2;
      x -= 10;
      y -= 50;
      // Filled width out of 20 pixels, plus 1. Example: health 30 of 60 gives 30 * 20 / 60 + 1 =
      // 11; full health gives 21, one pixel past the outline.
      int fill = this.params[4] * width / this.params[5] + 1;

      g.setColor(16711680);
      g.fillRect(x, y, fill, barHeight);
      g.setColor(0);
      g.drawRect(x, y, width, barHeight);

      // A non-negative params[3] names a text drawn above the bar's center in text color
      // params[12].
      if(this.params[3] >= 0)
         {
         Geometry.drawText(g, GameWorld.getText(this.params[3]), x + (width >> 1), y - 3, 33, GameWorld.textColors[this.params[12]], 0);
         }
      }

   public final void setEffectId(int id)
      {
      if(this.effectId != id)
         {
         this.effectId = id;
         }
      }

   public final void drawEffect(Graphics g, int x, int y)
      {
      if(this.effectId != -1)
         {
         GameWorld.drawEffect(g, this.effectId, x, y);
         }
      }

   public void drawOverlay(Graphics g, int x, int y)
      {
      }


//message

   public final void drawMessages(Graphics g, int x, int y)
      {
		int age = 0;

   	for(int index = 0; index < this.messages.size(); ++index)
         {
         String[] message = (String[])this.messages.elementAt(index);
      	age = Integer.parseInt(message[1]);

         // Text starting with "-" is placed left of x by half an estimated width: 9 pixels per
         // character up to age 3, then 8.
         if(message[0].startsWith("-"))
            {
            int halfWidth = 0;

            if(++age > 3)
               {
   				halfWidth = message[0].length() * 8 >> 1;
         	   }
         	else
         	   {
   				halfWidth = message[0].length() * 9 >> 1;
               }

            Geometry.drawText(g, message[0], x - halfWidth, y + 30 - 50 - age * 2, 36, 15776265, 0);
            }
         else if(++age > 0)
            {
            Geometry.drawText(g, message[0], x, y + 30 - 50 - age * 2, 33, 15776265, 0);
            }

         this.messages.removeElementAt(index);

      	if(age < 8)
            {

         	message[1] = String.valueOf(age);

         	this.messages.insertElementAt(message, index);
         	}
         else
            {
            // After a removal the index steps back so the element that moved into this slot is not
            // skipped.
            --index;
            }
         }
      }

   public abstract void initActor();

   /**
    * Turns to face the attacker, given either as an actor or as a source point, and sets moveAngle
    * pointing away from it. resultType receives the attacker's current frame delay or
    * source.get(4). The actor then enters state 6.
    */
   public void beginHurt(Actor other, ActorSource source)
      {
      if(other == null && source == null)
         {
         return;
         }
   
   	int frameValue = 0;
   
      if(other != null || source != null)
         {
         short facing;
      	if(other != null)
            {
            frameValue = other.getFrameDelay();
            facing = this.directionTo(other);
            }
         else
            {
            frameValue = source.get(4);
            facing = this.directionToPoint(source.get(-1), source.get(-2));
            }
   
         this.setFacing(facing);
   
      	if(other != null)
            {
            this.setDirectionTo(other.stats[8], other.stats[9], true);
            }
         else
            {
            this.setDirectionTo(source.get(-1), source.get(-2), true);
            }
         }
   
      this.resultType = (byte)frameValue;
      this.setState((short)6);
      }
   
   /**
    * Same facing and moveAngle handling as beginHurt. Flag 128 marks dying until die swaps it for
    * 256, and state 8 runs die.
    */
   public void beginDeath(Actor other, ActorSource source)
      {
      if(other != null || source != null)
         {
         short facing;
         if(other != null)
            {
            facing = this.directionTo(other);
            }
         else
            {
            facing = this.directionToPoint(source.get(-1), source.get(-2));
            }
   
         this.setFacing(facing);				
   
      	if(other != null)
            {
            this.setDirectionTo(other.stats[8], other.stats[9], true);
            }
         else
            {
            this.setDirectionTo(source.get(-1), source.get(-2), true);
            }
         }

      this.addFlags(128);
      this.setState((short)8);
      }

   public int applyDamage(ActorSource source)
      {
      // A negative value removes params[5], the full maximum, so clampStats takes health to 0 and
      // the actor dies. The raw value is returned, including a negative one.
      short damage = source.get(-5);

      if(damage < 0) //decide hp
         {
         this.addHealth(-this.params[5]);
         }
      else
         {
         this.addHealth(-damage);
         }

      // Health at 0 leads to the death state through beginDeath. Otherwise the actor goes to the
      // hurt state.
      if(this.params[4] <= 0)
         { //die
         this.beginDeath(null, source);
         }
      else
         {
         this.beginHurt(null, source);
         }

      return damage;
      }

   public int hitBy(Actor other)
      {
      // calcDamage already subtracts the health, so the check below sees the reduced value.
      int damage = this.calcDamage(other.getAttack(), this.getDefense());

      if(this.params[4] <= 0)
         {
         this.beginDeath(other, null);
         }
      else
         {
         this.beginHurt(other, null);
         }

      return damage;
      }

   /**
    * Damage is 80% of attack above defense plus 20% of attack, so any attack of 5 or more removes
    * at least 1. Example: attack 50 and defense 30 give 16 + 10 = 26; attack 50 and defense 80
    * give 0 + 10 = 10.
    */
   public final int calcDamage(int attack, int defense)
      {
      int damage = (attack - defense) * 80 / 100;

      if(damage < 0)
         {
         damage = 0;
         }
         
      int bonus = attack * 20 / 100;

      damage += bonus;
      addHealth(-damage);

      return damage;
      }

   /**
    * Moves up to length along angle (degrees, Y up) in sub-steps of about 4 pixels. Each sub-step
    * is tested against map blocks and against actors with class flag 64 and flag 8. The actor
    * stops at the last free point; the result is -1 if anything blocked and 0 otherwise.
    */
   public int stepToward(int angle, int length)
      {
      int result = 0;

   	int dx = Geometry.projectX(length, angle);
   	// Screen Y grows downward, so the projected Y is negated.
   	int dy = -Geometry.projectY(length, angle);
      short originX = this.stats[8];
      short originY = this.stats[9];
      int x = originX;
      int y = originY;
      int lastX = originX;
      int lastY = originY;

      int steps;
      int stepX;
      int stepY;
      
      // Components under 4 pixels are taken in one step.
      if(Math.abs(dx) < 4 && Math.abs(dy) < 4)
         {         
         steps = 1;
         stepX = dx;
   	   stepY = dy;
         }
      else
         {
         // The number of steps is the larger component over 4, in 8.8 fixed point. Example: dx 20
         // and dy 6 give 5 steps with stepX 4 and stepY 1.
         steps = ((Math.abs(dx) > Math.abs(dy) ? Math.abs(dx) : Math.abs(dy)) << 8) / 4 >> 8;
   		stepX = (dx << 8) / steps >> 8;
   		stepY = (dy << 8) / steps >> 8;
         }

      for(int step = 0; step < steps; step++)
         {
         try
            {
            // The larger component advances by its step. The other is recomputed from the line
            // through the start, with tan scaled by 4096, so rounding does not accumulate.
            if(Math.abs(stepX) >= Math.abs(stepY))
               {
               x += stepX;
   
               // Angles 90 and 270 are vertical lines, where the tan term is skipped.
               if(angle != 90 && angle != 270)
                  {
                  y = (-(x - originX) * Geometry.tan(angle) >> 12) + originY; //follow the line on Y
               	}
               }
            else
               {
               y += stepY;
   
               if(angle != 90 && angle != 270)
                  {
                  x = ((-(y - originY) << 16) / Geometry.tan(angle) >> 4) + originX; //follow the line on X
               	}
               }
            }
         catch(Exception e)
            {
            e.printStackTrace();
            }

         if(GameWorld.map.blockAt(x, y) == 0)
            {
            Geometry.translateBox(this.hitBox, this.scratchBox, x, y);
   
            // break leaves only the inner loop; result is checked after both loops.
            for(int index = 0; index < GameWorld.actors.length; ++index)
               {
               Actor other = GameWorld.actors[index];
   
               if(other != null && other != this && other.hitBox != null && other.hasClassFlag(64) && other.hasFlag(8))
                  {
                  Geometry.translateBox(other.hitBox, this.cellBox, other.stats[8], other.stats[9]);
   
                  if(Geometry.intersects(this.scratchBox, this.cellBox))
                     {
                     result = -1;
                     break;
                  	}
               	}
               }
   		 
            for(int index = 0; index < GameWorld.extraCount; ++index)
               {
               Actor other = GameWorld.findActor(GameWorld.extraIds[index]);
   
               if(other != null && other != this && other.hitBox != null && other.hasClassFlag(64) && 
                  	other.hasFlag(8))
                  {
   					Geometry.translateBox(other.hitBox, this.cellBox, other.stats[8], other.stats[9]);
   
                  if(Geometry.intersects(this.scratchBox, this.cellBox))
                     {
                     result = -1;
                     break;
                  	}
               	}
               }
            if(result != 0)
               {
               break;
               }
   
            // Only points that pass every test become the final position.
            lastX = x;
            lastY = y;
            }
         else
            {
            result = -1;
            break;
            }
         }

      // The position is written once, at the last free point.
      this.setPosition((short)lastX, (short)lastY);

      return result;
      }

   //moves curX/curY by amount in direction, staying inside the map
   private final void clampMove(int direction, int amount)
      {
         // The whole amount is refused rather than partly moved. Example: at curX 10, moving left
         // by 15 leaves curX unchanged, which moveAndCollide treats as fully blocked.
         switch(direction)
            {
            case 0:
               if(this.curX > amount)
                  {
                  this.curX -= amount;
                  } 
               break;
            case 1:
               if(this.curX < GameWorld.map.width() - amount)
                  {
                  this.curX += amount;
                  } 
               break;
            case 2:
               if(this.curY > amount)
                  {
                  this.curY -= amount;
                  }
               break;
            case 3:
               if(this.curY < GameWorld.map.height() - amount)
                  {
                  this.curY += amount;
                  }
               break;
            default:
               break;
            }
      }


   /**
    * Returns the pixels actually moved along dir, which can be fewer than amount.
    */
   public final short moveAndCollide(short dir, short amount)
      {
      short distance = 0;

      this.curX = this.stats[8];
      this.curY = this.stats[9];
      // Held in the static remaining, so this call must finish before another actor's call starts.
      this.remaining = amount;

      short x = this.curX;
      short y = this.curY;

      // The probe position curX/curY and the result x/y are kept apart. clampMove may refuse to
      // move the probe near the map edge, which blocks the whole chunk; otherwise x/y advance only
      // by the part of the chunk that was not blocked.
      while (this.remaining > 0) {
          // Calculate how much distance can be moved in this single step
          short blocked = 0;
          short distanceInStep;

          // Chunks of at most 15: a move of 40 runs as 15, 15 and 10.
          if (remaining > 15) {
              distanceInStep = 15;
              this.remaining -= 15;
          } else {
              distanceInStep = remaining;
              this.remaining = 0;
          }
    
          // First perform basic movement
          this.clampMove(dir, distanceInStep);

          // The probe did not move, so the whole chunk counts as blocked.
          if (curX == x && curY == y) {
              blocked = distanceInStep;
          }
    
          Geometry.translateBox(this.hitBox, this.scratchBox, curX, curY);
          
          // Only the player is held inside the screen bounds and the overlay limits.
          if (this == GameWorld.player) {
              short[] screen = Collider.screenBounds();
              
              // Check game screen boundaries
              if (!Geometry.containsPoint(curX, curY, screen[0], screen[1], screen[2], screen[3])) {
                  short d = edgeDistance(curX, curY, screen, dir);
                  if (d > blocked) {
                      blocked = d;
                  }
              }

              short[] overlayBox = Overlay.limits;

              if (overlayBox != null) {
                  if (!Geometry.containsPoint(curX, curY, overlayBox[0], overlayBox[1], overlayBox[2], overlayBox[3])) {
                      short d = edgeDistance(curX, curY, overlayBox, dir);
                      if (d > blocked) {
                          blocked = d;
                      }
                  }
              }
          }

          // Check blocked tiles of the map
          if (GameWorld.map.blockAt(curX, curY) != 0) { 
              // The tile test uses the single point curX, curY, measured against the tile cell
              // that contains it.
              scratchBox[0] = scratchBox[2] = curX;
              scratchBox[1] = scratchBox[3] = curY;

              // Get the tile size
              short tileWidth = (short) GameWorld.map.tileWidth();
              short tileHeight = (short) GameWorld.map.tileHeight();

              // Set the boundary to be the tile rectangle
              cellBox[0] = (short) (curX / tileWidth * tileWidth);
              cellBox[1] = (short) (curY / tileHeight * tileHeight);
              cellBox[2] = (short) ((curX / tileWidth + 1) * tileWidth);
              cellBox[3] = (short) ((curY / tileHeight + 1) * tileHeight);

              short d = overlapDistance(scratchBox, cellBox, dir);

              if (d > blocked) {
                  blocked = d;
              }
          }

          // Reset the hitBox range
          Geometry.translateBox(hitBox, scratchBox, curX, curY);
    
          // Check collisions with all actors
          for (int i = 0; i < GameWorld.actors.length; ++i) {
              Actor otherActor = GameWorld.actors[i];
    
              if (otherActor == null || otherActor == this) {
                  continue;
              }
    
              // Skip those without hit box, collision flag or visibility
              if (otherActor.hitBox == null || !otherActor.hasClassFlag(64) || !otherActor.hasFlag(16)) {
                  continue;
              }
    
              // Skip actors this one is behind
              if (stats[4] > (otherActor.stats[4] + otherActor.height)) {
                  continue;
              }
    
              // Build the other hitBox at its position
              Geometry.translateBox(otherActor.hitBox, cellBox, otherActor.stats[8], otherActor.stats[9]);
    
              short d = overlapDistance(scratchBox, cellBox, dir);
    
              if (d > blocked) {
                  blocked = d;
              }
          }
    
          // Other minor actors
          for (int i = 0; i < GameWorld.extraCount; ++i) {
              Actor otherActor = GameWorld.findActor(GameWorld.extraIds[i]);
    
              if (otherActor == null || otherActor == this || otherActor.hitBox == null ||
                 !otherActor.hasClassFlag(64) || !otherActor.hasFlag(16)) {
                  continue;
              }

              // Heroes do not block each other
              if (otherActor instanceof Hero && this instanceof Hero) {
                  continue;
              }
    
              // Skip actors this one is behind
              if (stats[4] > (otherActor.stats[4] + otherActor.height)) {
                  continue;
              }
    
              // Build the other hitBox at its position
              Geometry.translateBox(otherActor.hitBox, cellBox, otherActor.stats[8], otherActor.stats[9]);
    
              short d = overlapDistance(this.scratchBox, this.cellBox, dir);
    
              if (d > blocked) {
                  blocked = d;
              }
          }
    
          // Record how many pixels can be moved
          distanceInStep -= blocked;
    
          // Do movement by direction
          switch (dir) {
              case 0:
                  x -= distanceInStep;
                  break;
    
              case 1:
                  x += distanceInStep;
                  break;
    
              case 2:
                  y -= distanceInStep;
                  break;
    
              case 3:
                  y += distanceInStep;
                  break;

              default:
                  break;
          }
    
          // Record current moved distance
          distance += distanceInStep;
          curX = x;
          curY = y;
    
          // Stop once something blocked the move
          if (blocked > 0) {
              remaining = 0;
          }
      }

      this.stats[8] = x;
      this.stats[9] = y;

      return distance;
      }
   
   /**
    * Work boxes shared by all actors, valid only inside a single method call.
    */
   public static short[] scratchBox = new short[4];
   public static short[] cellBox = new short[4];
   public static short remaining;
   
   /**
    * Returns how far the point lies outside box along dir, or 0 inside it. Example: box right edge
    * 200, x 205, moving right gives 5.
    */
   private static final short edgeDistance(short x, short y, short[] box, int dir) {
       // Test for in-box
       if (Geometry.containsPoint(x, y, box[0], box[1], box[2], box[3])) {
           return 0;
       }

       short dist = 0;

       switch (dir) {
           case 0:
               dist = (short) (box[0] - x);
               break;

           case 1:
               dist = (short) (x - box[2]);
               break;

           case 2:
               dist = (short) (box[1] - y);
               break;

           case 3:
               dist = (short) (y - box[3]);
               break;

           default:
               break;
       }

       return dist;
   }
   
   /**
    * Returns how far A must back off along dir to clear B, plus 1. Example: moving right with A's
    * right edge at 110 and B's left edge at 105 gives 6.
    */
   private static final short overlapDistance(short[] boxA, short[] boxB, int dir) {
       // Do not return any distance if the two boxes do not collide
       if (!Geometry.intersects(boxA, boxB)) {
           return 0;
       }

       short dist = 0;

       switch (dir) {
           case 0:
               dist = (short) (boxB[2] - boxA[0] + 1);
               break;

           case 1:
               dist = (short) (boxA[2] - boxB[0] + 1);
               break;

           case 2:
               dist = (short) (boxB[3] - boxA[1] + 1);
               break;

           case 3:
               dist = (short) (boxA[3] - boxB[1] + 1);
               break;

           default:
               break;
       }

       return dist;
   }
   
   /**
    * Returns 0 for no hit box or no overlap, 2 when this actor's box strictly encloses box, 3 when
    * it lies strictly inside box, and 1 for any other overlap.
    */
   public int collideWith(short[] box)
      {
      if(this.hitBox != null)
         {
         Geometry.translateBox(this.hitBox, this.scratchBox, this.stats[8], this.stats[9]);

         if(Geometry.intersects(box, this.scratchBox))
            {
            if(this.scratchBox[0] < box[0] && this.scratchBox[2] > box[2] && this.scratchBox[1] < box[1] && this.scratchBox[3] > box[3])
               {
               return 2;
               }
   
            if(this.scratchBox[0] > box[0] && this.scratchBox[2] < box[2] && this.scratchBox[1] > box[1] && this.scratchBox[3] < box[3])
               {
               return 3;
               }
   
            return 1;
               }
            }

      return 0;

      }

   public final void addHealth(int amount)
      {
      this.params[4] += amount;
      this.clampStats();
      }

   /**
    * Keeps params 4 within 0 to params 5, and params 6 within 0 to params 7. Example: health 55
    * plus 20 with maximum 60 becomes 60.
    */
   public final void clampStats()
      {
      if(this.params[4] < 0) //health
         {
         this.params[4] = 0;
         }
      else if(this.params[4] > this.params[5])
         {
         this.params[4] = this.params[5];
         }

      if(this.params[6] < 0)
         {
         this.params[6] = 0;
         }
      else if(this.params[6] > this.params[7])
         {
         this.params[6] = this.params[7];
         }
      }

   public void setState(short state)
      {
      // prevState keeps the state before the change, and stateTime starts again from 0;
      // onStateChanged then runs on every state change, as it does on every facing change.
      this.prevState = this.stats[3];
      this.stats[3] = state;
      this.stateTime = 0; //from 0 again
      this.onStateChanged();
      }

   public final void setFacing(short facing)
      {
      this.stats[15] = facing;
      this.onStateChanged();
      }

   public abstract void onStateChanged();

   /**
    * Rewinds the frame cursor and clears frameLimit. Flag 1024, which stops refreshFrame from
    * advancing, is also cleared.
    */
   public final void setAnimIndex(short index)
      {
   	if(this.hasFlag(1024))
   		{
   		this.removeFlags(1024);
   		}

      this.stats[7] = index;
      this.frameState[1] = 0;
      this.frameState[0] = 0;
      this.frameLimit[0] = -1;
      this.frameLimit[1] = -1;
      }

   public final boolean isFrameFinished()
      {
      // True once the cursor is at or before frameLimit. With both limits at -1, as setAnimIndex
      // leaves them, it is false for any frame of 0 or more until frameLimit holds a real limit.
      if(this.frameState[0] < this.frameLimit[0])
         {
         return true;
         }

      if(this.frameState[0] == this.frameLimit[0] && this.frameState[1] <= this.frameLimit[1])
         {
         return true;
         }

      return false;
      }

   public final void setPosition(short x, short y)
      {
      this.stats[8] = x;
      this.stats[9] = y;
      }

   public final short getX()
      {
      return this.stats[8];
      }

   public final short getY()
      {
      return this.stats[9];
      }

   public final void refreshFrame()
      {
      if(this.hasFlag(1024))
         {
         return;
         }

      short animId = this.stats[6];
      short subId = this.stats[7];

      if(animId < 0 || subId < 0)
         {
         return;
         }

      Animation anim;

      if((anim = GameWorld.animations[animId]) == null)
         {
         return;
         }

      // Animation.nextFrame advances frameState for this sub-animation.
      anim.nextFrame(subId, this.frameState);
      }

   public final short directionTo(Actor other)
      {
      return cardinalDir(other.stats[8] - this.stats[8], other.stats[9] - this.stats[9]);
      }

   public final short octantTo(Actor other)
      {
      return octantDir(other.stats[8] - this.stats[8], other.stats[9] - this.stats[9]);
      }

   public final short directionToPoint(int x, int y)
      {
      return cardinalDir(x - this.stats[8], y - this.stats[9]);
      }

   public final byte oppositeFacing()
      {
      return oppositeDir(this.stats[15]);
      }

   public final byte oppositeOf(short dir)
      {
      return oppositeDir(dir);
      }

   //0: left, 1: right, 2: up, 3: down
   public static final short cardinalDir(int x, int y)
      {
      int angle;
      // Y is negated so angles run counter-clockwise with up at 90. Each direction covers 90
      // degrees centered on an axis; an angle of exactly 45 counts as up (2). The result is -1 for
      // an angle outside 0 to 359.
      if((angle = Geometry.angle(x, -y)) >= 360)
         {
         angle -= 360;
         }

      if(angle >= 0 && angle < 45 || angle >= 315 && angle < 360)
         {
         return 1;
         }

      if(angle >= 45 && angle < 135)
         {
         return 2;
         }

      if(angle >= 135 && angle < 225)
         {
         return 0;
         }

      if(angle >= 225 && angle < 315)
         {
         return 3;
         }

      return -1;
      }

   /**
    * Codes for the eight 45-degree sectors: 1 right, 5 up-right, 2 up, 4 up-left, 0 left, 6
    * down-left, 3 down, 7 down-right. These match the rightward codes 1, 5 and 7 that paint
    * mirrors.
    */
   public static final short octantDir(int x, int y)
      {
      int angle = Geometry.angle(x, -y);
      if(angle >= 360)
         {
         angle -= 360;
         }

      if((angle >= 0 && angle < 23) || (angle >= 338 && angle < 360))
         {
         return 1;
         }

		if(angle >= 23  && angle < 68  ) return 5;
		if(angle >= 68  && angle < 113 ) return 2;
		if(angle >= 113 && angle < 158 ) return 4;
		if(angle >= 158 && angle < 203 ) return 0;
		if(angle >= 203 && angle < 248 ) return 6;
		if(angle >= 248 && angle < 293 ) return 3;
		if(angle >= 293 && angle < 338 ) return 7;
            
      return -1;
      }


   /**
    * Swaps each code with its reverse among the eight codes from octantDir; any other value gives
    * -1.
    */
   public static final byte oppositeDir(int dir)
      {
      switch(dir)
         {
         case 0:
            return 1;
         case 1:
            return 0;
         case 2:
            return 3;
         case 3:
            return 2;
         case 4:
            return 7;
         case 5:
            return 6;
         case 6:
            return 5;
         case 7:
            return 4;
         }

      return -1;
      }

   /**
    * Returns the center angle of each code's sector; unknown codes give 0, the angle for right.
    */
   public static final short dirToAngle(int dir)
      {
      switch(dir)
         {
         case 0:
            return 180;
         case 1:
            return 0;
         case 2:
            return 90;
         case 3:
            return 270;
         case 4:
            return 135;
         case 5:
            return 45;
         case 6:
            return 225;
         case 7:
            return 315;
         }

      return 0;
      }

/** 
 * Hit box relative to the actor's position, or null when it has none
 */  
public short hitBox[];

/**
 * Returns the box of the current frame at the actor's position
 */
public final short[] getWorldBox() {
    return getBoxAt(stats[6], stats[7], frameState[0], stats[8], stats[9]);
}

/**
 * Returns the box of the given frame, mirrored when facing right, moved to the given position
 * @param posX the X used in building the box
 * @param posY the Y used in building the box
 * @return box moved to the input position
 */
public final short[] getBoxAt(short animId, short subId, short frame, short posX, short posY) {
    // Box type 2 of the given frame. When facing 1, 5 or 7 it is shifted by |left + right|, which
    // mirrors it about the origin. Example: left -10 and right 4 become -4 and 10.
    short[] detectionBox = GameWorld.animations[animId].getBox((byte) 2, subId, frame);

    if ((detectionBox[0] != 0 || detectionBox[0] != detectionBox[2]) && (stats[15] == 1 || stats[15] == 5 || stats[15] == 7)) {
        short width = (short) (detectionBox[0] + detectionBox[2]);

        if (width < 0) {
            width = (short) -width;
        }

        detectionBox[0] += width;
        detectionBox[2] += width;
    }

    Geometry.offsetBox(detectionBox, posX, posY);

    return detectionBox;
}

/**
 * Returns the collision box of the current frame at the actor's position
 */
public final short[] getCollisionBox() {
    // Box type 1 of the current frame, moved to the actor's position.
    Animation anim = GameWorld.animations[stats[6]];

    short[] detectionBox = anim.getBox((byte) 1, stats[7], frameState[0]);

    Geometry.offsetBox(detectionBox, stats[8], stats[9]);

    return detectionBox;
}

/**
 * Copies the collision box of the current frame into the given array
 * 
 * @return false if no array was given
 */
public final boolean copyBox(final short[] box) {
    if (box == null) {
        return false;
    }

    // Copies the world-space collision box; advanceAnim then subtracts the position to get a
    // relative hit box.
    short[] src = getCollisionBox();

    System.arraycopy(src, 0, box, 0, src.length);

    return true;
}

public final boolean canAct()
   {
   // True only on the first tick of a frame that the animation marks as an action frame.
   boolean actionFrame = GameWorld.animations[this.stats[6]].isActionFrame(this.stats[7], this.frameState[0]);
   return this.frameState[1] == 0 && actionFrame;
   }

public final int getFrameDelay()
   {
   return GameWorld.animations[this.stats[6]].frameDelay(this.stats[7], this.frameState[0]);
   }

public final int getFrameEvent()
   {
   return GameWorld.animations[this.stats[6]].frameEvent(this.stats[7], this.frameState[0]);
   }

public final int getFrameOffset()
   {
   if(this.stats[6] < 0)
      {
      return 0;
      }

   return GameWorld.animations[this.stats[6]].frameMove(this.stats[7], this.frameState[0]);
   }

public final byte getFrameAction()
   {
   byte action = (byte)GameWorld.animations[this.stats[6]].frameAction(this.stats[7], this.frameState[0]);
   // -1 means no action, either because the frame has none or because its first tick has passed.
   return this.frameState[1] == 0 && action > 0 ? action : -1;
   }

public final void applyFrameMove()
   {
   short offset = (short)this.getFrameOffset();

   if(offset != 0)
      {
      // Moves along the facing direction with full collision.
      this.moveAndCollide(this.stats[15], offset);
      }
   }

public final void applyFrameTurn()
   {
   short offset = (short)this.getFrameOffset();

   if(offset != 0)
      {
      // Moves along moveAngle, which points away from the last hurt or death source.
      this.stepToward(this.moveAngle, offset);
      }
   }

/**
 * Stores the angle of the vector from (x, y) to this actor, with Y flipped. stepToward along
 * moveAngle then moves away from that point.
 */
public final void setDirectionTo(int x, int y, boolean unused)
   {
   int dy = this.stats[9] - y;
   this.moveAngle = Geometry.angle(this.stats[8] - x, -dy);
   }

public boolean containsActor(Actor other) {
    // Only the other actor's position point is tested, not its box.
    short[] box = getBounds();
    return Geometry.containsPoint(other.stats[8], other.stats[9], box[0], box[1], box[2], box[3]);
}

   /**
    * Processes frames while the current one has no ticks left, so frames with zero ticks are
    * passed in one call. Each pass rebuilds hitBox relative to the position from the collision box
    * (null when it has zero size), updates height from the world box, then advances the frame.
    */
   public void advanceAnim()
      {
      if(this.stats[6] < 0)
         {
         return;
         }
   
      Animation anim;
   
      if((anim = GameWorld.animations[this.stats[6]]) == null)
         {
         return;
         }

      while(anim.frameTicks(this.stats[7], this.frameState[0]) <= 0)
         {
   		if(this.hitBox == null)
   			{
   			this.hitBox = new short[4];
   			}

   		//refresh hit box
   		this.copyBox(this.hitBox);
         this.hitBox[0] -= this.stats[8];
         this.hitBox[1] -= this.stats[9];
         this.hitBox[2] -= this.stats[8];
         this.hitBox[3] -= this.stats[9];
         if(this.hitBox[0] == this.hitBox[2] &&
   			this.hitBox[1] == this.hitBox[3]) //no collide
         	{
         	this.hitBox = null;
            }

         short[] box = this.getWorldBox();
         this.height = (short)(box[3] - box[1]);

         this.refreshFrame();
         }
      }

public int getAttack()
   {
   // hitBy reads this through calcDamage; subclasses may override it.
   return this.params[8];
   }

public int getDefense()
   {
   return this.params[9];
   }
}
