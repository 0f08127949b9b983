/*
 * Extends FeedingPet with work animations: a tool overlay drawn over the pet while it strikes a
 * hole or a plant, and collection animations that credit a plant's harvest. paint() is called once
 * per frame with the camera offset. It advances tick and animFrame, runs the case for the current
 * state, then draws the shadow, the pet, that state's overlay, the target arrow and any pending
 * popup. Strike states call strikeHole() or strikePlant() on a 50-frame cycle. These calls add to
 * VillageCanvas.minedGold or choppedWood, so holeIndex or plantIndex must hold a valid index into
 * the holes or plants vector passed to the constructor.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import hello.PixelFont;

/**
 * States 9 to 17 are strike animations: 9 to 12 hit the hole at holeIndex and 14 to 17 hit the
 * plant at plantIndex; states 18 to 21 collect from a plant and return to an idle state.
 */
public final class WorkerPet extends FeedingPet {
	/**
	 * Counts from 1 up to 50 and then returns to 0. The strike fires when it reaches 20, and the
	 * +1000 text shows from 20 on.
	 */
	public int stateTimer; // frames spent in the current strike animation
	/**
	 * -1 means no popup. A collection sets it to 0, and the end of paint() counts it up until it
	 * passes 40, when it returns to -1.
	 */
	private int popupTimer = -1;

	/**
	 * The world position is captured at collection time, so the popup stays where the harvest
	 * happened while the pet moves on.
	 */
	private int popupX;

	private int popupY;
	/**
	 * Encoded popup text, rebuilt at the end of each collection animation.
	 */
	private byte[] popupText = new byte[3];

	private VillageCanvas stage;
	public Vector holes, plants; // holes holds Hole entries, plants holds
									// PlantObject entries
	public int holeIndex; // index into holes of the hole being struck
	public int plantIndex; // index into plants of the plant being struck
	/**
	 * At 2, animFrame advances on every second tick.
	 */
	public int frameInterval; // ticks per animation frame
	
	/**
	 * Tool overlays, each painted over the pet at the same position: frontSprite for states 9 and
	 * 10, backSprite for 11, winSprite for 12, altFrontSprite for 14 and 15, altBackSprite for 16,
	 * and altSprite for 17.
	 */
	private Sprite frontSprite,
			backSprite,
			winSprite,
					altFrontSprite,
			altBackSprite,
			altSprite;

	/**
	 * Passes fixed values to FeedingPet and loads six overlay sprites of 44x47 frames. If an image
	 * fails to load, the stack trace is printed and the sprites not yet assigned stay null.
	 */
	public WorkerPet(int a, int unit, Sprite sprite, int[] frameSeq,
			Vector holes, Vector plants, VillageCanvas stage, int additionalItem,
			int additionalPet) {
		super(600, 600, sprite, frameSeq, 560, 530, stage);
		this.stage = stage;
		stateTimer = 0;
		frameInterval = 2;
		plantIndex = 0;
		this.holes = holes;

		this.plants = plants;
		try {
			frontSprite = new Sprite(Image.createImage("/cuocpi.png"),
					44, 47);

			altFrontSprite = new Sprite(Image.createImage("/riupi.png"),
					44, 47);

			// A top-centre reference pixel lets the mirror transform flip these overlays about
			// their horizontal centre.
			frontSprite.setRefPixelPosition(frontSprite.getWidth() / 2, 0);
			backSprite = new Sprite(Image.createImage("/cuocsau.png"), 44, 47);
			winSprite = new Sprite(Image.createImage("/cuocthang.png"), 44, 47);
			altSprite = new Sprite(Image.createImage("/riu.png"), 44, 47);
			altBackSprite = new Sprite(Image.createImage("/riusau.png"),
					44, 47);
			backSprite.setRefPixelPosition(backSprite.getWidth() / 2, 0);
			altBackSprite.setRefPixelPosition(altBackSprite.getWidth() / 2, 0);
			// Front overlays go out and back over 8 steps, so their strike states wrap animFrame
			// after 7. The back sequence has 6 steps, so its states wrap after 5.
			int[] front = { 0, 1, 2, 3, 4, 3, 2, 1 };
			frontSprite.setFrameSequence(front);
			altFrontSprite.setFrameSequence(front);
			int[] back = { 0, 1, 2, 3, 2, 1 };
			backSprite.setFrameSequence(back);
			altBackSprite.setFrameSequence(back);
			altSprite.setFrameSequence(back);
			winSprite.setFrameSequence(back);
		} catch (IOException e) {
			e.printStackTrace();
		}
		new Random();
	}

	/**
	 * x and y are the camera offset, subtracted from every world position drawn here.
	 */
	public final void paint(Graphics g, int x, int y) {
		
		tick++;
		// animFrame advances when tick is a multiple of frameInterval. tick is reset at 10000 only
		// after this check.
		if (tick % frameInterval == 0)
			animFrame++;
		if (tick == 10000)
			tick = 0;

		// States 0 to 8 use the inherited play methods. States 4 and 13 have no case here and get
		// only the common drawing below.
		switch (state) {
		case 0:
			playStand();
			break;
		case 1:
			playEatFront();
			break;
		case 2:
			playEatBack();
			break;
		case 3:
			playSitDown();
			break;
		case 5:
			playHappy();
			break;
		case 6:
			playBounceFront();
			break;
		case 7:
			playBounceBack();
			break;
		case 8:
			playSleep();
			break;
		    // Front strike at holes[holeIndex]: the pet shows frames 24 to 31 while frontSprite
		    // plays its 8-step sequence.
		    case 9:
		        this.stateTimer++;
		if(this.stateTimer >= 20)
		        {
		          byte[] text = PixelFont.encodeText("+1000");
		          // From stateTimer 20 to 50 the text rises 3 px and loses 6 alpha per frame. It
		          // starts at offset 0 with alpha 255 and ends 90 px up with alpha 75.
		          int alpha = 255 - (this.stateTimer - 20) * 6;
		          int color = 0xFFFFFF | alpha << 24;
		          PixelFont.drawText(g, this.posX - x, this.posY - (this.stateTimer - 20) * 3 - y, text, alpha << 24, color, 0, text.length);
		          if (this.stateTimer == 50)
		          {
		        	  this.stateTimer= 0;
		          }
		          else if (this.stateTimer == 20)
		          {
		        	  // If this strike changes state, the rest of this case still runs, but the
		        	  // overlay switch after the pet sprite follows the new state.
		        	  strikeHole();
		          }
		        }
		        // Reset to no transform every frame because case 10 mirrors these same two
		        // sprites.
		        this.sprite.setTransform(0);
		        this.frontSprite.setTransform(0);
		        if (this.animFrame > 7) {
		          this.animFrame = 0;
		        }
		        this.sprite.setFrame(this.animFrame + 24);
		        this.frontSprite.setFrame(this.animFrame);
		        this.frontSprite.setPosition(this.posX - x, this.posY - y);	      
				break;
		    // Same as case 9 with the pet and the tool mirrored. The later setTransform(2) takes
		    // effect, so the final transform is TRANS_MIRROR.
		    case 10:
		        this.stateTimer++;
		if(this.stateTimer >= 20)
		        {
		          byte[] text = PixelFont.encodeText("+1000");
		          int alpha = 255 - (this.stateTimer - 20) * 6;
		          int color = 0xFFFFFF | alpha << 24;
		          PixelFont.drawText(g, this.posX - x, this.posY - (this.stateTimer - 20) * 3 - y, text, alpha << 24, color, 0, text.length);
		          if (this.stateTimer == 50)
		          {
		        	  this.stateTimer= 0;
		          }
		          else if (this.stateTimer == 20)
		          {
		        	  strikeHole();
		          }
		        }
		        this.sprite.setTransform(0);
		        this.sprite.setTransform(2);
		        this.frontSprite.setTransform(0);
			    this.frontSprite.setTransform(2);
		        if (this.animFrame > 7) {
		          this.animFrame = 0;
		        }
		        this.sprite.setFrame(this.animFrame + 24);
		        this.frontSprite.setFrame(this.animFrame);
		        this.frontSprite.setPosition(this.posX - x, this.posY - y);		        
				break;
		    // Strike drawn with backSprite. Its 6-step sequence makes animFrame wrap after 5, so
		    // the pet shows frames 38 to 43.
		    case 11:
		        this.stateTimer++;
		if(this.stateTimer >= 20)
		        {
		          byte[] text = PixelFont.encodeText("+1000");
		          int alpha = 255 - (this.stateTimer - 20) * 6;
		          int color = 0xFFFFFF | alpha << 24;
		          PixelFont.drawText(g, this.posX - x, this.posY - (this.stateTimer - 20) * 3 - y, text, alpha << 24, color, 0, text.length);
		          if (this.stateTimer == 50)
		          {
		        	  this.stateTimer= 0;
		          }
		          else if (this.stateTimer == 20)
		          {
		        	  strikeHole();
		          }
		        }
		        this.sprite.setTransform(0);
		        if (this.animFrame > 5) {
		          this.animFrame = 0;
		        }
		        this.sprite.setFrame(this.animFrame + 38);
		        this.backSprite.setFrame(this.animFrame);
		        this.backSprite.setPosition(this.posX - x, this.posY - y);		        
				break;
		    // Strike drawn with winSprite, with the pet on frames 32 to 37.
		    case 12:
		        this.stateTimer++;
		 if(this.stateTimer >= 20)
		        {
		          byte[] text = PixelFont.encodeText("+1000");
		          int alpha = 255 - (this.stateTimer - 20) * 6;
		          int color = 0xFFFFFF | alpha << 24;
		          PixelFont.drawText(g, this.posX - x, this.posY - (this.stateTimer - 20) * 3 - y, text, alpha << 24, color, 0, text.length);
		          if (this.stateTimer == 50)
		          {
		        	  this.stateTimer= 0;
		          }
		          else if (this.stateTimer == 20)
		          {
		        	  strikeHole();
		          }
		        }
		        this.sprite.setTransform(0);
		        if (this.animFrame > 5) {
		          this.animFrame = 0;
		        }
		        this.sprite.setFrame(this.animFrame + 32);
		        this.winSprite.setFrame(this.animFrame);
		        this.winSprite.setPosition(this.posX - x, this.posY - y);
		        break;
		    // Mirrored chop at plants[plantIndex] with altFrontSprite. strikePlant() runs when
		    // stateTimer reaches 20.
		    case 14:
		        this.stateTimer++;
		if(this.stateTimer >= 20)
		        {
		          byte[] text = PixelFont.encodeText("+1000");
		          int alpha = 255 - (this.stateTimer - 20) * 6;
		          int color = 0xFFFFFF | alpha << 24;
		          PixelFont.drawText(g, this.posX - x, this.posY - (this.stateTimer - 20) * 3 - y, text, alpha << 24, color, 0, text.length);
		          if (this.stateTimer == 50)
		          {
		        	  this.stateTimer= 0;
		          }
		          else if (this.stateTimer == 20)
		          {
		        	   strikePlant(plantIndex);
		          }
		        }
		        
		        this.sprite.setTransform(0);
		        this.sprite.setTransform(2);
		       
		        this.altFrontSprite.setTransform(0);
		       
		        this.altFrontSprite.setTransform(2);		     
		        if (this.animFrame > 7) {
		          this.animFrame = 0;
		        }
		        this.sprite.setFrame(this.animFrame + 24);	
		        this.altFrontSprite.setFrame(this.animFrame);
		        this.altFrontSprite.setPosition(this.posX - x, this.posY - y);
		        
		        
				
				break;
		    // Unmirrored version of case 14. Both transforms are reset to none here because case
		    // 14 mirrors these sprites.
		    case 15:
			    this.stateTimer++;
			if(this.stateTimer >= 20)
			        {
			          byte[] text = PixelFont.encodeText("+1000");
			          int alpha = 255 - (this.stateTimer - 20) * 6;
			          int color = 0xFFFFFF | alpha << 24;
			          PixelFont.drawText(g, this.posX - x, this.posY - (this.stateTimer - 20) * 3 - y, text, alpha << 24, color, 0, text.length);
			          if (this.stateTimer == 50)
			          {
			        	  this.stateTimer= 0;
			          }
			          else if (this.stateTimer == 20)
			          {
			        	   strikePlant(plantIndex);
			          }
			        }
			        this.sprite.setTransform(0);
			       
			        this.altFrontSprite.setTransform(0);
			       
			       
			        if (this.animFrame > 7) {
			          this.animFrame = 0;
			        }
			        this.sprite.setFrame(this.animFrame + 24);	
			        this.altFrontSprite.setFrame(this.animFrame);
			        this.altFrontSprite.setPosition(this.posX - x, this.posY - y);
			        		        
					break;
			    // Chop drawn with altBackSprite, with the pet on frames 38 to 43.
			    case 16:
			        this.stateTimer++;
			      if (this.stateTimer >= 20) {
			          byte[] text = PixelFont.encodeText("+1000");
			          int alpha = 255 - (this.stateTimer - 20) * 6;
			          int color = 0xFFFFFF | alpha << 24;
			          PixelFont.drawText(g, this.posX - x, this.posY - (this.stateTimer - 20) * 3 - y, text, alpha << 24, color, 0, text.length);
			          if (this.stateTimer == 50)
			          {
			        	  this.stateTimer = 0;
			          }
			          else if (this.stateTimer == 20)
			          {
			        	  strikePlant(plantIndex);
			          }
			        }
			        
			        this.sprite.setTransform(0);
			      
			        if (this.animFrame > 5) {
			          this.animFrame = 0;
			        }
			        this.sprite.setFrame(this.animFrame + 38);	
			        this.altBackSprite.setFrame(this.animFrame);
			        this.altBackSprite.setPosition(this.posX - x, this.posY - y);  
					break;
			    // Chop drawn with altSprite, with the pet on frames 32 to 37.
			    case 17:
			 
			        this.stateTimer++;
			      if(this.stateTimer >= 20)
			        {
			          byte[] text = PixelFont.encodeText("+1000");
			          int alpha = 255 - (this.stateTimer - 20) * 6;
			          int color = 0xFFFFFF | alpha << 24;
			          PixelFont.drawText(g, this.posX - x, this.posY - (this.stateTimer - 20) * 3 - y, text, alpha << 24, color, 0, text.length);
			          if (this.stateTimer == 50)
			          {
			        	  this.stateTimer= 0;
			          }
			          else if (this.stateTimer == 20)
			          {
			        	  strikePlant(plantIndex);
			          }
			        }
			        this.sprite.setTransform(0);			    
			        if (this.animFrame > 5) {
			          this.animFrame = 0;
			        }
			        this.sprite.setFrame(this.animFrame + 32);	
			        this.altSprite.setFrame(this.animFrame);
			        this.altSprite.setPosition(this.posX - x, this.posY - y);
			        		        
					break;
		// Collection on pet frames 54 to 58. When animFrame passes 4, animFrame is reset first and
		// state becomes 2. The plant is then credited, and this frame still draws frame 54.
		case 18:
			sprite.setTransform(0);
			if (animFrame > 4) {
				animFrame = 0;
				state = 2;
				
				  // Collection credits the plant's harvest() to the shared total, shows it as a
				  // popup and resets the plant's frame.
				  PlantObject plant = ((PlantObject) plants.elementAt(plantIndex));
		          VillageCanvas.pickedFood += plant.harvest();
		           this.popupText = PixelFont.encodeText("+" + String.valueOf(plant.harvest()));     
		            plant.frame=0;
		            this.popupTimer = 0;
		            this.popupX = this.posX;
		            this.popupY = this.posY;
				
			}
			sprite.setFrame(animFrame + 54);
			break;
		// Mirrored collection on frames 49 to 53, ending in state 1.
		case 19:
			sprite.setTransform(0);
			sprite.setTransform(2);
			if (animFrame > 4) {
				state = 1;
				animFrame = 0;
				PlantObject plant = ((PlantObject) plants.elementAt(plantIndex)); 
		          VillageCanvas.pickedFood += plant.harvest();
		           this.popupText = PixelFont.encodeText("+" + String.valueOf(plant.harvest()));  
		            plant.frame= 0;
		            this.popupTimer = 0;
		            this.popupX = this.posX;
		            this.popupY = this.posY;
		          
			}
			sprite.setFrame(animFrame + 49);
			break;
		// Collection on frames 44 to 48, ending in state 0.
		case 20:
			sprite.setTransform(0);
			if (animFrame > 4) {
				state = 0;
				animFrame = 0;
				PlantObject plant = ((PlantObject) plants.elementAt(plantIndex));
				 VillageCanvas.pickedFood += plant.harvest();
		           this.popupText = PixelFont.encodeText("+" + String.valueOf(plant.harvest()));   
		            plant.frame= 0;
		            this.popupTimer = 0;
		            this.popupX = this.posX;
		            this.popupY = this.posY;
		         
			}
			sprite.setFrame(animFrame + 44);
			break;
		// Unmirrored collection on frames 49 to 53, ending in state 3.
		case 21:
			sprite.setTransform(0);
			if (animFrame > 4) {
				animFrame = 0;
				state = 3;
				
				PlantObject plant = ((PlantObject) plants.elementAt(plantIndex));
				 VillageCanvas.pickedFood += plant.harvest();
		           this.popupText = PixelFont.encodeText("+" + String.valueOf(plant.harvest()));  
		            plant.frame = 0;
		            this.popupTimer = 0;
		            this.popupX = this.posX;
		            this.popupY = this.posY;
		          
			}
			sprite.setFrame(animFrame + 49);
			break;
		}

		// The shadow is drawn before the pet so the pet covers it: 8 px right of the sprite's left
		// edge and 5 px above its bottom.
		g.drawImage(FeedingPet.shadowImage, posX - x + 8, posY - y
				+ (sprite.getHeight()) - 5, Graphics.TOP | Graphics.LEFT);
		// This setPosition comes after any setTransform above, so the sprite's top-left lands
		// exactly at the screen position whatever the transform.
		sprite.setPosition(posX - x, posY - y);
		sprite.paint(g);
		
		// The overlay is painted after the pet so the tool shows on top, using the position set in
		// the first switch. A strike that ended this frame has already changed state, so no
		// overlay is drawn.
		switch (state) {
		case 12:
			winSprite.paint(g);
			break;
		case 11:
			backSprite.paint(g);
			break;
		case 9:
			frontSprite.paint(g);
			break;
		case 10:
			frontSprite.paint(g);
			break;
		case 14:
			altFrontSprite.paint(g);
			break;
		case 15:
			altFrontSprite.paint(g);
			break;
		case 16:
			altBackSprite.paint(g);
			break;
		case 17:
			altSprite.paint(g);
			break;

		}
		// updateMovement() is called, and the arrow drawn, only while hasTarget is set.
		if (hasTarget) {
			updateMovement();
			arrowSprite.setPosition(arrowSprite.getX() - x, arrowSprite.getY()	- y);
			arrowSprite.paint(g);
		}
		
		    // The same paint that starts a popup raises popupTimer from 0 to 1. The red text is
		    // drawn for timer values 1 to 40, rising 3 px and fading 6 alpha per frame, with alpha
		    // 249 at 1 and 15 at 40. When the timer would reach 41 it becomes -1 instead and
		    // nothing is drawn.
		    if (this.popupTimer >= 0)
	        {
	          if (this.popupTimer >= 0) {
	            this.popupTimer ++;
	          }
	          if (this.popupTimer > 40) {
	            this.popupTimer = -1;
	          }
	          int alpha = 255 - this.popupTimer * 6;
	          int color = 0xFF0000 | alpha << 24;
	          if (this.popupTimer > 0)  PixelFont.drawText(g, this.popupX - x, this.popupY - this.popupTimer * 3 - y, this.popupText, alpha << 24, color, 0, this.popupText.length);
	          }
		checkFeedTimer();
	}

	



	/**
	 * Holes with hp below 10 are skipped and earn nothing. Otherwise 1000 is added to
	 * VillageCanvas.minedGold. If the hole's hp is then at or below zero, the hole gets state 1
	 * and the pet leaves its strike state: 9 goes to 3, 10 to 1, 11 to 2 and 12 to 0.
	 */
	private void strikeHole() {
        // holeIndex must be within holes, or elementAt throws ArrayIndexOutOfBoundsException.
        Hole hole= (Hole) holes.elementAt(this.holeIndex);
        if (hole.hp < 10) {
          return;
        }
        hole.hp -= 0;//damage here
        VillageCanvas.minedGold = VillageCanvas.minedGold + 1000;
        if (hole.hp <= 0) {
          hole.state = 1;
          switch (this.state)
          {
          case 9:
        	  state = 3;
            break;
          case 10:
        	  state = 1;
            break;
          case 11:
        	  state = 2;
        	  break;
          case 12:
        	  state = 0;
        	  break;
          }
        }   

      }
	  /**
	   * Plants with hp below 10 are skipped. Otherwise 1000 is added to VillageCanvas.choppedWood.
	   * When hp is exactly 0, the plant's frame is reset and the chop ends: 14 goes to 1, 15 to 3,
	   * 16 to 2 and 17 to 0.
	   */
	  private void strikePlant(int index) {
	        PlantObject plant = ((PlantObject) this.plants.elementAt(index));
	        if (plant.getHp() < 10) {
	          return;
	        }
	      plant.setHp(plant.getHp() - 0);//damage here
	      VillageCanvas.choppedWood += 1000;
	        if (plant.getHp() == 0) {
	          plant.frame = 0;
	          switch(state)
	          {
	          case 14:
	        	  state= 1;
	        	  break;
	          case 15:
	        	  state = 3;
	        	  break;
	          case 16:
	        	  state= 2;
	        	  break;
	          case 17:
	        	  state = 0;
	        	  break;
	          }
	        } 
	      }

}
