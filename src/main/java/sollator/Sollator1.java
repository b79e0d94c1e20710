package sollator;

import java.awt.Color;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.Robot;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

/**
 * Sollator1 - drives to a wall, then patrols back and forth along the bottom
 * and left walls while sweeping its gun.
 */
public class Sollator1 extends Robot {
    
	double fieldWidth;
	double fieldHeight;
	double xPos;
	double yPos;
	double degreePos;
	double startDegree;
	double ranNum;
	int ranNumForLoop;
	boolean botOnFloor;
	boolean gunRightTurn;
	/**
	 * run: Sollator1's main run function
	 */
	public void run() {
		
		// Set colors
		setColors(Color.white,Color.black,Color.yellow); //body, gun, radar
		
		// Move far enough to always reach a wall
		fieldHeight = getBattleFieldHeight();
		fieldWidth = getBattleFieldWidth();
		double moveLength;
		if(fieldHeight > fieldWidth)
			moveLength = fieldHeight;
		else
			moveLength = fieldWidth;
		
		// Face down (heading 180) before driving off
		startDegree = getHeading();
  	   	
		// Turns the short way to heading 180: at 30 it turns right 150, at 300 it turns left 120.
		if (startDegree != 180.0) {	 	   	
	 	   	if(startDegree < 180.0)
	 	   	{
	 	   		turnRight(180.0 - startDegree);
	 	   	}
	 	   	else if (startDegree > 180.0)
	 	   	{
	 	   		turnLeft(startDegree - 180.0);
	 	   	}
		}
 	   	ahead(moveLength);
 	   	
 	   	//Expecting to be going up a wall
 	   	boolean waiting = true;
 	   	while(waiting) {
 	   		if (getY() <= 15 || getY() < fieldHeight - 15.0) {
 	   			if (getX() <= 15 || getX() <= fieldWidth - 15.0) {
 	   				waiting = false;
 	   			}
 	   		}
 	   	}
 	   		
 	    degreePos = getHeading();
		// Robocode headings run from 0 up to 360, with 0 pointing up, so the bands near 0 and 360
		// both mean facing up.
		if (degreePos >= 85 && degreePos <= 95) {
			//bot is facing right
			turnRight(90.0);
			ahead(moveLength);
			turnRight(90.0);
 			ahead(moveLength);
		} else if (degreePos >= 175 && degreePos <= 185) {
			//bot is facing down
			turnRight(90.0);
 			ahead(moveLength);
		} else if (degreePos >= 355 && degreePos <= 365) {
			turnRight(180.0);
 			ahead(moveLength);
			turnRight(90.0);
		} else if (degreePos >= -5 && degreePos <= 5) {
			//bot is facing up
			turnRight(180.0);
 			ahead(moveLength);
			turnRight(90.0);
		}
 	   	
 	   	
 	   	
 	    // Every branch above ends at heading 270 (facing left), so in the patrol back() raises X
 	    // and ahead() lowers it.
 	    double newMove = 15.0;
 	    
 	    // Patrol the bottom wall, then the left wall, a random number of passes each
 	    botOnFloor = true;
 	   	while(true) {
 	   		// Gives 1, 2 or 3 passes.
 	   		ranNumForLoop = (int)(Math.random()*3+1);
 	   		for (int i = 0; i<ranNumForLoop; i++) {
 	   			if (botOnFloor) {
		 	   		ranNum = Math.random();
		 	   		if(getGunHeading() < 270 && getGunHeading() > 90) {
		 	   			turnGunRight(270 - getGunHeading());
		 	   		}
					gunRightTurn = true;
		 	   		// The target is a random fraction of the width less 10; if X is already past
		 	   		// it, this pass skips straight to the return leg.
		 	   		while(getX() < ((getBattleFieldWidth() * ranNum) - 10)) {
		 	   			back(newMove);
		 	   			
		 	   			// Sweep the gun across the upper half, reversing at the edges
		 	   			if(((getGunHeading() < 95.0 || getGunHeading() > 265.0) && gunRightTurn)) {	    					
		 	   				turnGunRight(15);
			   			} else if((getGunHeading() < 95.0 || getGunHeading() > 265.0) && !gunRightTurn) {
			   					turnGunLeft(15);
			   			} else if (gunRightTurn) {
			   					gunRightTurn = false;
			   					turnGunLeft(20);
			   			} else {
			   					gunRightTurn = true;
			   					turnGunRight(20);
			   			}
		 	   		}

		 	   		// Returns until within 25 of the left wall.
		 	   		while(getX()>25) {
		 	   			ahead(newMove);
		 	   			if(((getGunHeading() < 95.0 || getGunHeading() > 265.0) && gunRightTurn)) {	    					
		 	   					turnGunRight(15);
			   			} else if((getGunHeading() < 95.0 || getGunHeading() > 265.0) && !gunRightTurn) {
			   					turnGunLeft(15);
			   			} else if (gunRightTurn) {
			   					gunRightTurn = false;
			   					turnGunLeft(20);
			   			} else {
			   					gunRightTurn = true;
			   					turnGunRight(20);
			   			}
		 	   		}
 	   			}
 	   		}
 	   		botOnFloor = false;
 	   		// Turning right from 270 faces up (0), so ahead() raises Y on the left-wall leg.
 	   		turnRight(90);
 	   		ranNumForLoop = (int)(Math.random()*3+1);
 	   		for (int i = 0; i<ranNumForLoop; i++) {
 	   			if (!botOnFloor) {
		 	   		ranNum = Math.random();
		 	   		// Brings the gun back to 180, for example from 250 by turning left 70.
		 	   		if (getGunHeading() > 180.0) {
		 	   			turnGunLeft(getGunHeading() - 180);
		 	   		}
					gunRightTurn = true;
		 	   		while(getY() < ((getBattleFieldHeight() * ranNum) - 10)) { 
		 	   			ahead(newMove);
		 	   			// Sweep the gun across the right half, reversing at the edges
		 	   			if((getGunHeading() > 0.0 && getGunHeading() < 185.0) && gunRightTurn) {    					
			      			turnGunRight(20);
			   			} else if((getGunHeading() > 0.0 && getGunHeading() < 185.0) && !gunRightTurn) {
			   					turnGunLeft(20);
			   			} else if (gunRightTurn) {
			   					gunRightTurn = false;
			   					turnGunLeft(25);
			   			} else {
			   					gunRightTurn = true;
			   					turnGunRight(25);
			   			}
		 	   		}	
		 	   		
			   			
		 	   		while(getY()>25) {
		 	   			back(newMove); 
		 	   			if((getGunHeading() > 0.0 && getGunHeading() < 185.0) && gunRightTurn) {    					
			      			turnGunRight(15);
			   			} else if((getGunHeading() > 0.0 && getGunHeading() < 185.0) && !gunRightTurn) {
			   					turnGunLeft(15);
			   			} else if (gunRightTurn) {
			   					gunRightTurn = false;
			   					turnGunLeft(20);
			   			} else {
			   					gunRightTurn = true;
			   					turnGunRight(20);
			   			}
		 	   		}	
		 	   		
 	   			}
 	   		}
		 	   		
	 	   		
	 	   		
 	   		botOnFloor = true;
 	   		// Turns back to 270 for the next bottom-wall patrol.
 	   		turnLeft(90);
 	   	}
		
	}
	
	// onScannedRobot: What to do when you see another robot
	public void onScannedRobot(ScannedRobotEvent e) {
		// An energy of exactly 20 matches neither branch, so no shot is fired.
		if (getEnergy()>20.0) {
			if (e.getDistance()>400.0) {
				fire(3);
			} else {
				if (e.getDistance()>50.0) {
					fire(2);
					fire(2);
				} else {
					fire(3);
					fire(1);
				}
			}
		} else if (getEnergy()<20.0 && e.getEnergy() == 0.0) {
			fire(1);
		}
	}
	
		
	/**
	 * onHitByBullet: What to do when you're hit by a bullet
	 */
	public void onHitByBullet(HitByBulletEvent e) {
		// The gun ends where it started.
		turnGunLeft(10);
		turnGunRight(10);
	}
	
	// Sollator1 hits another robot
	public void onHitRobot(HitRobotEvent e) {
		if(e.isMyFault()) {
			ahead(10);
		} else {
			fieldHeight = getBattleFieldHeight();
			fieldWidth = getBattleFieldWidth();
			double moveLength;
			if(fieldHeight > fieldWidth)
				moveLength = fieldHeight;
			else
				moveLength = fieldWidth;
			// Outside the 45 by 45 bottom-left corner, it steps aside 45 and then drives a full
			// length.
			if (getX()>45 || getY() > 45) {
				turnRight(90);
				ahead(45);
				turnLeft(90);
				ahead(moveLength);
			} else {		
				// In the bottom-left corner: back up, sweep the gun all around and return
				back(20);
				turnGunRight(360);
				ahead(20);
			}
		}
	}
	
	/**
	* onWin: What to do when you win
	*/
	public void onWin(WinEvent e) {
		// Net body turn is +45 −45 +360, so the robot ends at its starting heading.
		turnRight(45);
		turnGunRight(360);
		turnLeft(45);
		fire(1);
		turnRight(360);
	}
	
	/**
	* onDeath: For when you die
	*/
	public void onDeath(DeathEvent e) {
		out.println("You got me!....RIP Sollator!");
	}
	
	/**
	* onBulletHit: For when one of your bullets hits another robot
	*/
	public void onBulletHit(BulletHitEvent e) {
		out.println("HAHAHA");
		// Fires at +10 and −15 from the hit heading, and the gun ends back at its start (+10 −25
		// +15 = 0).
		turnGunRight(10);
		fire(1);
		turnGunLeft(25);
		fire(1);
		turnGunRight(15);
		if(e.getEnergy() == 0.0) {
			turnGunLeft(360);
			turnGunRight(360);
		}
	}
	
	/**
	* onBulletMissed: For when you... miss...
	*/
	public void onBulletMissed(BulletMissedEvent e) {
		out.println("I will get you next time!");
	}
	
	/**
	* onHitWall: For when you hit the wall...
	*/
	public void onHitWall(HitWallEvent e) {
		out.println("Stop hitting the wall!");
		if((getHeading() < 359 && getHeading () > 1) || ((getHeading() < 269) && (getHeading() > 271))) {
			if((getHeading() < 315 && getHeading()>135)) {
				// Turns to 270 when the heading is between 135 and 315, for example a left turn of
				// 30 from 300.
				if ((getHeading() < 315) && (getHeading() >= 270)){
					//turn left
					turnLeft(getHeading()-270);
				} else {
					//turn right
					turnRight(270 - getHeading());
				}	
			} else {
				// Other headings turn to 0 by the shorter side.
				if (getHeading() >= 315) {
					turnRight(360 - getHeading());
				} else {
					turnLeft(getHeading());
				}
			}
			 	   		 	   				   		
		}
	}
	
	/**
	* onBulletHitBullet: For when you manage to hit a bullet with a bullet... yay!
	*/
	public void onBulletHitBullet(BulletHitBulletEvent e) {
		fire(1);
	}
	
    
	
}
