import javax.microedition.lcdui.Graphics;

/** A UI box that GameUi draws and slides between layout slots, carrying its layout's rects along. */
public class UiComponent
   {
   private int type;
   private int iconId;
   private int x = 120;
   private int y = 160;
   private int[][] rects;
   private int[] destination;
   private int speed;
   private boolean enabled = true;
   private boolean focused;
   private int dots;

   public UiComponent(int type, int iconId, int[] slot)
      {
      this.type = type;
      this.iconId = iconId;
      if(slot != null)
         {
         this.x = slot[1] + (slot[3] >> 1);
         this.y = slot[2] + (slot[4] >> 1);
         }
      }

   //places the component on the slot's centre and stops it; null only stops
   public void snapTo(int[] slot)
      {
      this.destination = null;
      if(slot != null)
         {
         this.shift(slot[1] + (slot[3] >> 1) - this.x, slot[2] + (slot[4] >> 1) - this.y);
         }
      }

   //slides toward the slot's centre at speed pixels a tick (-1 keeps the last speed); null stops
   public void moveTo(int[] slot, int speed)
      {
      this.destination = slot;
      if(speed >= 0)
         {
         this.speed = speed;
         }
      }

   //the slot the slide starts from
   public void setTarget(int[] slot)
      {
      this.snapTo(slot);
      }

   //the slot the slide ends on
   public void setDestination(int[] slot)
      {
      this.moveTo(slot, -1);
      }

   public void update()
      {
      if(this.destination != null)
         {
         int dx = this.destination[1] + (this.destination[3] >> 1) - this.x;
         int dy = this.destination[2] + (this.destination[4] >> 1) - this.y;
         int stepX = Math.max(-this.speed, Math.min(this.speed, dx));
         int stepY = Math.max(-this.speed, Math.min(this.speed, dy));
         this.shift(stepX, stepY);
         if(stepX == dx && stepY == dy)
            {
            this.destination = null;
            }
         }
      }

   public boolean isBusy()
      {
      return this.destination != null;
      }

   public void draw(Graphics g)
      {
      if(this.enabled)
         {
         GameUi.drawComponent(g, this.type, this.x, this.y, this);
         if(this.focused)
            {
            int[] r = this.getRects()[0];
            this.dots += 4;
            GameUi.drawMarchingDots(g, r[1], r[2], r[3], r[4], 0xffff00, this.dots, 24);
            }
         }
      }

   //the layout's rects placed at the position; built on first use, as "ud" is read after construction
   public int[][] getRects()
      {
      if(this.rects == null)
         {
         int[][] layout = GameUi.getLayout(this.iconId);
         this.rects = new int[layout.length][];
         for(int i = 0; i < layout.length; i++)
            {
            this.rects[i] = new int[] {layout[i][0], layout[i][1] + this.x - 120, layout[i][2] + this.y - 160, layout[i][3], layout[i][4]};
            }
         }
      return this.rects;
      }

   //moves the position and the rects in place (callers keep references to them)
   private void shift(int dx, int dy)
      {
      int[][] r = this.getRects();
      for(int i = 0; i < r.length; i++)
         {
         r[i][1] += dx;
         r[i][2] += dy;
         }
      this.x += dx;
      this.y += dy;
      }

   public static void setEnabled(UiComponent c, boolean on)
      {
      c.enabled = on;
      }

   public static void setFocused(UiComponent c, boolean on)
      {
      c.focused = on;
      }

   public static int getIconId(UiComponent c)
      {
      return c.iconId;
      }
   }
