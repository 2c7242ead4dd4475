/*
 * Full-screen rules page: a background and a title image fixed at the top, with a scroll pane
 * below them holding a single-column table of chess rule text and figure images. Text and figures
 * alternate, each in its own row, so the order on screen is the order of the add calls. The page
 * closes through the back-press hook or any other hide call, and each hide shows an interstitial
 * ad after the base dialog hides.
 */
package com.beltenex.catur.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.beltenex.catur.ChessGame;

public class Rules extends MyDialog {
	private ChessGame game;
	
	public Rules(ChessGame game) { 
		super(game.font31, Color.WHITE);
		
		this.game = game;
		
		Image bg = new Image( game.skin.getDrawable("bg") );
		bg.setPosition(0, 0);
		// The background is added first, so it is drawn beneath the title and the scroll pane.
		addActor(bg);
		
		Image ruleN = new Image( game.skin.getDrawable("rules") );
		// The title starts at y 1060, 10 units above the top of the scroll pane, which spans y 0
		// to 1050, so scrolled text stays below the title's base.
		ruleN.setPosition(40, 1060);
		addActor(ruleN);
		
		Table table = new Table();
		// Top alignment keeps the first paragraph at the top of the pane. The column takes the
		// width of its widest row, and centre alignment places that column horizontally.
		table.align(Align.center | Align.top);
		
		ScrollPane pane = new ScrollPane(table);
		pane.setSmoothScrolling(true);
		pane.setPosition(5, 0);
		// The pane starts 5 units right of the left edge and is as wide as the game area, so its
		// right 5 units extend past the edge.
		pane.setSize(ChessGame.WIDTH, 1050);
		
		addActor(pane);
		
		// Line breaks are written into each string by hand, including words split across lines,
		// and the labels are not set to wrap. Editing the text means re-breaking its lines to keep
		// them within the screen width.
		Label lbl = new Label("Chess is played between two opponents who\nmove their pieces alternately on Chessboard.\nThe Chessboard is composed of an 8 x 8\ngrid of 64 equal squares. Chessboard is placed\nbetween the players in such a way that the\nnear corner square to the right of the player\nis White.\n", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
		table.add(lbl);
		table.row();
		
		// Figures are looked up by name in the game skin. A name missing from the skin makes the
		// lookup throw while the page is being built.
		Image allposition = new Image( game.skin.getDrawable("POSITION")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		table.add(allposition);
		table.row();
		
		// Each figure's caption, here fig. Chessboard, is the first line of the label that follows
		// the image, centred with leading spaces rather than by alignment. Moving a figure means
		// moving that first line of the next label with it.
		Label lbl1 = new Label("                          fig. Chessboard\n\nThe Player with the white pieces commences\nthe game. A player is said to have the move,\nwhen his opponent's move has been made.\n\n", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
		table.add(lbl1);
		table.row();
		
		// Section headings use the larger font40 and body text uses font31, all in colour e1d09d.
		// Each label builds its own style.
		Label lbl2 = new Label("OBJECTIVE", new Label.LabelStyle(game.font40, Color.valueOf("e1d09d")));
		table.add(lbl2);
		table.row();
		
		Label lbl3 = new Label("\n  The objective of each player is to place the op-\n  ponent's king under attack in such a way that\n  the opponent has no legal move. The oppone-\n  -nt whose king has been checkmated has lost\n  the game. If position is such that neither player\n  can possibly Checkmate, the game is drawn.\n\n  The eight vertical columns of squares are call-\n  ed files.The eight horizontal rows of squares\n  are called ranks. A straight line running from\n  one edge to an adjacent edge, is called diagonal.\n\n", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
		table.add(lbl3);
		table.row();
		
		Label lbl4 = new Label("MOVES OF PIECES", new Label.LabelStyle(game.font40, Color.valueOf("e1d09d")));
		table.add(lbl4);
		table.row();
		
		// Piece names such as BISHOP are part of the body label and centred with spaces, not
		// separate heading labels.
		Label lbl5 = new Label("\n                              BISHOP\nThe Bishop may move to any square along a\ndiagonal.", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
		table.add(lbl5);
		table.row();
		
		Image bishopPosition = new Image(game.skin.getDrawable("BISHOP")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		table.add(bishopPosition);
		table.row();
		
		Label lbl6 = new Label("                        fig. BISHOP\n\n                              ROOK\nThe Rook may move to any square along the\nfile or the rank on which it stands.", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
		table.add(lbl6);
		table.row();
		
		Image rookPosition = new Image(game.skin.getDrawable("ROOK")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		table.add(rookPosition);
		table.row();
		
		
		Label lbl7 = new Label("                           fig. ROOK\n\n                             QUEEN\nThe Queen may move to any square along  \nthe file, the rank or a diagonal on which it\nstands.", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
		table.add(lbl7);
		table.row();
		
		Image queenPosition = new Image(game.skin.getDrawable("QUEEN")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		table.add(queenPosition);
		table.row();
		
		Label lbl8 = new Label("                         fig. QUEEN\n\n                             KNIGHT\n The Knight may move to one of the squares\n nearest to that on which it stands but not on\n the same rank, file or diagonal.", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
		table.add(lbl8);
		table.row();
		
		Image knightPosition = new Image(game.skin.getDrawable("KNIGHT")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		table.add(knightPosition);
		table.row();
		
		Label lbl9 = new Label("                          fig. KNIGHT\n\n                                 PAWN\n  (a)The Pawn may move forward to the un-\n  occupied square immediately in front of it on\n  the same file, or\n  (b)on its first move the pawn may move as in\n  or alternatively, it may advance two squares\n  along the same file provided both squares are\n  unoccupied, or\n  (c)the pawn may move to a square occupied by\n  an opponent's piece, which is diagonally in\n  front of it on an adjacent file, capturing that\n  piece.", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
		table.add(lbl9);
		table.row();
		
		Image pawnPosition = new Image(game.skin.getDrawable("PAWN")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		table.add(pawnPosition);
		table.row();
		
		// This label continues the pawn rules (d) and (e), then opens the king section and ends at
		// way (1). Way (2) begins the label after the king figure.
		Label lbl10 = new Label("                          fig. PAWN\n\n(d)A pawn attacking a square crossed by an\nopponent's pawn which has advanced two\nsquares in one move from its original square\nmay capture this opponent's pawn as though\nthe latter had been moved only one square.\nThis capture is only legal on the move follow-\ning this advance and is called an 'enpassant'\ncapture.\n(e)When a pawn reaches the rank furthest\nfrom its starting position it must be exchan-\nged as part of same move on the same square\nfor a new Queen, Rook, Bishop or Knight of\nthe same colour.The player's choice is not\nrestricted to pieces that have been captured\npreviously. This exchange of a pawn for\nanother piece is called promotion and the\neffect of the new piece is immediate.\n\n                              KING\nThere are two different ways of moving the\nKing:\n(1)By moving to any adjoining square not\nattacked by one or more of the opponent's\npieces,", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
		table.add(lbl10);
		table.row();
		
		Image kingPosition = new Image(game.skin.getDrawable("KING")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		table.add(kingPosition);
		table.row();
		
		Label lbl11 = new Label("                          fig. KING\n\n(2)or By castling.This is a move of the king\nand either rook of the same colour along the\nplayer's first rank, counting as a single move\nof the king and executed as follows: the king\nis transferred from its original square to\nsquares towards rook on its original square,\nthen that rook is transferred to the square the\nking has just crossed.", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
		table.add(lbl11);
		table.row();
		
		
		Image rule2 = new Image(game.skin.getDrawable("rule-b")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		table.add(rule2);
		table.row();
		
		// The first line heads the castling figure above with two spaced titles. The trailing
		// blank lines leave empty space at the bottom of the scroll.
		Label lbl12 = new Label("      Before Castling               After Castling  \n\nCastling is only permissible if all of following\nconditions hold:\n\n1.The king and rook involved in castling must\nnot have previously moved,\n2.There must be no pieces between the king\nand the rook,\n3.The king may not currently be in check, nor\nmay the king pass through or end up in a\nsquare that is under attack by an enemy piece\n(though the rook is permitted to be under\nattack and to pass over an attacked square),\n4.The king and the rook must be on the same\nrank.\n\n\n\n", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
		table.add(lbl12);
		table.row();
	}
	
	@Override
	protected void onBackPressed() {
		hide();
	}
	
	@Override
	public void hide() {
		// The base hide runs before the ad is requested.
		super.hide();
		game.showInterstitialAds();
	}
}
