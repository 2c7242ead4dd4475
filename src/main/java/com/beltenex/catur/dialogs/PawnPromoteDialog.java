/*
 * Lets the player choose what a pawn on the given Box becomes, showing bishop, queen, rook and
 * knight images in the artwork set that matches the board style and the side's colour. Clicking
 * one builds a sprite for that piece and replaces the pawn both on the Box and in the static
 * Player.pieces list. It then evaluates the opponent on game.gameScreen.board to set the check,
 * checkmate or stalemate flags and play their sounds. Every choice ends in hide(), which this
 * class overrides so that a waiting CPU can move again.
 */
package com.beltenex.catur.dialogs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.beltenex.catur.ChessGame;
import com.beltenex.catur.model.Bishop;
import com.beltenex.catur.model.Box;
import com.beltenex.catur.model.Knight;
import com.beltenex.catur.model.Piece;
import com.beltenex.catur.model.Player;
import com.beltenex.catur.model.Queen;
import com.beltenex.catur.model.Rook;

public class PawnPromoteDialog extends MyDialog {
	/**
	 * Option images; each click handler reads the image's drawable to decide which artwork set its
	 * sprite comes from.
	 */
	private Image queen;
	private Image rook;
	private Image knight;
	private Image bishop;
	private ChessGame game;
	/**
	 * Sprite for the chosen piece, shared by all four click handlers and reassigned on each click
	 * before it is used.
	 */
	private Sprite sprite;
	private Piece.PiecePosition opponentPosition;
	
	public PawnPromoteDialog(final ChessGame game, final boolean white, final Box target) {
		this.game = game;
		
		// opponentPosition is the side opposite the promoting piece, so it is the side whose king is
		// tested after promotion.
		if (target.getPiece().getPosition() == Piece.PiecePosition.TOP) {
			opponentPosition = Piece.PiecePosition.BOTTOM;
		} else {
			opponentPosition = Piece.PiecePosition.TOP;
		}
		
		// Dialog panel centred on (360, 640), drawn over the full-screen background painted in
		// draw.
		final Image bg = new Image(game.skin.getDrawable("dgdf"));
		bg.setPosition(360 - bg.getWidth() / 2, 640 - bg.getHeight() / 2);
		this.addActor(bg);
		
		// The brown board uses the W and B artwork, and any other board uses the G and DG artwork;
		// white picks the first set of each pair. Each name is tied to one piece role here and
		// matched again in that piece's click handler.
		if (game.getplayOnBrownBoard()) {
	        if (white) {
				bishop = new Image(game.skin.getDrawable("W3"));
				queen = new Image(game.skin.getDrawable("W2"));
				rook = new Image(game.skin.getDrawable("W4"));
				knight = new Image(game.skin.getDrawable("W5"));
			} else {
				bishop = new Image(game.skin.getDrawable("B3"));
				queen = new Image(game.skin.getDrawable("B2"));
				rook = new Image(game.skin.getDrawable("B4"));
				knight = new Image(game.skin.getDrawable("B5"));
			}
		} else {
	        if (white) {
	        	bishop = new Image(game.skin.getDrawable("G3"));
	            queen = new Image(game.skin.getDrawable("G2"));
	            rook = new Image(game.skin.getDrawable("G4"));
	            knight = new Image(game.skin.getDrawable("G5"));
	        } else {
	        	bishop = new Image(game.skin.getDrawable("DG3"));
	            queen = new Image(game.skin.getDrawable("DG2"));
	            rook = new Image(game.skin.getDrawable("DG4"));
	            knight = new Image(game.skin.getDrawable("DG5"));
	        }
        }

		// Captured before any handler runs, so the handlers still refer to the pawn, its square
		// and its side after target's piece has been replaced.
		final Piece originalPiece = target.getPiece();
		final int pieceI = target.getPiece().getI(); final int pieceJ = target.getPiece().getJ();
		final Piece.PiecePosition position = target.getPiece().getPosition();

		// All four options share the row at y = 570, except the rook, which is placed 6 units
		// lower at 564.
		float y = 570;

		bishop.setPosition(205, y); this.addActor(bishop);
		sprite = null;
		bishop.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				game.playClickSound();

				// Recovers the artwork set by comparing drawables by reference. The final else
				// covers the G set, so a drawable that matches none of the other three also yields
				// the G sprite.
				if (bishop.getDrawable() == game.skin.getDrawable("W3")) {
					sprite = new Sprite(game.skin.getSprite("W3"));
				} else if (bishop.getDrawable() == game.skin.getDrawable("B3")) {
                    sprite = new Sprite(game.skin.getSprite("B3"));
                } else if (bishop.getDrawable() == game.skin.getDrawable("DG3")) {
					sprite = new Sprite(game.skin.getSprite("DG3"));
				} else {
					sprite = new Sprite(game.skin.getSprite("G3"));
				}
					
				// Puts the new piece on the Box, keeping the pawn's square indices and side.
				target.setPiece(new Bishop(true, pieceI, pieceJ, Piece.PieceType.BISHOP, position, sprite));
				
				target.getPiece().setI(pieceI); target.getPiece().setJ(pieceJ);
				// Swaps the pawn for the new piece in the static Player.pieces list, so later
				// scans of that list see the promoted piece instead of the pawn.
				Player.pieces.remove(originalPiece); Player.pieces.add(target.getPiece());

				// Only the opponent is evaluated, since a promotion can put the other side's king
				// in check, checkmate or stalemate. The check flag that is set is the one for
				// opponentPosition.
				if (Piece.isCheck(game.gameScreen.board, opponentPosition)) {
					if (opponentPosition == Piece.PiecePosition.TOP) {
                        game.playCheckSound();
						game.gameScreen.isTopPositionChecked = true;
					} else {
                        game.playCheckSound();
						game.gameScreen.isBottomPositionChecked = true;
					}
					
					// A result of 0 from isCheckmateOrStalemate is treated as checkmate, and it is
					// tested only when the opponent is in check.
					if (Piece.isCheckmateOrStalemate(game.gameScreen.board, opponentPosition) == 0) {
                        game.playCheckMateSound();
						game.gameScreen.isCheckMate = true;
					}
				}

				// A result of 1 is treated as stalemate. It is tested whether or not the opponent
				// is in check, so when the opponent was in check, isCheckmateOrStalemate runs a
				// second time.
				if (Piece.isCheckmateOrStalemate(game.gameScreen.board, opponentPosition) == 1) {
                    game.playStaleMateSound();
					if (opponentPosition == Piece.PiecePosition.TOP) {
						game.gameScreen.isTopStaleMate = true;
					} else {
						game.gameScreen.isBottomStaleMate = true;
					}
				}
				
				// Closes the dialog through the overridden hide(), which can release the CPU to
				// move.
				hide();
			}
		});
		
		// The queen, rook and knight handlers repeat the bishop handler's steps, each with its own
		// piece class and artwork names.
		queen.setPosition(285, y); this.addActor(queen);
		queen.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				game.playClickSound();

				if (queen.getDrawable() == game.skin.getDrawable("W2")) {
					sprite = new Sprite(game.skin.getSprite("W2"));
				} else  if (queen.getDrawable() == game.skin.getDrawable("B2")) {
                    sprite = new Sprite(game.skin.getSprite("B2"));
                } else if (queen.getDrawable() == game.skin.getDrawable("DG2")) {
					sprite = new Sprite(game.skin.getSprite("DG2"));
				} else {
					sprite = new Sprite(game.skin.getSprite("G2"));
				}
					
				target.setPiece(new Queen(true, pieceI, pieceJ, Piece.PieceType.QUEEN, position, sprite));
				
				target.getPiece().setI(pieceI); target.getPiece().setJ(pieceJ);
				Player.pieces.remove(originalPiece); Player.pieces.add(target.getPiece());

				if (Piece.isCheck(game.gameScreen.board, opponentPosition)) {
					if (opponentPosition == Piece.PiecePosition.TOP) {
                        game.playCheckSound();
						game.gameScreen.isTopPositionChecked = true;
					} else {
                        game.playCheckSound();
						game.gameScreen.isBottomPositionChecked = true;
					}
					
					if (Piece.isCheckmateOrStalemate(game.gameScreen.board, opponentPosition) == 0) {
                        game.playCheckMateSound();
						game.gameScreen.isCheckMate = true;
					}
				}

				if (Piece.isCheckmateOrStalemate(game.gameScreen.board, opponentPosition) == 1) {
                    game.playStaleMateSound();
					if (opponentPosition == Piece.PiecePosition.TOP) {
						game.gameScreen.isTopStaleMate = true;
					} else {
						game.gameScreen.isBottomStaleMate = true;
					}
				}
				
				hide();
			}
		});
		
		rook.setPosition(365, y - 6); this.addActor(rook);
		rook.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				game.playClickSound();

				if (rook.getDrawable() == game.skin.getDrawable("W4")) {
					sprite = new Sprite(game.skin.getSprite("W4"));
				} else  if (rook.getDrawable() == game.skin.getDrawable("B4")) {
                    sprite = new Sprite(game.skin.getSprite("B4"));
                } else if (rook.getDrawable() == game.skin.getDrawable("DG4")) {
					sprite = new Sprite(game.skin.getSprite("DG4"));
				} else {
					sprite = new Sprite(game.skin.getSprite("G4"));
				}
					
				target.setPiece(new Rook(true, pieceI, pieceJ, Piece.PieceType.ROOK, position, sprite));
				
				target.getPiece().setI(pieceI); target.getPiece().setJ(pieceJ);
				Player.pieces.remove(originalPiece); Player.pieces.add(target.getPiece());

				if (Piece.isCheck(game.gameScreen.board, opponentPosition)) {
					if (opponentPosition == Piece.PiecePosition.TOP) {
                        game.playCheckSound();
						game.gameScreen.isTopPositionChecked = true;
					} else {
                        game.playCheckSound();
						game.gameScreen.isBottomPositionChecked = true;
					}

					if (Piece.isCheckmateOrStalemate(game.gameScreen.board, opponentPosition) == 0) {
                        game.playCheckMateSound();
						game.gameScreen.isCheckMate = true;
					}
				}

				if (Piece.isCheckmateOrStalemate(game.gameScreen.board, opponentPosition) == 1) {
                    game.playStaleMateSound();
					if (opponentPosition == Piece.PiecePosition.TOP) {
						game.gameScreen.isTopStaleMate = true;
					} else {
						game.gameScreen.isBottomStaleMate = true;
					}
				}
				
				hide();
			}
		});

		knight.setPosition(445, y); this.addActor(knight);
		knight.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				game.playClickSound();

				if (knight.getDrawable() == game.skin.getDrawable("W5")) {
					sprite = new Sprite(game.skin.getSprite("W5"));
				} else  if (knight.getDrawable() == game.skin.getDrawable("B5")) {
                    sprite = new Sprite(game.skin.getSprite("B5"));
                } else if (knight.getDrawable() == game.skin.getDrawable("DG5")) {
					sprite = new Sprite(game.skin.getSprite("DG5"));
				} else {
					sprite = new Sprite(game.skin.getSprite("G5"));
				}
					
				target.setPiece(new Knight(true, pieceI, pieceJ, Piece.PieceType.KNIGHT, position, sprite));
				
				target.getPiece().setI(pieceI); target.getPiece().setJ(pieceJ);
				Player.pieces.remove(originalPiece); Player.pieces.add(target.getPiece());

				if (Piece.isCheck(game.gameScreen.board, opponentPosition)) {
					if (opponentPosition == Piece.PiecePosition.TOP) {
                        game.playCheckSound();
						game.gameScreen.isTopPositionChecked = true;
					} else {
                        game.playCheckSound();
						game.gameScreen.isBottomPositionChecked = true;
					}

					if (Piece.isCheckmateOrStalemate(game.gameScreen.board, opponentPosition) == 0) {
                        game.playCheckMateSound();
						game.gameScreen.isCheckMate = true;
					}
				}

				if (Piece.isCheckmateOrStalemate(game.gameScreen.board, opponentPosition) == 1) {
                    game.playStaleMateSound();
					if (opponentPosition == Piece.PiecePosition.TOP) {
						game.gameScreen.isTopStaleMate = true;
					} else {
						game.gameScreen.isBottomStaleMate = true;
					}
				}

				hide();
			}
		});
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Paints the full-screen game background under the dialog's actors, so the board behind is
		// covered while a piece is being chosen.
		game.drawBackground(batch, 0, 0, ChessGame.WIDTH, ChessGame.HEIGHT);
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void hide() {
		// Re-enables the CPU move only when it is the CPU's turn and its move is currently held
		// back; otherwise the flag is left as it is. This runs before super.hide() on every close,
		// including each promotion choice.
		if (!this.game.gameScreen.canCpuMakeMove && this.game.gameScreen.isCpuTurn) {
			this.game.gameScreen.canCpuMakeMove = true;
		}
		
		super.hide();
	}
}
