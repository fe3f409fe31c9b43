/*
 * Callback an active AnimatedSprite calls on each update, after moving and before drawing.
 */
package com.game.JewelsStar.animation;

public interface FrameListener
{
  void onFrame();
}
