/*
 * Runs a screen where a child traces a letter or digit with a finger, and decides from gesture
 * results whether the character was written. onShow picks one of three ordered maps by
 * CharacterType. loadLetter then swaps textures and sounds through the shared Assets manager,
 * restores saved stars and the seal from MainMenuScreen.prefs, and plays the name sound and, a
 * second later, the phonic sound. Touch callbacks feed setPoint, which keeps the drawn path in a
 * fixed ring of points that render draws as coloured segments. Each success reported through
 * gesturePeformed flies in one of five stars, and the fifth persists a passed flag, animates the
 * seal and opens the present screen.
 */
package com.zalnobex.learntowrite.screens;

import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.models.Assets;
import com.zalnobex.learntowrite.models.AudioManager;
import com.zalnobex.learntowrite.models.Letter;
import com.zalnobex.learntowrite.models.ScreenType;
import com.zalnobex.learntowrite.models.Seal;
import com.zalnobex.learntowrite.models.Star;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

/**
 * Registers itself in the screen's input multiplexer in the constructor, so the touch callbacks
 * below receive raw input alongside the stage.
 */
public class LettersTraceScreen extends UiScreen implements InputProcessor {

    /**
     * Played on a success that does not complete the fifth star.
     */
    public static final String PATH_SOUND_HARP = "sounds/harp1.mp3";
    /**
     * Played when the fifth success marks the character as passed.
     */
    public static final String PATH_SOUND_PASS = "sounds/pass.mp3";
    /**La ruta que se usa para el sonido al pasar el trazo de cada letra
     * */
    private static final String PATH_SOUND_STROKE_END = "sounds/stroke_end{num}.mp3";
    /**El sonido para eliminar trazos
     * */
    private static final String PATH_SOUND_SWEEP = "sounds/sweep.mp3";
    /**La ruta a la imagen de una letra para calcar
     * */
    private static final String PATH_TO_LETTERS = "letters/{letter}_1.png";
    /**La ruta a la imagen de una letra normal
     * */
    private static final String PATH_TO_LETTERS_IMAGES = "letters/{letter}_2.png";
    /**La ruta al sonido de una letra
     * */
    private static final String PATH_TO_LETTER_SOUNDS = "sounds/letters/{letter}.wav";
    /**La ruta a la imagen de un numero para calcar
     * */
    private static final String PATH_TO_NUMBERS = "numbers/{number}_1.png";
    /**La ruta al a imagen de un numero normal
     * */
    private static final String PATH_TO_NUMBERS_IMAGES = "numbers/{number}_2.png";
    /**El a ruta a una imagen con un numero para mostrar los strokes
     * */
    private static final String PATH_TO_NUMBERS_STROKE = "numbers/{number}_3.png";
    /**La ruta al sonido de un numero
     * */
    private static final String PATH_TO_NUMBER_SOUNDS = "sounds/numbers/{number}.mp3";
    /**La ruta al sonido de phonics de una letra*/
    private static final String PATH_TO_PHONIC_SOUNDS = "sounds/phonics/{letter}.wav";
    /**
     * Scratch vector shared by every drawLine call, so drawLine keeps no per-call allocation but
     * must not run concurrently.
     */
    static Vector2 _pnt = new Vector2();
    /**El boton para barrar
     * */
    private ImageButton clearButton;
    /**La tabla que contiene toda la UI
     * */
    private Table container;
    /**
     * Pointer id of the finger that last touched down; touchDragged records points only for this
     * pointer, so a second finger cannot add to the stroke.
     */
    int currentFinger;
    /**Boton para eliminar las estrellas
     * */
    ImageButton deleteStars;
    /**Boton para pasar a la letra previa
     * */
    ImageButton leftButton;
    /**La imagen de la letra de referencia
     * */
    Image letterImage;
    /**Tabla que contiene la imagen de la letra de referencia
     * */
    Table letterImageTable;
    /**Aqu se mostrar la imagen con la letra a calcar
     * */
    Table letterTable;
    /**Mapa con las letras ordenadas
     * */
    LinkedHashMap<String, Letter> letters;
    /**Boton para ir a la pantalla de items
     * */
    ImageButton present;
    /**Boton para pasar a la letra siguiente
     * */
    ImageButton rightButton;
    /**
     * Exactly one of the two speech buttons sits in speechTable at a time, chosen by useSpeech.
     */
    ImageButton speechButton;
    ImageButton speechButtonOff;
    private Table speechTable;
    /**La ruta al archiv de la imagen de la letra actual*/
    private String currentPathToLetter = null, currentPathToLetterImage = null;
    /**La letra actual
     * */
    private Letter currentLetter = null;
    /**Indice de la letra o numero actual
     * */
    public int currentLetterIndex = 0;

    /**
     * Asset paths for the current character, kept so the next loadLetter, onHide and dispose can
     * release them; the stroke path is only set for numbers.
     */
    private String currentLetterSound = null, currentPhonicSound = null, currentPathToLetterStroke = null;
    /**El nmero mximo de puntos a disibujar
     * */
    private int maxPoints = 1000;
    /**El indicede los puntos
     * */
    private int currentPointIndex = 0;
    /**La tolerancia para el toque
     * */
    private float TOUCH_TOLERANCE = 10;
    /**Pantalla de letra minscula por defecto*/
    public CharEnum CharacterType = CharEnum.LETTER_LOWER;
    /**Offset para el indice de las mayusculas
     * */
    private int uppercaseOffset = 26;
    /**Ordem de los nmeros*/
    LinkedHashMap<String, Letter>  numbers = new LinkedHashMap<String, Letter> () {{
        // Insertion order is the browse order used by loadLetter's index, so "0" is reached last;
        // each list names the strokes handed to Letter for matching.
        put("1", new Letter("1", Arrays.asList("7")));
        put("2", new Letter("2", Arrays.asList("z")));
        put("3", new Letter("3", Arrays.asList("cr,cr")));
        put("4", new Letter("4", Arrays.asList("v", "l")));
        put("5", new Letter("5", Arrays.asList("hl", "l", "cr")));
        put("6", new Letter("6", null));
        put("7", new Letter("7", Arrays.asList("hl", "x1")));
        put("8", new Letter("8", null));
        put("9", new Letter("9", Arrays.asList("c", "hookl")));
        put("0", new Letter("0", Arrays.asList("o")));
    }};

    /**
     * Keys double as the display string written into Letter.display, which also names the saved
     * star and passed preferences.
     */
    LinkedHashMap<String, Letter> lettersLowercase = new LinkedHashMap<String, Letter> () {{
        put("a", new Letter("a", Arrays.asList("c", "l")));
        put("b", new Letter("b", Arrays.asList("l", "cr")));
        put("c", new Letter("c", null));
        put("d", new Letter("d", Arrays.asList("c", "l")));
        put("e", new Letter("e", Arrays.asList("hl", "c")));
        put("f", new Letter("f", Arrays.asList("f1", "hl"), true, false));
        put("g", new Letter("g", Arrays.asList("c", "hookl")));
        put("h", new Letter("h", Arrays.asList("l", "m2")));
        put("i", new Letter("i", Arrays.asList("l,o", "l")));
        put("j", new Letter("j", Arrays.asList("l,o", "hookl"), false, false));
        put("k", new Letter("k", Arrays.asList("l", "x2", "x1")));
        put("l", new Letter("l", null));
        put("m", new Letter("m", Arrays.asList("l", "m2", "m2")));
        put("n", new Letter("n", Arrays.asList("l", "m2")));
        put("o", new Letter("o", null));
        put("p", new Letter("p", Arrays.asList("l", "cr")));
        put("q", new Letter("q", Arrays.asList("c", "hookr")));
        put("r", new Letter("r", Arrays.asList("l", "r2")));
        put("s", new Letter("s", null));
        put("t", new Letter("t", Arrays.asList("l", "hl"), true, false));
        put("u", new Letter("u", Arrays.asList("hookr", "l")));
        put("v", new Letter("v", Arrays.asList("x1", "x2")));
        put("w", new Letter("w", Arrays.asList("x1", "x2", "x1", "x2")));
        put("x", new Letter("x", Arrays.asList("x1", "x2")));
        put("y", new Letter("y", Arrays.asList("x1", "y2")));
        put("z", new Letter("z", null));
    }};
    /**Ordem de las letras mayusculas*/
    LinkedHashMap<String, Letter>  lettersUppercase = new LinkedHashMap<String, Letter> () {{
        // Uppercase entries store the lowercase name, so sounds and reference images are shared
        // with the lowercase set, while the key ("A") keeps progress separate in the preferences.
        put("A", new Letter("a", Arrays.asList("x2", "x1", "hl"), false, false));
        put("B", new Letter("b", Arrays.asList("l", "cr", "cr")));
        put("C", new Letter("c", null));
        put("D", new Letter("d", Arrays.asList("l", "cr")));
        put("E", new Letter("e", Arrays.asList("l", "hl", "hl", "hl"), false, false));
        put("F", new Letter("f", Arrays.asList("l", "hl", "hl"), false, false));
        put("G", new Letter("g", Arrays.asList("c", "hl")));
        put("H", new Letter("h", Arrays.asList("l", "hl", "l"), false, false));
        put("I", new Letter("i", Arrays.asList("l", "hl", "hl")));
        put("J", new Letter("j", null));
        put("K", new Letter("k", Arrays.asList("l", "x2", "x1")));
        put("L", new Letter("l", Arrays.asList("l", "hl")));
        put("M", new Letter("m", Arrays.asList("l", "x1", "x2", "l")));
        put("N", new Letter("n", Arrays.asList("l", "l", "x1"), false, false));
        put("O", new Letter("o", null));
        put("P", new Letter("p", Arrays.asList("l", "cr")));
        put("Q", new Letter("q", Arrays.asList("o", "x1")));
        put("R", new Letter("r", Arrays.asList("l", "cr", "x1")));
        put("S", new Letter("s", null));
        put("T", new Letter("t", Arrays.asList("l", "hl"), false, false));
        put("U", new Letter("u", null));
        put("V", new Letter("v", Arrays.asList("x1", "x2")));
        put("W", new Letter("w", Arrays.asList("x1", "x2", "x1", "x2")));
        put("X", new Letter("x", Arrays.asList("x1", "x2")));
        put("Y", new Letter("y", Arrays.asList("x1", "x2", "l"), false, false));
        put("Z", new Letter("z", null));
    }};

    /**
     * Selects which map onShow assigns to letters and which path templates loadLetter fills in.
     */
    public static enum CharEnum {
        LETTER_UPPER, LETTER_LOWER, NUMBER
    }

    /**
     * Toggles between 0 and 1 on each touch-down: 0→1, then 1→2 which resets to 0.
     */
    private int numStrokes = 0;
    /**Los parametros de la imagen
     * */
    final TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
    /**
     * Point index at the moment of the last accepted gesture; written only in gesturePeformed.
     */
    int lastGoodLetterIndex = 0;
    /**La imagen con el trazo del numero*/
    Image numberStroke = null;
    /**El ancho de la lnea*/
    private final float lineWidth = 7;
    /**Referencia al batch*/
    SpriteBatch sb = (SpriteBatch) getStage().getBatch();
    /**El ultimo indice mostrado*/
    int lastIndex = -1;
    /**Flag para saber si se esta usando el sonido*/
    protected boolean useSpeech = true;
    Random rnd = new Random();

    /**
     * Exactly five stars are created by the constructor; loadLetter indexes 0 to 4 directly.
     */
    public List<Star> stars = new ArrayList<Star>();
    /**
     * Next star to fly in; after loadLetter it equals the number of stars already earned, and
     * letterWrittenSuccess wraps it to 0 after the fifth.
     */
    int starIndex = 0;

    /**
     * World position of the last touch-up, reused by letterWrittenSuccess as the point the earned
     * star starts from.
     */
    private Vector3 tempVector = new Vector3();
    /**
     * Fixed-size ring of maxPoints traced points; a point at (0,0) marks a break between strokes,
     * and no segment is drawn to or from it.
     */
    private List<Vector3> mPoints;
    /**
     * Parallel to mPoints: colors[i] tints the segment from point i to point i+1, and setPoint
     * rotates both lists together.
     */
    private List<Color> colors;
    ShapeRenderer shapeRenderer;
    Color colorTmp;
    private ParticleEffect starsEffect;
    private ParticleEffect passEffect;
    Seal seal;
    /**
     * The skin's white region, stretched and tinted by drawLine to form each line segment.
     */
    TextureRegion lineTex;

    /**
     * Reloads the stars effect and points its first emitter's sprite at a skin region. The texture
     * and all four UV bounds are copied so the sprite shows exactly that region. The image the
     * effect loaded is released, and so is the effect it replaces, unless that one shows a skin
     * region, which stays with the skin.
     */
    public void setParticleEffectImage(String regionName){
        // The sprite's current texture decides whether the old effect owns it; a texture from the
        // skin atlas must survive.
        Texture shown = starsEffect.getEmitters().get(0).getSprites().first().getTexture();
        if (!mGame.skin.getAtlas().getTextures().contains(shown))
            starsEffect.dispose();
        starsEffect = new ParticleEffect();
        starsEffect.load(Gdx.files.internal("effects/stars.p"), Gdx.files.internal("data"));
        starsEffect.allowCompletion();
        TextureRegion region = mGame.skin.getRegion(regionName);
        // Only the first emitter's first sprite is retargeted; any other emitters keep the images
        // loaded from the effect file.
        Sprite sprite = starsEffect.getEmitters().get(0).getSprites().first();
        sprite.getTexture().dispose();
        sprite.setTexture(region.getTexture());
        sprite.setU(region.getU());
        sprite.setU2(region.getU2());
        sprite.setV(region.getV());
        sprite.setV2(region.getV2());
    }

    /**
     * Builds the vector p1 − p2 to get the segment length and its angle in degrees. Example: p1
     * (10,0) and p2 (0,0) give length 10 and angle 0, so a 10×7 quad is drawn from (0,−3.5),
     * rotated about its left middle point.
     */
    public static void drawLine(SpriteBatch sb, Vector3 p1, Vector3 p2, float weight, TextureRegion textureRegion, Color color) {
        _pnt.set(p1.x, p1.y);
        _pnt.sub(p2.x, p2.y);
        float length = _pnt.len();
        _pnt.nor();
        float angle = _pnt.angle();

        sb.setColor(color);
        // The segment is drawn from p2 towards p1, weight wide and centred on the line.
        sb.draw(textureRegion, p2.x, p2.y - weight / 2, 0, weight / 2, length, weight, 1, 1, angle);
    }

    @Override
    public void render(float delta) {
        // The stage draws first, so the traced lines and effects appear on top of the template
        // image and buttons.
        super.render(delta);
        // mPoints is filled to maxPoints in the constructor, so this check only returns early for
        // a shorter list.
        if (mPoints.size() < maxPoints) {
            return;
        }

        for (Star r : stars) {
            r.update();
        }

        sb.begin();

        // Walks consecutive pairs; a segment is drawn only when both ends are non-zero, which
        // keeps the zero break inserted at each touch-down from joining separate strokes.
        for(int i = 0; i < maxPoints - 1; i++){
            Vector3 sp = mPoints.get(i);
            if((sp.x != 0 || sp.y != 0)){
                Vector3 se = mPoints.get(i+1);
                if(se.x != 0 || se.y != 0) {
                    drawLine(sb, sp, se, lineWidth, lineTex, colors.get(i));
                }
            }
        }
        sb.end();
        // The effects stop emitting once complete because allowCompletion was called at load, so
        // they are drawn only during a burst.
        if (!starsEffect.isComplete()) {
            sb.begin();
            starsEffect.draw(getStage().getBatch(), delta);
            sb.end();
        }
        if (!passEffect.isComplete()) {
            sb.begin();
            passEffect.draw(getStage().getBatch(), delta);
            sb.end();
        }
    }

    /**Carga letra con el indice proporcionado
     * @param letterIndex
     * */
    public void loadLetter(int letterIndex) {
        LearnToWriteGame.Log("Load letter ");
        if (letterImage != null) {
            letterImage.setVisible(false);
        }
        if(CharacterType == CharEnum.NUMBER) {
            // Wraps the index at both ends. With 10 numbers, 10 becomes 0 and −1 becomes 9; with
            // 26 letters, −1 becomes 25.
            if (letterIndex >= numbers.size()) {
                letterIndex = 0;
            } else if (letterIndex < 0) {
                letterIndex = numbers.size() - 1;
            }
        }else{
            if (letterIndex >= letters.size()) {
                letterIndex = 0;
            } else if (letterIndex < 0) {
                letterIndex = letters.size() - 1;
            }
        }
        // Stores the wrapped value, so the ++ and -- in the arrow listener never leave the index
        // out of range for long.
        currentLetterIndex = letterIndex;
        if(currentPathToLetterStroke != null && (Assets.get().isLoaded(currentPathToLetterStroke))) {
            Assets.get().unload(currentPathToLetterStroke);
            currentPathToLetterStroke = null;
        }

        // Removes the previous number stroke image from the stage; the field is cleared only if
        // the actor was really attached.
        if(numberStroke != null) {
            if (numberStroke.remove()) {
                numberStroke = null;
            }
        }
        //Descargamos imagenes anteriores
        if ((lastIndex != letterIndex) && currentPathToLetter != null) {
            Assets.get().unload(currentPathToLetter);
            Assets.get().unload(currentPathToLetterImage);
            if (Assets.get().isLoaded(currentPathToLetterStroke)) {
                Assets.get().unload(currentPathToLetterStroke);
            }

            //Liberamos sonidos
            if (Assets.get().isLoaded(currentLetterSound))
                AudioManager.disposeSound(currentLetterSound);
            if (Assets.get().isLoaded(currentPhonicSound))
                AudioManager.disposeSound(currentPhonicSound);

        }
        // Picks the entry by position in the map's insertion order, then sets display to its key,
        // which differs from the name for uppercase entries.
        currentLetter = letters.get(letters.keySet().toArray()[currentLetterIndex]);
        currentLetter.display = (String) letters.keySet().toArray()[currentLetterIndex];
        // Clears any partial stroke matching left from the previous character.
        currentLetter.reset();
        currentLetter.strokePerformedCnt = 0;

        mGame.myRequestHandler.setGesture(currentLetter.getGestureType(), currentLetter.getFadeOffset());
        mGame.myRequestHandler.flurry("Letter" + currentLetter.name + " , upperCase " + (CharEnum.LETTER_UPPER == CharacterType), null);
        mGame.myRequestHandler.showFullScreenAd("ad4kids");

        if((CharacterType == CharEnum.LETTER_LOWER || CharacterType == CharEnum.LETTER_UPPER)) {
            // Only the tracing image differs by case: for key "A" the name is "a", giving
            // "letters/a_u_1.png" to trace and "letters/a_2.png" as the reference image.
            currentPathToLetter = PATH_TO_LETTERS.replace("{letter}", currentLetter.name + (CharEnum.LETTER_UPPER == CharacterType ? "_u" : ""));
            currentPathToLetterImage = PATH_TO_LETTERS_IMAGES.replace("{letter}", currentLetter.name);
            currentLetterSound = PATH_TO_LETTER_SOUNDS.replace("{letter}", currentLetter.name.toLowerCase());
            currentPhonicSound = PATH_TO_PHONIC_SOUNDS.replace("{letter}", currentLetter.name.toLowerCase());
        }else if( CharacterType == CharEnum.NUMBER) {
            currentPathToLetter = PATH_TO_NUMBERS.replace("{number}", currentLetter.name);
            currentPathToLetterImage = PATH_TO_NUMBERS_IMAGES.replace("{number}", currentLetter.name);
            currentLetterSound = PATH_TO_NUMBER_SOUNDS.replace("{number}", currentLetter.name);

            // Numbers also get a third image showing the stroke order, loaded here and shown near
            // the top left.
            currentPathToLetterStroke = PATH_TO_NUMBERS_STROKE.replace("{number}", currentLetter.name);
            if (!Assets.get().isLoaded(currentPathToLetterStroke)) {
                Assets.get().load(currentPathToLetterStroke, Texture.class, param);
            }
        }
        //Cargamos el sonido si no lo esta
        if (!Assets.get().isLoaded(currentLetterSound) && useSpeech)
            Assets.get().load(currentLetterSound, Sound.class);

        if(!(CharacterType == CharEnum.NUMBER)) {
            if (!Assets.get().isLoaded(currentPhonicSound) && useSpeech)
                Assets.get().load(currentPhonicSound, Sound.class);
        }

        // The reference image is queued together with the tracing image, so both are assumed
        // loaded when the tracing image is.
        if (!Assets.get().isLoaded(currentPathToLetter)) {
            Assets.get().load(currentPathToLetter, Texture.class, param);
            Assets.get().load(currentPathToLetterImage, Texture.class, param);
        }

        // Blocks until every queued asset is loaded, so the get calls below cannot fail for assets
        // queued here.
        Assets.get().finishLoading();

        Image img = new Image(Assets.get().get(currentPathToLetter, Texture.class));
        if(Assets.get().isLoaded(currentPathToLetterStroke))
            numberStroke = new Image(Assets.get().get(currentPathToLetterStroke, Texture.class));
        // The tracing image fades in over two seconds.
        img.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 2)));
        letterImage = new Image(Assets.get().get(currentPathToLetterImage, Texture.class));
        letterImage.setVisible(false);
        letterImage.setOrigin(letterImage.getWidth()/2, letterImage.getHeight()/2);


        // Starts transparent and far to the right at x 2000, then slides to 0 while fading in over
        // half a second.
        letterImage.addAction(Actions.sequence(Actions.alpha(0), Actions.moveTo(2000, 0), Actions.show(),
                Actions.parallel(Actions.fadeIn(0.5f), Actions.moveTo(0, 0, 0.5f, Interpolation.circle))));
        letterImageTable.clear();
        letterImageTable.add(letterImage);

        if(numberStroke != null) {
            numberStroke.setPosition(100, getStage().getHeight() - 220);
            // Grows from scale 0 to 1 in half a second with a bounce.
            numberStroke.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.parallel(Actions.scaleTo(1, 1, 0.5f, Interpolation.bounceOut))));
            getStage().addActor(numberStroke);
        }

        letterTable.clear();
        letterTable.add(img);
        lastIndex = letterIndex;
        LearnToWriteGame.Log("Load letter finish");


        // The name sound plays at once; the phonic sound follows one second later from SoundTask.
        if (useSpeech && AudioManager.getAssets().isLoaded(currentLetterSound))
            AudioManager.playSound(currentLetterSound);

        if(!(CharacterType == CharEnum.NUMBER) && useSpeech && Assets.get().isLoaded(currentPhonicSound)) {
            // Clears every pending task on the shared Timer instance, so fast browsing never
            // queues several phonic sounds; this also drops any other task scheduled on that
            // instance.
            Timer.instance().clear();
            Timer.schedule(new SoundTask(), 1.0f);
        }

        starIndex = 0;
        // Returns all five stars to their slots before the earned ones are replayed.
        for (int i = 0; i < 5; i++) {
            Star r = stars.get(i);
            r.got = false;
            r.setToTargetPos();
        }

        // Replays one flight from the screen centre per saved star; each moveStar advances
        // starIndex, so three saved stars leave starIndex at 3.
        currentLetter.numStars = MainMenuScreen.prefs.getInteger(currentLetter.display + "_numbstars", 0);
        if (currentLetter.numStars > 0) {
            for (int i = 0; i < currentLetter.numStars; i++) {
                moveStar(getStage().getWidth() / 2, getStage().getHeight() / 2);
            }
        }

        // Re-adding the seal moves it to the end of the stage's children, so it draws above the
        // template.
        seal.setVisible(false);
        getStage().addActor(seal);
        currentLetter.passed = MainMenuScreen.prefs.getBoolean(currentLetter.display + "_passed", false);
        // An already passed character shows the small seal in its top slot, and tapping it opens
        // the progress screen unless the pass animation has disabled it.
        if (currentLetter.passed) {
            //Display seal, already passed
            seal.setScale(0.15f);
            seal.setVisible(true);
            seal.setPosition(420 - seal.getWidth()/2, getStage().getHeight() - (seal.getHeight()/2 + 40));
            seal.setOrigin(seal.getWidth() / 2, seal.getHeight() / 2);
            seal.addAction(Actions.sequence(Actions.rotateBy(20, 0.2f), Actions.rotateBy(-20, 0.2f)));

            seal.clearListeners();
            seal.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!seal.Enabled) {
                        return;
                    }

                    setScreen(ScreenType.SCREEN_PROGRESS);
                }
            });
        }

        // Re-added after the template, so these two positioned buttons draw on top of the layout.
        getStage().addActor(deleteStars);
        getStage().addActor(present);
        mGame.myRequestHandler.LetterLoaded(currentLetter.display);
    }

    @Override
    protected Actor onCreateLayout() {
        // Restores the speech setting saved by the speech button.
        useSpeech = MainMenuScreen.prefs.getBoolean("useSpeech", true);
        LearnToWriteGame.Log("Letters onCreateLayout");
        // create a table to position the elements
        container = new Table();
        container.debug();
        container.setFillParent(true);
        speechTable = new Table();
        // set up the letterTable table
        letterTable = new Table();
        letterImageTable = new Table();

        // Buttons and their shared listener are created only once, so rebuilding the layout does
        // not stack duplicate listeners.
        if (rightButton == null) {
            rightButton = new ImageButton(mGame.skin, "rightButton");
            leftButton = new ImageButton(mGame.skin, "leftButton");
            deleteStars = new ImageButton(mGame.skin, "deleteStars");
            present = new ImageButton(mGame.skin, "itemsButton");
            clearButton = new ImageButton(mGame.skin, "sweepButton");
            speechButton = new ImageButton(mGame.skin, "speechButton");
            speechButtonOff = new ImageButton(mGame.skin, "speechButtonOff");

            ClickListener cl = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    Actor ac = event.getListenerActor();
                    // Ignores every click while the asset manager is still loading, so a letter
                    // change cannot start before the previous load has finished.
                    if(!Assets.get().update()){
                        return;
                    }
                    if (leftButton.equals(ac)) {
                        // With speech on, loadLetter plays the character's own sound, so the click
                        // sound is only needed when speech is off.
                        if (!useSpeech)
                            AudioManager.playSound("sounds/click.mp3");

                        // Passes the decremented index; loadLetter wraps it and stores the result
                        // back in currentLetterIndex.
                        loadLetter(--currentLetterIndex);
                        clearAllPoints();
                    } else if (rightButton.equals(ac)) {
                        if (!useSpeech)
                            AudioManager.playSound("sounds/click.mp3");

                        loadLetter(++currentLetterIndex);
                        clearAllPoints();
                    } else if (clearButton.equals(ac)) {
                        AudioManager.playSound(PATH_SOUND_SWEEP);
                        clearAllPoints();
                    } else if (deleteStars.equals(ac)) {
                        AudioManager.playSound("sounds/click.mp3");
                        // Resets the saved progress of this character only: its star count and
                        // passed flag in the preferences, the seal and every star's got flag.
                        currentLetter.numStars = 0;
                        MainMenuScreen.prefs.putInteger(currentLetter.display + "_numbstars", 0);
                        MainMenuScreen.prefs.putBoolean(currentLetter.display + "_passed", false);
                        MainMenuScreen.prefs.flush();
                        currentLetter.passed = false;
                        seal.setVisible(false);
                        starIndex = 0;
                        for (Star r : stars) {
                            r.got = false;
                        }
                    } else if (present.equals(ac)) {
                        setScreen(ScreenType.SCREEN_ITEMS);
                    } else if (speechButton.equals(ac) || speechButtonOff.equals(ac)) {
                        AudioManager.playSound("sounds/click.mp3");
                        // Saves the flag and shows the matching on or off button in speechTable.
                        useSpeech = !useSpeech;
                        MainMenuScreen.prefs.putBoolean("useSpeech", useSpeech);
                        MainMenuScreen.prefs.flush();
                        speechTable.clear();
                        if (useSpeech)
                            speechTable.add(speechButton).size(96);
                        else
                            speechTable.add(speechButtonOff).size(96);
                    }
                }
            };

            // register the listener to respond to "click" events
            rightButton.addListener(cl);
            leftButton.addListener(cl);
            deleteStars.addListener(cl);
            present.addListener(cl);
            clearButton.addListener(cl);
            speechButton.addListener(cl);
            speechButtonOff.addListener(cl);
        }

        // set up the buttons
        container.add(leftButton).align(Align.left).size(96);
        container.add(speechTable).expandX().size(96).align(Align.right);
        container.add(clearButton).align(Align.right).size(96);
        container.add(rightButton).align(Align.right).size(96);
        container.row();
        container.add(letterImageTable).colspan(4).expandX().align(Align.center);
        container.row();
        // set up the letterTable table
        container.add(letterTable).colspan(4).align(Align.top).align(Align.center);

        // Placed at absolute positions outside the table; loadLetter adds them to the stage.
        deleteStars.setPosition(10, getStage().getHeight() - 140);
        present.setPosition(10, getStage().getHeight() - 210);
        present.setSize(48, 48);

        speechTable.clear();
        if (useSpeech)
            speechTable.add(speechButton).size(96);
        else
            speechTable.add(speechButtonOff).size(96);

        LearnToWriteGame.Log("Letters onCreateLayout finish");
        // Re-enables taps on the seal, in case a pass animation was cut off before its final
        // action ran.
        seal.Enabled = true;
        return container;
    }

    /**
     * A (0,0) input stays (0,0) as a stroke break; any other input is turned from screen into
     * world coordinates. Once the last slot is filled, both lists rotate left by one: the oldest
     * point moves to the end and is zeroed, so with 1000 points the newest point always lands in
     * slot 999.
     */
    public void setPoint(float x, float y) {
        mPoints.get(currentPointIndex).set(x, y, 0);
        if (x != 0 || y != 0) {
            getCamera().unproject(mPoints.get(currentPointIndex));
        }

        currentPointIndex++;
        if (currentPointIndex > maxPoints - 1) {
            Collections.rotate(mPoints, -1);
            Collections.rotate(colors, -1);
            currentPointIndex = maxPoints - 1;
            mPoints.get(currentPointIndex).set(0,0,0);
            colors.get(currentPointIndex).set(new Color((float) Math.random(), (float) Math.random(), (float) Math.random(), 1));
        }
    }

    /**
     * Zeroes from startIndex to the end and moves the write position there, so the next point
     * lands at startIndex.
     */
    public void resetPoints(int startIndex){
        for(int i = startIndex; i < mPoints.size(); i++){
            mPoints.get(i).set(0, 0, 0);
        }
        currentPointIndex = startIndex;
    }

    /**
     * Also resets the letter's stroke matching, so strokes drawn before clearing cannot count
     * towards the next attempt.
     */
    public void clearAllPoints() {
        for (Vector3 p : mPoints) {
            p.set(0, 0, 0);
        }
        currentPointIndex = 0;
        if (currentLetter != null) {
            currentLetter.reset();
            currentLetter.strokePerformedCnt = 0;
        }
    }

    @Override
    public void resume() {
        // Reloads the current character; lastIndex is unchanged, so its assets are reloaded rather
        // than unloaded, and the name sound plays again.
        loadLetter(currentLetterIndex);
    }

    @Override
    protected void onShow() {
        // CharacterType must be set before the screen is shown; it alone decides which map
        // loadLetter browses.
        if (CharEnum.LETTER_UPPER == CharacterType)
            letters = lettersUppercase;
        else if (CharEnum.LETTER_LOWER == CharacterType)
            letters = lettersLowercase;
        else if (CharEnum.NUMBER == CharacterType)
            letters = numbers;
        // Clears the traced points before loading, so lines from the previous visit are not shown.
        clearAllPoints();
        loadLetter(currentLetterIndex);
        mGame.myRequestHandler.showAds(true);
        mGame.myRequestHandler.gesturesOn();
        // Adds the stars to the stage on every show, which moves them above the actors already
        // present.
        for(int i = 0; i < stars.size(); i++){
            Star r = stars.get(i);
            getStage().addActor(r);
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        currentFinger = pointer;
        // Kept between 0 and 1.
        numStrokes += 1;
        if (numStrokes >= 2)
            numStrokes = 0;

        // Inserts a zero break, so the new stroke is not joined to the last point of the previous
        // one.
        setPoint(0, 0);
        // Picks one of the seven stroke sounds (1 to 7) and a pitch between 1.0 and 1.2.
        String sound = PATH_SOUND_STROKE_END.replace("{num}", "" + (rnd.nextInt(7) + 1));
        float pitch = 1.0f + rnd.nextFloat() * 0.2f;
        if (Assets.get().isLoaded(sound))
            AudioManager.playSound(sound, pitch);
        // Returns false so the other processors in the multiplexer also receive the touch.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Stores the lift point in world coordinates; letterWrittenSuccess later starts the earned
        // star from here.
        tempVector.set(screenX, screenY, 0);
        getCamera().unproject(tempVector);

        starsEffect.setPosition(tempVector.x, tempVector.y);
        starsEffect.reset();
        starsEffect.start();
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (currentFinger != pointer)
            return false;

        setPoint(screenX, screenY);
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }


    @Override
    protected void onHide() {
        mGame.myRequestHandler.showAds(true);
        mGame.myRequestHandler.gesturesOff();
        mGame.myRequestHandler.showFullScreenAd("ad4kids");
        //Liberamos memoria de sonidos, si los hay
        //No pedimos update por q pueden no estar cargados todos
        for (Letter l : lettersLowercase.values()) {
            // The uppercase entries share these lowercase names, so this loop covers their sounds
            // too; the current character's sound is kept for when the screen is shown again.
            String sound = PATH_TO_LETTER_SOUNDS.replace("{letter}", l.name);
            String phonicSounds = PATH_TO_PHONIC_SOUNDS.replace("{letter}", l.name);
            if (sound.equals(currentLetterSound))
                continue;
            if (Assets.get().isLoaded(sound))
                AudioManager.disposeSound(sound);
            if (Assets.get().isLoaded(phonicSounds))
                AudioManager.disposeSound(phonicSounds);
        }
    }

    @Override
    public void dispose() {
        LearnToWriteGame.Log("Letters dispose");
        // Releases the current character's images and sounds, both particle effects, and the
        // shared sounds that create loaded.
        super.dispose();
        if (Assets.get().isLoaded(currentLetterSound))
            Assets.get().unload(currentLetterSound);
        if (Assets.get().isLoaded(currentPhonicSound))
            Assets.get().unload( currentPhonicSound);
        if (Assets.get().isLoaded(currentPathToLetter)) {
            Assets.get().unload( currentPathToLetter);
            Assets.get().unload( currentPathToLetterImage);
        }
        if (Assets.get().isLoaded(currentPathToLetterStroke)) {
            Assets.get().unload( currentPathToLetterStroke);
        }
        starsEffect.dispose();
        passEffect.dispose();
        shapeRenderer.dispose();
        // The sweep, harp, pass and seven stroke sounds are released together, keyed on the sweep
        // sound being loaded.
        if (Assets.get().isLoaded(PATH_SOUND_SWEEP)) {
            AudioManager.disposeSound(PATH_SOUND_SWEEP);
            AudioManager.disposeSound(PATH_SOUND_HARP);
            AudioManager.disposeSound(PATH_SOUND_PASS);
            for (int i = 1; i < 8; i++) {
                String stroke_end = PATH_SOUND_STROKE_END.replace("{num}", "" + i);
                AudioManager.disposeSound(stroke_end);
            }
        }

        LearnToWriteGame.Log("Letters dispose end");
    }

    /**
     * Reads currentPhonicSound when it runs, so it plays the phonic of whichever character is
     * current after the one-second delay.
     */
    class SoundTask extends Timer.Task {

        @Override
        public void run() {
            if (Assets.get().isLoaded(currentPhonicSound)) {
                AudioManager.playSound(currentPhonicSound);
            }
        }
    }

    @Override
    public boolean keyUp(int keycode) {

        // Both the back key and escape return to the main menu and consume the key.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            setScreen(mGame.mainMenuScreen);
            return true;
        }
        return false;
    }

    @Override
    public void pause() {}

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Keeps the shape renderer's projection in step with the camera after a resize.
        shapeRenderer.setProjectionMatrix(getCamera().combined);
    }

    @Override
    void onRender(float delta) {
        super.onRender(delta);
    }

    @Override
    public void create() {
        LearnToWriteGame.Log("Letters create");
        //Cargamos los sonidos de los trazos
        if (!Assets.get().isLoaded(PATH_SOUND_STROKE_END.replace("{num}", "" + 1))) {
            LearnToWriteGame.Log("Loading assets Letters create");
            for (int i = 1; i < 8; i++) {
                AudioManager.addSound(PATH_SOUND_STROKE_END.replace("{num}", "" + i));
            }
        }

        // The sweep, harp and pass sounds are added as a group, which dispose relies on when it
        // checks only the sweep sound.
        if (!Assets.get().isLoaded(PATH_SOUND_SWEEP)) {
            AudioManager.addSound(PATH_SOUND_SWEEP);
            AudioManager.addSound(PATH_SOUND_HARP);
            AudioManager.addSound(PATH_SOUND_PASS);
        }
        LearnToWriteGame.Log("Letters create finish");
    }

    public LettersTraceScreen(LearnToWriteGame game) {
        super(game, ScreenType.SCREEN_LETTER_TRACE_LOWER);
        // Linear filtering with mipmaps is used for every tracing, reference and number stroke
        // texture loaded through param.
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = true;
        mPoints = new ArrayList<Vector3>();
        colors = new ArrayList<Color>();
        // Fills the point and colour lists to maxPoints up front; from then on setPoint only
        // overwrites and rotates, and the sizes never change.
        for (int i = 0; i < maxPoints; i++) {
            mPoints.add(new Vector3(0, 0, 0));
            colors.add(new Color((float)Math.random(), (float)Math.random(), (float)Math.random(), 1));
        }
        shapeRenderer = new ShapeRenderer(this.maxPoints);
        shapeRenderer.setColor(Color.GREEN);

        this.getInputMultiplexer().addProcessor(this);
        colorTmp = new Color();
        starsEffect = new ParticleEffect();
        starsEffect.load(Gdx.files.internal("effects/stars.p"), Gdx.files.internal("data"));
        starsEffect.allowCompletion();
        // A separate effect marks passing a character; starsEffect bursts on each touch-up.
        passEffect = new ParticleEffect();
        passEffect.load(Gdx.files.internal("effects/stars2.p"), Gdx.files.internal("data"));
        passEffect.allowCompletion();

        AudioManager.setSoundsOn(true);
        // Creates the five star slots across the top: x = 120 + i·55 gives 120, 175, 230, 285 and
        // 340, each 55 below the top edge.
        if (stars.size() < 5) {
            for (int i = 0; i < 5; i++) {
                Star s = new Star(mGame.skin, 100, 100, new Vector3(120 + i * 55, getStage().getHeight() - 55, 0), 40);
                stars.add(s);
            }
        }
        seal = new Seal(mGame.skin);
        lineTex = new TextureRegion(mGame.skin.getRegion("white"));

    }

    /**
     * Ignores results until a character is loaded. A result naming the character itself counts as
     * written at once, unless the letter forces an exact stroke count; otherwise the letter's own
     * match decides. A failed result resets matching only once the letter reports an attempt.
     */
    public void gesturePeformed(List<String> msg) {
        if(currentLetter == null)
            return;
        boolean evaluateInverted = false;
        //Si el gesto reconocido es la propia letra y la letra no requiere el numero exacto de strokes
        if (msg.contains(currentLetter.display) && !currentLetter.getForceStrokeNum()) {
            currentLetter.strokePerformedCnt = 0;
            evaluateInverted = true;
        }

        //Realizamos la evaluacion normal
        boolean completed = false;
        if(evaluateInverted)
            completed = true;

        if(!evaluateInverted) {
            completed = completed || currentLetter.match(msg);
        }

        if (completed) {
            lastGoodLetterIndex = currentPointIndex;
            currentLetter.reset();
            letterWrittenSuccess();
        } else if (currentLetter.hasLetterBeenAttempted()) {
            currentLetter.reset();

        }
    }

    private void letterWrittenSuccess() {
        // The saved star count stops at five, but the flight and sound below still run on later
        // successes.
        if (currentLetter.numStars < 5) {
            currentLetter.numStars++;
            MainMenuScreen.prefs.putInteger(currentLetter.display + "_numbstars", currentLetter.numStars);
            MainMenuScreen.prefs.flush();
        }
        // starIndex 4 means this success fills the fifth star, so it becomes the pass.
        if (starIndex == 4) {
            seal.clearActions();
            seal.setScale(0.2f);
            // Disables the seal's tap handler until the final action has opened the present
            // screen.
            seal.Enabled = false;
            seal.setVisible(true);
            seal.setPosition(getStage().getWidth()/2 - seal.getWidth()/2, getStage().getHeight() / 2 - seal.getHeight()/2);
            seal.setOrigin(seal.getWidth()/2, seal.getHeight()/2);
            // The seal grows by 1.2 over one second (0.2 to 1.4), shrinks to 0.15 over one second,
            // then moves to its top slot in 0.3 seconds. The last action returning true ends the
            // sequence after one run.
            seal.addAction(Actions.sequence(
                  Actions.scaleBy(1.2f, 1.2f, 1),
                    Actions.scaleTo(0.15f, 0.15f, 1),
                    Actions.moveTo( 420 - seal.getWidth()/2, getStage().getHeight() - (seal.getHeight()/2 + 38), 0.3f),
                            new Action(){
                                @Override
                                public boolean act(float delta) {
                                    PresentScreen sc = (PresentScreen)findScreen(ScreenType.SCREEN_PRESENT);
                                    sc.setParent(LettersTraceScreen.this);
                                    setScreen(sc);
                                    seal.Enabled =true;
                                    return true;
                                }
                            }
                    )
            );
            passEffect.setPosition(getStage().getWidth() / 2, getStage().getHeight() / 2);
            passEffect.reset();
            passEffect.start();


            // Saving passed makes loadLetter show the seal again on later visits.
            currentLetter.passed = true;
            MainMenuScreen.prefs.putBoolean(currentLetter.display + "_passed", true);
            MainMenuScreen.prefs.flush();
            AudioManager.playSound(PATH_SOUND_PASS);
            mGame.myRequestHandler.LetterCompleted(currentLetter.display);
        } else {
            AudioManager.playSound(PATH_SOUND_HARP);
        }
        // Flies the next star from the last touch-up position; after the fifth star starIndex
        // becomes 5 and is wrapped to 0, so the next round starts from the first star.
        moveStar(tempVector.x, tempVector.y);
        if (starIndex > 4) {
            starIndex = 0;
        }
    }

    private void moveStar(float x, float y) {
        // Ignores calls once every star has been used, such as saved counts above the number of
        // stars.
        if (starIndex > stars.size() - 1)
            return;
        Star r = stars.get(starIndex);
        starIndex += 1;
        r.startMove(x, y);
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }
}
