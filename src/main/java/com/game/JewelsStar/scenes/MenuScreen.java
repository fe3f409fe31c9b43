/*
 * Runs the main menu: each frame it slides the buttons in or out, spawns decorative effects at
 * random intervals, re-registers every button at its current position and acts on the one pressed.
 * Phase 32 slides the buttons on screen and moves to 33 once slideX arrives. A press stores its id
 * and sets phase 34, which slides them off and then runs that action. Touch handlers only queue
 * points in EffectQueue under this object's lock, which update() also holds for its snapshot.
 * Scene changes go through GameState.nextScene, after which update() fades to black and switches
 * once the fade finishes.
 */
package com.game.JewelsStar.scenes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar.GameHost;
import com.game.JewelsStar.GameScreen;
import com.game.JewelsStar.animation.SpritePool;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.level.Progress;
import com.game.JewelsStar.screen.Banner;
import com.game.JewelsStar.screen.Buttons;
import com.game.JewelsStar.screen.Director;
import com.game.JewelsStar.screen.EffectQueue;
import com.game.JewelsStar.screen.MusicPlayer;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.b.Fade;

public final class MenuScreen
  implements GameScreen
{
  /**
   * Each row is an x, y and spread, and a spark is offset on both axes by random(2 × spread) minus
   * spread. Example: row {160, 168, 24} gives x = 160 + random(48) − 24.
   */
  private static final int[][] spawnPoints = { { 36, 104, 16 }, { 74, 152, 20 }, { 160, 168, 24 }, { 240, 152, 20 }, { 284, 104, 16 } };
  /**
   * 0 shows the four-button main layout, and 1 shows the three-button layout reached through
   * action 3 when a run is stored.
   */
  private int altLayout;
  private int bubbleTimer;
  private int slideX;
  private int slideY;
  private int sparkTimer;
  /**
   * True only on frames where slideX sits exactly at its on-screen value of 160, and passed to
   * every Buttons.add call.
   */
  private boolean transitioning;
  private final int offscreenX = -80;
  private final int onscreenX = 160;
  private final int slowSpeed = 16;
  private final int offscreenY = 400;
  private final int onscreenY = 290;
  private final int fastSpeed = 8;
  /**
   * Set when phase 34 starts, but read only after the slide-out finishes, so the chosen action
   * runs once the buttons are off screen.
   */
  private int pendingAction;

  /**
   * Setting currentScene to nextScene keeps update() from starting a scene change, and the buttons
   * start off screen at −80 and 400 so phase 32 slides them back in.
   */
  private void reset()
  {
    this.altLayout = 0;
    this.transitioning = false;
    GameState.stateCounter = 0;
    GameState.currentScene = GameState.nextScene;
    this.slideX = -80;
    this.slideY = 400;
    Buttons.clear();
    EffectQueue.clear();
    SpritePool.resetAll();
    Director.setPhase(32);
  }

  public final void open()
  {
    reset();
    MusicPlayer.start();
    Engine.graphics.setBackground("menu.tex", 0, 0);
    Engine.graphics.startFade(Fade.FadeInFromBlack);
    // Any value other than 2 lets the scene-change branch in update() start its fade-out, and
    // start it only once.
    GameState.fadeState = 1;
  }

  @Override
  public final void update(float paramFloat)
  {
    GameHost.adView.refresh();
    synchronized (this)
    {
      EffectQueue.saveSnapshot();
    }

    // Phases other than 32 and 34, such as 33 once the buttons have arrived, leave the slide
    // positions unchanged.
    switch (GameState.phase)
    {
    case 32:
      // slide the buttons in
      this.slideY = (int)(this.slideY + Director.approach(this.slideY, 290.0D, Director.scaledSpeed(8)));
      this.slideX = (int)(this.slideX + Director.approach(this.slideX, 160.0D, Director.scaledSpeed(16)));
      // Only slideX is tested, so the phase stays 32 until slideX lands on exactly 160.
      if (this.slideX == 160)
        Director.setPhase(33);
      break;
    case 34:
      // slide the buttons out, then run the chosen action
      this.slideY = (int)(this.slideY + Director.approach(this.slideY, 400.0D, Director.scaledSpeed(8)));
      this.slideX = (int)(this.slideX + Director.approach(this.slideX, -80.0D, Director.scaledSpeed(16)));
      if (this.slideX == -80)
      {
        switch (this.pendingAction)
        {
        case 1:
          GameState.mode = 1;
          Director.goToScene(13);
          break;
        case 2:
          GameState.mode = 2;
          Director.goToScene(6);
          break;
        case 3:
          GameState.mode = 3;
          // With no stored run the game starts straight away; otherwise the menu switches to the
          // alternate layout, offering 12, 105 and 13, and slides it in.
          if (Progress.runRounds == 0)
          {
            Director.goToScene(8);
            break;
          }
          this.altLayout = 1;
          Director.setPhase(32);
          break;
        case 4:
          GameHost.openMoreGames();
          // This action stays on the menu rather than changing scenes, so reset() restarts the
          // slide-in.
          reset();
          break;
        case 5:
          Dialogs.show(3, 0);
          Director.goToScene(11);
          break;
        case 12:
          Progress.clearRun();
          Director.goToScene(8);
          break;
        case 13:
          this.altLayout = 0;
          Director.setPhase(32);
          break;
        case 15:
          Director.goToScene(12);
          break;
        case 105:
          Director.goToScene(8);
          break;
        default:
          break;
        }
      }
      break;
    default:
      break;
    }
    Director.tick();

    // The post-decrement fires when the timer reads 0, so the very first frame spawns at once; the
    // timer then reloads with 30 plus random(30) frames.
    if (this.bubbleTimer-- == 0)
    {
      this.bubbleTimer = (Director.random(30) + 30);
      int i, j;
      // Half the bubbles go to a wide upper band starting at x 24 and y 30, and the rest to a
      // narrower central area starting at x 96 and y 88.
      if (Director.random(2) == 1)
      {
        i = 24 + Director.random(280);
        j = 30 + Director.random(34);
      }
      else
      {
        i = 96 + Director.random(128);
        j = 88 + Director.random(32);
      }
      SpritePool.effects[0].spawn(11, i, j, 0, 0);
    }
    if (this.sparkTimer-- == 0)
    {
      this.sparkTimer = (Director.random(30) + 40);
      int k = Director.random(5);
      int l = spawnPoints[k][2];
      int i = spawnPoints[k][0] + (Director.random(2 * l) - l);
      int j = spawnPoints[k][1] + (Director.random(2 * l) - l);
      SpritePool.effects[0].spawn(12, i, j, 0, 0);
    }

    this.transitioning = false;
    if (this.slideX == 160)
      this.transitioning = true;
    if (this.altLayout == 0)
    {
      Buttons.add(1, 0, 11, this.slideX, 240, 3, this.transitioning);
      // Second-column buttons mirror slideX about x = 160, so they enter from the opposite side:
      // at slideX −80 they sit at 400, and both columns meet at 160.
      Buttons.add(2, 1, 11, 320 - this.slideX, 300, 3, this.transitioning);
      Buttons.add(3, 646, 11, this.slideX, 360, 3, this.transitioning);
      Buttons.add(4, 2, 11, 320 - this.slideX, 420, 3, this.transitioning);
    }
    else
    {
      Buttons.add(12, 647, 11, this.slideX, 260, 3, this.transitioning);
      Buttons.add(105, 648, 11, 320 - this.slideX, 325, 3, this.transitioning);
      Buttons.add(13, 649, 11, this.slideX, 390, 3, this.transitioning);
    }

    int i = 0;
    // While the ad view is shown, the bottom row of toggles and buttons moves up by 48 pixels.
    if (GameHost.adView.isShown())
      i = -48;
    Director.addSoundToggle(this.slideY, 400 + i, 3, this.transitioning);
    Director.addMusicToggle(this.slideY, 450 + i, 3, this.transitioning);

    // slideY is used as an x coordinate here: the toggles move between 400 and 290, and these two
    // buttons mirror them between −80 and 30.
    Buttons.add(201, 10, 6, 320 - this.slideY, 400 + i, 3, this.transitioning);
    Buttons.add(5, 3, 6, 320 - this.slideY, 450 + i, 3, this.transitioning);

    Buttons.update();
    switch (Buttons.pressed)
    {
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 12:
    case 13:
    case 105:
      // Menu actions wait for the slide-out, while sound, music and the corner button act at once.
      this.pendingAction = Buttons.pressed;
      Director.setPhase(34);
      break;
    case 7:
      Director.toggleSound();
      break;
    case 8:
      Director.toggleMusic();
      break;
    case 201:
      Director.handleCornerButton();
      break;
    default:
      break;
    }

    if (Buttons.pressed != -1)
      com.MoreGames.API.a.b();
    // Clearing the id keeps the same press from being handled again on the next frame.
    Buttons.pressed = -1;
    Banner.drawBanner();
    MusicPlayer.update();

    SpritePool.updateAll();
    if (GameState.currentScene != GameState.nextScene)
    {
      // Checking fadeState 2 makes the fade-out start only once, while the switch waits until
      // fadeFinished is set.
      if (GameState.fadeState != 2)
      {
        Engine.graphics.startFade(Fade.FadeOutToBlack);
        GameState.fadeState = 2;
      }
      if (GameState.fadeFinished)
        GameHost.sceneManager.switchTo(GameState.nextScene);
    }
  }

  @Override
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    switch (paramInt)
    {
    default:
      return false;
    // Only key code 4, Android's KEYCODE_BACK, is consumed, and every other key returns false.
    case 4:
    }
    // Back on the main layout queues action 15, which goes to scene 12; on the alternate layout it
    // queues 13, which returns to the main layout.
    if (this.altLayout == 0)
      this.pendingAction = 15;
    else
      this.pendingAction = 13;
    Director.setPhase(34);
    return true;
  }

  @Override
  public final boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    return false;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    int i;
    int j;
    // Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP, and each queues the touch
    // point as a hit, drop or spark.
    if (paramMotionEvent.getAction() == 0)
    {
      i = (int)paramMotionEvent.getX();
      j = (int)paramMotionEvent.getY();
      // Locks on this, as update() does around its snapshot, so queuing a point and taking the
      // snapshot never overlap.
      synchronized (this)
      {
        EffectQueue.addHit(i, j);
      }
    }
    else if (paramMotionEvent.getAction() == 2)
    {
      i = (int)paramMotionEvent.getX();
      j = (int)paramMotionEvent.getY();
      synchronized (this)
      {
        EffectQueue.addDrop(i, j);
      }
    }
    else if (paramMotionEvent.getAction() == 1)
    {
      i = (int)paramMotionEvent.getX();
      j = (int)paramMotionEvent.getY();
      synchronized (this)
      {
        EffectQueue.addSpark(i, j);
      }
    }
    // False is returned for every action, so the event is never reported as consumed.
    return false;
  }
}
