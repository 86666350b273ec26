/** What hits an actor: the attacker's position and the row of the weapon it uses. */
public class ActorSource
   {
   private Actor attacker;
   private short[] weapon;

   public ActorSource(Actor attacker, short[] weapon)
      {
      this.attacker = attacker;
      this.weapon = weapon;
      }

   /**
    * -1 x, -2 y, -5 damage, k >= 0 the weapon row's k-th value (4: push).
    */
   public short get(int k)
      {
      switch(k)
         {
         case -1:
            return this.attacker.stats[8];
         case -2:
            return this.attacker.stats[9];
         case -5:
            return this.weapon[0];
         }

      return this.weapon[k];
      }
   }
