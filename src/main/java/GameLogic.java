/*
 * Holds one game's numbers (level, limits, goal, score, streak) and produces dice results from 1
 * to 6. startStage sets the three limits from level, resets the streak and draws a fresh ten-slot
 * marks table. resolveRoll, in its move modes, walks that table with rollIndex, where a true slot
 * forces a 3, and redraws the table after ten rolls. currentStage and ready are static, so every
 * instance shares them.
 */
import java.util.Random;

public class GameLogic {
	

    public static  int currentStage = 1;
    
    private int goal;

    public int lastRoll;

    private int moveLimit;
    private int rollLimit;


    private int score;
    private int streak = 0;

    private int bonus;

    public static boolean ready = true;

    public int level = 1;
    /**
     * All false until startStage or a ten-roll wrap in resolveRoll replaces it.
     */
    public boolean[] marks = new boolean[10];
    private int rollIndex = 0;
    public static final int EASY = 1;
    public static final int NORMAL = 2;
    public static final int HARD = 3;
    public static final int MOVE_FORWARD = 1;
    public static final int MOVE_BACK = 2;
    private static final int MODE_MAIN = 1;
    private static final int MODE_OTHER = 2;
    public static final int NONE = 0;


    /**
     * level is already 1 from its initializer when this runs, so only the EASY branch applies and
     * all three limits start at 10.
     */
    public GameLogic(){
    	
    	if(level == EASY){
	       rollLimit = 10;
	       moveLimit = 10;
	       goal = 10; 
    	}
    	
		if(level == NORMAL){
		       rollLimit = 14;
		       moveLimit = 14;
		       goal = 14;
	    }
		
		if(level == HARD){
		       rollLimit = 20;
		       moveLimit = 20;
		       goal = 20;
		}


	}

    
    /**
     * NONE maps pos plus an adjusted distance into 1..6: on EASY the distance is halved, otherwise
     * it is reduced by 1. For example, pos 2 and distance 5 give 2+2=4 on EASY and 2+4=6, the cap,
     * otherwise. A direction other than 0, 1 or 2 returns 1.
     */
    public int resolveRoll( int pos, int distance, int direction){

    	int result = 1;
    	
    	switch(direction){
    	
    	case GameLogic.NONE:
    		
    	
    		if(this.level == GameLogic.EASY){
    			
    			distance = distance/2;
    			result = pos + distance;
    			
    		} else {
    			
    			distance = distance - 1;
    			result = pos + distance;
    		}
    		
    		if(result <= 0){
    			
    			result = 1;
    			
    		} else if(result >= 6){
    			
    			result = 6;
    			
    		}
    		

    		// Only NONE changes streak, which counts consecutive results of 3.
    		if(result == 3) {
    			
    			streak++;
    			
    		} else {
    			
    			streak = 0;
    			
    		}
    		
    		
    		break;			
    	
    	case GameLogic.MOVE_FORWARD:
    		
    		
    		// Only |pos| of 0 or 1 rolls; other positions return 4 without advancing rollIndex. In
    		// range, an unmarked rolled 3 becomes 5, so a 3 comes only from a marked slot.
    		int matches1 = Math.abs(pos);
      		
    		// nextInt()%6 lies in -5..5, so its absolute value plus 1 spans 1..6.
    		int roll1 = Math.abs(new Random().nextInt()%6)+1;
    		
    		if(matches1 == 0 || matches1 == 1){
    		
	    		if(this.rollIndex < 10){
	    			
	    			if(this.marks[rollIndex] == true){
	    				
	    				result = 3;
	    				
	    			} else if(roll1 == 3){
	    				
	    				result = 5;
	    				
	    			} else {
	    				
	    				result = roll1;
	    				
	    			}
			
			this.rollIndex++;
			
		    } else {
					
					// The call that finds rollIndex at 10 returns the initial 1, resets the index
					// and redraws the table, with 10 true slots on NORMAL and 8 otherwise.
					this.rollIndex = 0;
					if(this.level == NORMAL){
						
						this.marks = this.generateMarks(10);
						
					} else{
						
						this.marks = this.generateMarks(8);
						
					}
			}
    		
    		} else {
    			
    			result = 4;
    			
    		}

    			
    		break;		
    	// This works like forward, but accepts |pos| up to 2 and turns an unmarked 3 into 6. The
    	// break in the marked branch leaves the switch with 3 after the same single rollIndex
    	// step.
    	case GameLogic.MOVE_BACK:
    		
    		int matches2 = Math.abs(pos);
      		
    		int roll2 = Math.abs(new Random().nextInt()%6)+1;  
    		
    		
    		
    		if(matches2 == 0 || matches2 == 1 || matches2 == 2){
    		
    		
	    		if(this.rollIndex < 10){
	    			
	    			if(this.marks[rollIndex] == true){
	    				
	    				result = 3;
	    				this.rollIndex++;
	    				
	    				break;
	    				
	    			} else if(roll2 == 3){
	    				
	    				result = 6;
	    				
	    			} else {
	    				
	    				result = roll2;
	    				
	    			}
			
			this.rollIndex++;
			
			} else {
				
				this.rollIndex = 0;
				
				if(this.level == GameLogic.NORMAL) {
				    marks = this.generateMarks(10);
				} else {
					
					this.marks = this.generateMarks(8);
					
				}
				
			}
		
		
    	}else{
    		
    		result = 4;
    		
    	}    
 
			
			
    		
    		
    		break;
    	}
    	return result;
    	
    }
    


    
    public int getGoal(){

        return this.goal;
    }

    public int getStreak(){


        return this.streak;
    }

    public int getMoveLimit(){


        return this.moveLimit;
    }


    public int getBonus(){


        return this.bonus;
    }

    public int getCurrentStage(){

        return GameLogic.currentStage;
    }

    public int getRollLimit(){


        return this.rollLimit;
    }

    public int getScore(){

        return this.score;
    }

    // fills ten slots at random, trueCount of them true
    public boolean[] generateMarks(int trueCount){

        // step is 1..7 and only 3 places a true. With trueCount 8, slot 0 is false with chance
        // 6/7, so the two false slots tend to sit near the front. With 10, every other draw is
        // redrawn and all slots come out true.
        int step = 0;
        Random rand =  new Random();
        int trueSlots = 0;
        int falseSlots = 0;
        boolean[] slots = new boolean[10];
        int i = 0;

        // Ends when all ten slots are filled. Exactly trueCount slots come out true only when
        // it is in 0..10.
        while(true){

            step = Math.abs(rand.nextInt()%7) + 1;

            if(i >= 10){

                break;

            } else if(step == 3){


                if(trueSlots >= trueCount){


                    continue;
                }

                slots[i] = true;
                trueSlots++;
                i++;

            } else{

                if(falseSlots >= (10 - trueCount)){

                    continue;
                }

                slots[i] = false;
                falseSlots++;
                i++;

            }


        }

        return slots;

    }



    /**
     * A counter counts as used up at zero or below: 1 checks moveLimit, 2 the goal and 0
     * rollLimit. Any other number returns false.
     */
    public boolean checkLimit(int number){

        boolean result = false;

        switch(number){

            case GameLogic.MODE_MAIN:


              if(this.getMoveLimit() <= 0){
                    result = true;
              }

                break;
            case GameLogic.MODE_OTHER:

                if(this.getGoal() <= 0){

                    result = true;
                }


                break;
            case GameLogic.NONE:
                if(this.getRollLimit() <= 0){
                    result = true;
                }
                break;


        }


        return result;


    }


    /**
     * The limits follow the instance's level, not stage; stage only becomes currentStage.
     * rollIndex is not reset, so the fresh marks are read from wherever it stands.
     */
    public void startStage(int stage){

    	if(level == GameLogic.EASY){
    	       setRollLimit(10);
    	       setMoveLimit(10);
    	       setGoal(10); 
        	}
    	
		if(level == GameLogic.NORMAL){
		        setRollLimit(14);
		        setMoveLimit(14);
		        setGoal(14);
	    }
		
		if(level == GameLogic.HARD){
		        setRollLimit(20);
		        setMoveLimit(20);
		        setGoal(20);
		}       
        // Score and bonus are not touched, so they carry over between stages.
        this.setStreak(0);
        GameLogic.ready = true;
        
        GameLogic.currentStage = stage;
        
        if(level == GameLogic.NORMAL){
			
			this.marks = this.generateMarks(10);
			
		} else{
			
			this.marks = this.generateMarks(8);

	}
        

       


    }


    public void setGoal(int i){


        this.goal = i;
    }

    public void setStreak(int i){


        this.streak = i;
    }

    public void setMoveLimit(int i){

        this.moveLimit = i;
    }

    public void setBonus(int i){

        this.bonus = i;
    }

    /**
     * This writes the shared static, so it changes the stage that every instance reports.
     */
    public void setCurrentStage(int i){

        GameLogic.currentStage = i;
    }

    public void setRollLimit(int i){


        this.rollLimit = i;
    }

    public void setScore(int i){


        this.score = i;
    }


    /**
     * Two separate draws are used: the first picks none, backward or forward, and the second picks
     * a size from 1 to 3.
     */
    public int randomStep(){

        int stepDirection = 0;  // 0, or 1..3 in either direction

        Random rand =  new Random();

        switch(Math.abs(rand.nextInt())%3){


            case 0:
                stepDirection = 0;
                break;
            case 1:
                stepDirection = -(Math.abs(rand.nextInt()%3) + 1);
                break;
            case 2:
                stepDirection = Math.abs(rand.nextInt()%3) + 1;
                break;




        }




        return stepDirection;


    }






}
