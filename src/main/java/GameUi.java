/*
 * Loads the UI sprite data and pictures, then draws sprites addressed by packed ids. It builds a
 * cache of screen rectangles from marker sprites, and from those lays out the HUD and a stack of
 * overlay menus: main/item, pause, reward and help. init reads the "ud" tables and must run before
 * getLayout or any layout code, because buildComponentCache fills componentCache from those
 * tables. Pictures come from "ur" through loadPictures and must be loaded before drawing.
 * pushState and popState keep stateStack; updateCurrent runs only the top state, while drawStates
 * paints every open state from the bottom up.
 */
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi {
private static Image[] pictures;
/**
 * One short array per sprite. drawSprites reads entries 0 to 4 as picture index, source x, source
 * y, width and height, and reads an optional entry 5 as the transform. A negative entry 0 marks a
 * layout marker that is never drawn.
 */
public static short[][] spriteTable;
/**
 * Indexed [id][state][frame]. Each frame is a flat run of triples: sprite index, x offset, y
 * offset.
 */
public static short[][][][] frameTable;

/**
 * Maps the decimal string of (i<<16 | j<<8 | k) to an int[][] of {imageId, left, top, width,
 * height} rows. It is filled once by buildComponentCache and read through getLayout.
 */
private static Hashtable componentCache;
/**
 * Uses the same {id, x, y, w, h} shape as cached rects; the geometry helpers here read only
 * indices 1 to 4, so this is the full 240x320 screen.
 */
public static final int[] screenRect = {0, 0, 0, 240, 320};

/**
 * stateStack holds open states from bottom to top; stackTop is the top index and is -1 when
 * nothing is open. currentState mirrors stateStack[stackTop].
 */
private static int previousState;
private static int currentState;
private static int pendingState;
private static int[] stateStack = new int[15];
private static int stackTop = -1;

// ---- state IDs ----
public static final int STATE_MAIN_MENU = 4;
public static final int STATE_PAUSE_MENU = 5;
public static final int STATE_HELP = 7;

/**
 * Supplies ammo counts to drawWeaponBar and receives item use in updateMainMenu; resetState sets
 * it from GameWorld.overlay.
 */
private static Overlay listener;
private static int[] screenSlots = new int[5];
private static int colorWhite = 0xffffff;
private static int colorRed = 0xff0000;
/**
 * Shared frame counter for the face animation; drawFacePanel wraps it at the frame count of
 * whichever health band is active.
 */
private static byte animFrame;

// ---- UI components ----
private static UiComponent facePanel = new UiComponent(0, 0x010000, null);
private static UiComponent weaponBar = new UiComponent(2, 0x010200, null);
private static UiComponent menuBox = new UiComponent(4, 0x010400, null);
private static UiComponent frameBox = new UiComponent(1, 0x010100, null);
private static UiComponent selectBox = new UiComponent(3, 0x010300, null);
private static UiComponent itemListBox = new UiComponent(8, 0x010402, null);
private static UiComponent confirmBox = new UiComponent(9, 0x010403, null);

private static int[][] currentSlots;

// ---- item menu state ----
private static boolean closing;
/**
 * Flags for the main menu's nested modes; updateMainMenu checks them in the order closing,
 * confirmOpen, itemMenuOpen.
 */
private static boolean itemMenuOpen;
private static boolean itemActionDone;
private static boolean confirmOpen;
private static boolean confirmAnswered;

// ---- inventory ----
private static Item[] items;

// ---- menus ----
private static GameUi.SelectList mainMenu;
private static GameUi.SelectList itemMenu;
private static final String[] itemMenuLabels = {"使用", "查看", "丢弃"};
/**
 * Not final because updatePauseMenu rewrites entry 1 whenever sound is toggled.
 */
private static String pauseMenuLabels[] = {"继续游戏", "音效 开", "帮助", "返回主菜单"};
private static GameUi.SelectList pauseMenu;

// ---- help ----
private static boolean helpShown;
private static short helpScroll;

// ---- reward ----
private static UiComponent obtainedBox = new UiComponent(11, 0x010800, null);
private static UiComponent rewardPanel = new UiComponent(10, 0x010900, null);
private static boolean rewardActive;
private static boolean rewardPending;

// ---- layout menu state ----
private static boolean pendingSelect;
/**
 * pendingIndex holds the weapon slot that updateLayout copies into weaponSlot once weaponBar is
 * idle.
 */
private static byte pendingIndex;
private static byte weaponSlot;
private static byte tabIndex;
private static int layoutKey = 0x040000;
private static UiComponent topPanel;
private static UiComponent leftPanel;
private static UiComponent rightPanel;
private static UiComponent bottomPanel;
private static int topLayoutKey = 0x020200;
private static int leftLayoutKey = 0x020300;
private static int rightLayoutKey = 0x020400;

public static void init() {
	// The state ids are cleared after loading, and the cache is built last because it walks
	// spriteTable and frameTable.
	readDataInfo("ud");
	pendingState = -1;
	currentState = -1;
	previousState = -1;
	for (int i = stateStack.length - 1; i >= 0; i--) {
		stateStack[i] = -1;
	}
	buildComponentCache();
}

public static void loadPictures() {
	readPicInfo("ur");
}

/**
 * Reads shorts with DataInputStream (big-endian). For each table level it reads a count, then its
 * rows, so each array is sized before it is filled. Any exception only prints a message, which can
 * leave the tables null or partly filled.
 */
private static void readDataInfo(String name) {
	try {
		DataInputStream stream = GameWorld.openResource(name);
		spriteTable = new short[stream.readShort()][];
		int i, j;
		for (i = 0; i < spriteTable.length; i++) {
			spriteTable[i] = new short[stream.readShort()];
			for (j = 0; j < spriteTable[i].length; j++) {
				spriteTable[i][j] = stream.readShort();
			}
		}
		frameTable = new short[stream.readShort()][][][];
		for (i = 0; i < frameTable.length; i++) {
			frameTable[i] = new short[stream.readShort()][][];
			for (j = 0; j < frameTable[i].length; j++) {
				frameTable[i][j] = new short[stream.readShort()][];
				for (int k = 0; k < frameTable[i][j].length; k++) {
					frameTable[i][j][k] = new short[stream.readShort()];
					for (int n = 0; n < frameTable[i][j][k].length; n++) {
						frameTable[i][j][k][n] = stream.readShort();
					}
				}
			}
		}
		stream.close();
	} catch (Exception e) {
		System.out.println("readDataInfo()");
	}
}

/**
 * Returns at once if the pictures are already loaded. The header gives the array size and then the
 * number of stored images; each record is a short index, an int byte length and the encoded bytes.
 * Indices with no record stay null.
 */
private static void readPicInfo(String name) {
	if (pictures != null) return;
	try {
		DataInputStream stream = GameWorld.openResource(name);
		pictures = new Image[stream.readShort()];
		short count = stream.readShort();
		for (int i = 0; i < count; i++) {
			short index = stream.readShort();
			byte[] bytes = new byte[stream.readInt()];
			stream.readFully(bytes);
			pictures[index] = Image.createImage(bytes, 0, bytes.length);
		}
		stream.close();
	} catch (Exception e) {
		System.out.println("readPicInfo()");
	}
}

/**
 * The key packs ids the same way drawSprites does, so 0x020000 is frameTable[2][0][0]. The result
 * is null for any frame that had no marker sprites.
 */
public static int[][] getLayout(int layoutId) {
	return (int[][]) componentCache.get(String.valueOf(layoutId));
}

/**
 * Turns marker sprites that sit in frames into screen rects. The frame offsets are relative to the
 * screen centre (120,160), and the rect is shifted by half its size. For example, a 40x20 marker
 * at offset (10,-30) gives left 10-20+120=110 and top -30-10+160=140.
 */
private static void buildComponentCache() {
	componentCache = new Hashtable();
	Hashtable markers = new Hashtable();
	for (int i = 0; i < spriteTable.length; i++) {
		if (spriteTable[i][0] < 0) {
			markers.put(String.valueOf(i), spriteTable[i]);
		}
	}
	// With no markers the cache stays empty and every getLayout call returns null.
	if (markers.size() == 0) return;
	for (int i = 0; i < frameTable.length; i++) {
		for (int j = 0; j < frameTable[i].length; j++) {
			for (int k = 0; k < frameTable[i][j].length; k++) {
				Vector vector = new Vector();
				// Integer division ignores a trailing partial triple; a frame with fewer than
				// three shorts is skipped.
				int entryCount = frameTable[i][j][k].length / 3;
				if (entryCount == 0) continue;
				for (int n = 0; n < entryCount; n++) {
					String key = String.valueOf(frameTable[i][j][k][n * 3]);

					if (markers.containsKey(key)) {
						short[] marker = (short[]) markers.get(key);
						short imageId = marker[0];
						short width = marker[3];
						short height = marker[4];

						short screenX = frameTable[i][j][k][n * 3 + 1];
						short screenY = frameTable[i][j][k][n * 3 + 2];

						vector.addElement(new int[]{imageId, screenX - (width >> 1) + 120, screenY - (height >> 1) + 160, width, height});
					}
				}
				// Frames whose sprites are all drawable get no cache entry.
				if (vector.size() == 0) continue;
				int[][] component = new int[vector.size()][5];
				for (int n = 0; n < component.length; n++) {
					component[n] = (int[]) vector.elementAt(n);
				}
				componentCache.put(String.valueOf((i << 16) | (j << 8) | k), component);
			}
		}
	}
}

/**
 * The id packs three bytes: 0x010200 (66048) is id 1, state 2, frame 0. Each triple's piece is
 * placed at its offset minus half its size with anchor 20 (TOP|LEFT in Graphics), so it is centred
 * on (x+offsetX, y+offsetY).
 */
public static void drawSprites(Graphics graphics, int spriteId, int x, int y) {
	int id = spriteId >> 16 & 0xff;
	int state = spriteId >> 8 & 0xff;
	int frameId = spriteId & 0xff;
	short[] frame = frameTable[id][state][frameId];
	int length = frame.length;
	int pos = 0;
	while (pos < length) {
		short subImgId = frame[pos++];
		short[] sprite = spriteTable[subImgId];
		// pos already points past the sprite index, so two more steps skip that marker's x and y
		// offsets.
		if (sprite[0] < 0) {
			pos++;
			pos++;
			continue;
		}
		short transform;
		if (sprite.length > 5) {
			transform = sprite[5];
		} else {
			transform = 0;
		}
		short offsetX = frame[pos++];
		short offsetY = frame[pos++];
		if (pictures[sprite[0]] == null) {
			System.out.println(new StringBuffer().append("UI image=null! subImgID=").append(subImgId).toString());
			System.out.println(new StringBuffer().append("\tid=").append(id).append("  state=").append(state).append("  frameID=").append(frameId).toString());
		}
		GameWorld.drawImagePart(graphics, pictures[sprite[0]], sprite[1], sprite[2], sprite[3], sprite[4], x + offsetX - (sprite[3] >> 1), y + offsetY - (sprite[4] >> 1), 20, transform);
	}
}

/**
 * Draws at the rect centre; for screenRect that is (0+120, 0+160).
 */
public static void drawSpriteCentered(Graphics graphics, int spriteId, int[] rect) {
	drawSprites(graphics, spriteId, (rect[1] + (rect[3] >> 1)), (rect[2] + (rect[4] >> 1)));
}

public static void drawSpriteAtScreen(Graphics graphics, int spriteId) {
	drawSpriteCentered(graphics, spriteId, screenRect);
}

/**
 * The anchor values are Graphics flag sums: 3=HCENTER|VCENTER, 6=LEFT|VCENTER, 10=RIGHT|VCENTER,
 * 17=HCENTER|TOP, 20=LEFT|TOP, 24=RIGHT|TOP, 33=HCENTER|BOTTOM, 36=LEFT|BOTTOM, 40=RIGHT|BOTTOM
 * and 65=HCENTER|BASELINE. An unlisted anchor returns (0,0).
 */
private static int[] anchorPoint(int[] rect, int anchor) {
	int[] point = new int[2];
	switch (anchor) {
		case 3:
			point[0] = (rect[1] + (rect[3] >> 1));
			point[1] = (rect[2] + (rect[4] >> 1));
			break;
		case 6:
			point[0] = rect[1];
			point[1] = (rect[2] + (rect[4] >> 1));
			break;
		case 10:
			point[0] = (rect[1] + rect[3]);
			point[1] = (rect[2] + (rect[4] >> 1));
			break;
		case 17:
			point[0] = (rect[1] + (rect[3] >> 1));
			point[1] = rect[2];
			break;
		case 20:
			point[0] = rect[1];
			point[1] = rect[2];
			break;
		case 24:
			point[0] = (rect[1] + rect[3]);
			point[1] = rect[2];
			break;
		case 33:
			point[0] = (rect[1] + (rect[3] >> 1));
			point[1] = (rect[2] + rect[4]);
			break;
		case 36:
			point[0] = rect[1];
			point[1] = (rect[2] + rect[4]);
			break;
		case 40:
			point[0] = (rect[1] + rect[3]);
			point[1] = (rect[2] + rect[4]);
			break;
		case 65:
			point[0] = (rect[1] + (rect[3] >> 1));
			point[1] = ((rect[2] + (rect[4] >> 1)) + Layout.extraOffset);
			break;
	}
	return point;
}

public static void drawAnchoredText(Graphics graphics, String s, int[] rect, int anchor, int outline) {
	if (s != null) {
		int[] point = anchorPoint(rect, anchor);
		// MIDP drawString does not accept VCENTER, so a centred request becomes HCENTER|TOP,
		// raised by half the font height.
		if (anchor == 3) {
			anchor = 17;
			point[1] -= graphics.getFont().getHeight() / 2;
		}
		// A negative outline means plain text; otherwise the outline value and the current colour
		// go to Geometry.drawOutlinedText.
		if (outline < 0) {
			graphics.drawString(s, point[0], point[1], anchor);
		} else {
			Geometry.drawOutlinedText(graphics, s, point[0], point[1], anchor, graphics.getColor(), outline);
		}
	}
}

public static void setListener(Overlay overlay) {
	listener = overlay;
}

/**
 * Returns the top state's update result, or -1 when the stack is empty or the state is unknown.
 */
public static int updateCurrent() {
	return updateState(currentState);
}

public static void drawStates(Graphics graphics) {
	for (int i = 0; i <= stackTop; i++) {
		drawState(graphics, stateStack[i]);
	}
}

/**
 * If the state is already on the stack, everything above it is dropped; for example, with [4,7],
 * pushing 4 leaves [4], with previous -1. Otherwise it is pushed on top. In both cases enterState
 * runs its setup again.
 */
public static void pushState(int state) {
	boolean found = false;
	for (int j = 0; j <= stackTop; j++) {
		if (stateStack[j] == state) {
			found = true;
			stackTop = j;
			currentState = stateStack[stackTop];
			if (stackTop > 0) {
				previousState = stateStack[stackTop - 1];
			} else {
				previousState = -1;
			}
			break;
		}
	}
	if (!found) {
		previousState = currentState;
		currentState = state;
		stackTop++;
		stateStack[stackTop] = currentState;
	}
	enterState(currentState);
}

/**
 * The state revealed underneath is not re-entered; stackTop is clamped so that extra pops leave
 * -1.
 */
private static void popState() {
	previousState = currentState;
	stackTop--;
	if (stackTop >= 0) {
		currentState = stateStack[stackTop];
	} else {
		currentState = -1;
		if (stackTop < -1) stackTop = -1;
	}
}

private static void enterState(int state) {
	switch (state) {
		case STATE_MAIN_MENU:
			initMainMenu();
			break;
		case STATE_PAUSE_MENU:
			initPauseMenu();
			break;
		case 6:
			initRewardMenu();
			break;
		case STATE_HELP:
			initHelp();
			break;
	}
}

private static int updateState(int state) {
	switch (state) {
		case STATE_MAIN_MENU:
			return updateMainMenu();
		case STATE_PAUSE_MENU:
			return updatePauseMenu();
		case 6:
			return updateRewardMenu();
		case STATE_HELP:
			return updateHelp();
		default:
			return -1;
	}
}

private static void drawState(Graphics graphics, int state) {
	switch (state) {
		case STATE_MAIN_MENU:
			drawMainMenu(graphics);
			break;
		case STATE_PAUSE_MENU:
			drawPauseMenu(graphics);
			break;
		case 6:
			drawRewardMenu(graphics);
			break;
		case STATE_HELP:
			drawHelp(graphics);
			break;
	}
}

public static final void drawPanel(Graphics graphics, int[] rect, int color) {
	fillRectWithColor(graphics, rect[1], rect[2], rect[3], rect[4], color);
}

/**
 * Restores the caller's colour afterwards. The fill covers w-1 by h-1 pixels.
 */
public static final void fillRectWithColor(Graphics graphics, int x, int y, int w, int h, int fillColor) {
	int color = graphics.getColor();
	graphics.setColor(fillColor);
	graphics.fillRect(x, y, w - 1, h - 1);
	graphics.setColor(color);
}

/**
 * Places borderWidth 2x2 dots clockwise from the top-left along a (w-2) by (h-2) perimeter. For
 * example, w=h=12 gives a perimeter of 40, and count 24 becomes 25, which lands on the bottom edge
 * at (x+5, y+10). count is passed by value, so these increments do not reach the caller.
 */
public static void drawMarchingDots(Graphics g, int x, int y, int w, int h, int color, int count, int borderWidth) {
	w -= 2;
	h -= 2;
	for (int j = 0; j < borderWidth; j++) {
		count++;
		g.setColor(color);
		int pos = count % ((w + h) * 2);

		if (pos <= w) {
			// top edge
			g.fillRect(x + pos, y, 2, 2);
		} else if (pos <= w + h) {
			// right edge
			g.fillRect(x + w, y + (pos - w), 2, 2);
		} else if (pos <= w * 2 + h) {
			// bottom edge
			g.fillRect(x + (w * 2 + h - pos), y + h, 2, 2);
		} else if (pos <= (w + h) * 2) {
			// left edge
			g.fillRect(x, y + ((w + h) * 2 - pos), 2, 2);
		}
	}
}

/**
 * Uses fixed 5x7 glyph cells drawn with sprite 256+digit, which is frameTable[0][1][digit], with
 * '~' as frame 10. For example, "12" at anchor 40 in {_,100,50,30,20} has width 10, so
 * x=100+30-10=120 and y=50+20-7=63. Text is clipped to the rect, and an unlisted anchor draws
 * nothing.
 */
public static final void drawNumberText(Graphics graphics, String s, int[] rect, int anchor) {
	int x = 0;
	int y = 0;
	int charWidth = 5;
	int charHeight = 7;
	int textWidth = s.length() * charWidth;
	switch (anchor) {
		case 3:
			x = rect[1] + rect[3] / 2 - textWidth / 2;
			y = rect[2] + rect[4] / 2 - 3;
			break;
		case 6:
			x = rect[1];
			y = rect[2] + rect[4] / 2 - 3;
			break;
		case 10:
			x = rect[1] + rect[3] - textWidth;
			y = rect[2] + rect[4] / 2 - 3;
			break;
		case 17:
			x = rect[1] + rect[3] / 2 - textWidth / 2;
			y = rect[2];
			break;
		case 20:
			x = rect[1];
			y = rect[2];
			break;
		case 24:
			x = rect[1] + rect[3] - textWidth;
			y = rect[2];
			break;
		case 33:
			x = rect[1] + rect[3] / 2 - textWidth / 2;
			y = rect[2] + rect[4] - charHeight;
			break;
		case 36:
			x = rect[1];
			y = rect[2] + rect[4] - charHeight;
			break;
		case 40:
			x = rect[1] + rect[3] - textWidth;
			y = rect[2] + rect[4] - charHeight;
			break;
		default:
			return;
	}
	GameWorld.setClip(graphics, rect[1], rect[2], rect[3], rect[4], true);
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		int digit;
		switch (c) {
			case '~':
				digit = 10;
				break;
			default:
				digit = c - 48;
				break;
		}
		drawSprites(graphics, 256 + digit, x, y);
		x += charWidth;
	}
	GameWorld.restoreClip(graphics);
}

public static void drawFacePanel(Graphics graphics, int x, int y, UiComponent component) {
	drawSprites(graphics, 65536, x, y);
	if (GameWorld.overlay == null) return;

	// Splits stats[4] against stats[5] into thirds with integer maths. For example, with max 90,
	// values above 60 play 0x030000 (9 frames), values above 30 play 0x030100 (11 frames), and the
	// rest play 0x030200 (7 frames).
	int[][] rects = component.getRects();
	int current = GameWorld.overlay.stats[4];
	int max = GameWorld.overlay.stats[5];
	animFrame++;
	if (current > max / 3 * 2) {
		if (animFrame >= 9) animFrame = 0;
		drawSpriteCentered(graphics, 196608 + animFrame, rects[1]);
	} else if (current > max / 3) {
		if (animFrame >= 11) animFrame = 0;
		drawSpriteCentered(graphics, 196864 + animFrame, rects[1]);
	} else {
		if (animFrame >= 7) animFrame = 0;
		drawSpriteCentered(graphics, 197120 + animFrame, rects[1]);
	}
}

public static void drawPanelFrame(Graphics graphics, int x, int y, UiComponent component) {
	drawSprites(graphics, 65792, x, y);
}

public static void drawWeaponBar(Graphics graphics, int x, int y, UiComponent component) {
	int[][] rects = component.getRects();
	drawSprites(graphics, 66048, x, y);

	// Slot 0 shows only icon sprite 2. Slots 1 and 2 also draw ammo pips with sprite 0 or 1, using
	// that sprite's width and height.
	int iconId = -1;
	int weaponIcon = -1;

	int iconWidth = 1;
	int iconHeight = 1;

	switch (weaponSlot) {
		case 0:
			weaponIcon = 2;
			break;
		case 1:
			iconId = 0;
			weaponIcon = 3;
			iconWidth = 5;
			iconHeight = 11;
			break;
		case 2:
			iconId = 1;
			weaponIcon = 4;
			iconWidth = 3;
			iconHeight = 11;
			break;
	}

	if (weaponSlot != 0) {
		drawRepeatedIcons(graphics, rects[1], iconId,
				iconWidth, iconHeight,
				Overlay.weaponTable[weaponSlot][2],
				listener.getAmmo(weaponSlot));
	}

	drawSpriteCentered(graphics, weaponIcon, rects[2]);
}

public static void drawBottomBar(Graphics graphics, int x, int y, UiComponent component) {
	// Fills the component's rect 1 with black before drawing the bar sprite over it.
	drawPanel(graphics, component.getRects()[1], 0);
	drawSprites(graphics, 66304, x, y);
}

public static void drawIconComponent(Graphics graphics, int x, int y, UiComponent component) {
	int[][] rects = component.getRects();
	drawPanel(graphics, rects[1], 0);
	drawSprites(graphics, 66560, x, y);
	// Draws the nine cell backgrounds in rects 2 to 10; these are the same rects that
	// rebuildItemList gives mainMenu.
	for (int i = 2; i <= 10; i++) {
		drawSpriteCentered(graphics, 66561, rects[i]);
	}
	mainMenu.draw(graphics);
}

public static void drawRowFrame(Graphics graphics, int x, int y, UiComponent component) {
	drawSprites(graphics, 66816, x, y);
}

public static void drawHighlight(Graphics graphics, int x, int y, UiComponent component) {
	drawSprites(graphics, 67072, x, y);
}

public static void drawBackgroundPanel(Graphics graphics, int x, int y, UiComponent component) {
	drawSprites(graphics, UiComponent.getIconId(component), x, y);
}

public static void drawItemList(Graphics graphics, int x, int y, UiComponent component) {
	drawPanel(graphics, component.getRects()[0], 0);
	drawSprites(graphics, 66562, x, y);
	itemMenu.draw(graphics);
}

/**
 * Reads confirmBox's rects whatever component is passed, and shows the item under the mainMenu
 * cursor: icon 1024 plus stat 4, with its name centred at the top of rect 2.
 */
public static void drawItemMenu(Graphics graphics, int x, int y, UiComponent component) {
	int[][] rects = confirmBox.getRects();
	drawPanel(graphics, rects[0], 0);
	drawSprites(graphics, 66563, x, y);
	Item entry = (Item) mainMenu.getItem();
	if (entry != null) {
		int[] iconRect = rects[1];
		drawSpriteCentered(graphics, 1024 + entry.getStat(4), iconRect);
		Geometry.drawTextInRect(graphics, ItemNames.table[entry.getKind()][0], 0, rects[2], 17);
	}
}

public static void drawRewardPanel(Graphics graphics, int x, int y, UiComponent component) {
	drawSpriteCentered(graphics, 67840, component.getRects()[0]);
}

public static void drawObtainedPanel(Graphics graphics, int x, int y, UiComponent component) {
	drawSpriteCentered(graphics, 67584, component.getRects()[0]);
}

/**
 * Each type value equals the first constructor argument of a UiComponent built in this class, for
 * example 0 for facePanel and 8 for itemListBox.
 */
public static void drawComponent(Graphics graphics, int type, int x, int y, UiComponent component) {
	switch (type) {
		case 0:
			drawFacePanel(graphics, x, y, component);
			break;
		case 1:
			drawPanelFrame(graphics, x, y, component);
			break;
		case 2:
			drawWeaponBar(graphics, x, y, component);
			break;
		case 3:
			drawBottomBar(graphics, x, y, component);
			break;
		case 4:
			drawIconComponent(graphics, x, y, component);
			break;
		case 5:
			drawRowFrame(graphics, x, y, component);
			break;
		case 6:
			drawHighlight(graphics, x, y, component);
			break;
		case 7:
			drawBackgroundPanel(graphics, x, y, component);
			break;
		case 8:
			drawItemList(graphics, x, y, component);
			break;
		case 9:
			drawItemMenu(graphics, x, y, component);
			break;
		case 10:
			drawRewardPanel(graphics, x, y, component);
			break;
		case 11:
			drawObtainedPanel(graphics, x, y, component);
			break;
		default:
			System.out.println("ERROR >> GameUIv2.drawComponent():没有相应的组件定义！");
			break;
	}
}

/**
 * Draws the highlight behind the icon (1280 plus stat 4) and puts the count at the bottom right
 * (anchor 40). An empty cell shows only the highlight.
 */
public static void drawItemCell(Graphics graphics, boolean selected, int[] rect, Object item, SelectList list) {
	if (selected) {
		drawSpriteCentered(graphics, 66565, rect);
	}
	Item entry = (Item) item;
	if (entry != null) {
		drawSpriteCentered(graphics, 1280 + entry.getStat(4), rect);
		drawNumberText(graphics, new StringBuffer().append(entry.getCount()).append("").toString(), rect, 40);
	}
}

/**
 * Selected text turns black over the highlight sprite; otherwise it stays white.
 */
public static void drawPauseCell(Graphics graphics, boolean selected, int[] rect, Object item, SelectList list) {
	graphics.setColor(colorWhite);
	if (selected) {
		drawSpriteCentered(graphics, 66564, rect);
		graphics.setColor(0);
	}
	drawAnchoredText(graphics, (String) item, rect, 3, -1);
}

public static void drawLabelCell(Graphics graphics, boolean selected, int[] rect, Object item, SelectList list) {
	graphics.setColor(colorWhite);
	if (selected) {
		drawSpriteCentered(graphics, 66305, rect);
		graphics.setColor(0);
	}
	drawAnchoredText(graphics, (String) item, rect, 3, -1);
}

/**
 * cellType is the SelectList's kind: 0 for mainMenu, 1 for itemMenu and 2 for pauseMenu.
 */
public static void drawListCell(Graphics graphics, int cellType, boolean selected, int[] rect, Object item, SelectList list) {
	switch (cellType) {
		case 0:
			drawItemCell(graphics, selected, rect, item, list);
			break;
		case 1:
			drawPauseCell(graphics, selected, rect, item, list);
			break;
		case 2:
			drawLabelCell(graphics, selected, rect, item, list);
			break;
	}
}

public static void resetState() {
	// Snaps the three HUD parts to their shown slots (2, 6 and 4) and takes the weapon selected in
	// Overlay.
	currentSlots = getLayout(0x020000);
	facePanel.snapTo(currentSlots[2]);
	weaponBar.snapTo(currentSlots[6]);
	frameBox.snapTo(currentSlots[4]);
	initPanels();
	listener = GameWorld.overlay;
	weaponSlot = Overlay.selectedWeapon;
}

/**
 * Returns 0 when nothing opens, 1 for the main menu, 2 for pause and 3 for help. Help also needs
 * GameWorld.itemCounts[56] above zero. The 4096 branch consumes the key even when opening is
 * blocked; the others do not.
 */
public static int updateLayout() {
	facePanel.update();
	weaponBar.update();
	frameBox.update();
	// The weapon change waits until weaponBar stops moving; then the bar slides back and the new
	// slot takes effect.
	if (pendingSelect && !weaponBar.isBusy()) {
		currentSlots = getLayout(0x020000);
		weaponBar.moveTo(currentSlots[6], -1);
		weaponSlot = pendingIndex;
		pendingSelect = false;
	}
	if (Input.isPressed(8192)) {
		if (GameWorld.busy || GameWorld.dialogOpen || GameWorld.locked || GameWorld.cutscene) {
			return 0;
		}
		Input.consume();
		pushState(STATE_MAIN_MENU);
		GameWorld.menuOpen = true;
		return 1;
	} else if (Input.isPressed(4096)) {
		Input.consume();
		if (GameWorld.busy || GameWorld.dialogOpen || GameWorld.locked || GameWorld.cutscene) {
			return 0;
		}
		pushState(STATE_PAUSE_MENU);
		GameWorld.menuOpen = true;
		return 2;
	} else if (Input.isPressed(16)) {
		if (GameWorld.busy || GameWorld.dialogOpen || GameWorld.locked || GameWorld.cutscene || GameWorld.itemCounts[56] <= 0) {
			return 0;
		}
		pushState(STATE_HELP);
		GameWorld.menuOpen = false;
		return 3;
	}
	return 0;
}

public static void drawLayout(Graphics graphics) {
	facePanel.draw(graphics);
	weaponBar.draw(graphics);
	frameBox.draw(graphics);
}

/**
 * Scales by integer steps in left-to-right order. For example, width 55, icon 5, count 3 and total
 * 6 give 55/5=11, then 11*3/6=5 pips, drawn right to left from the right edge.
 */
private static void drawRepeatedIcons(Graphics graphics, int[] rect, int iconId, int iconW, int iconH, int totalValue, int count) {
	int dotCount = rect[3] / iconW * count / totalValue;
	int x = rect[1] + rect[3] - iconW / 2;
	int y = rect[2] + rect[4] / 2;

	for (int i = 0; i < dotCount; i++) {
		drawSprites(graphics, iconId, x, y);
		x -= iconW;
	}
}

/**
 * Starts the slide-out; updateLayout applies the index once weaponBar is idle.
 */
public static void setPendingSelect(int index) {
	pendingSelect = true;
	pendingIndex = (byte) index;
	int[][] slots = getLayout(0x020000);
	// Slot 5 is the same off slot that hideHud uses for weaponBar.
	weaponBar.moveTo(slots[2 + 3], 20);
}

/**
 * Hide uses slots 1, 5 and 3; showHud uses 2, 6 and 4. snap jumps at once instead of starting a
 * move with speed 20. tabIndex records which of the two was last applied.
 */
public static void hideHud(boolean snap) {
	int[][] slots = getLayout(0x020000);
	tabIndex = 0;
	if (!snap) {
		facePanel.moveTo(slots[1], 20);
		weaponBar.moveTo(slots[2 + 3], 20);
		frameBox.moveTo(slots[2 + 1], 20);
	} else {
		facePanel.snapTo(slots[1]);
		weaponBar.snapTo(slots[2 + 3]);
		frameBox.snapTo(slots[2 + 1]);
	}
}

public static void showHud(boolean snap) {
	int[][] slots = getLayout(0x020000);
	tabIndex = 1;
	if (!snap) {
		facePanel.moveTo(slots[2], 20);
		weaponBar.moveTo(slots[2 + 4], 20);
		frameBox.moveTo(slots[2 + 2], 20);
	} else {
		facePanel.snapTo(slots[2]);
		weaponBar.snapTo(slots[2 + 4]);
		frameBox.snapTo(slots[2 + 2]);
	}
}

public static int[][] getMainLayout() {
	return getLayout(layoutKey);
}

public static void initPanels() {
	currentSlots = getLayout(topLayoutKey);
	topPanel = new UiComponent(5, 66816, currentSlots[2]);
	currentSlots = getLayout(leftLayoutKey);
	leftPanel = new UiComponent(6, 67072, currentSlots[2]);
	currentSlots = getLayout(rightLayoutKey);
	rightPanel = new UiComponent(7, 67328, currentSlots[2]);
	// currentSlots still holds the right layout here, so bottomPanel takes that layout's slot 4.
	bottomPanel = new UiComponent(7, 67329, currentSlots[2 + 2]);
}

/**
 * Returns null for a panel number outside 0 to 3.
 */
public static int[][] getPanelSlots(byte panel) {
	switch (panel) {
		case 0:
			return topPanel.getRects();
		case 1:
			return leftPanel.getRects();
		case 2:
			return rightPanel.getRects();
		case 3:
			return bottomPanel.getRects();
	}
	return null;
}

public static void drawLayoutPanel(Graphics graphics, byte panel) {
	switch (panel) {
		case 0:
			topPanel.draw(graphics);
			break;
		case 1:
			leftPanel.draw(graphics);
			break;
		case 2:
			rightPanel.draw(graphics);
			break;
		case 3:
			bottomPanel.draw(graphics);
			break;
	}
}

static {
	// mainMenu moves on both axes, stays within whole pages and draws empty cells. itemMenu reacts
	// only to keys 1 and 2, which step by its single column, so it moves one row at a time.
	mainMenu = new SelectList(0);
	mainMenu.horizontal = true;
	mainMenu.vertical = true;
	mainMenu.bounded = true;
	mainMenu.showEmpty = true;
	itemMenu = new SelectList(1);
	itemMenu.horizontal = true;
	pauseMenu = new SelectList(2);
}

/**
 * A paged cursor over items. A page holds columns*rows cells, scrollTop is the first visible
 * index, and cellRects are indexed relative to scrollTop.
 */
public static class SelectList {
	private int cellKind;
	private Object[] items;
	private int cursor;
	private int scrollTop;
	private int[][] cellRects;
	private int columns;
	private int rows;
	private int limit;
	public boolean showEmpty;
	public boolean bounded;
	public boolean vertical;
	public boolean horizontal;

	private SelectList(int kind) {
		cellKind = kind;
	}

	/**
	 * limit is the item count rounded up to whole pages, at least one page: 10 items in a 3x3 grid
	 * give 9+9=18, and 0 items give 9. The cursor is kept from before and only clamped down.
	 */
	public void setup(Object[] items, int[][] cellRects, int columns, int rows) {
		this.items = items;
		this.cellRects = cellRects;
		this.columns = columns;
		this.rows = rows;
		int perPage = columns * rows;
		limit = this.items.length / perPage * perPage;
		if (this.items.length % perPage > 0 || limit == 0) {
			limit += perPage;
		}
		if (cursor >= limit) cursor = limit - 1;
	}

	public int getCursor() {
		return cursor;
	}

	/**
	 * Returns null when the cursor is on an empty cell past the last item.
	 */
	public Object getItem() {
		if (cursor < 0 || cursor >= items.length) return null;
		return items[cursor];
	}

	public void reset() {
		scrollTop = cursor = 0;
	}

	public void draw(Graphics graphics) {
		int perPage = columns * rows;
		for (int i = scrollTop; i < scrollTop + perPage; i++) {
			// Empty or null cells are passed as null items and drawn only when showEmpty is set.
			if ((i < items.length && items[i] != null) || showEmpty) {
				Object obj = null;
				if (i < items.length) {
					obj = items[i];
				}
				GameUi.drawListCell(graphics, cellKind, cursor == i, cellRects[i - scrollTop], obj, this);
			}
		}
	}

	/**
	 * Keys 4 and 8 move by one cell; keys 1 and 2 move by one row of columns. Returns -1 on key
	 * 20608, -2 on key 8192, and 0 otherwise.
	 */
	public int update() {
		int count = 0;
		int max;
		if (bounded) {
			max = limit;
		} else {
			max = items.length;
		}
		if (vertical) {
			if (Input.isPressed(4)) {
				Input.consume();
				cursor--;
				if (cursor < 0) cursor = 0;
			} else if (Input.isPressed(8)) {
				Input.consume();
				cursor++;
				// Stepping past max puts the cursor on the last cell of the last page, limit-1.
				if (cursor >= max) cursor = limit - 1;
			}
		}
		if (horizontal) {
			if (Input.isPressed(1)) {
				Input.consume();
				if (cursor - columns >= 0) {
					cursor -= columns;
				}
			} else if (Input.isPressed(2)) {
				Input.consume();
				if (cursor + columns < max) {
					cursor += columns;
				}
			}
		}
		// One row of scrolling is enough because a single update moves the cursor at most one row.
		int perPage = columns * rows;
		if (cursor < scrollTop) {
			scrollTop -= columns;
		} else if (cursor >= scrollTop + perPage) {
			scrollTop += columns;
		}
		if (Input.isPressed(20608)) {
			Input.consume();
			return -1;
		}
		if (Input.isPressed(8192)) {
			Input.consume();
			return -2;
		}
		return 0;
	}
}

// ---- main menu ----
public static void initMainMenu() {
	// Starts from the off slots 9 and 7 and moves toward 10 and 8. The item list and confirm box
	// are disabled, and the three itemMenu cells come from itemListBox rects 1 to 3.
	currentSlots = getLayout(0x020000);
	menuBox.snapTo(currentSlots[9]);
	selectBox.snapTo(currentSlots[7]);
	menuBox.moveTo(currentSlots[10], 60);
	selectBox.moveTo(currentSlots[8], 60);
	itemListBox.moveTo(null, -1);
	itemListBox.setTarget(null);
	UiComponent.setEnabled(itemListBox, false);
	UiComponent.setFocused(itemListBox, false);
	currentSlots = itemListBox.getRects();
	UiComponent.setEnabled(confirmBox, false);
	UiComponent.setFocused(confirmBox, false);
	confirmBox.setTarget(null);
	int[][] rects = {currentSlots[1], currentSlots[2], currentSlots[3]};
	itemMenu.setup(itemMenuLabels, rects, 1, itemMenuLabels.length);
	rebuildItemList();
}

public static void rebuildItemList() {
	// Packs the non-null Overlay.itemSlots into items in order, so a cursor index can differ from
	// the slot index.
	Vector vector = new Vector();
	for (int i = 0; i < Overlay.itemSlots.length; i++) {
		Item slot = Overlay.itemSlots[i];
		if (slot != null) {
			vector.addElement(slot);
		}
	}
	items = new Item[vector.size()];
	int i = 0;
	for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); i++) {
		items[i] = (Item) enumeration.nextElement();
	}
	currentSlots = menuBox.getRects();
	int[][] rects = {currentSlots[2], currentSlots[3], currentSlots[4], currentSlots[5], currentSlots[6], currentSlots[7], currentSlots[8], currentSlots[9], currentSlots[10]};
	mainMenu.setup(items, rects, 3, 3);
}

/**
 * Every component is updated first so that the isBusy checks below see this frame's motion. The
 * modes are exclusive, and the first active one returns. The method returns 1 while the grid is
 * active or on close, and 0 in the sub-modes.
 */
public static int updateMainMenu() {
	facePanel.update();
	weaponBar.update();
	menuBox.update();
	frameBox.update();
	selectBox.update();
	itemListBox.update();
	confirmBox.update();
	if (closing) {
		// The state is popped only after all five parts have stopped, so the closing slide
		// finishes on screen.
		if (!facePanel.isBusy() && !weaponBar.isBusy() && !menuBox.isBusy() && !frameBox.isBusy() && !selectBox.isBusy()) {
			popState();
			GameWorld.changeState(GameWorld.STATE_PLAY);
			closing = false;
			return 1;
		}
		return 0;
	}
	// Either key sends the confirm box back to slot 13; once it stops, a later call clears the
	// flags and disables it.
	if (confirmOpen) {
		if (confirmAnswered) {
			if (!confirmBox.isBusy()) {
				confirmAnswered = false;
				confirmOpen = false;
				UiComponent.setEnabled(confirmBox, false);
				UiComponent.setFocused(confirmBox, false);
			}
			return 0;
		}
		if (Input.isPressed(20480) || Input.isPressed(8192)) {
			currentSlots = menuBox.getRects();
			Input.consume();
			confirmBox.moveTo(currentSlots[13], -1);
			confirmAnswered = true;
		}
		return 0;
	}
	if (itemMenuOpen) {
		// The close is handled one call after it is requested: the list slides back to slot 11 and
		// control returns to the grid.
		if (itemActionDone) {
			currentSlots = menuBox.getRects();
			itemListBox.moveTo(currentSlots[11], -1);
			itemMenuOpen = false;
			itemActionDone = false;
			return 0;
		}
		if (Input.isPressed(8192)) {
			Input.consume();
			itemActionDone = true;
		} else if (itemMenu.update() == -1) {
			Item selected = (Item) mainMenu.getItem();
			// Choice 0 uses the item when stat 0 is positive. Choice 1 slides confirmBox from slot
			// 13 to 14. Choice 2 calls Overlay.equip when stat 1 is positive. When the stat test
			// fails, the menu stays open.
			switch (itemMenu.getCursor()) {
				case 0:
					if (selected.getStat(0) > 0) {
						listener.use(selected);
						itemActionDone = true;
						rebuildItemList();
					}
					break;
				case 1:
					currentSlots = menuBox.getRects();
					confirmBox.snapTo(currentSlots[13]);
					confirmBox.setTarget(currentSlots[13]);
					confirmBox.moveTo(currentSlots[14], 40);
					confirmBox.setDestination(currentSlots[14]);
					UiComponent.setEnabled(confirmBox, true);
					UiComponent.setFocused(confirmBox, true);
					confirmOpen = true;
					break;
				case 2:
					if (selected.getStat(1) > 0) {
						Overlay.equip(selected);
						rebuildItemList();
						itemActionDone = true;
					}
					break;
			}
		}
		return 0;
	}
	if (Input.isPressed(8192)) {
		Input.consume();
		closing = true;
		currentSlots = getLayout(0x020000);
		menuBox.moveTo(currentSlots[9], -1);
		selectBox.moveTo(currentSlots[7], -1);
	}
	// The item list opens only on an occupied cell; mainMenu.getItem returns null on empty ones.
	if (mainMenu.update() == -1 && mainMenu.getItem() != null) {
		currentSlots = menuBox.getRects();
		itemListBox.snapTo(currentSlots[11]);
		itemListBox.setDestination(currentSlots[12]);
		itemListBox.setTarget(currentSlots[11]);
		itemListBox.moveTo(currentSlots[12], 30);
		UiComponent.setEnabled(itemListBox, true);
		UiComponent.setFocused(itemListBox, true);
		itemMenuOpen = true;
	}
	return 1;
}

public static void drawMainMenu(Graphics graphics) {
	// The backdrop is the layout sprite 0x020000 centred on screen. The name of the item under the
	// cursor goes in selectBox rect 2.
	drawSpriteAtScreen(graphics, 0x020000);
	facePanel.draw(graphics);
	weaponBar.draw(graphics);
	frameBox.draw(graphics);
	selectBox.draw(graphics);
	menuBox.draw(graphics);
	itemListBox.draw(graphics);
	confirmBox.draw(graphics);
	Item selected = (Item) mainMenu.getItem();
	if (selected != null) {
		currentSlots = selectBox.getRects();
		graphics.setColor(colorWhite);
		drawAnchoredText(graphics, selected.getName(), currentSlots[2], 3, -1);
	}
}

// ---- pause menu ----
public static void initPauseMenu() {
	currentSlots = getLayout(0x020000);
	selectBox.snapTo(currentSlots[7]);
	selectBox.moveTo(currentSlots[8], 60);
	currentSlots = selectBox.getRects();
	int[][] rects = {currentSlots[4], currentSlots[5], currentSlots[6], currentSlots[7]};
	pauseMenu.setup(pauseMenuLabels, rects, 1, pauseMenuLabels.length);
	// The cursor returns to "continue" on every open.
	pauseMenu.reset();
	pauseMenu.horizontal = true;
}

public static int updatePauseMenu() {
	selectBox.update();
	if (closing) {
		if (!selectBox.isBusy()) {
			closing = false;
			popState();
			GameWorld.changeState(GameWorld.STATE_PLAY);
			return 2;
		}
		return 0;
	}
	// Any key dismisses the scrolling help overlay.
	if (helpShown && Input.anyPressed()) {
		Input.consume();
		helpShown = false;
	}
	// The key is not consumed here, so pauseMenu.update still sees it, consumes it and returns -2.
	if (Input.isPressed(8192)) {
		closing = true;
	}
	if (pauseMenu.update() == -1) {
		switch (pauseMenu.getCursor()) {
			case 0:
				closing = true;
				break;
			case 1:
				if (Sound.isOn()) {
					Sound.turnOff();
				} else {
					Sound.turnOn();
				}
				if (Sound.isOn()) {
					pauseMenuLabels[1] = "音效 开";
				} else {
					pauseMenuLabels[1] = "音效 关";
				}
				break;
			case 2:
				helpShown = true;
				helpScroll = 320;
				break;
			case 3:
				// Returning to the title pops at once, without the slide-out.
				popState();
				GameWorld.changeState(GameWorld.STATE_TITLE);
				break;
		}
	}
	// This covers both the back key and choice 0, starting the slide to slot 7; the pop happens on
	// a later call once selectBox is idle.
	if (closing) {
		currentSlots = getLayout(0x020000);
		selectBox.moveTo(currentSlots[7], -1);
	}
	return 0;
}

public static void drawPauseMenu(Graphics graphics) {
	facePanel.draw(graphics);
	weaponBar.draw(graphics);
	frameBox.draw(graphics);
	selectBox.draw(graphics);
	pauseMenu.draw(graphics);
	if (helpShown) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setColor(colorWhite);
		int textHeight = Geometry.drawWrappedText(graphics, "<主菜单操作>&方向键：移动选项&左软键：确定&右软键：返回&<游戏操作>&2、4、6、8键及方向键【四方向移动】&5键【举枪、开枪】&长按5键【瞄准爆头】&#键【切换武器】&*键【切换目标】&0键【GPS地图】&双击方向键【翻滚】&靠近箱子按5键【推箱子】&靠近箱子双击方向键【攀爬 】&左软键【系统菜单】&右软键【道具】", helpScroll, 5, 5, 240 - 10, 320 - 10, 17);
		// The scroll advances 4 pixels per draw, so its speed follows the frame rate. For example,
		// with textHeight 200 it restarts at 320 once helpScroll drops below -210.
		helpScroll -= 4;
		if (helpScroll < -textHeight - 10) {
			helpScroll = 320;
		}
	}
}

// ---- reward menu ----
public static void initRewardMenu() {
	// Layout 0x020100 slides obtainedBox from slot 4 to 5 and rewardPanel from slot 1 to 2.
	currentSlots = getLayout(0x020100);
	obtainedBox.snapTo(currentSlots[4]);
	obtainedBox.moveTo(currentSlots[5], 80);
	rewardPanel.snapTo(currentSlots[1]);
	rewardPanel.moveTo(currentSlots[2], 70);
}

/**
 * There are three phases: wait for the slide-in to stop, then wait for key 20480, then slide out
 * to slots 6 and 3 and pop once both are idle. The method returns 1 only on that pop.
 */
public static int updateRewardMenu() {
	rewardPanel.update();
	obtainedBox.update();
	if (rewardActive) {
		if (!obtainedBox.isBusy() && !rewardPanel.isBusy()) {
			rewardActive = false;
			popState();
			return 1;
		}
		return 0;
	}
	if (rewardPending) {
		if (Input.isPressed(20480)) {
			Input.consume();
			rewardPending = false;
			rewardActive = true;
			currentSlots = getLayout(0x020100);
			obtainedBox.moveTo(currentSlots[6], -1);
			rewardPanel.moveTo(currentSlots[3], -1);
		}
		return 0;
	}
	if (!obtainedBox.isBusy() && !rewardPanel.isBusy()) {
		rewardPending = true;
	}
	return 0;
}

public static void drawRewardMenu(Graphics graphics) {
	rewardPanel.draw(graphics);
	obtainedBox.draw(graphics);
	currentSlots = rewardPanel.getRects();
	// The icon frame is 1024 plus GameWorld.spriteOffset; 16776960 is 0xFFFF00, yellow.
	drawSpriteCentered(graphics, 1024 + GameWorld.spriteOffset, currentSlots[0]);
	currentSlots = obtainedBox.getRects();
	graphics.setColor(16776960);
	drawAnchoredText(graphics, "得到", currentSlots[1], 3, 0);
	graphics.setColor(colorRed);
	drawAnchoredText(graphics, new StringBuffer().append("\"").append(GameWorld.playerName).append("\"").toString(), currentSlots[2], 3, 0);
}

// ---- help screen ----
public static void initHelp() {
	HelpScreen.setOverlay(listener);
	HelpScreen.setScreenRect(screenRect);
}

/**
 * Always returns 0, even on the call that pops back to play.
 */
public static int updateHelp() {
	HelpScreen.update();
	if (Input.isPressed(8192)) {
		Input.consume();
		popState();
		GameWorld.changeState(GameWorld.STATE_PLAY);
	}
	return 0;
}

public static void drawHelp(Graphics graphics) {
	// Paints the whole screen black before HelpScreen draws over it.
	drawPanel(graphics, screenRect, 0);
	HelpScreen.draw(graphics);
}
}
