/*
 * Computer player that chooses a move by alpha-beta minimax over cloned boards, scoring leaf
 * positions by weighted material difference. makeMove lists its side's legal moves and applies
 * each to a clone. It then scores every clone on a pool of five threads with evaluatePosition at
 * the configured depth, plays one of the best-scoring moves on the game board, and updates the
 * game screen's check, checkmate, stalemate and game-over flags. makeMove2 runs the mirrored
 * search for BOTTOM one ply deep and returns the tied best moves without playing any.
 */
package com.beltenex.catur.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.beltenex.catur.ChessGame;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MinimaxAI2 extends Player implements AI {

    /**
     * Running application, used to set flags on its gameScreen after a move is played.
     */
    private ChessGame game;
    /**
     * Plies searched below each candidate move by makeMove; with 0, each resulting board is scored
     * directly by evaluate.
     */
    private int DEPTH;

    public MinimaxAI2(Board board, Piece.PiecePosition position, boolean isWhite, int depth) {
        super(board, position, isWhite);
        // Casts the current libGDX listener, so this object must be built after the application
        // has started and its listener must be a ChessGame.
        this.game = (ChessGame) Gdx.app.getApplicationListener();
        this.DEPTH = depth;
    }

    /**
     * Collects the legal moves of every piece on the given side, in the order getPiecesList
     * returns the pieces; callers match moves to scores by this index order.
     */
    public ArrayList<Move> generateAllValidMoves(Board board, Piece.PiecePosition position) {
        ArrayList<Piece> list = board.getPiecesList(board);
        ArrayList<Move> possibleMoves = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            Piece piece = list.get(i);

            if (piece.getPosition() == position) {
                ArrayList<Move> moves = piece.generatePossibleValidMoves(board, piece);
                possibleMoves.addAll(moves);
            }
        }
        return possibleMoves;
    }

    /**
     * Scores each BOTTOM move by one ply of TOP replies under evaluatePosition2, then returns
     * every move tied for the highest score, or an empty list when BOTTOM has no legal move.
     */
    public ArrayList<Move> makeMove2(Board b) {
        ArrayList<Board> possibleBoards = new ArrayList<>();

        ArrayList<Move> moves = generateAllValidMoves(b, Piece.PiecePosition.BOTTOM);

        for (int i = 0; i < moves.size(); i++) {
            Move move = moves.get(i);

            Board clone = b.cloneBoard(b);
            clone.makeMoveOnCloneBoard(clone, move);
            possibleBoards.add(clone);
        }

        ArrayList<Integer> list = new ArrayList<>();

        for (int i = 0; i < possibleBoards.size(); i++) {
            Board finalBoard = possibleBoards.get(i);
            list.add(evaluatePosition2(finalBoard, Integer.MIN_VALUE, Integer.MAX_VALUE, 1, false));
        }

        ArrayList<Move> bestMoves = new ArrayList<>();

        if (list.size() != 0) {
            // Only the value is needed here: whichever tied index is drawn holds the same maximum,
            // and the loop below keeps every move equal to it.
            Integer maxHeuristic = list.get(getIndexForMaxHeuristic(list));
            for (int i = 0; i <  list.size(); i++) {
                if (list.get(i).equals(maxHeuristic)) {
                    bestMoves.add(moves.get(i));
                }
            }
        }
        return bestMoves;
    }

    /**
     * Runs the whole search on a new thread so the caller returns at once; the game board and
     * screen flags are then updated from that thread.
     */
    @Override
    public void makeMoveInBackground(Board b) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                makeMove(b);
            }
        }).start();
    }

    @Override
    public void makeMove(Board b) {

        ArrayList<Board> possibleBoards = new ArrayList<>();

        // Candidate moves for this player's own side; index i of moves, possibleBoards and list
        // refers to the same move throughout.
        ArrayList<Move> moves = generateAllValidMoves(b, getPosition());

        for (int i = 0; i < moves.size(); i++) {
            Move move = moves.get(i);

            Board clone = b.cloneBoard(b);
            clone.makeMoveOnCloneBoard(clone, move);
            possibleBoards.add(clone);
        }

        // Filled with zeros so each task can set its own index; calling set on an index that was
        // never added would throw IndexOutOfBoundsException.
        ArrayList<Integer> list = new ArrayList<>(possibleBoards.size());

        for (int i = 0; i < possibleBoards.size(); i++) {
            list.add(0);
        }

        ExecutorService executorService = Executors.newFixedThreadPool(5);

        for (int i = 0; i < possibleBoards.size(); i++) {

            final Board finalBoard = possibleBoards.get(i);
            // Each task writes only slot finalI, so no two tasks write the same slot.
            final int finalI = i;

            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Starts on the minimizing branch, which expands BOTTOM replies, and uses the
                    // full integer window.
                    list.set(finalI, evaluatePosition(finalBoard, Integer.MIN_VALUE, Integer.MAX_VALUE, DEPTH, false));
                }
            });
        }

        // After shutdown no new tasks are accepted but queued ones still run, so isTerminated
        // turns true only once every score is in list.
        executorService.shutdown();

        // wait until every evaluation has finished
        while (true)
            if (executorService.isTerminated())
                break;

        // A result of -1 means there was no legal move, which ends the game in the else branch.
        // For scores [4, 9, 9] the index is 1 or 2.
        int bestIndex = getIndexForMaxHeuristic(list);
        Move bestMove = bestIndex != -1 ? moves.get(bestIndex) : null;

        if (bestMove != null) {
            b.makeMoveOnGameBoard(b, bestMove);
            game.gameScreen.setNullDrawables();

            // After the move, TOP's check flag is cleared, and BOTTOM's is raised if BOTTOM's king
            // is now attacked.
            if (game.gameScreen.isTopPositionChecked)
                game.gameScreen.isTopPositionChecked = false;
            if (Piece.isCheck(b, Piece.PiecePosition.BOTTOM))
                game.gameScreen.isBottomPositionChecked = true;
            // Code 0 marks checkmate and 1 marks stalemate for BOTTOM; -1 leaves the flags
            // unchanged.
            int checkmateOrStalemate = Piece.isCheckmateOrStalemate(b, Piece.PiecePosition.BOTTOM);
            if (checkmateOrStalemate != -1) {
                if (checkmateOrStalemate == 0)
                    game.gameScreen.isCheckMate = true;
                if (checkmateOrStalemate == 1)
                    game.gameScreen.isBottomStaleMate = true;
            }
        } else {
            game.gameScreen.isGameOver = true;
        }
    }

    /**
     * Alpha-beta minimax: the minimizing branch expands BOTTOM moves and lowers beta, the
     * maximizing branch expands TOP moves and raises alpha, and depth 0 returns the evaluate
     * score. A side with no legal moves returns its bound unchanged, so under the full window
     * passed by makeMove a BOTTOM side that cannot move scores Integer.MAX_VALUE.
     */
    public int evaluatePosition(Board b, int alpha, int beta, int depth, boolean maximizingPlayer) {

        if (depth != 0) {
            if (!maximizingPlayer) {
                ArrayList<Move> moves = generateAllValidMoves(b, Piece.PiecePosition.BOTTOM);
                for (int i = 0; i < moves.size(); i++) {
                    Move move = moves.get(i);
                    Board clone = b.cloneBoard(b);
                    clone.makeMoveOnCloneBoard(clone, move);
                    int score = evaluatePosition(clone, alpha, beta, depth-1, !maximizingPlayer);
                    // Cutoff: the maximizer above already has alpha, so this branch cannot raise
                    // it, and BOTTOM's remaining moves are skipped.
                    if (score <= alpha)
                        return alpha;
                    if (score < beta)
                        beta = score;
                }
                return alpha = beta;
            } else {
                ArrayList<Move> moves = generateAllValidMoves(b, Piece.PiecePosition.TOP);
                for (int i = 0; i < moves.size(); i++) {
                    Move move = moves.get(i);
                    Board clone = b.cloneBoard(b);
                    clone.makeMoveOnCloneBoard(clone, move);
                    int score = evaluatePosition(clone, alpha, beta, depth-1, !maximizingPlayer);
                    // Cutoff: the minimizer above will not accept more than beta, so TOP's
                    // remaining moves are skipped.
                    if (score >= beta)
                        return alpha = beta;
                    if (score > alpha)
                        alpha = score;
                }
                return alpha;
            }
        } else {
            return alpha = evaluate(b);
        }
    }

    /**
     * Same search with the sides swapped. maximizingPlayer true expands BOTTOM moves and raises
     * alpha, while false expands TOP moves and lowers beta. Leaves are scored by evaluate2.
     */
    public int evaluatePosition2(Board b, int alpha, int beta, int depth, boolean maximizingPlayer) {

        if (depth != 0) {
            if (!maximizingPlayer) {
                ArrayList<Move> moves = generateAllValidMoves(b, Piece.PiecePosition.TOP);
                for (int i = 0; i < moves.size(); i++) {
                    Move move = moves.get(i);
                    Board clone = b.cloneBoard(b);
                    clone.makeMoveOnCloneBoard(clone, move);
                    int score = evaluatePosition2(clone, alpha, beta, depth-1, !maximizingPlayer);
                    if (score <= alpha)
                        return alpha;
                    if (score < beta)
                        beta = score;
                }
                return alpha = beta;
            } else {
                ArrayList<Move> moves = generateAllValidMoves(b, Piece.PiecePosition.BOTTOM);
                for (int i = 0; i < moves.size(); i++) {
                    Move move = moves.get(i);
                    Board clone = b.cloneBoard(b);
                    clone.makeMoveOnCloneBoard(clone, move);
                    int score = evaluatePosition2(clone, alpha, beta, depth-1, !maximizingPlayer);
                    if (score >= beta)
                        return alpha = beta;
                    if (score > alpha)
                        alpha = score;
                }
                return alpha;
            }
        } else {
            return alpha = evaluate2(b);
        }
    }

    /**
     * Material balance from TOP's side: TOP's weighted piece counts minus BOTTOM's, with the two
     * 1000 terms cancelling. Example: TOP with a queen and two pawns against BOTTOM with a rook
     * and three pawns gives 30 + 2 - 10 - 3 = 19.
     */
    private int evaluate(Board b) {
        int queenWeight = 30;
        int rookWeight = 10;
        int knightWeight = 5;
        int bishopWeight = 5;
        int pawnWeight = 1;

        int result = 1000 + (b.getQueenCount(b, Piece.PiecePosition.TOP)*queenWeight) + (b.getRookCount(b, Piece.PiecePosition.TOP)*rookWeight)
                + (b.getKnightCount(b, Piece.PiecePosition.TOP)*knightWeight) + (b.getBishopCount(b, Piece.PiecePosition.TOP)*bishopWeight)
                + (b.getPawnCount(b, Piece.PiecePosition.TOP)*pawnWeight) - 1000 - (b.getQueenCount(b, Piece.PiecePosition.BOTTOM)*queenWeight)
                - (b.getRookCount(b, Piece.PiecePosition.BOTTOM)*rookWeight) - (b.getKnightCount(b, Piece.PiecePosition.BOTTOM)*knightWeight)
                - (b.getBishopCount(b, Piece.PiecePosition.BOTTOM)*bishopWeight) - (b.getPawnCount(b, Piece.PiecePosition.BOTTOM)*pawnWeight);

        return result;
    }

    /**
     * Mirror of evaluate with the same weights, scoring BOTTOM's material minus TOP's, so on any
     * board it returns the negation of evaluate.
     */
    private int evaluate2(Board b) {
        int queenWeight = 30;
        int rookWeight = 10;
        int knightWeight = 5;
        int bishopWeight = 5;
        int pawnWeight = 1;

        int result = 1000 + (b.getQueenCount(b, Piece.PiecePosition.BOTTOM)*queenWeight) + (b.getRookCount(b, Piece.PiecePosition.BOTTOM)*rookWeight)
                + (b.getKnightCount(b, Piece.PiecePosition.BOTTOM)*knightWeight) + (b.getBishopCount(b, Piece.PiecePosition.BOTTOM)*bishopWeight)
                + (b.getPawnCount(b, Piece.PiecePosition.BOTTOM)*pawnWeight) - 1000 - (b.getQueenCount(b, Piece.PiecePosition.TOP)*queenWeight)
                - (b.getRookCount(b, Piece.PiecePosition.TOP)*rookWeight) - (b.getKnightCount(b, Piece.PiecePosition.TOP)*knightWeight)
                - (b.getBishopCount(b, Piece.PiecePosition.TOP)*bishopWeight) - (b.getPawnCount(b, Piece.PiecePosition.TOP)*pawnWeight);

        return result;
    }

    /**
     * Returns -1 for an empty list, otherwise a uniformly random index among those holding the
     * maximum; MathUtils.random includes both bounds, so every tied index can be drawn.
     */
    private int getIndexForMaxHeuristic(ArrayList<Integer> list) {
        int index;
        if (list.size() == 0) {
            index = -1;
        } else {
            ArrayList<Integer> maxHeuristicsIndexList = new ArrayList<>();
            int maxHeuristic = Integer.MIN_VALUE;

            for (int k = 0; k < list.size(); k++) {
                int temp = list.get(k);
                if (temp >= maxHeuristic)
                    maxHeuristic = temp;
            }

            for (int k = 0; k < list.size(); k++) {
                Integer n = list.get(k);

                // n is unboxed against the int maximum, so values are compared rather than Integer
                // identities.
                if (n == maxHeuristic) {
                    maxHeuristicsIndexList.add(k);
                }
            }

            index = maxHeuristicsIndexList.get(MathUtils.random(0, maxHeuristicsIndexList.size()-1));
        }
        return index;
    }
}
