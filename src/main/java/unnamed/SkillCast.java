/*
 * Holds one cast of a battle skill, chosen by an integer type from 0 to 4, and draws it and
 * applies its damage to targets. Types 0, 1 and 4 build a row of child effects (FireSkill,
 * WaterSkill, EarthSkill) in the constructor and drop each one once its state reaches 2. Types 2
 * and 3 are a single projectile that moves 5 pixels per draw call using a shared static sprite.
 * Movement happens only inside draw, so applyHit, called per target, tests against whatever
 * position the last draw left.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SkillCast {
	private int skillType;
	private int posX;
	private int posY;
	private boolean movingRight;
	/**
	 * For type 2 it counts up and is pinned back to 6; for type 3 it cycles 0..2.
	 */
	private int frameCounter;
	/**
	 * Filled only for types 0, 1 and 4; types 2 and 3 never read it.
	 */
	private Vector effects;
	public static Random random;
	/**
	 * Shared by every cast and loaded on the first cast of their type; draw resets their frame,
	 * transform and position each time because all casts share them.
	 */
	public static Sprite tieuSprite;
	public static Sprite gioSprite;
	private Hero caster;

	public SkillCast(int type, boolean movingRight, Hero caster) {
		this.movingRight = false;
		this.frameCounter = 0;
		// Types 2 and 3 overwrite this below; the other types never read it.
		this.posY = BattleCanvas.groundY - 30;
		this.movingRight = movingRight;
		this.caster = caster;
		this.skillType = type;
		if (SkillCast.random == null) {
			SkillCast.random = new Random();
		}
		try {
			if (SkillCast.tieuSprite == null && type == 3) {
				SkillCast.tieuSprite = new Sprite(
						Image.createImage("/battle/image/skill/tieu.png"), 70,
						70);
				SkillCast.tieuSprite.setRefPixelPosition(
						SkillCast.tieuSprite.getWidth() / 2, 0);
				// The 14-step sequence plays frames 0-2, repeats 3-5 three times, then 6-7;
				// setFrame picks a step in this sequence rather than a raw frame.
				final int[] frames = { 0, 1, 2, 3, 4, 5, 3, 4, 5, 3, 4, 5, 6, 7 };
				SkillCast.tieuSprite.setFrameSequence(frames);
			}
			if (SkillCast.gioSprite == null && type == 2) {
				SkillCast.gioSprite = new Sprite(
						Image.createImage("/battle/image/skill/Gio.png"), 75,
						70);
				SkillCast.gioSprite.setRefPixelPosition(
						SkillCast.gioSprite.getWidth() / 2, 0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		switch (type) {
		case 0: {
			this.spawnNearRow();
			break;
		}
		case 1: {
			this.spawnRockRow();
			break;
		}
		case 2: {
			this.posY = BattleCanvas.groundY - 45;
			// Type 2 starts 45 above ground at x 30 going right or 430 going left; type 3 starts
			// 50 above ground at 30 or 420.
			if (this.movingRight) {
				this.posX = 30;
				this.frameCounter = 0;
			} else {
				this.posX = 430;
				this.frameCounter = 0;
			}
			break;
		}
		case 3: {
			this.posY = BattleCanvas.groundY - 50;
			if (this.movingRight) {
				this.posX = 30;
				this.frameCounter = 0;
			} else {
				this.posX = 420;
				this.frameCounter = 0;
			}
			break;
		}
		case 4: {
			this.spawnFarRow();
			break;
		}
		}
	}

	public final void draw(final Graphics g, final int camX, final int camY) {
		switch (this.skillType) {
		case 0: {
			for (int i = 0; i < this.effects.size(); ++i) {
				final FireSkill eff = (FireSkill) this.effects.elementAt(i);
				eff.draw(g, camX, camY);
				// A child in state 1 (hit) sets Hero.swaying on every draw it stays there; one in
				// state 2 is removed, and i steps back so the next element isn't skipped.
				if (eff.state == 1) {
					Hero.swaying = true;
				}
				if (eff.state == 2) {
					this.effects.removeElementAt(i);
					--i;
				}
			}
			break;
		}
		case 1: {
			for (int i = 0; i < this.effects.size(); ++i) {
				final WaterSkill eff2 = (WaterSkill) this.effects.elementAt(i);
				eff2.draw(g, camX, camY);
				// A water child triggers the sway only when it finishes, in the same step it is
				// removed.
				if (eff2.state == 2) {
					Hero.swaying = true;
					this.effects.removeElementAt(i);
					--i;
				}
			}
			break;
		}
		case 2: {
			if (this.movingRight) {
				this.posX += 5;
			} else {
				this.posX -= 5;
			}
			// The index is frameCounter/2, so the first pass shows frames 0..5 for two draws each;
			// at counter 12 the index becomes 3 and the counter 6, after which the frames loop 3,
			// 3, 4, 4, 5, 5.
			++this.frameCounter;
			int index = this.frameCounter / 2;
			if (index >= 6) {
				index = 3;
				this.frameCounter = 6;
			}
			SkillCast.gioSprite.setFrame(index);
			if (this.movingRight) {
				// Transform 0 draws the image unchanged; 2 mirrors it horizontally for leftward
				// travel.
				SkillCast.gioSprite.setTransform(0);
			} else {
				SkillCast.gioSprite.setTransform(2);
			}
			SkillCast.gioSprite.setPosition(this.posX - camX, this.posY
					- camY);
			SkillCast.gioSprite.paint(g);
			break;
		}
		case 3: {
			if (this.movingRight) {
				this.posX += 5;
			} else {
				this.posX -= 5;
			}
			++this.frameCounter;
			if (this.frameCounter == 10000) {
				this.frameCounter = 0;
			}
			// The counter cycles 1, 2, 0, so only the first three steps of the frame sequence
			// repeat.
			if (this.frameCounter >= 3) {
				this.frameCounter = 0;
			}
			SkillCast.tieuSprite.setFrame(this.frameCounter);
			if (this.movingRight) {
				SkillCast.tieuSprite.setTransform(0);
			} else {
				SkillCast.tieuSprite.setTransform(2);
			}
			SkillCast.tieuSprite.setPosition(this.posX - camX, this.posY
					- camY);
			SkillCast.tieuSprite.paint(g);
			break;
		}
		case 4: {
			for (int i = 0; i < this.effects.size(); ++i) {
				final EarthSkill eff3 = (EarthSkill) this.effects
						.elementAt(i);
				eff3.render(g, camX, camY);
				if (eff3.state == 1) {
					Hero.swaying = true;
				}
				if (eff3.state == 2) {
					this.effects.removeElementAt(i);
					--i;
				}
			}
			break;
		}
		}
	}

	public final void applyHit(final Troop target) {
		switch (this.skillType) {
		case 0: {
			if (!this.movingRight) {
				for (int i = 0; i < this.effects.size(); ++i) {
					final FireSkill eff = (FireSkill) this.effects.elementAt(i);
					// Moving left, the fire's right edge must be within 20 pixels of the target's
					// centre and its bottom must reach the target's top; state 0 lets each child
					// hit only once.
					if (Math.abs(eff.x + FireSkill.fireSprite.getWidth()
							- target.x - target.getSpriteWidth() / 2) <= 20
							&& eff.y + FireSkill.fireSprite.getHeight() >= target.y
									- target.getSpriteHeight()
							&& eff.state == 0) {
						target.startHurt();
						// With armor 0 each fire child takes 1 hp; the target counts as dead once
						// hp is 0 or below, and state 2 is set.
						target.hp -= 1 - target.armor;
						// Only the right-moving branch adds score on a kill, here and in the other
						// types.
						if (target.hp <= 0.0f) {
							target.state = 2;
						}
						eff.state = 1;
						target.burnTimer = 1;
					}
				}
			} else {
				for (int i = 0; i < this.effects.size(); ++i) {
					final FireSkill eff = (FireSkill) this.effects.elementAt(i);
					// Moving right, the fire's left edge (eff.x) is measured against the target's
					// x minus half its width.
					if (Math.abs(target.x - target.getSpriteWidth() / 2
							- eff.x) <= 20
							&& eff.y + FireSkill.fireSprite.getHeight() >= target.y
									- target.getSpriteHeight()
							&& eff.state == 0) {
						target.startHurt();
						target.hp -= 1 - target.armor;
						if (target.hp <= 0.0f) {
							target.state = 2;
							Hero.score += target.getScoreValue();
						}
						eff.state = 1;
						target.burnTimer = 1;
					}
				}
			}
			break;
		}
		case 1: {
			if (this.effects.size() > 0) {
				final WaterSkill eff2 = (WaterSkill) this.effects.elementAt(0);
				// Damage lands only when the first child's tick is exactly 20, and only element 0
				// is checked; the pause and hurt apply on every call while any child remains.
				if (eff2.tick == 20) {
					target.hp -= 10 - target.armor;
				}
				target.pauseTimer = 1;
				target.startHurt();
				if (target.hp <= 0.0f) {
					target.state = 2;
					Hero.score += target.getScoreValue();
				}
			}
			break;
		}
		case 2: {
			if (!this.movingRight) {
				// The hit window is posX within 5 pixels left of target.x + width - 10: target.x
				// 100 and width 40 give an edge of 130, so posX 125..130 hits. At 5 pixels per
				// draw, the wind crosses this window in one or two calls.
				if (this.posX <= target.x + target.getSpriteWidth() - 10
						&& target.x + target.getSpriteWidth() - 10 - this.posX <= 5) {
					target.startHurt();
					target.hp -= 10 - target.armor;
					// Pushes the target 10 pixels left, the way the wind travels.
					target.x -= 10;
					if (target.hp <= 0.0f) {
						target.state = 2;
					}
				}
			} else if (this.posX + SkillCast.gioSprite.getWidth() >= target.x - 10
					&& this.posX + SkillCast.gioSprite.getWidth()
							- target.x + 10 <= 5) {
				// Moving right, the wind's front (posX + sprite width) must be 0..5 past target.x
				// - 10: with target.x 100 and width 75, posX 15..20 hits; the target is pushed 10
				// right.
				target.startHurt();
				target.hp -= 10 - target.armor;
				target.x += 10;
				if (target.hp <= 0.0f) {
					target.state = 2;
					Hero.score += target.getScoreValue();
				}
			}
			break;
		}
		case 3: {
			if (!this.movingRight) {
				if (this.posX <= target.x + target.getSpriteWidth() - 10
						&& target.x + target.getSpriteWidth() - 10 - this.posX <= 5) {
					target.startHurt();
					// Same window as type 2, but 30 damage and no push.
					target.hp -= 30 - target.armor;
					if (target.hp <= 0.0f) {
						target.state = 2;
					}
				}
			} else if (this.posX + SkillCast.tieuSprite.getWidth() >= target.x - 10
					&& this.posX + SkillCast.tieuSprite.getWidth() - target.x
							+ 10 <= 5) {
				target.startHurt();
				target.hp -= 30 - target.armor;
				if (target.hp <= 0.0f) {
					target.state = 2;
					Hero.score += target.getScoreValue();
				}
			}
			break;
		}
		case 4: {
			if (!this.movingRight) {
				for (int i = 0; i < this.effects.size(); ++i) {
					final EarthSkill eff3 = (EarthSkill) this.effects
							.elementAt(i);
					// Moving left, the child's centre must be within 10 pixels of the target's
					// centre.
					if (Math.abs(eff3.x + EarthSkill.skillSprite.getWidth()
							/ 2
							- target.x
							- target.getSpriteWidth() / 2) <= 10
							&& eff3.y + EarthSkill.skillSprite.getHeight() >= target.y
									- target.getSpriteHeight()
							&& eff3.state == 0) {
						target.startHurt();
						target.hp -= 10 - target.armor;
						if (target.hp <= 0.0f) {
							target.state = 2;
						}
						eff3.state = 1;
						// Sets knockbackTimer, where the fire row sets burnTimer.
						target.knockbackTimer = 1;
					}
				}
			} else {
				for (int i = 0; i < this.effects.size(); ++i) {
					final EarthSkill eff3 = (EarthSkill) this.effects
							.elementAt(i);
					// This reduces to target.x minus the child's centre, so moving right the child
					// is compared with the target's left x, not its centre.
					if (Math.abs(target.x - eff3.x
							- EarthSkill.skillSprite.getWidth()
							+ EarthSkill.skillSprite.getWidth() / 2) <= 10
							&& eff3.y + EarthSkill.skillSprite.getHeight() >= target.y
									- target.getSpriteHeight()
							&& eff3.state == 0) {
						target.startHurt();
						target.hp -= 10 - target.armor;
						if (target.hp <= 0.0f) {
							target.state = 2;
							Hero.score += target.getScoreValue();
						}
						eff3.state = 1;
						target.knockbackTimer = 1;
					}
				}
			}
			break;
		}
		}
	}

	/**
	 * Gives 23 EarthSkill children either way, 30 apart; the right-moving row is the left-moving
	 * one shifted 200 pixels left.
	 */
	private void spawnFarRow() {
		this.effects = new Vector();
		if (this.movingRight) {
			// Moving right the row starts at -200 and ends before 480; moving left it spans 0 to
			// 680, each child jittered by -5..5 in x and started 0..99 pixels above the top.
			for (int x = -200; x < 480; x += 30) {
				this.effects.addElement(new EarthSkill(x + SkillCast.random
						.nextInt(11) - 5, -SkillCast.random.nextInt(100),
						this.movingRight));
			}
		} else {
			for (int x = 0; x < 680; x += 30) {
				this.effects.addElement(new EarthSkill(x + SkillCast.random
						.nextInt(11) - 5, -SkillCast.random.nextInt(100),
						this.movingRight));
			}
		}
	}

	/**
	 * Sixteen FireSkill children at x 0, 30, ..., 450, with the same jitter and start heights as
	 * the earth row.
	 */
	private void spawnNearRow() {
		this.effects = new Vector();
		for (int x = 0; x < 480; x += 30) {
			this.effects.addElement(new FireSkill(x + SkillCast.random
					.nextInt(11) - 5, -SkillCast.random.nextInt(100),
					this.movingRight));
		}
	}

	/**
	 * Only three WaterSkill children, at x 0, 200 and 400 (each ±5); y is groundY - 122 plus 0..9.
	 */
	private void spawnRockRow() {
		this.effects = new Vector();
		for (int x = 0; x < 480; x += 200) {
			this.effects.addElement(new WaterSkill(x + SkillCast.random
					.nextInt(11) - 5, BattleCanvas.groundY
					+ SkillCast.random.nextInt(10) + 10 - 5 - 127,
					this.movingRight));
		}
	}
}
