/*
 * Runs a fixed-size pool of short on-screen effects, each paired by index with an AnimatedSprite.
 * spawn takes the first slot whose sprite is inactive, stores the effect kind and two integer
 * parameters, places the sprite in 16.16 fixed point and gives it the frame and attribute tables
 * and layer for that kind. The sprite then calls onFrame back through the FrameListener link each
 * frame, and onFrame branches on the kind to move, scale, fade or draw, and to touch board flags,
 * scores or bonus state. When a kind decides it is done, deactivate stops the sprite. The two
 * parameters, timer and frameLimit, mean different things per kind: a grid cell, a range of frame
 * columns, a phase number, a counter or a score.
 */
package com.game.JewelsStar.animation;

import com.game.JewelsStar.GameHost;
import com.game.JewelsStar.board.GemBoard;
import com.game.JewelsStar.board.GemBoard2;
import com.game.JewelsStar.board.Grid;
import com.game.JewelsStar.level.FrameTables;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.screen.Bonus;
import com.game.JewelsStar.screen.Director;
import com.game.JewelsStar.screen.MusicPlayer;
import com.game.JewelsStar.screen.Settings;
import com.dalretec.gbd.Engine;

/**
 * Every instance in the effects array is one pool entry, and each entry holds the same sprites and
 * effects arrays, so any entry can start an effect in any slot.
 */
public final class JewelEffect implements FrameListener {

    /**
     * Each sequence table is two-dimensional: the row is the animation index passed to
     * AnimatedSprite.play and the row's entries are the frame ids it steps through.
     */
    private static final int[] bounceFrames = {168, 169, 170, 171, 172, 173, 174, 175};
    private static final int[][] bounceSeq = {bounceFrames};
    /**
     * Attribute rows line up with sequence rows and are handed to the sprite as animParams; spawn
     * never reads them itself.
     */
    private static final int[][] bounceAttr = {{0, 0, 0, 0, 0, 0, 6553, 8}};

    private static final int[] fadeFrames = {176, 176, 176, 176, 176, 176, 177, 178, 179, 180, 181, 182};
    private static final int[][] fadeSeq = {fadeFrames};
    private static final int[][] fadeAttr = {{0, 0, 0, 0, 0, 0, 3276, 12}};

    /**
     * Kinds 3 and 4 show only -1 frames on their own sprite, because onFrame draws their visible
     * frames by hand from sparkFramesH and sparkFramesV.
     */
    private static int[] blankFrames = {-1, -1, -1, -1, -1, -1, -1, -1};
    private static int[][] blankSeq = {blankFrames};
    private static final int[][] blankAttr = {{0, 0, 0, 0, 0, 0, 3276, 8}};

    /**
     * Four rows of seven: onFrame picks the row from frameIndex % 4 and the columns from timer
     * through frameLimit, so both must lie in 0..6.
     */
    private static int[][] sparkFramesH = {{333, 334, 335, 336, 337, 338, 339}, {340, 341, 342, 343, 344, 345, 346},
            {347, 348, 349, 350, 351, 352, 353}, {354, 355, 356, 357, 358, 359, 360}};

    private static int[] blankFrames2 = {-1, -1, -1, -1, -1, -1, -1, -1};
    private static int[][] blankSeq2 = {blankFrames2};
    private static final int[][] blankAttr2 = {{0, 0, 0, 0, 0, 0, 3276, 8}};

    /**
     * Four rows of nine for the vertical variant, so timer and frameLimit must lie in 0..8.
     */
    private static int[][] sparkFramesV = {{297, 298, 299, 300, 301, 302, 303, 304, 305},
            {306, 307, 308, 309, 310, 311, 312, 313, 314}, {315, 316, 317, 318, 319, 320, 321, 322, 323},
            {324, 325, 326, 327, 328, 329, 330, 331, 332}};

    private static final int[] flashFramesA = {204};
    private static final int[] flashFramesB = {211, 212, 213, 214, 215};
    /**
     * Row 0 is a single held frame for kind 6 while it waits for its board flag, and row 1 is the
     * five-frame animation played once the flag appears.
     */
    private static final int[][] flashSeq = {flashFramesA, flashFramesB};
    private static final int[][] flashAttr = {{0, 0, 0, 0, 0, 0, 3276, 1}, {0, 0, 0, 0, 0, 0, 8192, 5}};

    private static final int[] pulseFramesA = {205};
    private static final int[] pulseFramesB = {206, 207, 208, 209, 210};
    /**
     * Same two-row layout for kind 7: hold on row 0, play row 1 when its flag is seen.
     */
    private static final int[][] pulseSeq = {pulseFramesA, pulseFramesB};
    private static final int[][] pulseAttr = {{0, 0, 0, 0, 0, 0, 3276, 1}, {0, 0, 0, 0, 0, 0, 6553, 5}};

    private static final int[] emptyFrames = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Kind 8 steps through rows 0, 1 and 2 as its grow, hold and fade phases; all three rows show
     * -1 frames because its visible part comes from Director.drawFadedNumber.
     */
    private static final int[][] emptySeq = {emptyFrames, emptyFrames, emptyFrames};
    private static final int[][] emptyAttr = {{0, 0, 0, 0, 0, 0, 3276, 10}, {0, 0, 0, 0, 0, 0, 4369, 10},
            {0, 0, 0, 0, 0, 0, 3276, 10}};

    private static int[] trailFrames = {409};
    /**
     * Used by kind 9, which moves through animations 0, 1 and 2.
     */
    private static int[][] trailSeq = {trailFrames, trailFrames, trailFrames, trailFrames};
    private static final int[][] trailAttr = {{0, 0, 0, 0, 0, 0, 65536, 1}, {0, 0, 0, 0, 0, 0, 65536, 1},
            {0, 0, 0, 0, 0, 0, 65536, 1}};

    private static final int[] dotFrames = {409, 409, 409, 409, 409, 409, 409, 409, 409, 409};
    /**
     * Used by kind 10, which also moves through animations 0, 1 and 2.
     */
    private static final int[][] dotSeq = {dotFrames, dotFrames, dotFrames, dotFrames};
    private static final int[][] dotAttr = {{0, 0, 0, 0, 0, 0, 65536, 1}, {0, 0, 0, 0, 0, 0, 65536, 1},
            {0, 0, 0, 0, 0, 0, 65536, 2}};

    private static final int[] waveFramesA = {385, 386, 387, 388, 389, 390, 390, 389, 388, 387, 386, 385};
    private static final int[] waveFramesB = {391, 392, 393, 394, 395, 396, 396, 395, 394, 393, 392, 391};
    /**
     * Two mirrored variants, each stepping up through six frames and back down; spawn chooses one
     * by the result of Director.randomBelow(2).
     */
    private static final int[][] waveSeq = {waveFramesA, waveFramesB};
    private static final int[][] waveAttr = {{0, 0, 0, 0, 0, 0, 6553, 11}, {0, 0, 0, 0, 0, 0, 6553, 11}};

    private static final int[] ringFrames = {397, 398, 399, 400, 401, 402, 403, 404, 405, 406, 407, 408};
    private static final int[][] ringSeq = {ringFrames};
    private static final int[][] ringAttr = {{0, 0, 0, 0, 0, 0, 10922, 11}};

    private static final int[] glowFrames = {425};
    /**
     * Kind 13 plays animations 0, 1 and 3 of this table; animation 2 is never selected by onFrame.
     */
    private static final int[][] glowSeq = {glowFrames, glowFrames, glowFrames, glowFrames};
    private static final int[][] glowAttr = {{0, 0, 0, 0, 0, 0, 8192, 1}, {0, 0, 0, 0, 0, 0, 8192, 1},
            {0, 0, 0, 0, 0, 0, 8192, 1}, {0, 0, 0, 0, 0, 0, 8192, 1}};

    private static final int[] starFramesA = {-1};
    private static final int[] starFramesB = {426, 427, 428, 429, 430, 431, 432, 433, 434, 435};
    private static final int[] starFramesC = {-1};
    /**
     * Only row 1 has visible frames; kind 14 starts on row 0 and draws its extra frame 375 by hand
     * in onFrame.
     */
    private static final int[][] starSeq = {starFramesA, starFramesB, starFramesC};
    private static final int[][] starAttr = {{0, 0, 0, 0, 0, 0, 3276, 1}, {0, 0, 0, 0, 0, 0, 3276, 10},
            {0, 0, 0, 0, 0, 0, 3276, 1}};

    /**
     * Kind 15 reads this array directly as rotFrames[timer - 1] every frame, overriding the
     * animation, so its timer must be 1..9.
     */
    private static final int[] rotFrames = {41, 42, 43, 44, 45, 46, 47, 48, 409};
    private static final int[][] rotSeq = {rotFrames, rotFrames};
    private static final int[][] rotAttr = {{0, 0, 0, 0, 0, 0, 10922, 1}, {0, 0, 0, 0, 0, 0, 10922, 1}};

    private static final int[] sparkleFrames = {436, 437, 438, 439, 440, 441, 442, 443};
    private static final int[][] sparkleSeq = {sparkleFrames};
    private static final int[][] sparkleAttr = {{0, 0, 0, 0, 0, 0, 3276, 8}};

    private static final int[] sparkleFramesB = {436, 437, 438, 439, 440, 441, 442, 443};
    private static final int[][] sparkleSeqB = {sparkleFramesB};
    private static final int[][] sparkleAttrB = {{0, 0, 0, 0, 0, 0, 3276, 8}};

    /**
     * Kind 18 shows -1 frames on its sprite and draws its text pieces and bursts by hand in
     * onFrame.
     */
    private static final int[] idleFrames = {-1};
    private static final int[][] idleSeq = {idleFrames, idleFrames, idleFrames};
    private static final int[][] idleAttr = {{0, 0, 0, 0, 0, 0, 10922, 1}, {0, 0, 0, 0, 0, 0, 10922, 1},
            {0, 0, 0, 0, 0, 0, 10922, 1}};

    /**
     * Kinds 19 and 20 keep one frame id in both rows, so switching from animation 0 to 1 changes
     * only the attribute row, not the picture.
     */
    private static final int[] fallFrames = {467, 467, 467, 467, 467, 467, 467, 467};
    private static final int[][] fallSeq = {fallFrames, fallFrames};
    private static final int[][] fallAttr = {{0, 0, 0, 0, 0, 0, 32768, 5}, {0, 0, 0, 0, 0, 0, 10922, 8}};

    private static final int[] fallFramesB = {467, 467, 467, 467, 467, 467, 467, 467};
    private static final int[][] fallSeqB = {fallFramesB, fallFramesB};
    private static final int[][] fallAttrB = {{0, 0, 0, 0, 0, 0, 32768, 5}, {0, 0, 0, 0, 0, 0, 10922, 8}};

    private static final int[] spinFrames = {478, 478, 478, 478, 478, 478, 478, 478};
    private static final int[][] spinSeq = {spinFrames, spinFrames};
    private static final int[][] spinAttr = {{0, 0, 0, 0, 0, 0, 32768, 5}, {0, 0, 0, 0, 0, 0, 10922, 8}};

    private static final int[] chainFrames = {556, 557, 558, 559, 560};
    private static final int[][] chainSeq = {chainFrames};
    private static final int[][] chainAttr = {{0, 0, 0, 0, 0, 0, 8192, 5}};

    private static final int[] comboFramesA = {561, 562, 563, 564, 565};
    private static final int[] comboFramesB = {566, 567, 568, 569, 570};
    private static final int[] comboFramesC = {571, 572, 573, 574, 575};
    /**
     * Row 3 reuses comboFramesA; kind 23 picks one frame from the row chosen by its timer and pins
     * it for the sprite's whole life.
     */
    private static final int[][] comboSeq = {comboFramesA, comboFramesB, comboFramesC, comboFramesA};
    private static final int[][] comboAttr = {{0, 0, 0, 0, 0, 0, 10922, 5}, {0, 0, 0, 0, 0, 0, 10922, 5},
            {0, 0, 0, 0, 0, 0, 10922, 5}, {0, 0, 0, 0, 0, 0, 10922, 5}};

    private static final int[] finFramesA = {576};
    private static final int[] finFramesB = {577};
    private static final int[] finFramesC = {578};
    /**
     * Kinds 24, 25 and 26 share this table and differ only in the row they play: 0, 1 or 2.
     */
    private static final int[][] finSeq = {finFramesA, finFramesB, finFramesC};
    private static final int[][] finAttr = {{0, 0, 0, 0, 0, 0, 8192, 1}, {0, 0, 0, 0, 0, 0, 8192, 1},
            {0, 0, 0, 0, 0, 0, 8192, 1}, {0, 0, 0, 0, 0, 0, 8192, 1}};

    private static final int[] pairFrames1 = {540, 542};
    private static final int[] pairFrames2 = {541, 543};
    private static final int[] pairFrames3 = {544, 546};
    private static final int[] pairFrames4 = {545, 547};
    private static final int[] pairFrames5 = {548, 550};
    private static final int[] pairFrames6 = {549, 551};
    private static final int[] pairFrames7 = {552, 554};
    private static final int[] pairFrames8 = {553, 555};
    /**
     * Eight two-frame rows; kind 27 plays row timer - 1 and, once the row finishes, pins its
     * second frame.
     */
    private static final int[][] pairSeq = {pairFrames1, pairFrames2, pairFrames3, pairFrames4, pairFrames5,
            pairFrames6, pairFrames7, pairFrames8};
    private static final int[][] pairAttr = {{0, 0, 0, 0, 0, 0, 8192, 2}, {0, 0, 0, 0, 0, 0, 8192, 2},
            {0, 0, 0, 0, 0, 0, 8192, 2}, {0, 0, 0, 0, 0, 0, 8192, 2}, {0, 0, 0, 0, 0, 0, 8192, 2},
            {0, 0, 0, 0, 0, 0, 8192, 2}, {0, 0, 0, 0, 0, 0, 8192, 2}, {0, 0, 0, 0, 0, 0, 8192, 2}};

    /**
     * Effect-side scale for kinds 8, 14 and 18; spawn zeroes it, and kind 14 treats that zero as
     * "not yet started".
     */
    private float scale;
    private AnimatedSprite sprite;
    /**
     * sprites and effects are parallel arrays: slot i of one belongs with slot i of the other, and
     * spawn only ever links them by equal index.
     */
    private AnimatedSprite[] sprites;
    private JewelEffect[] effects;
    private int posX;
    private int posY;
    /**
     * Effect-side opacity, used only by kind 8 for its bursts; the other kinds fade sprite.alpha
     * instead.
     */
    private float alpha;
    /**
     * Set by spawn and cleared by deactivate; spawn judges a slot free by the sprite's own active
     * flag, not by this one.
     */
    private boolean active;

    /**
     * First integer parameter from spawn; depending on the kind it is a grid row, a first frame
     * column, a phase number, an animation row or an index into the score table.
     */
    private int timer;
    /**
     * Second integer parameter from spawn; kinds 23, 24-26 and 27 overwrite it with a chosen frame
     * id, a wait counter or a score.
     */
    private int frameLimit;
    /**
     * Effect kind from spawn that selects both the tables assigned in spawn and the branch taken
     * in onFrame.
     */
    private int state;

    /**
     * The sprite given here is only a starting value, since spawn later rebinds each entry's
     * sprite to the sprite in the same slot.
     */
    public JewelEffect(final AnimatedSprite[] sprites, final JewelEffect[] effects, final AnimatedSprite sprite) {
        this.sprite = sprite;
        this.sprites = sprites;
        this.effects = effects;
        active = false;
    }

    /**
     * Called once per frame for the sprite this effect is bound to; each branch either keeps the
     * effect running or calls deactivate, after which the sprite is stopped.
     */
    @Override
    public final void onFrame() {
        // While GameState.phase is 9 every effect just blanks its sprite's frame and skips all
        // movement, drawing and completion checks.
        if (GameState.phase == 9) {
            this.sprite.frameId = -1;
        } else {
            // Integer pixel copies of the sprite's 16.16 position, taken before this method moves
            // anything; kinds 19 and 20 refresh them after moving.
            posX = this.sprite.posX >> 16;
            posY = this.sprite.posY >> 16;
            // Kinds 18 and 24-26 break to this label right after deactivate so the drawing and
            // scale copy after their inner switch are skipped.
            outer:
            switch (state) {
                // Kinds 1, 2, 11, 12 and 22 have no behaviour beyond freeing the slot when their
                // single animation runs out.
                case 1: {
                    if (this.sprite.isFinished()) {
                        deactivate();
                    }
                    break;
                }
                case 2: {
                    if (this.sprite.isFinished()) {
                        deactivate();
                    }
                    break;
                }
                case 3: {
                    Director.shake();
                    // The row follows the sprite's frame index, while the column range stays fixed
                    // from spawn; with timer 2 and frameLimit 4, three frames from columns 2, 3
                    // and 4 are drawn each frame.
                    final int animIndex = this.sprite.frameIndex % 4;
                    for (int i = timer; i <= frameLimit; i++) {
                        // The horizontal variant pins x to 163 and takes y from the sprite, so the
                        // drawn frames form a horizontal strip.
                        Engine.graphics.drawSprite(sparkFramesH[animIndex][i], 163, this.sprite.posY >> 16, this.sprite.layer);
                    }

                    if (this.sprite.isFinished()) {
                        deactivate();
                    }
                    break;
                }

                case 4: {
                    Director.shake();
                    final int animIndex = this.sprite.frameIndex % 4;
                    for (int i = timer; i <= frameLimit; i++) {
                        // The vertical variant is the mirror case: x follows the sprite and y is
                        // pinned to 240.
                        Engine.graphics.drawSprite(sparkFramesV[animIndex][i], this.sprite.posX >> 16, 240, this.sprite.layer);
                    }
                    if (this.sprite.isFinished()) {
                        deactivate();
                    }
                    break;
                }
                // Kind 6 follows the board cell at row timer and column frameLimit and fires only
                // once a board flag appears at that cell.
                case 6: {
                    // check if the board is shown
                    if (!GemBoard2.boardShown) {
                        // While the board is hidden the frame is blanked, but the position and flag
                        // checks below still run every frame.
                        this.sprite.frameId = -1;
                    }
                    // update sprite position
                    this.sprite.posX = Grid.columnX(frameLimit) + GameState.offsetX + GemBoard2.getSlideX() << 16;
                    this.sprite.posY = Grid.rowY(timer) + GameState.offsetY << 16;
                    switch (this.sprite.currentAnim) {
                        case 0: {
                            // check flag
                            if (GemBoard2.hasFlags(512, timer, frameLimit)) {
                                MusicPlayer.playSound(11);
                                GemBoard2.clearFlag(timer, frameLimit, 768);
                                this.sprite.play(1, 0);
                            }
                            break;
                        }
                        case 1: {
                            if (this.sprite.isFinished()) {
                                // Once the trigger animation finishes, bit 256 at the same cell is
                                // cleared before the slot is freed.
                                GemBoard2.clearFlagAt(256, timer, frameLimit);
                                // handle animation end
                                deactivate();
                            }
                            break;
                        }
                    }
                    break;
                }

                // Same flow as kind 6 with different bits: wait on 2048, pass 3072 (2048 plus
                // 1024) to clearFlag and sound 10, then clear 1024 when the animation ends.
                case 7: {
                    if (!GemBoard2.boardShown) {
                        this.sprite.frameId = -1;
                    }
                    this.sprite.posX = Grid.columnX(frameLimit) + GameState.offsetX + GemBoard2.getSlideX() << 16;
                    this.sprite.posY = Grid.rowY(timer) + GameState.offsetY << 16;
                    switch (this.sprite.currentAnim) {
                        case 0:
                            if (GemBoard2.hasFlags(2048, timer, frameLimit)) {
                                MusicPlayer.playSound(10);
                                GemBoard2.clearFlag(timer, frameLimit, 3072);
                                this.sprite.play(1, 0);
                            }
                            break;

                        case 1:
                            if (this.sprite.isFinished()) {
                                GemBoard2.clearFlagAt(1024, timer, frameLimit);
                                // handle animation end
                                deactivate();
                            }
                            break;
                    }
                    break;
                }

                // Kind 8 grows scale from the zero set by spawn to 1, holds through animation 1,
                // then fades the effect's own alpha to 0 while drifting upward and feeding bursts
                // every frame.
                case 8: {
                    switch (this.sprite.currentAnim) {
                        case 0: {
                            scale += Director.scaleTime(0.05f);
                            alpha = 1;
                            if (scale >= 1) {
                                scale = 1;
                                this.sprite.play(1, 0);
                            }
                            break;
                        }

                        case 1: {
                            if (this.sprite.isFinished()) {
                                this.sprite.play(2, 0);
                            }
                            break;
                        }

                        case 2: {
                            // The fade works on the effect's alpha field, not sprite.alpha,
                            // because that field is what the bursts below receive.
                            alpha -= Director.scaleTime(0.05f);
                            if (alpha <= 0) {
                                alpha = 0;
                                deactivate();
                            }
                            break;
                        }
                    }
                    // The upward drift applies in every phase; a step of 32768 is half a pixel in
                    // 16.16.
                    this.sprite.posY -= Director.scaleStep(32768);
                    // The burst count scales with the growth: with scale 0.5, modes 1 and 3 ask
                    // for (int) 5.0 = 5 particles and mode 2 for 7; modes other than 1-3 spawn no
                    // burst.
                    switch (GameState.mode) {
                        case 1: {
                            Director.drawFadedNumber(timer, this.sprite.posX >> 16, this.sprite.posY >> 16,
                                    (int) (10 * scale), 5, FrameTables.crystalFrames, this.sprite.layer, alpha, scale, -1);
                            break;
                        }

                        case 2: {
                            Director.drawFadedNumber(timer, this.sprite.posX >> 16, this.sprite.posY >> 16,
                                    (int) (14 * scale), 5, FrameTables.flameFrames, this.sprite.layer, alpha, scale + 0,
                                    642);
                            break;
                        }

                        case 3: {
                            Director.drawFadedNumber(timer, this.sprite.posX >> 16, this.sprite.posY >> 16,
                                    (int) (10 * scale), 5, FrameTables.crystalFrames, this.sprite.layer, alpha, scale, -1);
                            break;
                        }
                    }
                    break;
                }
                // Kind 9 starts ten times too large, shrinks while easing toward a grid cell, and
                // on landing shakes the view, writes the cell and plays sound 8.
                case 9: {
                    Bonus.tick();
                    switch (this.sprite.currentAnim) {
                        case 0: {
                            // Animation 0 lasts one frame: it sets the starting scale of 10 and
                            // moves straight on to the shrink phase.
                            this.sprite.scaleX = 10;
                            this.sprite.scaleY = 10;
                            this.sprite.play(1, 0);
                            break;
                        }

                        case 1: {
                            this.sprite.rotation += Director.scaleStep(4);
                            this.sprite.scaleX -= Director.scaleTime(0.1f);

                            if (this.sprite.scaleX < 1) {
                                this.sprite.scaleX = 1;
                                Director.shake();
                                // placeBonusGem receives frameLimit then timer, the same pair used below
                                // to aim at column timer and row frameLimit, which is the reverse
                                // of the cell order in kinds 6 and 7.
                                Grid.placeBonusGem(frameLimit, timer);
                                this.sprite.play(2, 0);
                                MusicPlayer.playSound(8);
                            }
                            // Only scaleX is stepped; scaleY copies it so the sprite stays
                            // uniformly scaled.
                            this.sprite.scaleY = this.sprite.scaleX;
                            final int destX = Grid.columnX(timer) << 16;
                            final int destY = Grid.rowY(frameLimit) << 16;
                            // The result of Director.lerp is added to the position as a delta, so
                            // each frame covers part of the remaining distance to the cell.
                            this.sprite.posX += Director.lerp(this.sprite.posX, destX, Director.scaleStep(262144));
                            this.sprite.posY += Director.lerp(this.sprite.posY, destY, Director.scaleStep(262144));
                            break;
                        }

                        case 2: {
                            if (this.sprite.isFinished()) {
                                deactivate();
                            }
                            break;
                        }
                    }
                    break;
                }
                // Kind 10 shakes once, grows and spins while easing toward pixel (160, 240), and
                // after reaching scale 5 keeps growing while fading until its animation ends.
                case 10: {
                    Bonus.tick();
                    switch (this.sprite.currentAnim) {
                        case 0: {
                            Director.shake();

                            this.sprite.play(1, 0);
                            break;
                        }

                        case 1: {
                            this.sprite.rotation += Director.scaleStep(4);
                            this.sprite.scaleX += Director.scaleTime(0.1f);

                            if (this.sprite.scaleX > 5) {
                                this.sprite.scaleX = 5;
                                this.sprite.play(2, 0);
                            }
                            this.sprite.posX += Director.lerp(this.sprite.posX, 160 << 16, Director.scaleStep(262144));
                            this.sprite.posY += Director.lerp(this.sprite.posY, 240 << 16, Director.scaleStep(262144));
                            break;
                        }

                        case 2: {
                            this.sprite.rotation += Director.scaleStep(2);
                            this.sprite.scaleX += Director.scaleTime(0.05f);
                            if (this.sprite.alpha > 0) {
                                this.sprite.alpha -= Director.scaleTime(0.01f);
                            }
                            if (this.sprite.isFinished()) {
                                // The closing effect id depends on the music setting: 13 when
                                // music is on, 10 otherwise.
                                if (Settings.isMusicOn()) {
                                    Director.playEffect(13);

                                } else {
                                    Director.playEffect(10);
                                }

                                deactivate();
                            }

                            break;
                        }
                    }
                    // scaleY is copied from scaleX after every phase, so all three phases scale
                    // uniformly.
                    this.sprite.scaleY = this.sprite.scaleX;
                    break;
                }

                case 11: {
                    // wave anim
                    if (this.sprite.isFinished()) {
                        deactivate();
                    }
                    break;
                }
                case 12: {
                    if (this.sprite.isFinished()) {
                        deactivate();
                    }
                    break;
                }
                // Kind 13 opens vertically from zero height, holds for a counted time, then closes
                // and, in game state 6, hands control on according to the mode.
                case 13: {
                    switch (this.sprite.currentAnim) {
                        case 0: {
                            this.sprite.scaleY = 0;
                            // timer is reused from here on as the hold counter, so the value
                            // passed to spawn is thrown away.
                            timer = 0;
                            this.sprite.play(1, 0);
                            break;
                        }

                        case 1: {
                            // scaleY eases toward 1 by the lerp delta rather than by a fixed step,
                            // so the opening slows as it nears full height.
                            this.sprite.scaleY += Director.lerp(this.sprite.scaleY, 1, Director.scaleTime(0.05f));
                            timer += Director.scaleStep(1);
                            // The hold ends once the counter reaches 160; with a step of 1 per
                            // frame that is 160 frames.
                            if (timer >= 80 * 2) {
                                this.sprite.play(3, 0);
                            }
                            break;
                        }

                        case 3: {
                            // The close moves straight from animation 1 to 3; once scaleY drops
                            // below zero the effect ends.
                            this.sprite.scaleY -= Director.scaleTime(0.05f);
                            if (this.sprite.scaleY < 0) {
                                deactivate();
                                // Only in game state 6 does the close have a follow-up: modes 1
                                // and 2 post event 55 and mode 3 restarts the grid; other states
                                // and modes just end.
                                if (GameState.phase == 6) {
                                    switch (GameState.mode) {
                                        case 1:
                                        case 2: {
                                            GameHost.instance.postEvent(55);
                                            break;
                                        }
                                        case 3: {
                                            Grid.setRunning(true);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
                // Kind 14 slams in from scale 7 down to 1, then plays animation 1 and then 2,
                // drawing frame 375 one layer above the sprite at the current scale every frame.
                case 14: {
                    switch (this.sprite.currentAnim) {
                        case 0: {
                            // The zero left by spawn marks the first frame; after the jump to 7
                            // the scale is clamped at 1 or above and never returns to zero.
                            if (scale == 0) {
                                scale = 7;
                            } else {
                                scale -= Director.scaleTime(0.4f);
                                if (scale < 1) {
                                    scale = 1;
                                    this.sprite.play(1, 0);
                                    MusicPlayer.playSound(8);
                                }
                            }
                            break;
                        }

                        case 1: {
                            if (this.sprite.isFinished()) {
                                this.sprite.play(2, 0);
                            }
                            break;
                        }
                    }
                    Engine.graphics.drawSprite(375, this.sprite.posX >> 16, this.sprite.posY >> 16, this.sprite.layer + 1, 1, 1, 1, 1,
                            scale, scale, 0, false, false);
                    break;
                }
                case 15: {
                    // Every frame the frame id is forced from rotFrames by timer, with bit 0x4000
                    // set and bits 0x3000 cleared in sprite.state around it.
                    this.sprite.state |= 0x4000;
                    this.sprite.frameId = rotFrames[timer - 1];
                    this.sprite.state &= ~0x3000;
                    switch (this.sprite.currentAnim) {
                        case 0: {
                            // The horizontal launch direction is a coin flip on the result of
                            // Director.randomBelow(2), with the magnitude from
                            // Director.scaleStep(60 * 1024 * 64).
                            if (Director.randomBelow(2) == 1) {
                                this.sprite.velX = Director.scaleStep(60 * 1024 * 64);
                            } else {
                                this.sprite.velX = -Director.scaleStep(60 * 1024 * 64);
                            }
                            // A negative velY sends the sprite upward, and a positive accY pulls
                            // it back down until it falls past 480 pixels.
                            this.sprite.velY = -Director.scaleStep(120 << 18);
                            this.sprite.accY = Director.scaleStep(360 << 18);
                            this.sprite.play(1, 12288);
                            break;
                        }

                        case 1: {
                            if (posY > 480) {
                                deactivate();
                            }
                            break;
                        }
                    }
                    break;
                }

                // Kind 16 aims once at pixel (160, 458) and is released when it crosses y 458,
                // triggering Bonus.launch.
                case 16: {
                    // The velocity is set only while both components are zero, so it is computed
                    // once and kept on later frames.
                    if (this.sprite.velX == 0 && this.sprite.velY == 0) {
                        // compute launch velocity
                        final double destX = 160 * 65536;
                        final double destY = 458 * 65536;

                        // The speed is 327680 * 60, that is 5 pixels times 60 in 16.16; from (160,
                        // 100) the angle is pi/2, giving velX 0 and velY 19660800; at the exact
                        // target atan2(0, 0) is 0, so the sprite heads right.
                        double angle = Math.atan2(destY - this.sprite.posY, destX - this.sprite.posX);

                        this.sprite.velX = (int) (Math.cos(angle) * 327680.0 * 60.0);
                        this.sprite.velY = (int) (Math.sin(angle) * 327680.0 * 60.0);
                    }
                    if (posY > 458) {
                        Bonus.launch();
                        deactivate();
                    }
                    break;
                }
                // Same aim and release as kind 16, but crossing y 458 calls Bonus.award with the
                // timer value from spawn.
                case 17: {
                    if (this.sprite.velX == 0 && this.sprite.velY == 0) {
                        // compute launch velocity
                        final double destX = 160 * 65536;
                        final double destY = 458 * 65536;

                        final double angle = Math.atan2(destY - this.sprite.posY, destX - this.sprite.posX);

                        this.sprite.velX = (int) (Math.cos(angle) * 327680.0 * 60.0);
                        this.sprite.velY = (int) (Math.sin(angle) * 327680.0 * 60.0);
                    }
                    if (posY > 458) {
                        Bonus.award(timer);
                        deactivate();
                    }
                    break;
                }

                // Kind 18 rises steadily, pops from scale 0 up to 1.5, settles back to 1, then
                // fades sprite.alpha and ends, redrawing its text pieces and two bursts each
                // frame.
                case 18: {
                    this.sprite.posY -= Director.scaleStep(65536);
                    switch (this.sprite.currentAnim) {
                        case 0: {
                            scale += Director.scaleTime(0.08f);
                            if (scale > 1.5f) {
                                scale = 1.5f;
                                this.sprite.play(1, 0);
                            }
                            break;
                        }

                        case 1: {
                            scale -= Director.scaleTime(0.08f);
                            if (scale < 1) {
                                scale = 1;
                                this.sprite.play(2, 0);
                            }
                            break;
                        }

                        case 2: {
                            this.sprite.alpha -= Director.scaleTime(0.02f);
                            if (this.sprite.alpha < 0) {
                                this.sprite.alpha = 0;
                                deactivate();
                                break outer;
                            }
                            break;
                        }
                    }
                    // draw text
                    float W = 120 * scale;
                    W = W / 2;
                    int bx = posY;
                    int ax = (int) (posX + 0 * scale - W);
                    Engine.graphics.drawSprite(444, ax, bx, this.sprite.layer, 1, 1, 1, this.sprite.alpha, scale, scale, 0, false, false);
                    ax = (int) (posX + 75 * scale - W);
                    Engine.graphics.drawSprite(445, ax, bx, this.sprite.layer, 1, 1, 1, this.sprite.alpha, scale, scale, 0, false, false);
                    ax = (int) (posX + 90 * scale - W);
                    Director.drawFadedNumber(timer, ax, bx, 20, 1, FrameTables.pearlFrames, this.sprite.layer, this.sprite.alpha, scale, -1);
                    W = 110 * scale;
                    W = W / 2;
                    // The second row sits 25 scaled pixels lower and is centred on a width of 110;
                    // at scale 1 it starts at posX - 55 with the burst at posX - 35.
                    bx = (int) (posY + 25 * scale);
                    ax = (int) (posX + 0 * scale - W);
                    Engine.graphics.drawSprite(446, ax, bx, this.sprite.layer, 1, 1, 1, this.sprite.alpha, scale, scale, 0, false, false);
                    ax = (int) (posX + 20 * scale - W);
                    Director.drawFadedNumber(timer * 100, ax, bx, 20, 1, FrameTables.pearlFrames, this.sprite.layer, this.sprite.alpha, scale, -1);
                    break;
                }

                // Kind 19 slides right until it is clamped at x 114, then slides left off screen,
                // drawing two digits of GameState.roundsDone + 1 mirrored as 320 - posX.
                case 19: {
                    switch (this.sprite.currentAnim) {
                        case 0: {
                            // Each step is 3 * 256 * 1024 = 786432, that is 12 pixels in 16.16.
                            this.sprite.posX += Director.scaleStep(3 * 256 * 1024);
                            if (this.sprite.posX > 114 * 65536) {
                                this.sprite.posX = 114 * 65536;
                            }
                            if (this.sprite.isFinished()) {
                                this.sprite.play(1, 0);
                            }
                            break;
                        }
                        case 1: {
                            this.sprite.posX -= Director.scaleStep(3 * 256 * 1024);
                            if (this.sprite.posX < -64 * 65536) {
                                Director.playEffect(6);
                                //  deactivate effect
                                deactivate();
                            }
                            break;
                        }
                    }
                    posX = this.sprite.posX >> 16;
                    posY = this.sprite.posY >> 16;
                    // The digits are the tens and ones of count + 1: with GameState.roundsDone 36,
                    // count is 37, so gemFrames[3] is drawn first and gemFrames[7] 34 pixels to
                    // its right.
                    final int count = GameState.roundsDone + 1;
                    final int temp = count / 10;
                    int hundred = temp % 10;
                    final int ten = count % 10;
                    if (count < 10) {
                        hundred = 0;
                    }
                    Engine.graphics.drawSprite(FrameTables.gemFrames[hundred], 320 - posX + 2, posY, 4);
                    Engine.graphics.drawSprite(FrameTables.gemFrames[ten], 320 - posX + 36, posY, 4);
                    break;
                }
                // Kind 20 slides right to x 114, then keeps sliding right, and once past 336 plays
                // effect 3 and increments GameState.roundsDone before ending.
                case 20: {
                    switch (this.sprite.currentAnim) {
                        case 0: {
                            this.sprite.posX += Director.scaleStep(3 * 256 * 1024);
                            if (this.sprite.posX > 114 * 65536) {
                                this.sprite.posX = 114 * 65536;
                            }
                            if (this.sprite.isFinished()) {
                                this.sprite.play(1, 0);
                            }
                            break;
                        }
                        case 1: {
                            this.sprite.posX += Director.scaleStep(3 * 256 * 1024);
                            if (this.sprite.posX > 336 * 65536) {
                                Director.playEffect(3);
                                GameState.roundsDone++;
                                // deactivate effect
                                deactivate();
                            }
                            break;
                        }
                    }
                    posX = this.sprite.posX >> 16;
                    posY = this.sprite.posY >> 16;
                    // Frame 650 is drawn 125 pixels right of the sprite at fixed layer 4,
                    // following its slide.
                    Engine.graphics.drawSprite(650, posX + 125, posY, 4);
                    break;
                }
                // Kind 21 slides right every frame; during animation 0 it is clamped at x 160, and
                // during animation 1 it runs on and ends past 384.
                case 21: {
                    this.sprite.posX += Director.scaleStep(3 * 256 * 1024);
                    switch (this.sprite.currentAnim) {
                        case 0: {
                            if (this.sprite.posX > 160 * 65536) {
                                this.sprite.posX = 160 * 65536;
                            }
                            if (this.sprite.isFinished()) {
                                this.sprite.play(1, 0);
                            }
                            break;
                        }
                        case 1: {
                            if (this.sprite.posX > 384 * 65536) {
                                Director.playEffect(6);
                                //  deactivate effect
                                deactivate();
                            }
                            break;
                        }
                    }
                    break;
                }
                case 22: {
                    if (this.sprite.isFinished()) {
                        deactivate();
                    }
                    break;
                }
                // Kind 23 is a one-off toss: the first frame picks a velocity, a gravity and one
                // frame id, and later frames only keep that frame pinned until the animation ends.
                case 23: {
                    // A velocity and acceleration all at zero mark the first frame; the toss
                    // values chosen below make velY and accY nonzero, so they are not chosen
                    // again.
                    if (this.sprite.velX == 0 && this.sprite.velY == 0 && this.sprite.accY == 0) {
                        this.sprite.velX = (Director.randomBelow(30) + 30) << 16;
                        // With Director.randomBelow returning 7, 1 and 0 in turn, velX is 37 <<
                        // 16, velY is -(4 * 60) << 16 and accY is (6 * 60 * 3) << 16.
                        this.sprite.velY = -((Director.randomBelow(3) + 3) * 60) << 16;
                        this.sprite.accY = ((Director.randomBelow(2) + 6) * 60 * 3) << 16;
                        if (Director.randomBelow(2) == 1) {
                            this.sprite.velX = -this.sprite.velX;
                        }
                        // currentAnim was set from timer in spawn, so the frame comes from that
                        // combo row; frameLimit is reused to hold the chosen frame id.
                        frameLimit = comboSeq[this.sprite.currentAnim][Director.randomBelow(5)];
                    }
                    this.sprite.frameId = frameLimit;
                    this.sprite.state &= ~0x3000;

                    if (this.sprite.isFinished()) {
                        deactivate();
                    }
                    break;
                }
                // Kinds 24, 25 and 26 run one phase machine on timer while drifting upward: grow
                // to 1.5, shrink to 1, wait, then fade and end.
                case 24:
                case 25:
                case 26: {
                    this.sprite.posY -= Director.scaleStep(32768);
                    // spawn copies its param into timer, so a param of 0 starts at the growth
                    // phase; a param outside 0..3 matches no phase and only the upward drift runs.
                    switch (timer) {
                        case 0: {
                            this.sprite.scaleX += Director.scaleTime(0.03f);
                            if (this.sprite.scaleX > 1.5f) {
                                this.sprite.scaleX = 1.5f;
                                timer = 1;
                            }
                            break;
                        }
                        case 1: {
                            this.sprite.scaleX -= Director.scaleTime(0.02f);
                            if (this.sprite.scaleX < 1) {
                                this.sprite.scaleX = 1;
                                timer = 2;
                                // frameLimit is reused as the wait counter and starts at zero
                                // here; the wait ends once it passes 60.
                                frameLimit = 0;
                            }
                            break;
                        }
                        case 2: // wait for a moment
                        {
                            frameLimit += Director.scaleStep(1);
                            if (frameLimit > 60) {
                                timer = 3;
                            }
                            break;
                        }
                        case 3: // fade out, then deactivate
                        {
                            this.sprite.alpha -= Director.scaleTime(0.01f);
                            if (this.sprite.alpha < 0) {
                                this.sprite.alpha = 0;
                                deactivate();
                                break outer;
                            }
                            break;
                        }
                    }
                    this.sprite.scaleY = this.sprite.scaleX;
                    break;
                }
                // Kind 27 flies toward pixel (120, 22) with the same one-time aim as kind 16, and
                // on crossing above y 22 adds its score to GameState.stageScore.
                case 27: {
                    if (this.sprite.velX == 0 && this.sprite.velY == 0) {
                        // compute launch velocity
                        final double destX = 120 * 65536;
                        final double destY = 22 * 65536;

                        final double angle = Math.atan2(destY - this.sprite.posY, destX - this.sprite.posX);

                        this.sprite.velX = (int) (Math.cos(angle) * 327680.0 * 60.0);
                        this.sprite.velY = (int) (Math.sin(angle) * 327680.0 * 60.0);
                    }
                    if (posY < 22) {
                        // frameLimit holds the score that spawn looked up in GemBoard.scoreTable
                        // for this effect's timer.
                        GameState.stageScore += frameLimit;
                        deactivate();
                    }
                    // When the two-frame row finishes, the sprite is held on the row's second
                    // frame for the rest of the flight.
                    if (this.sprite.isFinished()) {
                        this.sprite.state |= 0x4000;
                        this.sprite.frameId = this.sprite.frameIds[this.sprite.currentAnim][1];
                    }
                    break;
                }
            }
        }
    }

    /**
     * Starts an effect of the given kind at pixel (x, y) in the first free slot; param and flags
     * become timer and frameLimit, and kind 27 replaces frameLimit with a score.
     */
    public final void spawn(final int state, final int x, final int y, final int param, final int flags) {
        int slot = 0;
        int limit = sprites.length;
        // these effects never take the last ten slots
        switch (state) {
            case 11:
            case 12:
            case 22:
            case 23: {
                // With 60 sprites these kinds search only slots 0 to 49; with ten sprites or fewer
                // the loop never runs and nothing is spawned.
                limit = limit - 10;
                break;
            }
        }
        // First-fit search; if every allowed slot's sprite is active, the request is dropped
        // without any signal.
        while (slot < limit) {
            if (!this.sprites[slot].active) {
                this.effects[slot].active = true;
                this.effects[slot].state = state;
                this.effects[slot].timer = param;
                this.effects[slot].frameLimit = flags;
                // Zeroing scale and alpha gives kinds 8, 14 and 18 their starting point: kind 8
                // and 18 grow from 0, and kind 14 reads 0 as its first frame.
                this.effects[slot].scale = 0;
                this.effects[slot].alpha = 0;
                //set sprite
                this.effects[slot].sprite = this.sprites[slot];

                final AnimatedSprite target = this.sprites[slot];
                if (!target.active) {
                    target.reset();
                    target.active = true;
                    // Positions are stored in 16.16 fixed point, so x 100 becomes 6553600; onFrame
                    // shifts them back with >> 16.
                    target.state = 32768;
                    target.posX = x << 16;
                    target.posY = y << 16;
                    target.frameTimer = 0;
                }
                // set frame listener
                this.sprites[slot].listener = this.effects[slot];
                // Kinds 11 and 23-27 choose their starting animation here; the other kinds do not
                // call play in spawn.
                switch (state) {
                    case 1: {
                        this.sprites[slot].frameIds = bounceSeq;
                        this.sprites[slot].animParams = bounceAttr;
                        this.sprites[slot].layer = 4;
                        break;
                    }
                    case 2: {
                        this.sprites[slot].frameIds = fadeSeq;
                        this.sprites[slot].animParams = fadeAttr;
                        this.sprites[slot].layer = 4;
                        break;
                    }
                    case 3: {
                        this.sprites[slot].frameIds = blankSeq;
                        this.sprites[slot].animParams = blankAttr;
                        this.sprites[slot].layer = 6;
                        break;
                    }
                    case 4: {
                        this.sprites[slot].frameIds = blankSeq2;
                        this.sprites[slot].animParams = blankAttr2;
                        this.sprites[slot].layer = 6;
                        break;
                    }
                    case 6: {
                        this.sprites[slot].frameIds = flashSeq;
                        this.sprites[slot].animParams = flashAttr;
                        this.sprites[slot].layer = 2;
                        break;
                    }
                    case 7: {
                        this.sprites[slot].frameIds = pulseSeq;
                        this.sprites[slot].animParams = pulseAttr;
                        this.sprites[slot].layer = 2;
                        break;
                    }
                    case 8: {
                        this.sprites[slot].frameIds = emptySeq;
                        this.sprites[slot].animParams = emptyAttr;
                        this.sprites[slot].layer = 4;
                        break;
                    }
                    case 9: {
                        this.sprites[slot].frameIds = trailSeq;
                        this.sprites[slot].animParams = trailAttr;
                        this.sprites[slot].layer = 6;
                        break;
                    }
                    case 10: {
                        this.sprites[slot].frameIds = dotSeq;
                        this.sprites[slot].animParams = dotAttr;
                        this.sprites[slot].layer = 6;
                        break;
                    }
                    case 11: {
                        this.sprites[slot].frameIds = waveSeq;
                        this.sprites[slot].animParams = waveAttr;
                        this.sprites[slot].layer = 4;
                        if (Director.randomBelow(2) == 1) {
                            this.sprites[slot].play(1, 0);
                        } else {
                            this.sprites[slot].play(0, 0);
                        }
                        break;
                    }
                    case 12: {
                        this.sprites[slot].frameIds = ringSeq;
                        this.sprites[slot].animParams = ringAttr;
                        this.sprites[slot].layer = 6;
                        break;
                    }
                    case 13: {
                        this.sprites[slot].frameIds = glowSeq;
                        this.sprites[slot].animParams = glowAttr;
                        this.sprites[slot].layer = 6;
                        break;
                    }
                    case 14: {
                        this.sprites[slot].frameIds = starSeq;
                        this.sprites[slot].animParams = starAttr;
                        this.sprites[slot].layer = 6;
                        break;
                    }
                    case 15: {
                        this.sprites[slot].frameIds = rotSeq;
                        this.sprites[slot].animParams = rotAttr;
                        this.sprites[slot].layer = 4;
                        break;
                    }
                    case 16: {
                        this.sprites[slot].frameIds = sparkleSeq;
                        this.sprites[slot].animParams = sparkleAttr;
                        this.sprites[slot].layer = 5;
                        break;
                    }
                    case 17: {
                        this.sprites[slot].frameIds = sparkleSeqB;
                        this.sprites[slot].animParams = sparkleAttrB;
                        this.sprites[slot].layer = 5;
                        break;
                    }
                    case 18: {
                        this.sprites[slot].frameIds = idleSeq;
                        this.sprites[slot].animParams = idleAttr;
                        this.sprites[slot].layer = 5;
                        break;
                    }
                    case 19: {
                        this.sprites[slot].frameIds = fallSeq;
                        this.sprites[slot].animParams = fallAttr;
                        this.sprites[slot].layer = 5;
                        break;
                    }
                    case 20: {
                        this.sprites[slot].frameIds = fallSeqB;
                        this.sprites[slot].animParams = fallAttrB;
                        this.sprites[slot].layer = 5;
                        break;
                    }
                    case 21: {
                        this.sprites[slot].frameIds = spinSeq;
                        this.sprites[slot].animParams = spinAttr;
                        this.sprites[slot].layer = 5;
                        break;
                    }
                    case 22: {
                        this.sprites[slot].frameIds = chainSeq;
                        this.sprites[slot].animParams = chainAttr;
                        this.sprites[slot].layer = 5;
                        break;
                    }
                    case 23: {
                        this.sprites[slot].frameIds = comboSeq;
                        this.sprites[slot].animParams = comboAttr;
                        this.sprites[slot].layer = 5;
                        // combo label is set with timer param
                        this.sprites[slot].play(effects[slot].timer, 0);
                        break;
                    }
                    case 24: {
                        this.sprites[slot].frameIds = finSeq;
                        this.sprites[slot].animParams = finAttr;
                        this.sprites[slot].layer = 5;
                        this.sprites[slot].play(0, 0);
                        break;
                    }
                    case 25: {
                        this.sprites[slot].frameIds = finSeq;
                        this.sprites[slot].animParams = finAttr;
                        this.sprites[slot].layer = 5;
                        this.sprites[slot].play(1, 0);
                        break;
                    }

                    case 26: {
                        this.sprites[slot].frameIds = finSeq;
                        this.sprites[slot].animParams = finAttr;
                        this.sprites[slot].layer = 5;
                        this.sprites[slot].play(2, 0);
                        break;
                    }

                    case 27: {
                        this.sprites[slot].frameIds = pairSeq;
                        this.sprites[slot].animParams = pairAttr;
                        this.sprites[slot].layer = 5;
                        // pairSeq and the score lookup both use timer - 1, so the timer for this
                        // kind must be 1..8; the score then replaces the flags value in
                        // frameLimit.
                        this.sprites[slot].play(effects[slot].timer - 1, 0);
                        effects[slot].frameLimit = GemBoard.scoreTable[effects[slot].timer - 1];
                        break;
                    }
                }
                // Only one slot is filled per call, even if later slots are also free.
                return;
            }
            slot++;
        }
    }

    /**
     * Ends the effect: clears this entry's flag and stops its sprite, and onFrame code that
     * follows a call still runs unless it breaks out.
     */
    public final void deactivate() {
        this.active = false;
        this.sprite.stop();
    }

}
