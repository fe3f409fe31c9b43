/*
 * Fixed pool of 70 AnimatedSprite objects, each wrapped by a JewelEffect that also receives both
 * arrays. init must run before updateAll or resetAll, which walk all 70 slots. updateAll reads one
 * frame delta and counts active sprites before updating each one; resetAll stops each sprite and
 * deactivates its effect.
 */
package com.game.JewelsStar.animation;

import com.dalretec.gbd.utils.FrameTime;

public final class SpritePool
{
  public static JewelEffect[] effects;
  private static AnimatedSprite[] animations;
  private static int activeCount;

  public static void init()
  {
    animations = new AnimatedSprite[70];
    effects = new JewelEffect[70];

    for (int i = 0; i < 70; ++i)
    {
        animations[i] = new AnimatedSprite();
        effects[i] = new JewelEffect(animations,effects,animations[i]);
    }

  }

  public static void updateAll()
  {
    float delta = FrameTime.delta();
    activeCount = 0;

    for (AnimatedSprite sprite : animations)
    {
      if (sprite.active)
      {
        ++activeCount;
      }

      // Inactive effects are updated too. update returns at once for them.
      sprite.update(delta);
    }
  }

  public static void resetAll()
  {
    for (int i = 0; i < 70; ++i)
    {
      animations[i].stop();
      effects[i].deactivate();
    }
  }
}
