/*
 * Shows a dialog offering other learning apps, picked at random by weight from a fixed list. The
 * constructor marks the current app as unused, builds the weighted pool, queues a slide-in
 * animation and leaves the dialog hidden. Each show() call rebuilds the grid through
 * chooseItems(), with showAlways items first and distinct random picks after them, then sets
 * whether the No button is visible. A Yes click opens the store page through the request handler,
 * reports it through handler.flurry and hides the dialog. No, Back and the bound back keys go
 * through result().
 */
package com.zalnobex.learntowrite.models;

import com.zalnobex.learntowrite.IActivityRequestHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

public class DialogPromo extends Dialog
{
    /**
     * Weights are clamped by PromoItem to 1..10 and set how often an item is drawn. The entries
     * flagged true are showAlways items. The list is built per instance, so the use flags that
     * filterList sets stay with this dialog.
     */
    List<PromoItem> promoItems = Arrays.asList(
        new PromoItem("Picture Guess",      "promo_pgz_icon128x128",                  8),
        new PromoItem("Zoo Word Game",      "promo_zcu_icon128x128",                  8),
        new PromoItem("Pic N Mix",          "promo_picnmix_icon128x128",              8),
        new PromoItem("Read Signt Words",   "promo_kltr2_icon128x128",                8,  true),
        new PromoItem("Draw With Shapes",   "promo_dws_icon128x128",                  10, true),
        new PromoItem("Color Mixing Fun",   "promo_cmf_icon128x128",                  8),
        new PromoItem("Seasons And Months", "promo_sam_icon128x128",                  7),
        new PromoItem("Write Words",        "promo_writewords_icon128x128",           10, true),
        new PromoItem("Trace Numbers",      "promo_learn_to_write_numbers_icon128x128", 10, true),
        new PromoItem("Kids Piano", "promo_kids_piano_icon128x128", 9),
        new PromoItem("Animals 3D", "promo_animals3d_icon128x128", 7),
        new PromoItem("Kids Xylophone", "promo_kids_xylophone_icon128x128", 8),
        new PromoItem("Kids Jigsaw Game", "promo_kids_jigsaw_game_icon128x128", 4),
        new PromoItem("Trace Letters", "promo_trace_letters_icon128x128", 4),
        new PromoItem("Kids Memory Game", "promo_kids_memory_game_icon128x128", 7),
        new PromoItem("MatchStick Mania", "promo_matchstick_mania_icon128x128", 4),
        new PromoItem("Kids Easter Game", "promo_easter_puzzle_game_icon_128x128", 5),
        new PromoItem("Kids Halloween Game", "promo_halloween_puzzle_icon128x128", 5),
        new PromoItem("Kids Puzzle Game", "promo_kids_puzzle_game_icon128x128", 5),
        new PromoItem("Kids Christmas Game", "promo_christmas_icon128x128", 5),
        new PromoItem("Telling Time", "promo_tellingtime_icon128x128", 9),
        new PromoItem("Learn To Read", "promo_learn_to_read_icon128x128", 10),
        new PromoItem("Preschool Games", "promo_preschool_games128x128", 7),
        new PromoItem("Kids Maze", "promo_kids_maze_icon128x128", 3),
        new PromoItem("Coloring Book", "promo_coloring_book_icon128x128", 7),
        new PromoItem("World Of Difference", "promo_wod_icon128x128", 8),
        new PromoItem("Alphabet Cards", "promo_alphabet_cards_icon128x128", 7),
        new PromoItem("Owl Math", "promo_owl_math_icon128x128", 8),
        new PromoItem("Number Cutter", "promo_number_cutter_icon128x128", 8),
        new PromoItem("Bunny Jump", "promo_bunny_jump_icon128x128", 7)


    );
    
    /**
     * numItems is the total number of items shown and is reset by chooseItems for the screen size;
     * numPerRow is how many items share one row.
     */
    private int numItems = 4;
    private int numPerRow = 2;
    /**
     * Read only in the constructor, where it decides whether the Escape and Back keys are bound,
     * so changing it later has no effect.
     */
    public boolean closeOnBackPress = true;
    /**
     * Applied to the No button each time show(Stage) runs.
     */
    public boolean showNoButton = true;
    
    private Skin skin;
    Stage stage;
    private IActivityRequestHandler handler;
    Table contentTable;
    /**
     * Reused for the analytics parameters of each Yes click.
     */
    private Map<String, String> map;
    /**
     * Weighted pool that chooseItems draws from, filled once in the constructor.
     */
    private RandomCollection<PromoItem> randomItems;
    /**
     * Items for the current showing, rebuilt on each chooseItems call.
     */
    private List<PromoItem> chosenItems;
    
    public DialogPromo( Skin inSkin, Stage inStage, IActivityRequestHandler h, String currentItem, boolean inCloseOnBackPress)
    {
        super("Checkout another free learning app?", inSkin, "promo");
        skin = inSkin;
        stage = inStage;

        handler = h;
        pad(60, 30, 30, 50);

        contentTable = getContentTable();
        
        // init() centres the dialog against the stage, so the stage field must be set before this
        // call.
        init();
        // Runs before the pool is built, so the use flags are settled by the time items are added
        // below.
        filterList( currentItem );
        
        map = new HashMap<String, String>();

        randomItems = new RandomCollection<PromoItem>();
        // use is checked only for showAlways items; other items enter the pool whatever their use
        // flag. Items that are always shown can still be drawn from the pool, but chooseItems
        // rejects them as duplicates.
        for (PromoItem item : promoItems)
        {
            if (item.showAlways)
            {
                if(item.use)
                {
                    randomItems.add(item.weight, item);
                }
            }
            else
            {
                randomItems.add(item.weight, item);
            }
        }
        
        chosenItems = new ArrayList<PromoItem>();
        
        setVisible(false);
        
        closeOnBackPress = inCloseOnBackPress;
        if (closeOnBackPress)
        {
            // Both keys pass "back" to result(), which hides the dialog.
            key(Input.Keys.ESCAPE, "back");
            key(Input.Keys.BACK, "back");
        }
            
    }
    
    /**
     * Binds the back keys by default.
     */
    public DialogPromo( Skin inSkin, Stage inStage, IActivityRequestHandler h, String currentItem )
    {
        this(inSkin, inStage, h, currentItem, true);
    }
    
    /**
     * Clears and rebuilds the content table on every call, so repeated shows never stack rows. The
     * item count and button size depend on the screen size at the time of the call.
     */
    public void chooseItems()
    {  
        contentTable.clear();
        
        int pad = 0;
        int buttonWidth = 0;
        
        // Screens up to 800 px wide get four small buttons. Wider screens taller than 600 px get
        // six larger buttons with more padding. Wider but short screens keep the current numItems
        // and use small buttons.
        if (Gdx.graphics.getWidth() <= 800)
        {
            numItems = 4;
            buttonWidth = 60;
            pad = 4;
        }
        else
        {
            if (Gdx.graphics.getHeight() > 600)
            {
                numPerRow = 2;
                numItems = 6;
                buttonWidth = 100;
                pad = 20;
            }
            else
            {
                buttonWidth = 60;
                pad = 4;
            }
        }
        
        chosenItems.clear();
        
        int cnt = 0;
        int cntAlways = 0;

        // The showAlways items still in use come first, in list order, and never take more than
        // numItems places.
        for (PromoItem item : promoItems)
        {
            if (cntAlways == numItems)
            {
                break;
            }
            
            if (item.showAlways && item.use)
            {
                chosenItems.add(item);
                cntAlways++;
            }
        }
        
        PromoItem choice;
        
        // Draws with replacement and skips items already chosen, comparing them by name, so it
        // loops until enough distinct items are found. For example, with numItems 6 and two
        // showAlways items, it needs four new picks.
        while (cnt < numItems - cntAlways && cnt < promoItems.size())
        {
            choice = randomItems.next();
            if ( ! chosenItems.contains( choice ) )
            {
                chosenItems.add( choice );
                
                cnt++;
            }
        }
        
        cnt = 0;
        
        for (PromoItem item : chosenItems)
        {
            // Spaces become line breaks, so "Kids Piano" is shown on two lines.
            Label label = new Label(item.name.replace(" ", "\n"), skin, "promo");
            
            contentTable.add(label).pad(1, 1, 1, 1);
            
            Image image = new Image(skin.getDrawable(item.imageName));
            
            contentTable.add(image).size(96);
            
            TextButton btn = new TextButton("Yes!", skin, "promo");
            // The name tells the shared listener which app was picked.
            btn.setName(item.name);

            btn.addListener(btnListener);
            
            contentTable.add(btn).size(buttonWidth,64).padRight(pad);
            cnt++;
            
            // Each item fills three cells: label, image and button. With numPerRow 2, a row holds
            // six cells, and six items make three rows.
            if (cnt % numPerRow == 0)
            {
                contentTable.row().expandX();
            }
        }
        
        // The button table keeps its buttons between shows, so No and Back are added only on the
        // first call.
        if (getButtonTable().getChildren().size == 0)
        {
            button("No", "no", skin.get("promo", TextButton.TextButtonStyle.class) );
            button("Back", "back", skin.get("promo", TextButton.TextButtonStyle.class) );

            getButtonTable().setSize(120, 50);
            getButtonTable().pad(3);
        }
    }
    
    /**
     * Shared by every Yes button. It reads the app name from the clicked button, asks the handler
     * to open that store page, reports the name, then hides the dialog.
     */
    ClickListener btnListener = new ClickListener()
    {
        @Override
        public void clicked(InputEvent event, float x, float y)
        {
            TextButton btn = (TextButton)event.getListenerActor();
            handler.showStore(btn.getName());
            map.clear();
            map.put("App Name", btn.getName());
            handler.flurry("Dialog Promo - Yes", map);
            hide();
        }
    };    

    /**
     * Names each button by its title, which show() relies on to find the No button. setObject
     * links the button to the value that result() receives when it is clicked.
     */
    @Override
    public Dialog button(String title, final Object object, TextButton.TextButtonStyle style)
    {
        TextButton btn = new TextButton(title, style);
        btn.setName(title);
        getButtonTable().add( btn ).size(90, 54);
        setObject(btn, object);
        return this;
    }
    
    /**
     * Receives the object bound to the clicked button or key: "no" is only reported, while "back"
     * also hides the dialog.
     */
    @Override
    protected void result(Object object)
    {
        super.result(object);
        
        if (object == "no")
        {
            handler.flurry("Promo Dialog - No", null);
        }
        
        if (object == "back" )
        {
            hide();
        }
    }
    
    /**
     * Marks every item whose name equals currentItem as unused; with no match, the list is left as
     * it is.
     */
    private void filterList( String currentItem )
    {
        for (PromoItem item : promoItems)
        {
            if (item.name.equals(currentItem))
            {
                item.use = false;
            }
        }
    }
    
    /**
     * Starts the dialog above the stage at y 1000 and partly transparent. Over one second it moves
     * to the stage centre with a swing ease while fading in. Keep-within-stage is off so the start
     * position is not clamped, and pack() runs first so getWidth() is set for the centring maths.
     */
    private void init()
    {
        debug();
        
        setKeepWithinStage(false);
        pack();
        setZIndex(100);
        setPosition(stage.getWidth()/2-getWidth()/2, 1000);
        getColor().a = .3f;        
        addAction( Actions.parallel (
                        Actions.moveTo(stage.getWidth()/2-getWidth()/2, stage.getHeight()/2-getHeight()/2, 1, Interpolation.swing),
                        Actions.fadeIn(1)
                    ));
        
        setName("PromoDialog");
    }
    
    /**
     * Stores the choice so that show(Stage) can apply it to the No button.
     */
    public Dialog show (Stage stage, boolean isYesNo) 
    {
        showNoButton = isYesNo;
        
        return show(stage);
    }
    
    @Override
    public Dialog show(Stage stage) 
    {
        setVisible(true);
        
        // Items and buttons are built here, before findActor below, because the No button only
        // exists once chooseItems has run at least once.
        chooseItems();
 
        Actor btn = getButtonTable().findActor("No");
        btn.setVisible(showNoButton);

        return super.show(stage);
    }
    
    @Override
    public void hide() 
    {
        // setVisible(false) keeps the dialog hidden until the next show().
        super.hide();
        setVisible(false);
    }
    
    /**
     * This class generates items given a weight.
     */
    public class RandomCollection<E>
    {
        /**
         * Keys are running totals of the weights; for example, weights 8, 8 and 10 give keys 8, 16
         * and 26.
         */
        private final NavigableMap<Double, E> map = new TreeMap<Double, E>();
        private double total = 0;
        
        private final Random random;
        
        List<E> list;
        
        public RandomCollection( Random inRandom)
        {
            random = inRandom;
            list = null;
        }
        
        public RandomCollection()
        {
            this(new Random());
        }
        
        /**
         * Weights of zero or less are ignored, so such items are never drawn.
         */
        public void add(double weight, E result)
        {
            if (weight <= 0)
            {
                return;
            }
            
            total += weight;
            map.put(total, result);
        }
        
        /**
         * Scales a uniform value into [0, total) and takes the first key at or above it, so each
         * item's chance is its weight divided by the total. With the keys above, 12.3 picks the
         * second item. The pool must hold at least one item.
         */
        public E next()
        {
            double value = random.nextDouble() * total;
            return map.ceilingEntry(value).getValue();
        }
        
        public List<E> next(int numItems)
        {
            if (list == null)
            {
                list = new ArrayList<E>();
            }
        
            return list;
        }
    }
}
