/*
 * Drives the game screen under Robolectric. Each test launches Main with a launcher intent, then
 * advances the main looper's clock to play out countdowns and answer reveals. Tests read the
 * screen's views, Main's question list and current index, and the sound players. The shadow's
 * record of started activities shows which screen Main opens next. The helpers find the right
 * option by matching the current answer against the button texts, so no test depends on which
 * questions were drawn.
 */
package com.dortenia.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The game screen, with Main launched as a phone's launcher would. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Buttons in A-to-D order: index i is letter "ABCD".charAt(i) in the friend test and regex
     * group i + 1 in the poll test.
     */
    private static final int[] OPTION_IDS = {R.id.m_btn_a, R.id.m_btn_b, R.id.m_btn_c, R.id.m_btn_d};
    /**
     * The text colour a prize level takes once it has been passed.
     */
    private static final int GREEN = Color.parseColor("#05fe1c");
    /**
     * Set before launch; the mute test expects unmute to bring back exactly this level, not the
     * platform default.
     */
    private static final int VOLUME = 5;
    /**
     * The package makes the launcher resolve to Main, and it also builds the raw-resource URIs
     * under which the sounds are registered.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage("com.dortenia.jackpot");

    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void launch() {
        // Host setup: Robolectric cannot decode sound, so each of the three gets a length. It outlasts
        // every test, as Robolectric's media player spins once a looping sound reaches its end.
        for (int id : new int[] {R.raw.main, R.raw.right, R.raw.wrong}) {
            // Robolectric's media player looks each source up by URI, so the key must match the
            // android.resource form for each raw id. 600000 ms is the length, ten minutes, and the
            // 0 preparation delay makes prepare finish at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + LAUNCHER.getPackage() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        // The phone's music volume, which Main reads at start.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, VOLUME, 0);
        // setup() runs create, start, postCreate, resume and visible, so each test begins with the
        // game already running.
        controller = Robolectric.buildActivity(Main.class, LAUNCHER).setup();
        main = controller.get();
    }

    private TextView text(int id) {
        return (TextView) main.findViewById(id);
    }

    private Button option(int i) {
        return (Button) main.findViewById(OPTION_IDS[i]);
    }

    /**
     * Returns the option whose text equals the current answer, ignoring case; with the answer
     * shown on B it returns 1. It throws when no button holds the answer, so calling it also
     * checks that the shown options match the stored answer.
     */
    private int answerIndex() {
        String strAns = main.m_Questions.get(main.m_iCurQs).getAns();
        for (int i = 0; i < 4; i++) {
            if (strAns.equalsIgnoreCase(option(i).getText().toString())) return i;
        }
        throw new AssertionError("no option holds the answer " + strAns);
    }

    private static void idle(int seconds) {
        // Moves the looper clock forward by whole seconds and runs every task that falls due, so
        // countdown ticks and delayed reveals fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int drawableId(View view) {
        // Reports which drawable resource the background came from, which tells the plain, right
        // and wrong option images apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private int musicVolume() {
        return ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** The next screen Main opened, or null. */
    private Class<?> opened() throws ClassNotFoundException {
        // getNextStartedActivity consumes what it returns. A null before the last idle therefore
        // shows that the screen change comes later.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    /** Main leaves the screen, then the screen it opened starts and shows its text. */
    private String shownOn(Class<? extends Activity> screen, int id) {
        // Main goes through pause, stop and destroy before the next screen is built, so that
        // screen shows Main.m_strWon as it stands after Main has left.
        controller.pause().stop().destroy();
        return ((TextView) Robolectric.buildActivity(screen).setup().get().findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsQuestionOneWithMusicAndCountdown() {
        // Confirms that the launcher intent resolves to Main.
        assertEquals(Main.class.getName(), main.getPackageManager().resolveActivity(LAUNCHER, 0).activityInfo.name);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        Set<String> questions = new HashSet<>();
        for (Question question : main.m_Questions) questions.add(question.getQs());
        // Fifteen distinct question texts, one for each prize level, so no question repeats within
        // a game.
        assertEquals(15, questions.size());
        Question first = main.m_Questions.get(0);
        assertEquals(first.getQs(), text(R.id.m_txt_question).getText().toString());
        String[] options = {first.getOptiona(), first.getOptionb(), first.getOptionc(), first.getOptiond()};
        for (int i = 0; i < 4; i++) {
            assertFalse(options[i].isEmpty());
            assertEquals(options[i], option(i).getText().toString());
        }
        answerIndex();
        assertEquals("Won Rs. 00", text(R.id.m_txt_won).getText().toString());

        TextView time = text(R.id.m_txt_time);
        assertEquals("fonts/DS-DIGIB.TTF", shadowOf(time.getTypeface()).getFontDescription().getFamilyName());
        // The count has a leading space, so it is trimmed before parsing: " 60" gives 60, and one
        // second later the screen must read " 59".
        int left = Integer.parseInt(time.getText().toString().trim());
        idle(1);
        assertEquals(" " + (left - 1), time.getText().toString());
        assertTrue(main.mp.isPlaying());
        assertTrue(main.mp.isLooping());
    }

    @Test
    public void countdownTurnsRedBelowTenSeconds() {
        TextView time = text(R.id.m_txt_time);
        // From a start of 60 this idles 50 seconds to " 10", still green. The next tick gives the
        // zero-padded " 09" in red, so red begins below ten, not at ten.
        idle(Integer.parseInt(time.getText().toString().trim()) - 10);
        assertEquals(" 10", time.getText().toString());
        assertEquals(Color.GREEN, time.getCurrentTextColor());
        idle(1);
        assertEquals(" 09", time.getText().toString());
        assertEquals(Color.RED, time.getCurrentTextColor());
    }

    @Test
    public void timeoutShowsZeroThenOpensEndASecondLater() throws Exception {
        // Sixty seconds bring the count to " 00", but End opens only one second later.
        idle(60);
        assertEquals(" 00", text(R.id.m_txt_time).getText().toString());
        assertNull(opened());
        idle(1);
        assertEquals(End.class, opened());
        assertTrue(main.isFinishing());
    }

    @Test
    public void rightAnswerMovesToTheNextQuestionAfterSixSeconds() {
        int i = answerIndex();
        option(i).performClick();
        // Right after the click, the chosen button shows the correct image and the right-answer
        // sound plays. The question stays for 5 s and changes only at the sixth second.
        assertEquals(R.drawable.img_main_correct, drawableId(option(i)));
        assertTrue(Main.mpright.isPlaying());
        idle(5);
        assertEquals(main.m_Questions.get(0).getQs(), text(R.id.m_txt_question).getText().toString());
        idle(1);
        assertEquals(main.m_Questions.get(1).getQs(), text(R.id.m_txt_question).getText().toString());
        // After that, level 1 is green and level 2 is not yet, the prize reads Rs. 100, and the
        // option images and enabled state are reset.
        assertEquals(GREEN, text(R.id.m_txt_1).getCurrentTextColor());
        assertNotEquals(GREEN, text(R.id.m_txt_2).getCurrentTextColor());
        assertEquals("Won Rs. 100", text(R.id.m_txt_won).getText().toString());
        assertEquals(R.drawable.btn_main_a, drawableId(option(0)));
        assertTrue(option(i).isEnabled());
        assertTrue(main.mp.isPlaying());
    }

    @Test
    public void wrongAnswerMarksBothOptionsAndEndShowsThePrize() throws Exception {
        int i = answerIndex();
        // (i + 1) % 4 picks the next option and wraps D to A: with the answer on D (3), it clicks
        // A (0).
        int wrong = (i + 1) % 4;
        option(wrong).performClick();
        assertEquals(R.drawable.img_main_wrong, drawableId(option(wrong)));
        assertEquals(R.drawable.img_main_correct, drawableId(option(i)));
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(main.mp).getState());
        // The wrong pick and the right answer are both marked. End appears only after the second
        // idle second and shows the prize from before the miss, Rs. 00.
        assertTrue(Main.mpwrong.isPlaying());
        idle(1);
        assertNull(opened());
        idle(1);
        assertEquals(End.class, opened());
        assertEquals("Won Rs. 00", shownOn(End.class, R.id.end_txt_won));
    }

    @Test
    public void fifteenRightAnswersWinTheMillionAndSubmitShowsIt() throws Exception {
        for (int n = 0; n < 15; n++) {
            // Each round clicks the right option and idles the full 6 s reveal. After the
            // fifteenth round, Submit opens instead of a sixteenth question.
            option(answerIndex()).performClick();
            idle(6);
        }
        assertEquals("Won 1 MILLION", text(R.id.m_txt_won).getText().toString());
        assertEquals(GREEN, text(R.id.m_txt_15).getCurrentTextColor());
        assertEquals(Submit.class, opened());
        assertEquals("Won 1 MILLION", shownOn(Submit.class, R.id.submit_txt_won));
    }

    @Test
    public void fiftyFiftyBlanksTwoWrongOptions() {
        int i = answerIndex();
        // Fifty-fifty empties two option texts. The answer must stay on its button, which
        // answerIndex confirms by finding it at the same index.
        main.findViewById(R.id.m_btn_icon1).performClick();
        int blank = 0;
        for (int n = 0; n < 4; n++) {
            if (option(n).getText().length() == 0) blank++;
        }
        assertEquals(2, blank);
        assertEquals(i, answerIndex());
        assertEquals("Choose from below two options.", text(R.id.m_txt_notify).getText().toString());
        assertFalse(main.findViewById(R.id.m_btn_icon1).isEnabled());
    }

    @Test
    public void friendNamesTheOptionHoldingTheAnswer() {
        main.findViewById(R.id.m_btn_icon2).performClick();
        assertEquals("Your friend says answer is " + "ABCD".charAt(answerIndex()) + ".",
                text(R.id.m_txt_notify).getText().toString());
        assertFalse(main.findViewById(R.id.m_btn_icon2).isEnabled());
    }

    @Test
    public void pollGivesTheLargestShareToTheAnswer() {
        main.findViewById(R.id.m_btn_icon3).performClick();
        // Shares may be padded with spaces, and two options share each line, separated by two
        // spaces.
        Matcher m = Pattern.compile("A: *(\\d+)%  B: *(\\d+)%\nC: *(\\d+)%  D: *(\\d+)%")
                .matcher(text(R.id.m_txt_notify).getText());
        assertTrue(m.matches());
        int total = 0;
        int largest = 0;
        for (int n = 0; n < 4; n++) {
            int share = Integer.parseInt(m.group(n + 1));
            total += share;
            largest = Math.max(largest, share);
        }
        assertEquals(100, total);
        // The answer's share must equal the largest share; a tie with another option would still
        // pass.
        assertEquals(largest, Integer.parseInt(m.group(answerIndex() + 1)));
        assertFalse(main.findViewById(R.id.m_btn_icon3).isEnabled());
    }

    @Test
    public void muteSilencesMusicAndUnmuteRestoresTheStartVolume() {
        ImageButton mute = (ImageButton) main.findViewById(R.id.m_btn_mute);
        mute.performClick();
        // Mute sets the system music stream to 0 and swaps the icon. The second press restores
        // VOLUME, the level read at launch, not a fixed value.
        assertEquals(0, musicVolume());
        assertEquals(R.drawable.btn_main_mute11, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(VOLUME, musicVolume());
        assertEquals(R.drawable.btn_main_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void quitClosesTheGame() throws Exception {
        option(answerIndex()).performClick();
        main.findViewById(R.id.m_btn_quit).performClick();
        assertTrue(main.isFinishing());
        // Quit during the reveal of a right answer: the next question and its countdown never come.
        controller.pause().stop().destroy();
        // 68 s covers the 6 s reveal, the 60 s countdown and the 1 s delay before End, with time
        // to spare. Nothing opens and the first question stays on screen.
        idle(68);
        assertNull(opened());
        assertEquals(main.m_Questions.get(0).getQs(), text(R.id.m_txt_question).getText().toString());
    }

    @Test
    public void backStopsTheCountdownAndOpensEnd() throws Exception {
        String left = text(R.id.m_txt_time).getText().toString();
        main.onBackPressed();
        assertEquals(End.class, opened());
        assertTrue(main.isFinishing());
        // If the countdown still ran, 61 s would reach the timeout and open End again; instead the
        // count must stay where Back left it.
        idle(61);
        assertNull(opened());
        assertEquals(left, text(R.id.m_txt_time).getText().toString());
    }

    @Test
    public void leavingStopsMusicAndCountdownAndReturningStartsThemAgain() throws Exception {
        String left = text(R.id.m_txt_time).getText().toString();
        main.findViewById(R.id.m_btn_mute).performClick();
        // The game was muted before the pause, yet afterwards the stream reads VOLUME again, so
        // leaving the screen restores the start volume.
        controller.pause();
        assertEquals("Won Rs. 00", Main.m_strWon);
        assertEquals(VOLUME, musicVolume());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(main.mp).getState());
        // Five paused seconds leave the count unchanged. After resume, a full 60 s still lands on
        // " 00", so the pause held the count rather than skipping ahead.
        idle(5);
        assertEquals(left, text(R.id.m_txt_time).getText().toString());
        controller.resume();
        assertTrue(main.mp.isPlaying());
        idle(60);
        assertEquals(" 00", text(R.id.m_txt_time).getText().toString());
        idle(1);
        assertEquals(End.class, opened());
    }
}
