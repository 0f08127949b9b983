package hello;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BattleCanvas;
import unnamed.BattleUnit2;
import unnamed.BattleUnit3;
import unnamed.GameCanvas2;
import unnamed.GameLoop;
import unnamed.GameLoop2;
import unnamed.GameLoop3;
import unnamed.GameLoopThread;
import unnamed.GameLoopThread2;
import unnamed.HudIcon;
import unnamed.MainMenuCanvas;
import unnamed.MapCanvas;
import unnamed.NumberCodec;
import unnamed.SocketClient;
import unnamed.Spawner;
import unnamed.UpdateLoop;

/**
 * Entry point. It holds the game's loop threads, the network client and the Display that the
 * canvases draw on.
 */
public class Tribe extends MIDlet {
	public GameLoopThread tg;
	public GameLoop2 t1;
	public GameLoop trm;
	public UpdateLoop menuthread;
	public GameLoop3 tcd;
	public SocketClient gameClient;
	public GameLoopThread2 endGameThread = null;
	public String refcode = null;
	public Display dp;

	protected void startApp() {
		// This must run before any canvas or record code uses NumberCodec, because the codec is
		// given the game first.
		NumberCodec.setGame(this);
		this.refcode = getAppProperty("Refcode");
		this.dp = Display.getDisplay(this);
		// The menu canvas gets both the MIDlet and the Display so it can switch screens itself.
		MainMenuCanvas menucanvas = new MainMenuCanvas(this, this.dp);
		this.menuthread = new UpdateLoop(menucanvas);
		this.dp.setCurrent(menucanvas);
	}

	protected void pauseApp() {
	}

	/**
	 * Clears the static state that a finished match leaves in the battle, map and HUD classes, so
	 * the next match starts fresh.
	 */
	public void resetGame() {
		Spawner.resetBaseInterval();
		HudIcon.reset();
		BattleCanvas.clearStatics();
		BattleUnit3.clearPool();
		BattleUnit2.resetStats();
		MapCanvas.resetState();
		GameCanvas2.clearState();
	}

	/**
	 * Returns false instead of throwing when the client cannot be built, and gameClient then keeps
	 * its old value.
	 */
	public boolean connect2ServerSMS() {
		try {
			// The JAD's Server-Host, when given, replaces the built-in address.
			String host = getAppProperty("Server-Host");
			this.gameClient = new SocketClient(host != null ? host : "203.0.113.10", 8989, this);
		} catch (Exception exception) {
			System.out.println("Connect failed");
			return false;
		}
		return true;
	}

	public void destroyApp(boolean unconditional) {
		if (GameCanvas2.activeCanvas != null) {
			try {
				// shutdown is skipped for the four state codes listed here.
				if ((GameCanvas2.screenState != 20) && (GameCanvas2.screenState != 14) && (GameCanvas2.screenState != 19) && (GameCanvas2.screenState != 18)) {
					GameCanvas2.activeCanvas.shutdown();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (GameCanvas2.records != null) {
			// The current player name is written back, which also saves coins and level.
			GameCanvas2.records.setPlayerName(PlayerRecords.playerName);
		}
		notifyDestroyed();
	}

}
