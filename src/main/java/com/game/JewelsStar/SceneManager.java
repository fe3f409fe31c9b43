package com.game.JewelsStar;

import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.scenes.Dialogs;
import com.game.JewelsStar.scenes.LevelSelectScreen;
import com.game.JewelsStar.scenes.MenuScreen;
import com.game.JewelsStar.scenes.PlayScreen;

/**
 * Makes a scene current and opens it. 5 main menu, 13 level chooser, 6 and 8 play, 11 dialog, 12
 * leave.
 */
public final class SceneManager {
	public volatile GameScreen current;
	private final MenuScreen menu = new MenuScreen();
	private final LevelSelectScreen chooser = new LevelSelectScreen();
	private final PlayScreen play = new PlayScreen();
	private final Dialogs dialog = new Dialogs();

	public void switchTo(int id) {
		GameState.currentScene = id;
		GameState.nextScene = id;
		switch (id) {
		case 5:
			current = menu;
			menu.open();
			break;
		case 13:
			current = chooser;
			chooser.open();
			break;
		case 6:
		case 8:
			current = play;
			play.open();
			break;
		case 11:
			current = dialog;
			dialog.open();
			break;
		case 12:
			GameHost.instance.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * A game event posted through GameHost.postEvent reaches the play scene.
	 */
	public void onEvent(int id) {
		if (current == play)
			play.onEvent(id);
	}
}
