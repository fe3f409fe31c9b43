/*
 * Keeps the player's settings and per-level results for three level sets as static state, and
 * serializes all of it into one 3707-byte buffer kept in the file JewelsStar.ini. load() resets
 * every field and serializes those defaults. It then overwrites them from the file if it can be
 * opened, or else writes the defaults out as a new file. Gameplay code records results through
 * recordLevelResult, recordScore and sortTopScores and reads them through getters keyed on
 * GameState.levelSet. It calls persist() to write the buffer back. save() and load() must walk the
 * fields in the same order, because readPos is the single cursor for both directions.
 */
package com.game.JewelsStar.level;

import android.app.Activity;

import com.game.JewelsStar.SaveStore;
import com.dalretec.gbd.Engine;

public final class Progress
{
  /**
   * Read back from the file by load(), and persist() writes only while it equals 1001, so a file
   * holding another value stops all saving for the session.
   */
  private static int saveVersion = 1001;
  public static boolean soundOn = true;
  public static boolean musicOn = true;
  private static boolean vibrateOn = true;
  /**
   * Each per-level array has 100 entries, so level indices passed to the record and getter methods
   * must lie in 0..99.
   */
  private static int[] levelScores = new int[100];
  private static int[] levelBest = new int[100];
  private static int[] levelCombos = new int[100];
  private static int unlockedLevels = 0;
  public static int selectedLevel = 0;
  private static int[] modeScores = new int[100];
  private static int[] modeBest = new int[100];
  private static int[] modeCombos = new int[100];
  private static int modeUnlocked = 0;
  public static int bestProgress = 0;
  public static int highScore = 0;
  public static int[] topScores = new int[16];
  public static int runRounds = 0;
  public static int runScore = 0;
  private static int bonusCount = 0;
  private static int[] timeScores = new int[100];
  private static int[] timeBest = new int[100];
  private static int[] timeCombos = new int[100];
  private static int timeUnlocked = 0;
  /**
   * The size exactly fits save()'s layout: 4 + 3 = 7 bytes for the version and flags, three blocks
   * of 100 × 3 ints at 1200 bytes each, 8 for unlockedLevels and selectedLevel, 12 for
   * modeUnlocked, bestProgress and highScore, 64 for topScores, 12 for the run fields and
   * bonusCount, and 4 for timeUnlocked, totalling 3707.
   */
  private static byte[] saveBuffer = new byte[3707];
  /**
   * Byte cursor into saveBuffer shared by the read and write helpers; save() and the read block in
   * load() each reset it to 0 before use.
   */
  private static int readPos;

  public static void load()
  {
    int i = 0;
    SaveStore localSaveStore = new SaveStore();

    saveVersion = 1001;
    soundOn = true;
    musicOn = true;
    vibrateOn = true;

    for (int j = 0; j < 100; j++)
    {
      levelScores[j] = 0;
      levelBest[j] = 0;
      levelCombos[j] = 0;
    }
    unlockedLevels = 0;
    selectedLevel = 0;
    for (int j = 0; j < 100; j++)
    {
      modeScores[j] = 0;
      modeBest[j] = 0;
      modeCombos[j] = 0;
    }
    modeUnlocked = 0;
    bestProgress = 0;
    highScore = 0;
    for (int j = 0; j < 16; j++)
      topScores[j] = 0;
    runRounds = 0;
    runScore = 0;
    bonusCount = 0;
    for (int j = 0; j < 100; j++)
    {
      timeScores[j] = 0;
      timeBest[j] = 0;
      timeCombos[j] = 0;
    }
    timeUnlocked = 0;

    // Serializing the defaults here leaves saveBuffer holding a complete default image before
    // SaveStore.read fills it from the file.
    save();
    Activity activity = Engine.activity;
    if (localSaveStore.openForRead(activity, "JewelsStar.ini"))
    {
      SaveStore.read(saveBuffer);
      readPos = 0;
      // Fields come back in exactly the order save() writes them, so adding or moving a field in
      // one method but not the other shifts every later value.
      saveVersion = readInt();
      soundOn = readBoolean();
      musicOn = readBoolean();
      vibrateOn = readBoolean();
      for (int j = 0; j < 100; j++)
      {
        levelScores[j] = readInt();
        levelBest[j] = readInt();
        levelCombos[j] = readInt();
      }
      unlockedLevels = readInt();
      selectedLevel = readInt();
      for (int j = 0; j < 100; j++)
      {
        modeScores[j] = readInt();
        modeBest[j] = readInt();
        modeCombos[j] = readInt();
      }
      modeUnlocked = readInt();
      bestProgress = readInt();
      highScore = readInt();
      for (int j = 0; j < 16; j++)
        topScores[j] = readInt();
      runRounds = readInt();
      runScore = readInt();
      bonusCount = readInt();
      for (int j = 0; j < 100; j++)
      {
        timeScores[j] = readInt();
        timeBest[j] = readInt();
        timeCombos[j] = readInt();
      }
      timeUnlocked = readInt();
      localSaveStore.closeRead();

      // Counts nonzero scores across the level and mode sets only, so j can reach at most 200, and
      // time-set scores are not counted.
      int j = 0;
      for (; i < 100; i++)
      {
        if (levelScores[i] != 0)
          j++;
        if (modeScores[i] != 0)
          j++;
      }
      // bonusCount is raised and then persisted inside this branch, so later loads skip it once
      // the stored count is nonzero, provided persist() writes, which needs saveVersion to be
      // 1001.
      if ((bonusCount == 0) && (j > 150))
      {
        bonusCount += 1;
        com.MoreGames.API.c.a(activity,
          "http://www.studio.example/w/BasCount/adbuild?b=" +
          activity.getPackageName() + ",120301");
        GameState.progressLoaded = true;
        persist();
      }
    }
    else
    {
      // With no readable file, the defaults are serialized again and written out so the next load
      // finds a file.
      save();

      if (localSaveStore.openForWrite(activity, "JewelsStar.ini"))
      {
        localSaveStore.write(saveBuffer);
        localSaveStore.closeWrite();
      }
    }
    // Until this flag is set, persist() returns without writing, so calls made before loading
    // completes leave the stored file untouched.
    GameState.progressLoaded = true;
  }

  public static void setSelectedLevel(int level)
  {
    selectedLevel = level;
  }

  /**
   * Keeps running maxima: each argument replaces its field only when strictly greater, so a lower
   * or equal value changes nothing.
   */
  public static void recordScore(int score, int progress)
  {
    if (score > highScore)
      highScore = score;
    if (progress > bestProgress)
      bestProgress = progress;
  }

  /**
   * Arguments are the level index, the score and the stars. The last score is always overwritten,
   * while best and stars only increase. Finishing level n unlocks up to n + 1.
   */
  public static void recordLevelResult(int level, int score, int stars)
  {
    // Level sets 1, 2 and 3 select the level, mode and time arrays, and any other levelSet value
    // records nothing and unlocks nothing.
    switch (GameState.levelSet)
    {
    case 1:
      updateMaxUnlock(level + 1);
      levelScores[level] = score;
      if (levelBest[level] < score)
        levelBest[level] = score;
      if (levelCombos[level] < stars)
        levelCombos[level] = stars;
      break;
    case 2:
      updateMaxUnlock(level + 1);
      modeScores[level] = score;
      if (modeBest[level] < score)
        modeBest[level] = score;
      if (modeCombos[level] < stars)
        modeCombos[level] = stars;
      break;
    case 3:
      updateMaxUnlock(level + 1);
      timeScores[level] = score;
      if (timeBest[level] < score)
        timeBest[level] = score;
      if (timeCombos[level] < stars)
        timeCombos[level] = stars;
      break;
    default:
      break;
    }
  }

  /**
   * Stores true as byte 1 and false as byte 0, one byte per flag, advancing the shared cursor.
   */
  private static void writeBoolean(boolean value)
  {
    if (value)
      saveBuffer[(readPos++)] = 1;
    else
      saveBuffer[(readPos++)] = 0;
  }

  /**
   * The state is re-serialized before writing, so the file gets the fields as they stand at this
   * call, and a failed open leaves the file as it was.
   */
  public static void persist()
  {
    if ((GameState.progressLoaded) && (saveVersion == 1001))
    {
      save();

      SaveStore localSaveStore = new SaveStore();
      if (localSaveStore.openForWrite(Engine.activity, "JewelsStar.ini"))
      {
        localSaveStore.write(saveBuffer);
        localSaveStore.closeWrite();
      }
    }
  }

  /**
   * Overwrites the last slot with newScore, then sorts all 16 entries from highest to lowest by
   * swapping any later, larger value forward. Example: with slot 14 at 30 and slot 15 at 10,
   * passing 50 replaces the 10 and moves 50 ahead of 30 and every other smaller score.
   */
  public static void sortTopScores(int newScore)
  {
    topScores[15] = newScore;

    for (int i = 0; i < 16; i++)
      for (int j = i; j < 16; j++)
        if (topScores[i] < topScores[j])
        {
          int tmp = topScores[i];
          topScores[i] = topScores[j];
          topScores[j] = tmp;
        }
  }

  /**
   * Unlike recordLevelResult, any levelSet other than 2 or 3, including 0, falls back to the level
   * arrays, and the parameter is reused to hold the value looked up.
   */
  public static int getLevelScore(int idx)
  {
    switch (GameState.levelSet)
    {
    case 2:
      idx = modeScores[idx];
      break;
    case 3:
      idx = timeScores[idx];
      break;
    default:
      idx = levelScores[idx];
    }
    return idx;
  }

  public static void clearRun()
  {
    runRounds = 0;
    runScore = 0;
  }

  public static int getLevelBest(int idx)
  {
    switch (GameState.levelSet)
    {
    case 2:
      idx = modeBest[idx];
      break;
    case 3:
      idx = timeBest[idx];
      break;
    default:
      idx = levelBest[idx];
    }
    return idx;
  }

  /**
   * Copies runRounds and runScore into GameState's saved-run fields; Progress keeps its own
   * values, and only clearRun() zeroes them.
   */
  public static void restoreRun()
  {
    GameState.savedRunRounds = runRounds;
    GameState.savedRunScore = runScore;
  }

  public static int getLevelStars(int idx)
  {
    switch (GameState.levelSet)
    {
    case 2:
      idx = modeCombos[idx];
      break;
    case 3:
      idx = timeCombos[idx];
      break;
    default:
      idx = levelCombos[idx];
    }
    return idx;
  }

  /**
   * Serializes every field into saveBuffer from offset 0 without touching the file; load() and
   * persist() do the writing.
   */
  private static void save()
  {
    int i = 0;
    readPos = 0;

    writeInt(saveVersion);
    writeBoolean(soundOn);
    writeBoolean(musicOn);
    writeBoolean(vibrateOn);
    for (int j = 0; j < 100; j++)
    {
      writeInt(levelScores[j]);
      writeInt(levelBest[j]);
      writeInt(levelCombos[j]);
    }
    writeInt(unlockedLevels);
    writeInt(selectedLevel);
    for (int j = 0; j < 100; j++)
    {
      writeInt(modeScores[j]);
      writeInt(modeBest[j]);
      writeInt(modeCombos[j]);
    }
    writeInt(modeUnlocked);
    writeInt(bestProgress);
    writeInt(highScore);
    for (int j = 0; j < 16; j++)
      writeInt(topScores[j]);
    writeInt(runRounds);
    writeInt(runScore);
    writeInt(bonusCount);
    for (; i < 100; i++)
    {
      writeInt(timeScores[i]);
      writeInt(timeBest[i]);
      writeInt(timeCombos[i]);
    }
    writeInt(timeUnlocked);
  }

  /**
   * Rebuilds a little-endian int, masking each byte with 0xFF so its sign bit is not extended.
   * Example: bytes E9 03 00 00 give 0x3E9, which is 1001.
   */
  private static int readInt()
  {
    int i = saveBuffer[(readPos++)] & 0xFF;
    i |= (saveBuffer[(readPos++)] & 0xFF) << 8;
    i |= (saveBuffer[(readPos++)] & 0xFF) << 16;
    i |= (saveBuffer[(readPos++)] & 0xFF) << 24;
    return i;
  }

  /**
   * Chooses by its argument, not by GameState.levelSet: 2 gives modeUnlocked, 3 gives
   * timeUnlocked, and anything else gives unlockedLevels.
   */
  public static int getUnlocked(int idx)
  {
    switch (idx)
    {
    case 2:
      idx = modeUnlocked;
      break;
    case 3:
      idx = timeUnlocked;
      break;
    default:
      idx = unlockedLevels;
    }
    return idx;
  }

  /**
   * Totals all 100 star entries of the chosen set, and any set other than 1, 2 or 3 returns 0
   * without summing.
   */
  public static int sumStars(int modeIdx)
  {
    int sum = 0;

    switch (modeIdx)
    {
    case 1:
      for (int i = 0; i < 100; i++)
        sum += levelCombos[i];
      break;
    case 2:
      for (int i = 0; i < 100; i++)
        sum += modeCombos[i];
      break;
    case 3:
      for (int i = 0; i < 100; i++)
        sum += timeCombos[i];
      break;
    default:
      return 0;
    }
    return sum;
  }

  /**
   * Only a stored byte of exactly 1 reads as true; 0 and every other value read as false.
   */
  private static boolean readBoolean()
  {
    int i = saveBuffer[(readPos++)];
    boolean bool = i == 1 ? true : false;
    return bool;
  }

  /**
   * Writes the low byte first, the inverse of readInt(). The arithmetic shift keeps the sign, but
   * the 0xFF mask keeps only the wanted byte, so negative values round-trip. Example: -1 is
   * written as FF FF FF FF.
   */
  private static void writeInt(int value)
  {
    saveBuffer[(readPos++)] = (byte)(value & 0xFF);
    saveBuffer[(readPos++)] = (byte)(value >> 8 & 0xFF);
    saveBuffer[(readPos++)] = (byte)(value >> 16 & 0xFF);
    saveBuffer[(readPos++)] = (byte)(value >> 24 & 0xFF);
  }

  /**
   * Only ever raises the unlock count of the current level set, so replaying an earlier level
   * never lowers it.
   */
  private static void updateMaxUnlock(int newMax)
  {
    switch (GameState.levelSet)
    {
    case 1:
      if (newMax > unlockedLevels)
        unlockedLevels = newMax;
      break;
    case 2:
      if (newMax > modeUnlocked)
        modeUnlocked = newMax;
      break;
    case 3:
      if (newMax > timeUnlocked)
        timeUnlocked = newMax;
      break;
    default:
      break;
    }
  }
}
