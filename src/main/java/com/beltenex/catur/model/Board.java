/*
 * Keeps the grid of Box actors that forms the chess board and applies moves to it in two ways.
 * makeMoveOnCloneBoard changes a detached copy made by cloneBoard at once, with no drawing, sound
 * or shared game state. makeMoveOnGameBoard and makeRookMoveDuringCastling slide the source box
 * with scene2d actions and only then transfer the piece and update the undo stack and the check,
 * mate and stalemate flags on game.gameScreen. makeMoveOnGameBoard also updates the Player piece
 * lists and the turn state. The game-board paths finish inside actions, so their effects land
 * frames after the call returns. The remaining methods find a box's indices, or scan a board to
 * list its pieces or count them by side and type.
 */
package com.beltenex.catur.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.beltenex.catur.ChessGame;
import com.beltenex.catur.dialogs.PawnPromoteDialog;

import java.util.ArrayList;

public class Board extends Table {
    /**
     * Fetched from the running libGDX application when the Board is built, so a Board can only be
     * created once the app listener is a ChessGame; the skin, sounds and gameScreen are all
     * reached through it.
     */
    private ChessGame game = (ChessGame)Gdx.app.getApplicationListener();
    /**
     * Indexed [row][col], with row 0 drawn at the top of the screen; the move code and King treat
     * rows 0 and 7 as the two edge ranks.
     */
    public Box[][] cells;
    /**
     * Set true when a game-board move starts and cleared while a BOTTOM promotion dialog is
     * pending in a human-vs-CPU game; the final action only enables the CPU while it is still
     * true.
     */
    private boolean moveMade;

    /**
     * Leaves cells null; cloneBoard fills it in afterwards.
     */
    public Board() {
        moveMade = false;
    }

    /**
     * The first argument sizes the first index, which initBox lays out as screen rows.
     */
    public Board(int cols, int rows) {
        cells = new Box[cols][rows];
        initBox();
        moveMade = false;
    }

    /**
     * Places every box absolutely: 78 pixels square with no gap, starting at x=46, with index-0
     * row at y=1005-78=927 and each later row 78 lower. On an 8x8 grid cells[7][7] lands at x = 46
     * + 7*78 = 592 and y = 927 - 7*78 = 381.
     */
    private void initBox() {
        float boxWidth = 78f;
        float boxHeight = 78f;

        float x = 46;
        float startX = x;
        float y = 1005 - boxHeight;
        float pad = 0f;

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                cells[i][j] = new Box(boxWidth, boxHeight, false);
                cells[i][j].setPosition(x, y);
                x += (boxWidth + pad);
                // Boxes join through addActor rather than as table cells, so their placement comes
                // from setPosition, not from Table layout.
                addActor(cells[i][j]);
            }
            x = startX;
            y -= (boxHeight + pad);
            row();
        }
    }

    /**
     * Searches the board passed in, not this board's own cells, comparing by reference, and
     * returns the row of the first match or 0 when the box is not in that grid. getIndexJ below
     * does the same for the column. Each call can scan every box.
     */
    public int getIndexI(Board board, Box box) {
        for (int i = 0; i < board.cells.length; i++) {
            for (int j = 0; j < board.cells[0].length; j++) {
                if (box == board.cells[i][j]) {
                    return i;
                }
            }
        }
        return 0;
    }

    public int getIndexJ(Board board, Box box) {
        for (int i = 0; i < board.cells.length; i++) {
            for (int j = 0; j < board.cells[0].length; j++) {
                if (box == board.cells[i][j]) {
                    return j;
                }
            }
        }
        return 0;
    }

    /**
     * Builds a fixed 8x8 copy whatever size mainBoard has. Each box gets the source width, height
     * and occupied flag, and each piece is replaced by what clonePiece returns. The new boxes are
     * neither positioned nor added as actors, and the no-arg constructor leaves moveMade false, so
     * the copy is for computation only.
     */
    Board cloneBoard(Board mainBoard) {
        Board clone = new Board();

        clone.cells = new Box[8][8];

        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                Box box = mainBoard.cells[x][y];
                clone.cells[x][y] = new Box(box.getWidth(), box.getHeight(), box.isOccupied());

                if (box.getPiece() != null)
                    clone.cells[x][y].setPiece(box.getPiece().clonePiece(box.getPiece()));
                else
                    clone.cells[x][y].setPiece(null);
            }
        }

        return clone;
    }

    /**
     * Applies bestMove at once, with no animation, sound, undo entry or Player list change. The
     * row and column fields index the array directly, so they must lie within 0 to 7 or the lookup
     * throws.
     */
    void makeMoveOnCloneBoard(Board board, Move bestMove) {
        Box fromBox = board.cells[bestMove.fromRow][bestMove.fromCol];
        Box toBox = board.cells[bestMove.toRow][bestMove.toCol];

        // Remove
        if (toBox.isOccupied()) {
            // A captured piece is only flagged unavailable; the transfer below overwrites its box,
            // leaving no other record of it here.
            toBox.getPiece().setAvailable(false);
        }
        // Transfer
        toBox.setPiece(fromBox.getPiece());
        // Box keeps its occupied flag apart from its piece reference, so both are updated together
        // on each side of the move.
        toBox.setOccupied(true);
        toBox.getPiece().setI(bestMove.toRow);
        toBox.getPiece().setJ(bestMove.toCol);

        fromBox.setPiece(null);
        fromBox.setOccupied(false);

        // Any pawn reaching row 0 or row 7 is promoted, whichever side it belongs to; the row
        // tested is the one just set from bestMove.toRow.
        if (toBox.getPiece().getType() == Piece.PieceType.PAWN)
            if (toBox.getPiece().getI() == 0 || toBox.getPiece().getI() == 7) {
                Piece pawn = toBox.getPiece();
                // The queen keeps the pawn's side, TOP or BOTTOM.
                Piece.PiecePosition tempPiecePosition = pawn.getPosition();
                // The set is chosen by comparing the pawn's texture object with the textures of
                // three named skin sprites; a texture matching none of them gets the last sprite.
                Sprite tempSprite;

                // Pick the queen sprite matching the pawn's sprite set
                if (pawn.sprite.getTexture() == game.skin.getSprite("B6").getTexture()) {
                    tempSprite = new Sprite(game.skin.getSprite("B2"));
                } else if (pawn.sprite.getTexture() == game.skin.getSprite("DG6").getTexture()) {
                    tempSprite = new Sprite(game.skin.getSprite("DG2"));
                } else if (pawn.sprite.getTexture() == game.skin.getSprite("W6").getTexture()) {
                    tempSprite = new Sprite(game.skin.getSprite("W2"));
                } else {
                    tempSprite = new Sprite(game.skin.getSprite("G2"));
                }

                // Auto queen promote
                toBox.setPiece(new Queen(true,
                        getIndexI(board, toBox),
                        getIndexJ(board, toBox),
                        Piece.PieceType.QUEEN, tempPiecePosition, tempSprite));
                // Both indices come from a linear search for toBox, so they equal bestMove.toRow
                // and toCol whenever toBox belongs to board.cells.
                toBox.getPiece().setI(getIndexI(board, toBox));
                toBox.getPiece().setJ(getIndexJ(board, toBox));
            }
    }

    /**
     * Some work happens before returning: the turn sound, moveMade, the cleared check flags, the
     * undo entry and the king or rook moved flag. The transfer, capture, promotion and check tests
     * run in the first action after a 0.25 s slide. The turn swap, clock update and hints run in
     * the last action, so callers still see the old position until the actions fire.
     */
    public void makeMoveOnGameBoard(final Board board, final Move bestMove) {

        // Update
        game.playTurnSound();

        moveMade = true;
        // Both check flags restart false and are set again in the first action if the new position
        // gives check.
        game.gameScreen.isTopPositionChecked = false;
        game.gameScreen.isBottomPositionChecked = false;
        // Calculate positions
        final Box fromBox = board.cells[bestMove.fromRow][bestMove.fromCol];
        final Box toBox = board.cells[bestMove.toRow][bestMove.toCol];

        // Recorded before anything moves, so opponentPiece is whatever stands on the destination
        // now, or null for a move to an empty square.
        game.gameScreen.undoStack.push(new History(fromBox.getPiece(), toBox.getPiece(), bestMove.fromRow, bestMove.fromCol, bestMove.toRow, bestMove.toCol));

        // The source box's own position, kept so the box can be returned to its square after
        // sliding.
        final float x = fromBox.getX();
        final float y = fromBox.getY();

        // Update king and rook castling status
        if (((fromBox.getPiece().getType() == Piece.PieceType.KING) || (fromBox.getPiece().getType() == Piece.PieceType.ROOK)) && !fromBox.getPiece().isAlreadyMoved)
            fromBox.getPiece().isAlreadyMoved = true;

        // fromBox is itself the moving actor: Box.draw paints its piece at the box's current
        // position, so sliding the box to toBox's coordinates makes the piece appear to travel.
        // The moved flag above is set before the slide starts. After the transfer the box is
        // empty, and the 0.01 s moveTo puts it back on its square before the final action runs.
        SequenceAction sequence = Actions.sequence(
                Actions.moveTo(
                        toBox.getX(),
                        toBox.getY(),
                        0.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (toBox.isOccupied()) {
                            // Remove
                            Player.capturedPieces.add(toBox.getPiece());
                            // On capture the piece leaves the static Player.pieces list and joins
                            // Player.capturedPieces before its box is overwritten.
                            Player.pieces.remove(toBox.getPiece());
                            toBox.getPiece().setAvailable(false);
                        }
                        // Transfer
                        toBox.setPiece(fromBox.getPiece());
                        toBox.setOccupied(true);
                        // Update position
                        toBox.getPiece().setI(bestMove.toRow);
                        toBox.getPiece().setJ(bestMove.toCol);
                        // Clear previous cell
                        fromBox.setPiece(null);
                        fromBox.setOccupied(false);

                        // Promotion triggers on row 0 or 7 for either side; what follows depends
                        // on the game mode and on the pawn's side.
                        if (toBox.getPiece().getType() == Piece.PieceType.PAWN)
                            if (toBox.getPiece().getI() == 0 || toBox.getPiece().getI() == 7) {
                                // Against the CPU a TOP pawn becomes a queen at once, while a
                                // BOTTOM pawn opens the promotion dialog for the human's colour.
                                if (game.gameScreen.isGameHumanVsCpu) {
                                    if (toBox.getPiece().getPosition() == Piece.PiecePosition.TOP) {
                                        Piece.PiecePosition tempPiecePosition = toBox.getPiece().getPosition();
                                        Piece pawn = toBox.getPiece();
                                        Sprite tempSprite;

                                        // Here the queen sprite comes from the board style and the
                                        // play-as-black setting, not from the pawn's texture as in
                                        // makeMoveOnCloneBoard.
                                        if (game.getplayOnBrownBoard()) {
                                            if (game.getPlayAsBlackStatus())
                                                tempSprite = new Sprite(game.skin.getSprite("W2"));
                                            else
                                                tempSprite = new Sprite(game.skin.getSprite("B2"));
                                        } else {
                                            if (game.getPlayAsBlackStatus())
                                                tempSprite = new Sprite(game.skin.getSprite("G2"));
                                            else
                                                tempSprite = new Sprite(game.skin.getSprite("DG2"));
                                        }

                                        // Auto queen promote
                                        toBox.setPiece(new Queen(true,
                                                getIndexI(board, toBox),
                                                getIndexJ(board, toBox),
                                                Piece.PieceType.QUEEN, tempPiecePosition, tempSprite));
                                        // Update position
                                        toBox.getPiece().setI(getIndexI(board, toBox));
                                        toBox.getPiece().setJ(getIndexJ(board, toBox));

                                        // The pawn is swapped for the new queen in Player.pieces
                                        // so that the list matches the board.
                                        Player.pieces.remove(pawn);
                                        Player.pieces.add(toBox.getPiece());
                                    } else {
                                        // Cleared so that the final action does not set
                                        // canCpuMakeMove while the human is still choosing a
                                        // piece.
                                        moveMade = false;
                                        // Showing the dialog does not block, so the pawn stays on
                                        // toBox and this action carries on.
                                        new PawnPromoteDialog(game, game.gameScreen.human.isWhite(), toBox).show(game.stage);
                                    }
                                } else {
                                    // Outside the CPU mode both sides choose through the dialog;
                                    // its colour comes from the cpu player for TOP and from the
                                    // human player for BOTTOM.
                                    if (toBox.getPiece().getPosition() == Piece.PiecePosition.TOP) {
                                        new PawnPromoteDialog(game, game.gameScreen.cpu.isWhite(), toBox).show(game.stage);
                                    } else {
                                        new PawnPromoteDialog(game, game.gameScreen.human.isWhite(), toBox).show(game.stage);
                                    }
                                }

                            }

                        // A pawn still on the last rank waits for the promotion dialog, which
                        // runs its own checkmate and stalemate test after the choice.
                        boolean promotionPending = toBox.getPiece().getType() == Piece.PieceType.PAWN
                                && (toBox.getPiece().getI() == 0 || toBox.getPiece().getI() == 7);

                        // Both check tests read the shared game-screen board; for TOP the check
                        // sound plays only outside human-vs-CPU games.
                        if (Piece.isCheck(game.gameScreen.board, Piece.PiecePosition.TOP)) {
                            if (!game.gameScreen.isGameHumanVsCpu)
                                game.playCheckSound();
                            game.gameScreen.isTopPositionChecked = true;
                            // Nothing here resets this flag, and King.generatePossibleMoves
                            // refuses castling for that side once it is set.
                            if (!game.gameScreen.isTopKingAlreadyChecked)
                                game.gameScreen.isTopKingAlreadyChecked = true;
                        }

                        // A check on BOTTOM plays the sound in every game mode.
                        if (Piece.isCheck(game.gameScreen.board, Piece.PiecePosition.BOTTOM)) {
                            game.playCheckSound();
                            game.gameScreen.isBottomPositionChecked = true;
                            if (!game.gameScreen.isBottomKingAlreadyChecked)
                                game.gameScreen.isBottomKingAlreadyChecked = true;
                        }

                        // Check top side for checkmate or stalemate
                        if (!promotionPending && !game.gameScreen.isCpuTurn) {
                            // isCpuTurn is flipped only in the last action, so TOP is tested when
                            // the non-CPU side has just moved and BOTTOM in the block below
                            // otherwise. A result of 0 sets checkmate, 1 sets that side's
                            // stalemate flag, and -1 leaves every flag untouched.
                            int issue = Piece.isCheckmateOrStalemate(game.gameScreen.board, Piece.PiecePosition.TOP);
                            if (issue != -1) {
                                if (issue == 0) {
                                    game.playCheckMateSound();
                                    game.gameScreen.isCheckMate = true;
                                }

                                if (issue == 1) {
                                    game.playStaleMateSound();
                                    game.gameScreen.isTopStaleMate = true;
                                }
                            }
                        }

                        // Check bottom side for checkmate or stalemate
                        if (!promotionPending && game.gameScreen.isCpuTurn) {
                            int issue = Piece.isCheckmateOrStalemate(game.gameScreen.board, Piece.PiecePosition.BOTTOM);
                            if (issue != -1) {
                                if (issue == 0) {
                                    game.playCheckMateSound();
                                    game.gameScreen.isCheckMate = true;
                                }

                                if (issue == 1) {
                                    game.playStaleMateSound();
                                    game.gameScreen.isBottomStaleMate = true;
                                }
                            }
                        }

                        // The selection is cleared once the move has been applied.
                        game.gameScreen.selectedPiece = null;
                    }
                }),

                Actions.moveTo(x, y, 0.01f),

                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Indices come from where the two boxes sit in board, which matches the
                        // Move's coordinates when both boxes belong to it.
                        game.gameScreen.lastMoved = new Move(getIndexI(board, fromBox), getIndexJ(board, fromBox),
                                getIndexI(board, toBox), getIndexJ(board, toBox));
                        // Change turn
                        game.gameScreen.isCpuTurn = !game.gameScreen.isCpuTurn;
                        // After the flip, isCpuTurn true means the human has just moved, so
                        // humanSeconds gets the move time; otherwise cpuSeconds does.
                        game.gameScreen.setNullDrawables();
                        // Calculate time in seconds
                        if (game.gameScreen.isCpuTurn)
                            game.gameScreen.humanSeconds += game.getMoveTimingInSeconds();
                        else
                            game.gameScreen.cpuSeconds += game.getMoveTimingInSeconds();

                        // The CPU is enabled only when moveMade is still true, meaning no BOTTOM
                        // promotion dialog is waiting, and the CPU now has the turn.
                        if (moveMade)
                            if (!game.gameScreen.canCpuMakeMove)
                                if (game.gameScreen.isCpuTurn)
                                    game.gameScreen.canCpuMakeMove = true;

                        // The turn sound plays unless the CPU moves next in a human-vs-CPU game.
                        if (game.gameScreen.isCpuTurn && game.gameScreen.isGameHumanVsCpu) {
                            // Do nothing
                        } else
                            game.playPlayerTurnSound();

                        // Hints are rebuilt only when the non-CPU side is to move, clearing the
                        // old list first.
                        if (!game.gameScreen.isCpuTurn) {
                            game.gameScreen.hints.clear();
                            game.gameScreen.calculateHintsMove();
                        }
                    }
                }));
        // The actions run on fromBox during later stage updates; this method returns before any of
        // them fires.
        fromBox.addAction(sequence);
    }

    /**
     * Collects the non-null pieces in row-major order, starting with row 0; a board with no pieces
     * gives an empty list.
     */
    public ArrayList<Piece> getPiecesList(Board board) {
        ArrayList<Piece> tempPiecesList = new ArrayList<Piece>();
        for (int i = 0; i < board.cells.length; i++) {
            for (int j = 0; j < board.cells[0].length; j++) {
                Piece piece = board.cells[i][j].getPiece();
                if (piece != null) {
                    tempPiecesList.add(piece);
                }
            }
        }
        return tempPiecesList;
    }

    /**
     * Scans every box and counts the pieces matching both side and type; the rook, knight, bishop
     * and queen counts below follow the same pattern, and a side with none gives 0.
     */
    int getPawnCount(Board board, Piece.PiecePosition position) {
        int pawnCount = 0;
        for (int i = 0; i < board.cells.length; i++) {
            for (int j = 0; j < board.cells[0].length; j++) {
                Box box = board.cells[i][j];
                Piece piece = box.getPiece();

                if (piece != null)
                    if (piece.getPosition() == position)
                        if (piece.getType() == Piece.PieceType.PAWN)
                            pawnCount += 1;
            }
        }
        return pawnCount;
    }

    int getRookCount(Board board, Piece.PiecePosition position) {
        int rookCount = 0;
        for (int i = 0; i < board.cells.length; i++) {
            for (int j = 0; j < board.cells[0].length; j++) {
                Box box = board.cells[i][j];
                Piece piece = box.getPiece();

                if (piece != null)
                    if (piece.getPosition() == position)
                        if (piece.getType() == Piece.PieceType.ROOK)
                            rookCount += 1;
            }
        }
        return rookCount;
    }
    int getKnightCount(Board board, Piece.PiecePosition position) {
        int knightCount = 0;
        for (int i = 0; i < board.cells.length; i++) {
            for (int j = 0; j < board.cells[0].length; j++) {
                Box box = board.cells[i][j];
                Piece piece = box.getPiece();

                if (piece != null)
                    if (piece.getPosition() == position)
                        if (piece.getType() == Piece.PieceType.KNIGHT)
                            knightCount += 1;
            }
        }
        return knightCount;
    }

    int getBishopCount(Board board, Piece.PiecePosition position) {
        int bishopCount = 0;
        for (int i = 0; i < board.cells.length; i++) {
            for (int j = 0; j < board.cells[0].length; j++) {
                Box box = board.cells[i][j];
                Piece piece = box.getPiece();

                if (piece != null)
                    if (piece.getPosition() == position)
                        if (piece.getType() == Piece.PieceType.BISHOP)
                            bishopCount += 1;
            }
        }
        return bishopCount;
    }

    int getQueenCount(Board board, Piece.PiecePosition position) {
        int queenCount = 0;
        for (int i = 0; i < board.cells.length; i++) {
            for (int j = 0; j < board.cells[0].length; j++) {
                Box box = board.cells[i][j];
                Piece piece = box.getPiece();

                if (piece != null)
                    if (piece.getPosition() == position)
                        if (piece.getType() == Piece.PieceType.QUEEN)
                            queenCount += 1;
            }
        }
        return queenCount;
    }

    /**
     * Moves the rook half of a castling move. It shares the slide, snap-back and check tests of
     * makeMoveOnGameBoard, but plays no move sound and handles no capture or promotion. It leaves
     * moveMade, the Player lists, lastMoved, the turn, the clocks and the hints unchanged. The
     * destination box is overwritten without any capture step.
     */
    public void makeRookMoveDuringCastling(final Board board, final Move bestMove) {

        // Update
        game.gameScreen.isTopPositionChecked = false;
        game.gameScreen.isBottomPositionChecked = false;
        // Calculate positions
        final Box fromBox = board.cells[bestMove.fromRow][bestMove.fromCol];
        final Box toBox = board.cells[bestMove.toRow][bestMove.toCol];

        // The rook move gets an undo entry of its own.
        game.gameScreen.undoStack.push(new History(fromBox.getPiece(), toBox.getPiece(), bestMove.fromRow, bestMove.fromCol, bestMove.toRow, bestMove.toCol));

        final float x = fromBox.getX();
        final float y = fromBox.getY();

        // Update king and rook castling status
        if (((fromBox.getPiece().getType() == Piece.PieceType.KING) || (fromBox.getPiece().getType() == Piece.PieceType.ROOK)) && !fromBox.getPiece().isAlreadyMoved)
            fromBox.getPiece().isAlreadyMoved = true;

        SequenceAction sequence = Actions.sequence(
                Actions.moveTo(
                        toBox.getX(),
                        toBox.getY(),
                        0.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Transfer
                        toBox.setPiece(fromBox.getPiece());
                        toBox.setOccupied(true);
                        // Update position
                        toBox.getPiece().setI(bestMove.toRow);
                        toBox.getPiece().setJ(bestMove.toCol);
                        // Clear previous cell
                        fromBox.setPiece(null);
                        fromBox.setOccupied(false);

                        if (Piece.isCheck(game.gameScreen.board, Piece.PiecePosition.TOP)) {
                            if (!game.gameScreen.isGameHumanVsCpu)
                                game.playCheckSound();
                            game.gameScreen.isTopPositionChecked = true;
                            if (!game.gameScreen.isTopKingAlreadyChecked)
                                game.gameScreen.isTopKingAlreadyChecked = true;
                        }

                        if (Piece.isCheck(game.gameScreen.board, Piece.PiecePosition.BOTTOM)) {
                            game.playCheckSound();
                            game.gameScreen.isBottomPositionChecked = true;
                            if (!game.gameScreen.isBottomKingAlreadyChecked)
                                game.gameScreen.isBottomKingAlreadyChecked = true;
                        }

                        // Check top side for checkmate or stalemate
                        if (!game.gameScreen.isCpuTurn) {
                            // This method does not change the turn, so the side tested follows
                            // isCpuTurn as it stands when this action fires.
                            int issue = Piece.isCheckmateOrStalemate(game.gameScreen.board, Piece.PiecePosition.TOP);
                            if (issue != -1) {
                                if (issue == 0) {
                                    game.playCheckMateSound();
                                    game.gameScreen.isCheckMate = true;
                                }

                                if (issue == 1) {
                                    game.playStaleMateSound();
                                    game.gameScreen.isTopStaleMate = true;
                                }
                            }
                        }

                        // Check bottom side for checkmate or stalemate
                        if (game.gameScreen.isCpuTurn) {
                            int issue = Piece.isCheckmateOrStalemate(game.gameScreen.board, Piece.PiecePosition.BOTTOM);
                            if (issue != -1) {
                                if (issue == 0) {
                                    game.playCheckMateSound();
                                    game.gameScreen.isCheckMate = true;
                                }

                                if (issue == 1) {
                                    game.playStaleMateSound();
                                    game.gameScreen.isBottomStaleMate = true;
                                }
                            }
                        }
                    }
                }),

                Actions.moveTo(x, y, 0.01f));
        // As with a normal move, the rook's source box slides and then returns to its square, now
        // empty.
        fromBox.addAction(sequence);
    }
}
