/*
 * Entry point of the MIDlet. startApp shows the main menu, and resetGame clears static state held
 * by several game classes. connect2ServerSMS creates the socket client on port 8989, and
 * destroyApp shuts down the active village screen, saves the player records and tells the platform
 * it is done. Public fields hold the loops, the client and the display.
 */
package hello;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BattleCanvas;
import unnamed.Troop;
import unnamed.Hero;
import unnamed.VillageCanvas;
import unnamed.MapLoop;
import unnamed.StoryLoop;
import unnamed.BattleLoop;
import unnamed.VillageLoop;
import unnamed.EndGameLoop;
import unnamed.HudIcon;
import unnamed.MainMenuCanvas;
import unnamed.MapCanvas;
import unnamed.NumberCodec;
import unnamed.SocketClient;
import unnamed.Spawner;
import unnamed.MenuLoop;

public class Tribe extends MIDlet {
	public VillageLoop villageLoop;
	public StoryLoop storyLoop;
	public MapLoop mapLoop;
	public MenuLoop menuLoop;
	public BattleLoop battleLoop;
	public SocketClient gameClient;
	public EndGameLoop endGameLoop = null;
	public String refcode = null;
	public Display display;

	/**
	 * Registers this MIDlet with NumberCodec before any canvas is built, then makes the main menu
	 * current.
	 */
	protected void startApp() {
		NumberCodec.setGame(this);
		this.refcode = getAppProperty("Refcode");
		this.display = Display.getDisplay(this);
		MainMenuCanvas menuCanvas = new MainMenuCanvas(this, this.display);
		this.menuLoop = new MenuLoop(menuCanvas);
		this.display.setCurrent(menuCanvas);
	}

	protected void pauseApp() {
	}

	public void resetGame() {
		Spawner.resetBaseInterval();
		HudIcon.reset();
		BattleCanvas.clearStatics();
		Hero.clearPool();
		Troop.resetStats();
		MapCanvas.resetState();
		VillageCanvas.clearState();
	}

	public boolean connect2ServerSMS() {
		try {
			// The JAD's Server-Host, when given, replaces the built-in address.
			String host = getAppProperty("Server-Host");
			// Any Exception from the SocketClient constructor is reported by returning false
			// rather than thrown.
			this.gameClient = new SocketClient(host != null ? host : "203.0.113.10", 8989, this);
		} catch (Exception exception) {
			System.out.println("Connect failed");
			return false;
		}
		return true;
	}

	public void destroyApp(boolean unconditional) {
		if (VillageCanvas.activeCanvas != null) {
			try {
				// Canvas shutdown is skipped in these four screen states; the record save below
				// runs either way.
				if ((VillageCanvas.screenState != 20) && (VillageCanvas.screenState != 14) && (VillageCanvas.screenState != 19) && (VillageCanvas.screenState != 18)) {
					VillageCanvas.activeCanvas.shutdown();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (VillageCanvas.records != null) {
			// setPlayerName rewrites name, coins and level, so this saves all three values.
			VillageCanvas.records.setPlayerName(PlayerRecords.playerName);
		}
		notifyDestroyed();
	}

}
