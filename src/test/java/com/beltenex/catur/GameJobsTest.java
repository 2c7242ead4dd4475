/*
 * Plays the game through taps and keys on one HeadlessGame shared by every test in the class. Each
 * test starts from the menu with easy difficulty, white pieces and zero game and move time, and
 * with the record of platform calls emptied. Board state is read and changed only inside h.call
 * and h.run, which run on the game thread, and the CPU and dialogs are awaited with timed waits.
 * keepOnly and relocate set up end positions by editing the board directly, bypassing the move
 * rules. Statistics are not reset between tests, so counts asserted as 1 assume no earlier test
 * ended the same way.
 */
package com.beltenex.catur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.beltenex.catur.dialogs.CastlingDialog;
import com.beltenex.catur.dialogs.FiveStarBar;
import com.beltenex.catur.dialogs.PawnPromoteDialog;
import com.beltenex.catur.dialogs.Rules;
import com.beltenex.catur.dialogs.Settings;
import com.beltenex.catur.dialogs.StatsDialog;
import com.beltenex.catur.dialogs.WatchVideoDialog;
import com.beltenex.catur.dialogs.WinOrLoseDialog;
import com.beltenex.catur.model.Board;
import com.beltenex.catur.model.Piece;
import com.beltenex.catur.model.Piece.PiecePosition;
import com.beltenex.catur.model.Piece.PieceType;
import com.beltenex.catur.model.Player;
import com.beltenex.catur.screen.GameScreen;
import com.beltenex.catur.util.Toast;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;

/**
 * The game's jobs, played through the screens' input as a player would.
 */
public class GameJobsTest {
    private static HeadlessGame h;
    private static ChessGame game;

    @BeforeClass
    public static void start() {
        h = new HeadlessGame();
        game = h.game;
    }

    @Before
    public void backToTheMenu() {
        h.run(() -> {
            // Settings are restored on the game thread; tests that need other values set them
            // after this.
            game.setScreen(game.menuScreen);
            game.setDifficultyLevel("easy");
            game.setPlayAsBlackStatus(false);
            game.setGameTimingInMinutes(0);
            game.setMoveTimingInSeconds(0);
        });
        // Cleared after the reset so each test sees only the platform calls it caused.
        h.platformCalls.clear();
    }

    private static GameScreen screen() {
        return game.gameScreen;
    }

    private static void play(boolean vsCpu) {
        h.run(() -> {
            screen().isGameHumanVsCpu = vsCpu;
            game.setScreen(screen());
        });
    }

    /** Moves by two taps and waits until the turn has passed. */
    private static void move(int fromRow, int fromCol, int toRow, int toCol) {
        // Records whose turn it was, then waits up to 5 seconds for that flag to flip, so a move
        // the game rejects fails the test by timeout.
        boolean cpuTurn = h.call(() -> screen().isCpuTurn);
        h.tapCell(fromRow, fromCol);
        h.tapCell(toRow, toCol);
        h.waitFor(() -> screen().isCpuTurn != cpuTurn, 5000);
    }

    private static void waitForHumanTurn() {
        // Not the CPU's turn and a last move recorded means the CPU has answered at least once.
        h.waitFor(() -> !screen().isCpuTurn && screen().lastMoved != null, 30000);
    }

    private static Piece at(int row, int col) {
        // Cells are indexed [row][col]; an empty square gives null.
        return h.call(() -> screen().board.cells[row][col].getPiece());
    }

    /** Empties every square but the given ones, as captures would. */
    private static void keepOnly(int[]... squares) {
        h.run(() -> {
            Board b = screen().board;
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    boolean keep = false;
                    // A square is kept if any listed pair matches it.
                    for (int[] s : squares) keep |= s[0] == i && s[1] == j;
                    if (!keep && b.cells[i][j].getPiece() != null) {
                        // The piece also leaves the static Player.pieces list, so the piece counts
                        // the tests assert match the board.
                        Player.pieces.remove(b.cells[i][j].getPiece());
                        b.cells[i][j].setPiece(null);
                        b.cells[i][j].setOccupied(false);
                    }
                }
            }
        });
    }

    /**
     * Moves a piece with no rule checks, updating both cells and the piece's own row and column;
     * its moved flag is left as it was.
     */
    private static void relocate(int fromRow, int fromCol, int toRow, int toCol) {
        h.run(() -> {
            Board b = screen().board;
            Piece p = b.cells[fromRow][fromCol].getPiece();
            b.cells[fromRow][fromCol].setPiece(null);
            b.cells[fromRow][fromCol].setOccupied(false);
            b.cells[toRow][toCol].setPiece(p);
            b.cells[toRow][toCol].setOccupied(true);
            p.setI(toRow);
            p.setJ(toCol);
        });
    }

    /**
     * Looks for an Image child whose drawable is the very skin drawable named, compared by
     * identity.
     */
    private static boolean shows(Actor dialog, String drawable) {
        return h.call(() -> {
            for (Actor a : ((com.badlogic.gdx.scenes.scene2d.Group) dialog).getChildren())
                if (a instanceof Image && ((Image) a).getDrawable() == game.skin.getDrawable(drawable)) return true;
            return false;
        });
    }

    @Test
    public void loadingEndsOnTheMenuWithEveryAsset() {
        // The atlas is expected to hold exactly 130 regions.
        assertEquals(130, h.call(() -> game.manager.get("graphics/graphics.atlas", TextureAtlas.class).getRegions().size).intValue());
        assertNotNull(game.font51);
        assertNotNull(game.turnSound);
    }

    @Test
    public void menuIconsSlideOutRunTheirActionsAndSlideBack() {
        boolean sound = h.call(game::getSoundStatus);
        // The left column at x 42 holds the menu's icons: 1216 opens and closes them, and below it
        // come sound 1148, rate 1080, rules 1012, no ads 944 and stats 876. While closed, the
        // sound tap must not change anything.
        h.tap(42, 1148);
        HeadlessGame.sleep(500);
        assertEquals("the sound icon is still under the settings icon", sound, h.call(game::getSoundStatus));

        h.tap(42, 1216);
        // Waits for the icons to finish sliding out before tapping them.
        HeadlessGame.sleep(1000);
        h.tap(42, 1148);
        h.waitFor(() -> game.getSoundStatus() != sound, 2000);
        h.tap(42, 1080);
        h.waitFor(() -> h.platformCalls.contains("showRateDialog true"), 2000);
        h.tap(42, 1012);
        h.waitFor(() -> h.onStage(Rules.class) != null, 2000);
        // Escape closes Rules through the Back/Escape handling of the dialog base class.
        h.key(Input.Keys.ESCAPE);
        h.tap(42, 944);
        h.waitFor(() -> h.platformCalls.contains("noAds"), 2000);
        h.tap(42, 876);
        h.waitFor(() -> h.onStage(StatsDialog.class) != null, 2000);
        h.key(Input.Keys.BACK);
        // These three taps must together produce the share, more-apps and other-game store calls.
        h.tap(678, 1216);
        h.tap(75, 205);
        h.tap(628, 200);
        h.waitFor(() -> h.platformCalls.contains("shareApp") && h.platformCalls.contains("showMoreApps")
                && h.platformCalls.contains("openIconsOnStore https://play.google.com/store/apps/details?id=com.example.unogame"), 2000);
        // Analytics calls are recorded as "logEvent" plus the event name.
        assertTrue(h.platformCalls.contains("logEvent SplashScreen_share_clicked"));

        h.tap(42, 1216);
        HeadlessGame.sleep(1000);
        h.tap(42, 1148);
        HeadlessGame.sleep(500);
        // After closing, the sound icon is under the toggle again and a tap there leaves the
        // flipped value alone.
        assertEquals("closed again, the sound icon is out of reach", !sound, h.call(game::getSoundStatus));

        h.key(Input.Keys.ESCAPE);
        assertNotNull(h.onStage(com.beltenex.catur.dialogs.ExitDialog.class));
        // The settings button under the modal Exit dialog must not respond.
        h.tap(200, 368);
        HeadlessGame.sleep(500);
        assertNull("the dialog is modal", h.onStage(Settings.class));
        // No closes the Exit dialog and leaves the app running.
        h.tap(510, 590);
        h.waitFor(() -> h.onStage(com.beltenex.catur.dialogs.ExitDialog.class) == null, 2000);
    }

    @Test
    public void settingsAreSavedWhenTappedAndPlayOpensTheGame() {
        // The left button opens the settings for a game against the CPU; the next five taps each
        // set one option, checked below.
        h.tap(200, 368);
        h.waitFor(() -> h.onStage(Settings.class) != null, 2000);
        h.tap(590, 673);
        h.tap(220, 520);
        h.tap(365, 360);
        h.tap(640, 975);
        h.tap(620, 810);
        assertEquals("hard", h.call(game::getDifficultyLevel));
        assertEquals(5, h.call(game::getGameTimingInMinutes).intValue());
        assertEquals(10, h.call(game::getMoveTimingInSeconds).intValue());
        assertTrue(h.call(game::getPlayAsBlackStatus));
        assertFalse(h.call(game::getplayOnBrownBoard));
        h.key(Input.Keys.BACK);
        assertNull(h.onStage(Settings.class));

        // The right button opens the two-player settings, where the difficulty and colour rows are
        // greyed; taps at the left ends of the same rows reset the other options.
        h.tap(550, 368);
        h.waitFor(() -> h.onStage(Settings.class) != null, 2000);
        h.tap(80, 672);
        h.tap(50, 975);
        h.tap(100, 520);
        h.tap(60, 810);
        assertEquals("greyed rows ignore taps", "hard", h.call(game::getDifficultyLevel));
        assertTrue(h.call(game::getPlayAsBlackStatus));
        assertEquals(0, h.call(game::getGameTimingInMinutes).intValue());
        assertTrue(h.call(game::getplayOnBrownBoard));
        // Play from this dialog starts a two-player game with a full set of 32 pieces.
        h.tap(360, 215);
        h.waitFor(() -> game.getScreen() == screen(), 2000);
        assertFalse(screen().isGameHumanVsCpu);
        assertEquals(32, h.call(() -> Player.pieces.size()).intValue());
        assertTrue(h.platformCalls.contains("logEvent game_difficulty"));
    }

    @Test
    public void theCpuRepliesToAMoveAtBeginnerWithHintsAndAtHard() {
        h.run(() -> game.setDifficultyLevel("beginner"));
        play(true);
        assertFalse("beginner shows hint arrows", h.call(() -> screen().hints.isEmpty()));
        // Tapping an empty square selects nothing.
        h.tapCell(3, 3);
        assertNull("an empty square selects nothing", h.call(() -> screen().selectedPiece));
        // The bottom pawn on 6,4 may go two squares, to 4,4, but not three, to 3,4.
        h.tapCell(6, 4);
        assertNotNull(h.call(() -> screen().board.cells[4][4].movableSpotGlow));
        assertNull(h.call(() -> screen().board.cells[3][4].movableSpotGlow));
        h.tapCell(4, 4);
        waitForHumanTurn();
        assertEquals(PieceType.PAWN, at(4, 4).getType());
        // Rows 0 and 1 hold the top side's pieces at the start, so a CPU move from there shows the
        // CPU played.
        assertTrue("the CPU moved a top piece", h.call(() -> screen().lastMoved.fromRow <= 1));

        h.run(() -> game.setDifficultyLevel("hard"));
        play(true);
        move(6, 3, 4, 3);
        waitForHumanTurn();
        // At hard there are no hint arrows, and no piece was taken in the exchange.
        assertTrue(h.call(() -> screen().hints.isEmpty()));
        assertEquals(32, h.call(() -> Player.pieces.size()).intValue());
    }

    @Test
    public void twoPlayersMoveInTurnWithCapturesAndCheck() {
        play(false);
        // The pawn goes 6,4 to 4,4, the top pawn 1,3 to 3,3, and the first pawn takes it, so one
        // TOP piece is captured.
        move(6, 4, 4, 4);
        move(1, 3, 3, 3);
        move(4, 4, 3, 3);
        assertEquals(1, h.call(() -> Player.capturedPieces.size()).intValue());
        assertEquals(PiecePosition.TOP, h.call(() -> Player.capturedPieces.get(0).getPosition()));
        move(1, 0, 2, 0);
        // The bishop on 3,1 sees the top king on 0,4 along the diagonal through 2,2 and 1,3, which
        // is empty since that pawn moved.
        move(7, 5, 3, 1);
        assertTrue("the bishop gives check", h.call(() -> screen().isTopPositionChecked));
        h.waitFor(() -> screen().board.cells[0][4].getDrawable() == game.skin.getDrawable("red-outerglow"), 2000);
        // The top pawn on 2,0 takes the bishop on 3,1, which ends the check and makes the second
        // capture.
        move(2, 0, 3, 1);
        assertFalse(h.call(() -> screen().isTopPositionChecked));
        assertEquals(2, h.call(() -> Player.capturedPieces.size()).intValue());
    }

    @Test
    public void stalemateAndTwoKingsEndInADraw() {
        play(true);
        // Keeps only the two kings and the bottom piece from 7,3, the queen in the starting setup.
        keepOnly(new int[]{0, 4}, new int[]{7, 4}, new int[]{7, 3});
        relocate(0, 4, 0, 0);
        relocate(7, 4, 2, 2);
        relocate(7, 3, 1, 7);
        // With the queen on 1,2 and the bottom king on 2,2, the top king on 0,0 is not in check
        // but 0,1, 1,0 and 1,1 are all covered, so the position is stalemate.
        move(1, 7, 1, 2);
        assertTrue(h.call(() -> screen().isTopStaleMate));
        h.waitFor(() -> h.onStage(WinOrLoseDialog.class) != null, 6000);
        assertTrue(shows(h.onStage(WinOrLoseDialog.class), "match-draw"));
        assertEquals(1, h.call(game::getTotalGamesDrawWithCpu).intValue());

        play(false);
        // Two bare kings in a two-player game end in a draw with no move needed.
        keepOnly(new int[]{0, 4}, new int[]{7, 4});
        h.waitFor(() -> h.onStage(WinOrLoseDialog.class) != null, 6000);
        assertTrue(shows(h.onStage(WinOrLoseDialog.class), "match-draw"));
        assertEquals(1, h.call(game::getTotalGamesDraw2Player).intValue());
    }

    @Test
    public void promotionAutoQueensTheCpuAndLetsThePlayerChooseAMatingQueen() {
        play(true);
        keepOnly(new int[]{0, 4}, new int[]{7, 4}, new int[]{1, 1});
        // The top pawn is one step from the last row; after the human's king move the CPU pushes
        // it to 7,1, where it becomes a queen with no dialog.
        relocate(1, 1, 6, 1);
        relocate(7, 4, 7, 7);
        move(7, 7, 7, 6);
        waitForHumanTurn();
        assertEquals(PieceType.QUEEN, at(7, 1).getType());
        assertEquals(PiecePosition.TOP, at(7, 1).getPosition());

        play(true);
        // Top king on 0,7; bottom king on 2,6, the bottom piece from 7,6 on 2,7 and a bottom pawn
        // on 1,0. The top king's squares 0,6, 1,6 and 1,7 are already covered, so it has no legal
        // move while the choice is pending.
        keepOnly(new int[]{0, 4}, new int[]{7, 4}, new int[]{7, 6}, new int[]{6, 0});
        relocate(0, 4, 0, 7);
        relocate(7, 4, 2, 6);
        relocate(7, 6, 2, 7);
        relocate(6, 0, 1, 0);
        move(1, 0, 0, 0);
        PawnPromoteDialog dialog = h.onStage(PawnPromoteDialog.class);
        assertNotNull(dialog);
        assertFalse("the king with no move waits for the choice", h.call(() -> screen().isTopStaleMate));
        // Counts the four promotion choices, the images that have listeners.
        assertEquals(4, h.call(() -> {
            int pieces = 0;
            for (Actor a : dialog.getChildren()) if (a instanceof Image && a.getListeners().size > 0) pieces++;
            return pieces;
        }).intValue());
        assertFalse("the CPU waits for the choice", h.call(() -> screen().canCpuMakeMove));
        // Picking the queen on 0,0 checks the king along row 0, and with every escape covered that
        // is mate.
        h.tap(317, 602);
        assertEquals(PieceType.QUEEN, at(0, 0).getType());
        assertTrue(h.call(() -> screen().isCheckMate && screen().isTopPositionChecked));
        assertNull(h.onStage(PawnPromoteDialog.class));
        h.waitFor(() -> h.onStage(WinOrLoseDialog.class) != null, 6000);
        assertTrue(shows(h.onStage(WinOrLoseDialog.class), "you-won"));
    }

    @Test
    public void castlingBothWaysShowsTheTipUntilDontShowAgainAndUndoes() {
        play(true);
        // Top king and pawn, bottom king on 7,4 and both bottom rooks stay, so both castling paths
        // are clear.
        keepOnly(new int[]{0, 4}, new int[]{1, 0}, new int[]{7, 0}, new int[]{7, 4}, new int[]{7, 7});
        h.tapCell(7, 4);
        assertNotNull(h.call(() -> screen().board.cells[7][6].movableSpotGlow));
        h.tapCell(7, 6);
        // Kingside castling moves the rook from 7,7 to 7,5 and shows the tip dialog.
        h.waitFor(() -> h.onStage(CastlingDialog.class) != null && screen().board.cells[7][5].getPiece() != null, 2000);
        assertEquals(PieceType.ROOK, at(7, 5).getType());
        assertEquals(PieceType.KING, at(7, 6).getType());
        // The tip's "don't show again" control, which also closes it.
        h.tap(503, 458);
        h.waitFor(() -> h.onStage(CastlingDialog.class) == null, 2000);
        assertTrue(h.call(game::getDontShowCastlingDialogStatus));
        waitForHumanTurn();

        // The undo button; it takes back both the CPU's reply and the castling, and clears both
        // moved flags so castling is allowed again.
        h.tap(625, 304);
        assertEquals(PieceType.KING, at(7, 4).getType());
        assertEquals(PieceType.ROOK, at(7, 7).getType());
        assertFalse(h.call(() -> at(7, 4).isAlreadyMoved || at(7, 7).isAlreadyMoved));

        // Queenside castling moves the rook from 7,0 to 7,3, and the tip stays off.
        move(7, 4, 7, 2);
        assertEquals(PieceType.ROOK, at(7, 3).getType());
        assertNull(at(7, 0));
        assertNull("no tip once it is switched off", h.onStage(CastlingDialog.class));
    }

    @Test
    public void undoRestoresMovesUntilTheVideoOfferGivesFiveMore() throws Exception {
        play(true);
        // Undo with no history shows a toast, read here from Toast's private static fields, and
        // uses no undo.
        h.tap(625, 304);
        Field current = Toast.class.getDeclaredField("current");
        current.setAccessible(true);
        Field text = Toast.class.getDeclaredField("text");
        text.setAccessible(true);
        assertEquals("Sorry, No History Found!", text.get(current.get(null)));
        assertEquals(5, h.call(() -> screen().undoCount).intValue());

        move(6, 4, 4, 4);
        waitForHumanTurn();
        // Against the CPU one undo takes back both moves, leaving 32 pieces, an empty undo stack
        // and 4 undos.
        h.tap(625, 304);
        assertEquals(4, h.call(() -> screen().undoCount).intValue());
        assertEquals(PieceType.PAWN, at(6, 4).getType());
        assertEquals(32, h.call(() -> Player.pieces.size()).intValue());
        assertTrue(h.call(() -> screen().undoStack.isEmpty()));

        play(false);
        move(6, 4, 4, 4);
        move(1, 3, 3, 3);
        move(4, 4, 3, 3);
        // Set to 1 so this undo reaches zero; it puts the captured TOP pawn back on 3,3 and the
        // BOTTOM pawn back on 4,4.
        h.run(() -> screen().undoCount = 1);
        h.tap(625, 304);
        assertEquals(PiecePosition.TOP, at(3, 3).getPosition());
        assertEquals(PiecePosition.BOTTOM, at(4, 4).getPosition());
        assertTrue(h.call(() -> Player.capturedPieces.isEmpty()));
        assertTrue("the turn goes back", h.call(() -> !screen().isCpuTurn));
        assertEquals(0, h.call(() -> screen().undoCount).intValue());
        assertNotNull("the last undo brings the offer", h.onStage(WatchVideoDialog.class));
        // The left button declines the video offer; later the right one watches it.
        h.tap(190, 590);
        h.waitFor(() -> h.onStage(WatchVideoDialog.class) == null, 2000);

        h.tap(625, 304);
        assertNotNull("undo at zero brings it again", h.onStage(WatchVideoDialog.class));
        h.tap(530, 590);
        // A watched video gives back five undos and logs the event.
        h.waitFor(() -> screen().undoCount == 5, 2000);
        assertTrue(h.platformCalls.contains("logEvent watched_complete_video"));
        h.waitFor(() -> h.onStage(WatchVideoDialog.class) == null, 2000);
    }

    @Test
    public void clocksBorrowAndCarryMinutesAndRunOutForTheOtherSide() {
        h.run(() -> {
            game.setGameTimingInMinutes(5);
            game.setMoveTimingInSeconds(10);
        });
        play(true);
        HeadlessGame.sleep(200);
        float seconds = h.call(() -> screen().humanSeconds);
        // Five minutes show as four minutes plus 60 seconds counting down, so after 200 ms the
        // seconds lie just under 60.
        assertTrue("a minute was borrowed: " + seconds, seconds > 55 && seconds <= 60);
        move(6, 4, 4, 4);
        // An empty run lets a frame pass so the clock change is applied.
        h.run(() -> { });
        seconds = h.call(() -> screen().humanSeconds);
        // The move adds 10 seconds; the sum over 60 carries a minute back, for example 58 + 10 =
        // 68 leaves 8.
        assertTrue("ten seconds were added and a minute carried: " + seconds, seconds > 5 && seconds < 10);
        waitForHumanTurn();

        for (int i = 0; i < 10 && !h.call(() -> screen().isGameOver); i++) {
            // Each -1 forces a minute to be borrowed; once none are left the human's time is up.
            h.run(() -> screen().humanSeconds = -1);
            h.run(() -> { });
        }
        assertTrue(h.call(() -> screen().isGameOver));
        h.waitFor(() -> h.onStage(WinOrLoseDialog.class) != null, 6000);
        WinOrLoseDialog result = h.onStage(WinOrLoseDialog.class);
        assertTrue(shows(result, "cpu-won"));
        assertTrue(shows(result, "time-up"));
    }

    @Test
    public void mateEndsTheGameWithResultDialogSoundAndStatistics() {
        play(false);
        // Pawn 6,5 to 5,5, pawn 1,4 to 3,4, pawn 6,6 to 4,6, then the queen from 0,3 to 4,7 checks
        // along 5,6 and 6,5 to the king on 7,4 with no reply: mate for the top side.
        move(6, 5, 5, 5);
        move(1, 4, 3, 4);
        move(6, 6, 4, 6);
        move(0, 3, 4, 7);
        assertTrue(h.call(() -> screen().isCheckMate && screen().isBottomPositionChecked));
        h.waitFor(() -> h.onStage(WinOrLoseDialog.class) != null, 6000);
        WinOrLoseDialog result = h.onStage(WinOrLoseDialog.class);
        assertTrue(shows(result, "player-1"));
        assertEquals(1, h.call(game::getTotalGamesWith2Player).intValue());
        assertEquals("black played the top side", 1, h.call(game::getTotalGamesForBlackWon).intValue());

        // 490,525 opens the statistics, 210,525 asks for a rating, and 210,645 starts a new game,
        // which shows an interstitial.
        h.tap(490, 525);
        h.waitFor(() -> h.onStage(StatsDialog.class) != null, 2000);
        h.key(Input.Keys.BACK);
        h.tap(210, 525);
        h.waitFor(() -> h.platformCalls.contains("showRateDialog true"), 2000);
        h.tap(210, 645);
        h.waitFor(() -> h.onStage(WinOrLoseDialog.class) == null, 2000);
        assertFalse(h.call(() -> screen().isGameOver));
        assertEquals(32, h.call(() -> Player.pieces.size()).intValue());
        assertTrue(h.platformCalls.contains("showInterstitialAds"));
    }

    @Test
    public void quitDialogNoStaysAndYesReturnsToTheMenu() {
        play(true);
        // Opens the game screen's icons before Escape brings the Quit dialog.
        h.tap(50, 1080);
        HeadlessGame.sleep(1000);
        h.key(Input.Keys.ESCAPE);
        assertNotNull(h.onStage(com.beltenex.catur.dialogs.QuitDialog.class));
        // No keeps the game; Back then Yes at 210,590 returns to the menu.
        h.tap(510, 590);
        h.waitFor(() -> h.onStage(com.beltenex.catur.dialogs.QuitDialog.class) == null, 2000);
        assertSame(screen(), game.getScreen());
        h.key(Input.Keys.BACK);
        h.tap(210, 590);
        h.waitFor(() -> game.getScreen() == game.menuScreen, 2000);
        assertTrue(h.platformCalls.contains("showInterstitialAds"));

        boolean sound = h.call(game::getSoundStatus);
        play(true);
        // In a new game the icons start closed, so a tap where the sound icon would be changes
        // nothing.
        h.tap(50, 1048);
        HeadlessGame.sleep(500);
        assertEquals("a new game starts with the icons closed", sound, h.call(game::getSoundStatus));
    }

    @Test
    public void rulesScrollAndStatsOpenAndBackClosesThem() {
        Rules rules = h.call(() -> {
            Rules r = new Rules(game);
            r.show(game.stage);
            return r;
        });
        ScrollPane pane = h.call(() -> {
            ScrollPane found = null;
            for (Actor a : rules.getChildren()) if (a instanceof ScrollPane) found = (ScrollPane) a;
            return found;
        });
        h.run(() -> {
            // Pointer y counts down from the top, so dragging from 900 to 300 moves the finger up
            // and scrolls the rules down.
            h.processor().touchDown(360, 900, 0, 0);
            for (int y = 880; y > 300; y -= 20) h.processor().touchDragged(360, y, 0);
            h.processor().touchUp(360, 300, 0, 0);
        });
        assertTrue(h.call(pane::getScrollY) > 0);
        h.key(Input.Keys.BACK);
        assertNull(h.onStage(Rules.class));
        h.run(() -> new StatsDialog(game).show(game.stage));
        assertNotNull(h.onStage(StatsDialog.class));
        h.key(Input.Keys.ESCAPE);
        assertNull(h.onStage(StatsDialog.class));
    }

    @Test
    public void fiveStarBarPicksStarsByTouchAndDrag() {
        FiveStarBar bar = h.call(() -> {
            FiveStarBar b = new FiveStarBar();
            b.setPosition(100, 600);
            game.stage.addActor(b);
            return b;
        });
        // Stage y 650 lies inside the bar placed at y 600; the processor counts y from the top, so
        // the touch goes at 1279 - 650 = 629.
        int y = 1279 - 650;
        h.run(() -> h.processor().touchDown(130, y, 0, 0));
        assertEquals(1, h.call(bar::getRating).intValue());
        // Dragging to x 400 selects four stars; dragging above the bar leaves the rating as it
        // was.
        h.run(() -> h.processor().touchDragged(400, y, 0));
        assertEquals(4, h.call(bar::getRating).intValue());
        h.run(() -> h.processor().touchDragged(520, 1279 - 800, 0));
        assertEquals("above the bar the rating stays", 4, h.call(bar::getRating).intValue());
        // Lifting the finger at x 520 on the bar's row settles the rating at five.
        h.run(() -> h.processor().touchUp(520, y, 0, 0));
        assertEquals(5, h.call(bar::getRating).intValue());
    }
}
