/*
 * Keyframe sprite with fixed-point motion. play queues an animation index plus keep flags in
 * state, and the next active update loads velocity, acceleration, frame timing and the first frame
 * from animParams and frameIds. Every active update then adds acceleration to velocity and
 * velocity to position, steps the frame timer, calls the listener and draws. Positions are 16.16
 * fixed point and are shifted right by 16 before drawing. Nothing happens while active is false,
 * and play does not set it, so callers set active themselves; key and touch handlers return false.
 */
package com.game.JewelsStar.animation;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar.GameScreen;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.g2d.FrameRects;

public final class AnimatedSprite implements GameScreen
{
  /**
   * frameIds[anim][frameIndex] is the sprite drawn, so each row needs at least frameCount entries
   * for its animation.
   */
  public int[][] frameIds = null;
  /**
   * Per-animation row: indexes 0-2 are the starting velocity x/y/z, 3-5 the acceleration x/y/z, 6
   * the frame duration and 7 the frame count, all read when a queued animation starts.
   */
  public int[][] animParams = null;
  public FrameListener listener = null;
  public int currentAnim;
  public int frameIndex;
  public int frameId;
  private int animIndex;
  private int frameDuration;
  private int frameCount;
  public int frameTimer;
  private int accX, accZ;
  public int accY;
  public int velX, velY;
  private int velZ;
  public int posX, posY, posZ;
  private int uvLeft, uvTop, uvRight, uvBottom;
  private int regionWidth, regionHeight;
  private boolean finished;
  private boolean flipX, flipY;
  public float rotation;
  public float scaleX, scaleY;
  private int anchorX, anchorY;
  private boolean hasAnchor;
  public int layer;
  private float colorR, colorG, colorB;
  public boolean active;
  /**
   * Bit flags: 32768 marks a queued start. 8192 keeps velocity at start and stops acceleration
   * each update, 4096 keeps acceleration at start, 16384 keeps frame index and timer at start and
   * stops frame stepping, 2048 keeps the frame and stops updateFrame.
   */
  public int state;
  private int phase;
  public float alpha;
  
  public AnimatedSprite()
  {
    this.reset();
  }
  
  /**
   * Copies the current frame's rectangle edges and size from FrameRects into the cached fields,
   * picking edges by flipX and flipY.
   */
  private void updateFrame()
  {
    if ((this.state & 2048) == 0)
    {
      if (!this.flipX)
        this.uvLeft = FrameRects.left(this.frameId);
      else
        this.uvTop = FrameRects.top(this.frameId);

      if (!this.flipX)
        this.uvTop = FrameRects.top(this.frameId);
      else
        this.uvTop = FrameRects.left(this.frameId);

      if (!this.flipY)
        this.uvRight = FrameRects.right(this.frameId);
      else
        this.uvRight = FrameRects.bottom(this.frameId);

      if (!this.flipY)
        this.uvBottom = FrameRects.bottom(this.frameId);
      else
        this.uvBottom = FrameRects.right(this.frameId);

      this.regionWidth = FrameRects.width(this.frameId);
      this.regionHeight = FrameRects.height(this.frameId);
    }
  }

  /**
   * Zeroes motion, frame and flag state and restores unit scale, colour and alpha; frameIds,
   * animParams, listener and frameDuration are left as they were.
   */
  public final void reset()
  {
    this.active = false;
    this.phase = 0;
    this.state = 0;
    this.frameId = 0;
    this.currentAnim = 0;
    this.animIndex = 0;
    this.frameIndex = 0;
    this.posX = 0;
    this.posY = 0;
    this.accX = 0;
    this.hasAnchor = false;
    this.anchorX = 0;
    this.anchorY = 0;
    this.frameCount = 0;
    this.frameTimer = 0;
    this.velZ = 0;
    this.accZ = 0;
    this.accY = 0;
    this.posZ = 0;
    this.uvLeft = 0;
    this.uvTop = 0;
    this.uvRight = 0;
    this.uvBottom = 0;
    this.regionWidth = 0;
    this.regionHeight = 0;
    this.velX = 0;
    this.velY = 0;
    this.layer = 0;
    this.scaleX = 1.0F;
    this.scaleY = 1.0F;
    this.flipX = false;
    this.flipY = false;
    this.rotation = 0.0F;
    this.colorR = 1.0F;
    this.colorG = 1.0F;
    this.colorB = 1.0F;
    this.alpha = 1.0F;
    this.finished = false;
  }

  @Override
  public final void update(float dt)
  {
    if (this.active)
    {
      int originalState = this.state;

      // A queued start is consumed here, so play takes effect on the next active update rather
      // than at once.
      if ((this.state & 32768) != 0)
      {
        this.currentAnim = this.animIndex;
        int animIdx = this.currentAnim;

        if ((originalState & 8192) == 0)
        {
          this.velX = this.animParams[animIdx][0];
          this.velY = this.animParams[animIdx][1];
          this.velZ = this.animParams[animIdx][2];
        }

        if ((originalState & 4096) == 0)
        {
          this.accX = this.animParams[animIdx][3];
          this.accY = this.animParams[animIdx][4];
          this.accZ = this.animParams[animIdx][5];
        }

        this.frameDuration = this.animParams[animIdx][6];
        this.frameCount = this.animParams[animIdx][7];

        if ((originalState & 16384) == 0)
        {
          this.frameIndex = 0;
          // Because the timer starts equal to frameDuration, the frame-step check below fires in
          // this same update when dt is not negative, so frame 0 is replaced by frame 1 before
          // drawing.
          this.frameTimer = this.frameDuration;
        }

        if ((originalState & 2048) == 0)
        {
          this.frameId = this.frameIds[this.currentAnim][this.frameIndex];
          this.updateFrame();
        }

        // -63489 is ~63488, which clears bits 2048 through 32768 so keep flags apply to one start
        // only.
        this.state &= -63489;
      }

      if ((this.state & 8192) == 0)
      {
        // Integration truncates toward zero: velX 0, accX 100 and dt 0.016 give 1.6, stored as 1.
        this.velX = (int)((float)this.velX + (float)this.accX * dt);
        this.velY = (int)((float)this.velY + (float)this.accY * dt);
        this.velZ = (int)((float)this.velZ + (float)this.accZ * dt);
      }

      this.posX = (int)((float)this.posX + (float)this.velX * dt);
      this.posY = (int)((float)this.posY + (float)this.velY * dt);
      this.posZ = (int)((float)this.posZ + (float)this.velZ * dt);
      // finished is true only for the update in which the frame index wrapped, so isFinished must
      // be polled every update to see it.
      this.finished = false;

      if ((this.state & 16384) == 0)
      {
        // The timer gains 65536 per unit of dt, so duration 6553 with dt 0.1 steps one frame per
        // update; at most one frame is stepped per update and leftover time carries over.
        this.frameTimer = (int)((float)this.frameTimer + 65536.0F * dt);

        if (this.frameTimer >= this.frameDuration)
        {
          this.frameTimer -= this.frameDuration;
          ++this.frameIndex;

          if (this.frameIndex >= this.frameCount)
          {
            this.frameIndex = 0;
            this.finished = true;
          }

          this.frameId = this.frameIds[this.currentAnim][this.frameIndex];
          this.updateFrame();
        }
      }

      if (this.listener != null)
      {
        this.listener.onFrame();
      }

      // Rechecked because the listener may have called stop, which clears active; a stopped sprite
      // is then not drawn this update.
      if (this.active)
      {
        if (!this.hasAnchor)
        {
          Engine.graphics.drawSprite(this.frameId, this.posX >> 16, this.posY >> 16, this.layer, this.colorR, this.colorG, this.colorB, this.alpha, this.scaleX, this.scaleY, this.rotation, this.flipX, this.flipY);
        }
        else
        {
          Engine.graphics.drawSprite(this.frameId, this.posX >> 16, this.posY >> 16, this.layer, this.anchorX, this.anchorY, this.colorR, this.colorG, this.colorB, this.alpha, this.scaleX, this.scaleY, this.rotation, this.flipX, this.flipY);
        }
      }
    }
  }

  /**
   * Clears earlier keep flags, then queues anim with the given keep flags; motion, frames and
   * timer change only on the next active update.
   */
  public final void play(int anim, int flags)
  {
    this.state &= -63489;
    this.state |= 32768 | flags;
    this.animIndex = anim;
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return false;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    if(event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE){
      event.getAction();
    }

    return false;
  }

  public final boolean isFinished()
  {
    return this.finished;
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event)
  {
    return false;
  }

  /**
   * Deactivates and drops the listener but keeps position, frame and flags; reset clears those.
   */
  public final void stop()
  {
    this.active = false;
    this.listener = null;
  }
}
