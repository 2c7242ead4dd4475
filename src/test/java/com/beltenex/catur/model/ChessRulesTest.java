/*
 * Builds one headless game for the whole class and puts its game screen in human-vs-CPU mode. Each
 * test then sets up a board by hand and checks move generation, the check, checkmate and stalemate
 * verdict, and which moves the CPU and the hints pick. Targets are written as "row,col" in the
 * order they are generated, so whole-list equality asserts pin that order as well. The CPU and
 * hint calls go through HeadlessGame.call so they run on the game thread; the plain
 * move-generation checks run on the test thread.
 */
package com.beltenex.catur.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.beltenex.catur.ChessGame;
import com.beltenex.catur.HeadlessGame;
import com.beltenex.catur.model.Piece.PiecePosition;
import com.beltenex.catur.model.Piece.PieceType;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the game rests on, on boards set up by hand.
 */
public class ChessRulesTest {
    private static HeadlessGame h;
    private static ChessGame game;
    private static final PiecePosition TOP = PiecePosition.TOP, BOTTOM = PiecePosition.BOTTOM;

    /**
     * Runs once for the class, so every test shares this game and any flag a test sets on its game
     * screen.
     */
    @BeforeClass
    public static void start() {
        h = new HeadlessGame();
        game = h.game;
        // A game against the CPU is on: its CPU player searches, and its history takes the moves.
        h.run(() -> {
            game.gameScreen.isGameHumanVsCpu = true;
            game.setScreen(game.gameScreen);
        });
    }

    /**
     * Each piece goes in at the coordinates it was built with, and its cell gets both the piece
     * and the occupied flag.
     */
    private static Board board(Piece... pieces) {
        Board b = new Board(8, 8);
        for (Piece p : pieces) {
            b.cells[p.getI()][p.getJ()].setPiece(p);
            b.cells[p.getI()][p.getJ()].setOccupied(true);
        }
        return b;
    }

    /**
     * Every piece gets a new Sprite cut from the same skin region, because these tests never look
     * at the drawing.
     */
    private static Sprite sprite() {
        return new Sprite(game.skin.getSprite("W6"));
    }

    private static Piece king(PiecePosition side, int i, int j) {
        return new King(true, i, j, PieceType.KING, side, sprite());
    }

    private static Piece queen(PiecePosition side, int i, int j) {
        return new Queen(true, i, j, PieceType.QUEEN, side, sprite());
    }

    private static Piece rook(PiecePosition side, int i, int j) {
        return new Rook(true, i, j, PieceType.ROOK, side, sprite());
    }

    private static Piece pawn(PiecePosition side, int i, int j) {
        return new Pawn(true, i, j, PieceType.PAWN, side, sprite());
    }

    /**
     * Keeps the generator's order, so "[5,3, 4,3]" means 5,3 came out first.
     */
    private static List<String> targets(Board b, Piece p) {
        List<String> out = new ArrayList<>();
        for (Move m : p.generatePossibleValidMoves(b, p)) out.add(m.toRow + "," + m.toCol);
        return out;
    }

    @Test
    public void raysStopAtBlockersAndTakeOnlyEnemies() {
        // The own pawn at 4,6 stops the rook after 4,5. The enemy pawn at 2,4 can be taken but
        // nothing beyond it. Downward the rook runs free to 7,4. From 7,7 the bishop gets 6,6 and
        // then takes the pawn on 5,5.
        Piece r = rook(BOTTOM, 4, 4);
        Piece bishop = new Bishop(true, 7, 7, PieceType.BISHOP, BOTTOM, sprite());
        Board b = board(king(BOTTOM, 7, 0), king(TOP, 0, 0), r, pawn(BOTTOM, 4, 6), pawn(TOP, 2, 4), bishop, pawn(TOP, 5, 5));
        List<String> t = targets(b, r);
        assertTrue(t.contains("4,5") && t.contains("3,4") && t.contains("2,4") && t.contains("7,4"));
        assertFalse(t.contains("4,6") || t.contains("4,7") || t.contains("1,4"));
        assertEquals("[6,6, 5,5]", targets(b, bishop).toString());
    }

    @Test
    public void pawnsStepOnceOrTwiceFromTheStartRowAndTakeDiagonally() {
        // BOTTOM pawns move toward row 0 and TOP pawns toward row 7. Trace for the pawn on 5,6: it
        // gets 4,6, takes the enemy on 4,5, and does not take its own pawn on 4,7. The pawn on 3,0
        // has an enemy pawn straight ahead, so it has no moves.
        Piece start = pawn(BOTTOM, 6, 3), moved = pawn(BOTTOM, 5, 6), top = pawn(TOP, 1, 1);
        Piece blocked = pawn(BOTTOM, 3, 0);
        Board b = board(king(BOTTOM, 7, 7), king(TOP, 0, 7), start, moved, top, blocked, pawn(TOP, 2, 0),
                pawn(TOP, 4, 5), pawn(BOTTOM, 4, 7));
        assertEquals("[5,3, 4,3]", targets(b, start).toString());
        assertEquals("one step off the start row, the enemy diagonal taken, not the own", "[4,6, 4,5]", targets(b, moved).toString());
        assertEquals("[2,1, 3,1]", targets(b, top).toString());
        assertEquals("[]", targets(b, blocked).toString());
    }

    @Test
    public void knightsJumpOverPieces() {
        // The knight's other target, 6,3, holds its own pawn, so only 5,2 and 5,0 are left.
        Piece n = new Knight(true, 7, 1, PieceType.KNIGHT, BOTTOM, sprite());
        Board b = board(king(BOTTOM, 7, 4), king(TOP, 0, 4), n, pawn(BOTTOM, 6, 0), pawn(BOTTOM, 6, 1),
                pawn(BOTTOM, 6, 2), rook(BOTTOM, 7, 0), pawn(BOTTOM, 6, 3));
        assertEquals("[5,2, 5,0]", targets(b, n).toString());
    }

    @Test
    public void noMoveLeavesTheOwnKingInCheck() {
        // The rook on 6,4 shields its king from the rook on 0,4, so it may only move along column
        // 4, taking on 0,4 included. The king loses 7,3 and 6,3 to the rook on column 3.
        Piece pinned = rook(BOTTOM, 6, 4), k = king(BOTTOM, 7, 4);
        Board b = board(k, pinned, rook(TOP, 0, 4), rook(TOP, 0, 3), king(TOP, 0, 7));
        for (String t : targets(b, pinned)) assertTrue(t, t.endsWith(",4"));
        assertTrue(targets(b, pinned).contains("0,4"));
        assertEquals("[7,5, 6,5]", targets(b, k).toString());
        assertTrue(Piece.isCheck(board(king(BOTTOM, 7, 4), rook(TOP, 0, 4)), BOTTOM));
    }

    @Test
    public void checkmateStalemateAndPlayOnAreToldApart() {
        // 0 means checkmate, 1 stalemate and -1 play goes on. In the first board the king on 2,1
        // guards the queen. In the second the top king is not in check and has no square. In the
        // third it can reach 0,1.
        assertEquals(0, Piece.isCheckmateOrStalemate(board(king(TOP, 0, 0), king(BOTTOM, 2, 1), queen(BOTTOM, 1, 1)), TOP));
        assertEquals(1, Piece.isCheckmateOrStalemate(board(king(TOP, 0, 0), king(BOTTOM, 2, 2), queen(BOTTOM, 1, 2)), TOP));
        assertEquals(-1, Piece.isCheckmateOrStalemate(board(king(TOP, 0, 0), king(BOTTOM, 2, 2), queen(BOTTOM, 1, 3)), TOP));
        assertEquals("a check that can be escaped", -1,
                Piece.isCheckmateOrStalemate(board(king(TOP, 0, 0), king(BOTTOM, 7, 7), queen(BOTTOM, 1, 1)), TOP));
    }

    @Test
    public void castlingNeedsUnmovedPiecesEmptySquaresAndAKingNeverChecked() {
        // Both rooks are unmoved, so castling is offered on both wings.
        Piece k = king(BOTTOM, 7, 4), right = rook(BOTTOM, 7, 7);
        Board b = board(k, rook(BOTTOM, 7, 0), right, king(TOP, 0, 4));
        assertTrue(targets(b, k).containsAll(List.of("7,2", "7,6")));
        right.isAlreadyMoved = true;
        assertFalse(targets(b, k).contains("7,6"));
        Board blocked = board(k, rook(BOTTOM, 7, 0), new Knight(true, 7, 1, PieceType.KNIGHT, BOTTOM, sprite()), king(TOP, 0, 4));
        assertFalse(targets(blocked, k).contains("7,2"));
        // The game is shared across tests, so this flag is reset in finally.
        game.gameScreen.isBottomKingAlreadyChecked = true;
        try {
            assertFalse(targets(b, k).contains("7,2"));
        } finally {
            game.gameScreen.isBottomKingAlreadyChecked = false;
        }
        k.isAlreadyMoved = true;
        assertFalse(targets(b, k).contains("7,2"));
    }

    @Test
    public void theCpuAndTheHintsTakeFreeMaterial() {
        // TOP's rook can take a free queen; BOTTOM's queen can take a free rook.
        Board b = board(king(TOP, 0, 7), rook(TOP, 0, 0), queen(BOTTOM, 0, 3), king(BOTTOM, 7, 7), rook(TOP, 5, 5));
        // The CPU's choice is read back from the top of the undo stack that makeMove pushes onto.
        // isCpuTurn is set only for the length of the call.
        History chosen = h.call(() -> {
            game.gameScreen.isCpuTurn = true;
            game.gameScreen.cpu.makeMove(b);
            game.gameScreen.isCpuTurn = false;
            return game.gameScreen.undoStack.peek();
        });
        assertEquals("0,0>0,3", chosen.fromRow + "," + chosen.fromCol + ">" + chosen.toRow + "," + chosen.toCol);
        // Hints are for BOTTOM: the queen taking the rook on 0,0 must be among them, and the quiet
        // 1,3 must not.
        List<String> hints = hints(b);
        assertTrue(hints.toString(), hints.contains("0,0"));
        assertFalse(hints.contains("1,3"));
    }

    @Test
    public void hintsAreScoredAfterTheCpusBestReply() {
        // The queen can take a pawn that another pawn defends.
        Board b = board(king(TOP, 0, 7), pawn(TOP, 1, 2), pawn(TOP, 2, 3), queen(BOTTOM, 5, 3), king(BOTTOM, 7, 7));
        List<String> hints = hints(b);
        assertFalse(hints.toString(), hints.contains("2,3"));
        assertTrue(hints.toString(), hints.contains("4,3"));
    }

    private static List<String> hints(Board b) {
        return h.call(() -> {
            List<String> out = new ArrayList<>();
            for (Move m : game.gameScreen.cpu.makeMove2(b)) out.add(m.toRow + "," + m.toCol);
            return out;
        });
    }
}
