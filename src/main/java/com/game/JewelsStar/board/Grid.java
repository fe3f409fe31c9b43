package com.game.JewelsStar.board;

import com.game.JewelsStar.GameHost;
import com.game.JewelsStar.animation.SpritePool;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.screen.Director;
import com.game.JewelsStar.screen.EffectQueue;

/**
 * The match board, [row][col], 7 columns of 44 pixels. cells holds each gem: its type in the low
 * byte (1 to 7 plain, 8 made by five in a line, which clears every gem of the colour it is swapped
 * with, 9 set where a bonus gem lands, which clears the whole board when swapped or hit) and the
 * special bits above it, each made by a match shape and fired when its gem clears: 65536 four in a
 * row (clears the row), 131072 four in a column (clears the column), 262144 an L or T of five
 * (clears the 3 x 3 around it), 524288 an L or T of six or more (sends kind 16 to the time bar,
 * which drops a bonus gem). The view state per cell is what CellView reads: 256 still, 512
 * selected, 1024 moving, 2048 clearing.
 */
public final class Grid {
	public static int rows = 9;
	public static int cols = 7;
	public static int[][] cellX = new int[14][7];
	public static int[][] cellY = new int[14][7];
	/** True while gems move or clear. */
	public static boolean animating;
	/** Gem type in the low byte, special bits above; 0 is an empty cell. */
	public static int[][] cells = new int[14][7];
	/** Matches in a row of the current move: 1 for the player's, more for cascades. */
	public static int chain;
	private static int[][] state = new int[14][7];
	// length of the line of 3 or more through a cell, across and down
	private static int[][] hRun = new int[14][7];
	private static int[][] vRun = new int[14][7];
	private static boolean[][] keep = new boolean[14][7];
	private static boolean running;
	private static int selRow = -1, selCol;
	private static int dragRow = -1, dragCol, dragX, dragY;
	// the player's swap until its result is known; it swaps back when it makes no line
	private static int swapRow = -1, swapCol, swapRow2, swapCol2;
	private static int idle;
	private static int clearedCount;

	public static int typeAt(int row, int col) { return cells[row][col] & 255; }

	public static int stateAt(int row, int col) { return state[row][col]; }

	public static boolean hasFlag(int flag, int row, int col) { return (cells[row][col] & flag) != 0; }

	/** The selected gem stands a little higher. */
	public static int liftOffset(int row, int col) { return state[row][col] == 512 ? -4 : 0; }

	public static int columnX(int col) { return 28 + col * 44; }

	/** Modes 1 and 3 show 9 rows under the score; mode 2 shows 10 of its 14. */
	public static int rowY(int row) { return (GameState.mode == 2 ? 36 : 64) + row * 44; }

	public static boolean isRunning() { return running; }

	/**
	 * Shows a hint: kind 1 on a gem that a swap puts in a line.
	 */
	public static void showHint(int n) {
		idle = 0;
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				if (canSwap(r, c, r, c + 1) || canSwap(r, c, r + 1, c)) {
					SpritePool.effects[0].spawn(1, columnX(c) + GameState.offsetX, rowY(r) + GameState.offsetY, 0, 0);
					return;
				}
	}

	public static void resetInput() {
		if (selRow >= 0 && state[selRow][selCol] == 512)
			state[selRow][selCol] = 256;
		selRow = -1;
		dragRow = -1;
	}

	/** Puts every gem that is not clearing at rest in its cell. */
	public static void refresh() {
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				if (cells[r][c] != 0 && state[r][c] != 2048) {
					cellX[r][c] = columnX(c);
					cellY[r][c] = rowY(r);
					state[r][c] = 256;
				}
		selRow = -1;
	}

	public static void resetCell(int row, int col) {
		cells[row][col] = 0;
		state[row][col] = 0;
		CellView.resetCell(row, col);
	}

	/** Swaps two cells' gems and view states; the pixel positions stay with the cells. */
	public static void swapCells(int r1, int c1, int r2, int c2) {
		int v = cells[r1][c1];
		cells[r1][c1] = cells[r2][c2];
		cells[r2][c2] = v;
		v = state[r1][c1];
		state[r1][c1] = state[r2][c2];
		state[r2][c2] = v;
		CellView.swapCells(r1, c1, r2, c2);
	}

	/** A bonus gem (kind 9) has landed: the cell holds type 9. */
	public static void placeBonusGem(int row, int col) {
		cells[row][col] = 9;
		state[row][col] = 256;
		CellView.markShown(row, col);
	}

	public static void setRunning(boolean running) {
		Grid.running = running;
	}

	/**
	 * Empties the board for GameState.mode and fills every cell a gem may take (after GemBoard2 and
	 * GemBoard are reset) with gems that make no line, falling in from above.
	 */
	public static void reset() {
		rows = GameState.mode == 2 ? 14 : 9;
		running = true;
		selRow = dragRow = swapRow = -1;
		chain = idle = 0;
		for (int r = 0; r < 14; r++)
			for (int c = 0; c < 7; c++)
				resetCell(r, c);
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				if (open(r, c))
					place(r, c, rowY(r) - 480);
	}

	/**
	 * One frame: cleared gems leave, gems fall and new ones fill from the top, gems move toward
	 * their cells; then, while running and at rest, lines clear, a swap without a line swaps back,
	 * or the player's input is read.
	 */
	public static void update() {
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				if (state[r][c] == 2048 && !CellView.isShown(r, c)) {
					cells[r][c] = 0;
					state[r][c] = 0;
				}
		for (int c = 0; c < cols; c++)
			fall(c);
		boolean busy = false;
		int step = Director.scaleStep(8);
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++) {
				if (cells[r][c] == 0)
					continue;
				if (state[r][c] != 2048) {
					cellX[r][c] += Math.max(-step, Math.min(step, columnX(c) - cellX[r][c]));
					cellY[r][c] += Math.max(-step, Math.min(step, rowY(r) - cellY[r][c]));
					if (cellX[r][c] != columnX(c) || cellY[r][c] != rowY(r))
						state[r][c] = 1024;
					else if (state[r][c] == 1024)
						state[r][c] = 256;
				}
				busy |= state[r][c] >= 1024;
			}
		animating = busy;
		if (!running || busy)
			return;
		if (findLines()) {
			chain++;
			clearLines();
			if (chain > 1) {
				SpritePool.effects[0].spawn(18, 160, 200, chain, 0);
				GameState.stageScore += chain * 100;
			}
		} else if (swapRow >= 0) {
			int a = typeAt(swapRow, swapCol), b = typeAt(swapRow2, swapCol2);
			chain = 1;
			if (!fire(swapRow, swapCol, b) && !fire(swapRow2, swapCol2, a)) {
				swapCells(swapRow, swapCol, swapRow2, swapCol2);
				moveApart(swapRow, swapCol, swapRow2, swapCol2);
			}
			score(columnX(swapCol2), rowY(swapRow2));
			swapRow = -1;
		} else {
			chain = 0;
			input();
			if (!canMove()) {
				// no swap makes a line: new colours for every gem that may move
				for (int r = 0; r < rows; r++)
					for (int c = 0; c < cols; c++)
						if (movable(r, c))
							place(r, c, cellY[r][c]);
			} else if (++idle > 300)
				showHint(1);
		}
	}

	/** Whether a gem may stand in the cell: no GemBoard2 hole (mode 1), no GemBoard block. */
	private static boolean open(int r, int c) {
		return (GameState.mode != 1 || !GemBoard2.isEmpty(r, c)) && GemBoard.isFree(r, c);
	}

	private static boolean locked(int r, int c) {
		return GameState.mode == 1 && (GemBoard2.isMarked(r, c) || GemBoard2.isSpecial(r, c));
	}

	private static boolean movable(int r, int c) {
		return r >= 0 && r < rows && c >= 0 && c < cols && cells[r][c] != 0 && state[r][c] != 2048 && !locked(r, c);
	}

	/** A new gem of a colour that makes no line there, starting at pixel row y. */
	private static void place(int r, int c, int y) {
		int colours = GameState.mode == 2 ? GemBoard.getColourCount() : 7;
		int t = Director.random(colours) + 1;
		for (int i = 0; i < colours && inLine(r, c, t); i++)
			t = t % colours + 1;
		cells[r][c] = t;
		state[r][c] = 1024;
		cellX[r][c] = columnX(c);
		cellY[r][c] = y;
		CellView.markShown(r, c);
	}

	/**
	 * Fills the empty cells of a column from the bottom up with the nearest gem above; gems fall
	 * past holes but not past blocks, locked gems or clearing gems. Cells that nothing stops above
	 * take new gems coming down from above the board.
	 */
	private static void fall(int c) {
		int n = 0;
		for (int r = rows - 1; r >= 0; r--) {
			if (cells[r][c] != 0 || !open(r, c))
				continue;
			int k = r - 1;
			while (k >= 0 && cells[k][c] == 0 && (open(k, c) || GameState.mode == 1))
				k--;
			if (k < 0) {
				n++;
				place(r, c, rowY(0) - n * 44);
			} else if (movable(k, c)) {
				swapCells(k, c, r, c);
				cellX[r][c] = cellX[k][c];
				cellY[r][c] = cellY[k][c];
				cellX[k][c] = columnX(c);
				cellY[k][c] = rowY(k);
			}
		}
	}

	/** Gems of type t next to (r, c) in direction (dr, dc). */
	private static int run(int r, int c, int dr, int dc, int t) {
		int n = 0;
		for (r += dr, c += dc; movable(r, c) && typeAt(r, c) == t; r += dr, c += dc)
			n++;
		return n;
	}

	private static boolean inLine(int r, int c, int t) {
		return run(r, c, 0, -1, t) + run(r, c, 0, 1, t) >= 2 || run(r, c, -1, 0, t) + run(r, c, 1, 0, t) >= 2;
	}

	/** Whether swapping the two cells would make a line or fire a type 8 or 9. */
	private static boolean canSwap(int r1, int c1, int r2, int c2) {
		if (!movable(r1, c1) || !movable(r2, c2))
			return false;
		if (typeAt(r1, c1) >= 8 || typeAt(r2, c2) >= 8)
			return true;
		int v = cells[r1][c1];
		cells[r1][c1] = cells[r2][c2];
		cells[r2][c2] = v;
		boolean line = inLine(r1, c1, typeAt(r1, c1)) || inLine(r2, c2, typeAt(r2, c2));
		cells[r2][c2] = cells[r1][c1];
		cells[r1][c1] = v;
		return line;
	}

	private static boolean canMove() {
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				if (canSwap(r, c, r, c + 1) || canSwap(r, c, r + 1, c))
					return true;
		return false;
	}

	/** Marks the lines of three or more plain gems in hRun and vRun; true when there is one. */
	private static boolean findLines() {
		boolean found = false;
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++) {
				int t = typeAt(r, c);
				hRun[r][c] = vRun[r][c] = 0;
				if (t > 7 || !movable(r, c))
					continue;
				int h = run(r, c, 0, -1, t) + 1 + run(r, c, 0, 1, t);
				int v = run(r, c, -1, 0, t) + 1 + run(r, c, 1, 0, t);
				hRun[r][c] = h >= 3 ? h : 0;
				vRun[r][c] = v >= 3 ? v : 0;
				found |= h >= 3 || v >= 3;
			}
		return found;
	}

	/**
	 * Clears the marked lines. A gem where two lines cross, or the moved gem (else the second) of
	 * a line of four or more, stays as a special gem instead.
	 */
	private static void clearLines() {
		int x = -1, y = 0;
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++) {
				keep[r][c] |= hRun[r][c] > 0 && vRun[r][c] > 0;
				if (hRun[r][c] > 3 && (c == 0 || hRun[r][c - 1] == 0 || typeAt(r, c - 1) != typeAt(r, c)))
					keeper(r, c, 0, 1, hRun[r][c]);
				if (vRun[r][c] > 3 && (r == 0 || vRun[r - 1][c] == 0 || typeAt(r - 1, c) != typeAt(r, c)))
					keeper(r, c, 1, 0, vRun[r][c]);
				if (x < 0 && hRun[r][c] + vRun[r][c] > 0) {
					x = columnX(c);
					y = rowY(r);
				}
			}
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				if (keep[r][c] && cells[r][c] < 256) {
					int h = hRun[r][c], v = vRun[r][c];
					if (h > 4 || v > 4)
						cells[r][c] = 8;
					else if (h > 0 && v > 0)
						cells[r][c] |= h + v > 6 ? 524288 : 262144;
					else
						cells[r][c] |= h > 0 ? 65536 : 131072;
					hRun[r][c] = vRun[r][c] = 0;
				}
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++) {
				keep[r][c] = false;
				if (hRun[r][c] + vRun[r][c] > 0)
					clearCell(r, c);
			}
		score(x, y);
		swapRow = -1;
	}

	/** Chooses the gem of a line of four or more that becomes special, unless two lines cross. */
	private static void keeper(int r, int c, int dr, int dc, int len) {
		int k = 1;
		for (int i = 0; i < len; i++) {
			int rr = r + dr * i, cc = c + dc * i;
			if (hRun[rr][cc] > 0 && vRun[rr][cc] > 0)
				return;
			if (rr == swapRow && cc == swapCol || rr == swapRow2 && cc == swapCol2)
				k = i;
		}
		keep[r + dr * k][c + dc * k] = true;
	}

	/** Points for the gems cleared since the last call (kind 8) and time for them (kind 17). */
	private static void score(int x, int y) {
		if (clearedCount == 0)
			return;
		int points = clearedCount * 10 * chain;
		GameState.stageScore += points;
		x += GameState.offsetX;
		y += GameState.offsetY + GemBoard.getDropOffset();
		GameHost.effects.spawn(51, points, 0, x, y);
		SpritePool.effects[0].spawn(17, x, y, clearedCount * 15, 0);
		clearedCount = 0;
	}

	/** A swapped type 8 clears every gem of type t (all, if t is 8 or 9); a type 9 clears all. */
	private static boolean fire(int r, int c, int t) {
		if (typeAt(r, c) == 8) {
			clearCell(r, c);
			for (int i = 0; i < rows; i++)
				for (int j = 0; j < cols; j++)
					if (t >= 8 || typeAt(i, j) == t)
						clearCell(i, j);
		} else if (typeAt(r, c) == 9)
			clearCell(r, c);
		return typeAt(r, c) >= 8;
	}

	/** Starts a gem's clearing and what it sets off: effects, tiles, blocks and its special. */
	private static void clearCell(int r, int c) {
		if (!movable(r, c))
			return;
		int v = cells[r][c];
		int x = columnX(c) + GameState.offsetX;
		int y = rowY(r) + GameState.offsetY + GemBoard.getDropOffset();
		state[r][c] = 2048;
		animating = true;
		clearedCount++;
		SpritePool.effects[0].spawn(2, x, y, 0, 0);
		SpritePool.effects[0].spawn(15, x, y, v & 255, 0);
		if (GameState.mode == 1) {
			GemBoard2.lowerLevel(r, c);
			GemBoard2.markAround(r, c);
		} else if (GameState.mode == 2)
			GemBoard.hitNeighbours(r, c);
		if ((v & 65536) != 0) {
			SpritePool.effects[0].spawn(3, 160, y, 0, 6);
			for (int i = 0; i < cols; i++)
				clearCell(r, i);
		}
		if ((v & 131072) != 0) {
			SpritePool.effects[0].spawn(4, x, 240, 0, 8);
			for (int i = 0; i < rows; i++)
				clearCell(i, c);
		}
		if ((v & 262144) != 0)
			for (int i = Math.max(r - 1, 0); i <= Math.min(r + 1, rows - 1); i++) {
				SpritePool.effects[0].spawn(3, 160, rowY(i) + GameState.offsetY, Math.max(c - 1, 0), Math.min(c + 1, 6));
				for (int j = c - 1; j <= c + 1; j++)
					clearCell(i, j);
			}
		if ((v & 524288) != 0)
			SpritePool.effects[0].spawn(16, x, y, 0, 0);
		if ((v & 255) == 9) {
			SpritePool.effects[0].spawn(10, x, y, 0, 0);
			for (int i = 0; i < rows; i++)
				for (int j = 0; j < cols; j++)
					clearCell(i, j);
		}
	}

	/** After a swap of two cells' gems each starts where the other was and moves home. */
	private static void moveApart(int r1, int c1, int r2, int c2) {
		int x = cellX[r1][c1], y = cellY[r1][c1];
		animating = true;
		cellX[r1][c1] = cellX[r2][c2];
		cellY[r1][c1] = cellY[r2][c2];
		cellX[r2][c2] = x;
		cellY[r2][c2] = y;
	}

	private static void select(int r, int c) {
		resetInput();
		selRow = r;
		selCol = c;
		state[r][c] = 512;
	}

	/**
	 * Touches from the saved snapshot: a tap selects a gem and a tap on its neighbour swaps them;
	 * a drag of half a cell from a gem swaps it with the neighbour it heads for.
	 */
	private static void input() {
		if (GemBoard2.isRunning())
			return;
		for (int i = 0; i < EffectQueue.getHitCountSaved(); i++) {
			int x = EffectQueue.getHitValueSaved(i), y = EffectQueue.getHitAuxSaved(i);
			int c = Math.floorDiv(x - GameState.offsetX - columnX(0) + 22, 44);
			int r = Math.floorDiv(y - GameState.offsetY - GemBoard.getDropOffset() - rowY(0) + 22, 44);
			if (!movable(r, c))
				continue;
			if (selRow >= 0 && Math.abs(selRow - r) + Math.abs(selCol - c) == 1) {
				swap(selRow, selCol, r, c);
			} else {
				select(r, c);
				dragRow = r;
				dragCol = c;
				dragX = x;
				dragY = y;
			}
		}
		for (int i = 0; i < EffectQueue.getDropCountSaved() && dragRow >= 0; i++) {
			int dx = EffectQueue.getDropValueSaved(i) - dragX, dy = EffectQueue.getDropAuxSaved(i) - dragY;
			if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 22)
				swap(dragRow, dragCol, dragRow, dragCol + Integer.signum(dx));
			else if (Math.abs(dy) > 22)
				swap(dragRow, dragCol, dragRow + Integer.signum(dy), dragCol);
		}
		if (EffectQueue.getSparkCountSaved() > 0)
			dragRow = -1;
	}

	private static void swap(int r1, int c1, int r2, int c2) {
		resetInput();
		if (!movable(r2, c2))
			return;
		swapCells(r1, c1, r2, c2);
		moveApart(r1, c1, r2, c2);
		swapRow = r1;
		swapCol = c1;
		swapRow2 = r2;
		swapCol2 = c2;
		idle = 0;
		if (GemBoard.isActive())
			GemBoard.startDelay();
	}
}
