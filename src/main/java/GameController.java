/**
 * Turns key codes into moves between numbered screen states and applies them to the shared
 * GameScreen and its GameLogic model, while its own thread repaints that screen. dispatchKey picks
 * handlers by state. The handlers move selection indexes stored on the canvas with left and right,
 * act on soft-left, 5 or fire, and usually end by setting canvas.needsRepaint. run polls that
 * flag, waits 75 ms, clears it and calls repaint, so most key handling repaints on this thread
 * rather than at once. setCanvas must come before start, because run and the handlers read canvas.
 */
public class GameController  implements Runnable{


    static final int KEY_LEFT = -3;
    static final int KEY_SOFT_LEFT = -6;
    /**
     * 53 is the character code of '5'.
     */
    static final int KEY_NUM5 = 53;
    static final int KEY_FIRE = -5;
    static final int KEY_BACK = -7;
    static final int KEY_RIGHT = -4;

    protected static final int STATE_ENDING = 9;

    protected static final int STATE_HELP = 6;
    protected static final int STATE_2 = 2;
    protected static final int STATE_ABOUT = 8;

    protected static final int STATE_1 = 1;
    protected static final int STATE_GAME_OVER = 54;
    protected static final int STATE_MENU = 3;

    protected static final int STATE_12 = 12;
    protected static final int STATE_4 = 4;

    static final int KEY_MAX = 99;

    protected static final int STATE_PLAY = 5;

    protected static final int STATE_GAME_MENU = 13;
    protected static final int STATE_11 = 11;
    protected static final int STATE_SOUND = 7;

    /**
     * dispatchKey has no case for 0, 1, 11 or 12, so keys do nothing until setState or a handler
     * moves state off the initial STATE_INIT.
     */
    public int state = STATE_INIT;
    private long startTime;
    protected static final int STATE_INIT = 0;
    /**
     * Set to 13 by the in-game menu's help, sound and about items, and put back to 0 only by
     * confirming the ending screen.
     */
    public int subState = 0;

    protected static final int KEY_51 = 51;
    protected static final int KEY_52 = 52;
    protected static final int STATE_STAGE_WON = 53;

    private GameLogic rules;
    private GameLogic backup;
    private GameLogic logic;

    private Thread thread;
    private GameScreen canvas;

    public GameController(){

        thread =  new Thread(this);

    }

    /**
     * Soft-left, 5 and fire each roll once through resolveRoll in NONE mode, with the score as
     * position and canvas.animFrame as distance, and only while canvas.needsRedraw and
     * GameLogic.ready are both true. Clearing needsRedraw blocks another roll until something sets
     * it again. Back changes state first, so no roll follows in that same call.
     */
    private void handlePlayKey(int key){

        // Back during play moves to state 13, whose keys go to handleGameMenuKey.
        if(key == KEY_BACK && state == STATE_PLAY){

            state =STATE_GAME_MENU;

        }

        if(((key == KEY_SOFT_LEFT) || (key == KEY_NUM5)) && (state == STATE_PLAY) && canvas.needsRedraw ){

            if(GameLogic.ready){

                canvas.transitionDone = true;
                canvas.model.lastRoll = canvas.model.resolveRoll(canvas.model.getScore(),canvas.animFrame,GameLogic.NONE);

                canvas.busy = true;
                canvas.needsRedraw = false;
            }
        }


        if( (key==KEY_FIRE) && (state==STATE_PLAY) && canvas.needsRedraw){


            if(GameLogic.ready){

                canvas.transitionDone = true;
                canvas.model.lastRoll= canvas.model.resolveRoll(canvas.model.getScore(),canvas.animFrame, GameLogic.NONE);

                canvas.busy = true;
                canvas.needsRedraw = false;
            }
        }

    }

    public int getState() {
        return state;
    }

    public int getSubState() {
        return subState;
    }

    /**
     * Before any startTimer call startTime is 0, so this returns the whole
     * System.currentTimeMillis value.
     */
    protected long elapsedMillis(){

        return System.currentTimeMillis() - startTime;
    }

    private void onTick(){


    }


    private void onIdle(){}


    protected void dispatchKey( int key){

        switch( state )
        {


            case STATE_2:

                this.handleMainMenuKey(key);
                break;

            case STATE_MENU:

                this.handleMainMenuKey(key);
                break;
            // Any key leaves state 4 for the main menu, and it repaints at once rather than
            // through the needsRepaint flag.
            case STATE_4:


                    state = STATE_MENU;
                    canvas.repaint();

                break;
            case STATE_PLAY:


                // handleMainMenuKey runs first. A fire key with selectedIndex 1, 2 or 3 moves
                // state off 5, and handlePlayKey then does nothing.
                this.handleMainMenuKey(key);
                this.handlePlayKey(key);
                break;

            case STATE_HELP:

                // subState 13 marks a screen opened from the in-game menu, so its keys go back to
                // handleGameMenuKey.
                if(subState !=STATE_GAME_MENU)
                this.handleMainMenuKey(key);
                else {

                 this.handleGameMenuKey(key);
                }
                break;

            // Handler order matters here. From the main menu selectedIndex is 2, so a confirm
            // first has handleMainMenuKey set SOUND again, and then handleSoundKey moves to MENU;
            // in the other order the menu handler would turn MENU back into SOUND. From the
            // in-game menu, handleSoundKey first moves to MENU, and handleGameMenuKey, with
            // gameMenuIndex 3, then finds state not 13 and returns to the in-game menu.
            case STATE_SOUND:
                if(subState !=STATE_GAME_MENU){

                    this.handleMainMenuKey(key);
                    handleSoundKey(key);


                    }
                    else{

                         handleSoundKey(key);
                        this.handleGameMenuKey(key);

                    }

                break;
            case STATE_ABOUT:

                if(subState !=STATE_GAME_MENU)
                 this.handleMainMenuKey(key);
                else {

                 this.handleGameMenuKey(key);
                }

                break;

                // When reached from the stage-won case, level has already been set back to EASY,
                // so stage 1 loads with limits of 10.
                case STATE_ENDING:

                    if((key == KEY_SOFT_LEFT) || (key == KEY_NUM5) || (key == KEY_FIRE) ){

                    canvas.resetState();
                    canvas.model.startStage(1);

                    subState = 0;
                    state = STATE_MENU;
                    canvas.needsRepaint = true;
                 }

                 break;

                case STATE_GAME_MENU:

                     handleGameMenuKey(key);

                     break;

                // Stage 1 leads to stage 2 at the same level, and any other stage moves up one
                // level and back to stage 1, until HARD ends the game. From EASY stage 1 that
                // takes six wins: EASY 1, EASY 2, NORMAL 1, NORMAL 2, HARD 1 and HARD 2, then the
                // ending.
                case STATE_STAGE_WON:

                    if( (key==KEY_SOFT_LEFT) || (key==KEY_NUM5) || (key==KEY_FIRE)){


                        if(canvas.model.getCurrentStage() == 1){

                            canvas.model.startStage(2);
                            canvas.resetState();

                            state =  STATE_PLAY;


                        }else {
                            if(canvas.model.level == GameLogic.HARD){

                            canvas.model.level = GameLogic.EASY;
                            state = STATE_ENDING;
                            }else{


                            canvas.model.level++;
                            canvas.model.startStage(1);
                            canvas.resetState();

                            state = STATE_PLAY;

                            }

                        }

                        canvas.needsRepaint = true;
                    }

                    break;

                case STATE_GAME_OVER:

                     handleGameOverKey(key);
                     break;

        }

    }

     private void quitGame(){

        PocketWarMIDlet.exit();

    }

     protected void startTimer(){

        startTime = System.currentTimeMillis();
    }

      /**
       * The loop checks the flag continuously and sleeps only when it is set. Any exception, such
       * as an interrupt during the sleep or a null canvas, leaves the loop and ends the thread,
       * after which nothing serves the flag.
       */
      public void run(){


          try {

            while(true){

                if(canvas.needsRepaint){

                    // The wait comes before the flag is cleared, so further requests within those
                    // 75 ms merge into one repaint.
                    Thread.sleep(75);
                    canvas.needsRepaint = false;

                    canvas.repaint();
                }
            }

        } catch(Exception e  ){

        }

    }

    protected void pause(int millis){

        try {
            Thread.sleep(millis);
        } catch (Exception e) { }
    }
      /**
       * There are only two entries, 0 restart and 1 quit, so left and right both just flip
       * gameOverIndex. needsRepaint is set on every call, even for keys that change nothing.
       */
      private void handleGameOverKey(int key) {

       if((key == KEY_LEFT) && (state==STATE_GAME_OVER)){

         if(canvas.gameOverIndex==1){

             canvas.gameOverIndex=0;
         } else{

             canvas.gameOverIndex++;
         }

       }


       if((key == KEY_RIGHT) && (state==STATE_GAME_OVER)){

         if(canvas.gameOverIndex==0){

             canvas.gameOverIndex=1;
         } else{

             canvas.gameOverIndex--;
         }

       }



       // && binds tighter than ||, so every key here also requires STATE_GAME_OVER.
       if(((key == KEY_SOFT_LEFT) || (key==KEY_NUM5)) && (state == STATE_GAME_OVER) || (key == KEY_FIRE && state == STATE_GAME_OVER)){

         switch(canvas.gameOverIndex){

             case 0:

                 // level is set to EASY before startStage, so the limits come out as 10.
                 canvas.model.level = GameLogic.EASY;
                 canvas.resetState();
                 canvas.model.startStage(1);
                 canvas.model.level = GameLogic.EASY;
                 state = STATE_PLAY;

                 break;

             case 1:

                 this.quitGame();


             break;
         }
       }

       canvas.needsRepaint=true;

            }

     /**
      * Arrows act only in STATE_MENU, but a confirm acts in whichever state called this, so the
      * index that opened a screen also closes it. In HELP, index 1 maps back to MENU, and in
      * ABOUT, index 3 does. Index 0 sets level to EASY only when starting from the menu, and index
      * 4 quits.
      */
     private void handleMainMenuKey( int key){

            // selectedIndex wraps over 0..4: LEFT counts up and RIGHT counts down.
            if((key == KEY_LEFT) && (state==STATE_MENU)){

                if(canvas.selectedIndex==4){

                    canvas.selectedIndex=0;
                } else{

                    canvas.selectedIndex++;
                }

            }


            if((key == KEY_RIGHT) && (state==STATE_MENU)){

                if(canvas.selectedIndex==0){

                    canvas.selectedIndex=4;
                } else{

                    canvas.selectedIndex--;
                }

            }


            if((key == KEY_SOFT_LEFT) || (key==KEY_NUM5) || (key == KEY_FIRE)){
                switch(canvas.selectedIndex){

                    case 0:

                        if(state == STATE_MENU){
                            canvas.model.level =  GameLogic.EASY;
                        }
                        state = STATE_PLAY;
                        break;

                    case 1:

                        if(state == STATE_MENU){

                            state = STATE_HELP;
                        }else {

                            state = STATE_MENU;
                        }

                        break;

                    case 2:

                        // SOUND is set whatever the current state, so leaving the sound screen
                        // depends on handleSoundKey running after this.
                        state = STATE_SOUND;
                        break;
                    case 3:

                        if(state == STATE_MENU)
                        state = STATE_ABOUT;
                        else
                            state = STATE_MENU;
                        break;

                    case 4:
                        quitGame();
                        break;
                }

            }


          canvas.needsRepaint = true;


        }


      /**
       * This handles the in-game menu's six items: 0 resumes, 1 restarts at EASY stage 1, 2 to 4
       * open help, sound and about with subState 13, and 5 quits. When called from one of those
       * screens, confirming the same index returns to state 13.
       */
      private void handleGameMenuKey(int key){


           // canvas.gameMenuIndex wraps over 0..5.
           if((key == KEY_LEFT) && (state==STATE_GAME_MENU)){

               if(canvas.gameMenuIndex==5){

                   canvas.gameMenuIndex=0;
               } else{

                   canvas.gameMenuIndex++;
               }

           }


           if((key == KEY_RIGHT) && (state==STATE_GAME_MENU)){

               if(canvas.gameMenuIndex==0){

                   canvas.gameMenuIndex=5;
               } else{

                   canvas.gameMenuIndex--;
               }

           }


           // Back has no state check, so it returns to play from the in-game menu and from every
           // screen opened from it.
           if(key == KEY_BACK){

               state = STATE_PLAY;

           }

           if((key == KEY_SOFT_LEFT) || (key==KEY_NUM5) || (key == KEY_FIRE)){
               switch(canvas.gameMenuIndex){

                   case 0:
                       state = STATE_PLAY;
                       break;

                   case 1:

					canvas.model.level = GameLogic.EASY;
					canvas.resetState();
					canvas.model.startStage(1);
                       canvas.model.level = GameLogic.EASY;
                    state = STATE_PLAY;

                       break;

                   case 2:

						if(state == STATE_GAME_MENU){

							subState = STATE_GAME_MENU;
							state = STATE_HELP;

						}else {

							state = STATE_GAME_MENU;
						}


                       break;

                   case 3:

						if(state == STATE_GAME_MENU){

							subState = STATE_GAME_MENU;
							state = STATE_SOUND;
						}else {

							state = STATE_GAME_MENU;
						}
                       break;
                   case 4:

					if(state == STATE_GAME_MENU){

						subState = STATE_GAME_MENU;
						state = STATE_ABOUT;

					}else {

						state = STATE_GAME_MENU;
					}
                       break;

                   case 5:

                       quitGame();
                       break;

               }

           }

         canvas.needsRepaint = true;


       }

    /**
     * optionIndex toggles between 0 and 1. A confirm goes to MENU even when the screen was opened
     * from the in-game menu, and dispatchKey then corrects that. soundOn is recomputed from
     * optionIndex on every call, whatever the key, with 0 meaning on.
     */
    private void handleSoundKey(int key ){

           if((key == KEY_LEFT) && (state==STATE_SOUND)){

               if(canvas.optionIndex==1){

                   canvas.optionIndex=0;
               } else{

                   canvas.optionIndex++;
               }

           }


           if((key == KEY_RIGHT) && (state==STATE_SOUND)){

               if(canvas.optionIndex==0){

                   canvas.optionIndex=1;
               } else{

                   canvas.optionIndex--;
               }

           }


           if((( key == KEY_SOFT_LEFT) || (key==KEY_NUM5)) && (state == STATE_SOUND) || (key == KEY_FIRE &&  state ==STATE_SOUND)){

               state =STATE_MENU;

               canvas.needsRepaint = true;

      }

           if(canvas.optionIndex == 0){


               canvas.soundOn =true;

           }else{

               canvas.soundOn = false;
           }


    }


    public void setState(int newState) {
        state = newState;
    }

    public void setCanvas(GameScreen canv) {

        canvas = canv;

    }


    /**
     * Starts the run loop. A Thread can be started only once, so a second call throws
     * IllegalThreadStateException.
     */
    public  void start()    {

        if(thread == null){
            thread = new Thread();
        }
        thread.start();
    }

}
