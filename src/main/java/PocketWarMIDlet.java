/*
 * Starts the game by showing a title canvas for two seconds. On the first start it then builds the
 * GameController and GameScreen, links them and starts the controller's repaint thread, and it
 * always ends by showing the game screen. A static reference to the running MIDlet lets the
 * controller end the application through exit.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class PocketWarMIDlet extends MIDlet{
   
    private Display display;
    private GameController controller;
    private static PocketWarMIDlet instance;
    private GameScreen game = null;
    private TitleCanvas titleCanvas;

    public PocketWarMIDlet() {
        instance = this;
        display = Display.getDisplay(this);
        titleCanvas = new TitleCanvas(this);
        
    }

    public void destroyApp(boolean forced) { }


    public void pauseApp() {
        if(game != null){

        }
    }

    
       /**
        * Static so that GameController can end the application without holding a MIDlet reference.
        */
       public static void exit(){

        instance.destroyApp(false);
        instance.notifyDestroyed();
        instance = null;
        
    }
    public void startApp(){


        display.setCurrent(titleCanvas);

        try {           
          synchronized(this){
            Thread.sleep(2000);
          }
        } catch( Exception e) {}



         // Only the first startApp builds and starts these; a resume reuses both, since starting
         // the same thread twice would throw.
         if( game == null){

            controller = new GameController();
            game = new GameScreen(controller);
            controller.setCanvas(game);


            controller.start();

         

        
        

        }

         // Also on a resume, when the title screen above has replaced the game screen.
         display.setCurrent(game);


    }

     
    static class TitleCanvas extends FullCanvas {

        private final PocketWarMIDlet outer;
        Image    titleImage;

        public TitleCanvas(PocketWarMIDlet outer){

            this.outer = outer;
            // A failed load is ignored and leaves titleImage null.
            try {
                titleImage = Image.createImage("/res/images/title.png");
            } catch (Exception exception) {
            }
           
        }

        public void paint(Graphics g){

            g.setColor(0xffffff);
            g.fillRect(0,0,this.getWidth(),this.getHeight());
            
            g.drawImage(titleImage,this.getWidth()/2,this.getHeight()/2-40,Graphics.HCENTER|Graphics.TOP);

        }
    }
     


}
