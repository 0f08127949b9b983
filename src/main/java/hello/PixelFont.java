/*
 * Draws text in a bitmap font stored as a byte atlas resource. In the atlas, byte 1 selects the
 * first colour, 2 selects the second, and any other value leaves the pixel transparent. encodeText
 * turns a String into bytes that are charTable indices minus 127, with 127 reserved for a line
 * break. drawText decodes them, fills a scratch ARGB buffer per glyph and passes it to drawRuns,
 * which issues one clipped drawRGB per run of non-zero pixels. A null Graphics turns drawText into
 * a measurer, which measureText, drawCenteredText and drawWrappedText use. The atlas is loaded on
 * the first draw and kept in a static field that every call shares.
 */
package hello;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class PixelFont {
	/**
	 * Null until the first drawText or drawWrappedText call loads it; after that every draw reuses
	 * the same array.
	 */
	private static byte[] fontData = null;
	/**
	 * Position in this table is the glyph index shared by topTable, heightTable and widthTable and
	 * by the atlas cell layout. encodeText stores index - 127, so 'a' at index 0 becomes byte
	 * -127, and drawText adds 127 back to get 0.
	 */
	private static final char[] charTable = new char[]{'a', '\u1ea4', '\u1ec3', 'l', '\u01a1', '\u00da', '2', ':', '\u1eef', '\u00e1',
			'\u1ea6', '\u00ca', 'L', '\u1edb', '\u00d9', '3', ';', '\u1eee', '\u00e0', '\u1eac', '\u1ebe', 'm',
			'\u1edd', '\u1ee4', '4', '{', '\u00f5', '\u1ea1', '\u1ea8', '\u1ec0', 'M', '\u1ee3', '\u1ee6', '5', '}',
			'\u00d5', '\u1ea3', 'b', '\u1ec6', 'n', '\u1edf', '\u01b0', '6', '[', '\u1ed7', 'A', 'B', '\u1ec2', 'N',
			'\u01a0', '\u1ee9', '7', ']', '\u1ed6', '\u00c1', 'c', 'f', 'o', '\u1eda', '\u1eeb', '8', '<', '\u1ee1',
			'\u00c0', 'C', 'F', '\u00f3', '\u1edc', '\u1ef1', '9', '>', '\u1ee0', '\u1ea0', 'd', 'g', '\u00f2',
			'\u1ee2', '\u1eed', '!', ',', '\u0129', '\u1ea2', 'D', 'G', '\u1ecd', '\u1ede', '\u01af', '@', '.',
			'\u0128', '\u0103', '\u0111', 'h', '\u1ecf', 'p', '\u1ee8', '#', '|', '\u1ef5', '\u1eaf', '\u0110', 'H',
			'O', 'P', '\u1eea', '$', '\\', '\u00fd', '\u1eb1', 'e', 'i', '\u00d3', 'q', '\u1ef0', '%', '`', '\u1ef3',
			'\u1eb7', '\u00e9', '\u00ed', '\u00d2', 'Q', '\u1eec', '^', '~', '\u1ef7', '\u1eb3', '\u00e8', '\u00ec',
			'\u1ecc', 'r', 'v', '&', '\u00e3', '\u1ef9', '\u0102', '\u1eb9', '\u1ecb', '\u1ece', 'R', 'V', '*',
			'\u00c3', '\u1ef4', '\u1eae', '\u1ebb', '\u1ec9', '\u00f4', 's', 'w', '(', '\u0103', '\u00dd', '\u1eb0',
			'E', 'I', '\u1ed1', 'S', 'W', ')', '\u1eb4', '\u1ef2', '\u1eb6', '\u00c9', '\u00cd', '\u1ed3', 't', 'x',
			'-', '\u1eab', '\u1ef6', '\u1eb2', '\u00c8', '\u00cc', '\u1ed9', 'T', 'X', '_', '\u1eaa', '\u1ef8',
			'\u00e2', '\u1eb8', '\u1eca', '\u1ed5', 'u', 'y', '+', '\u1ebd', '\u00c8', '\u1ea5', '\u1eba', '\u1ec8',
			'\u00d4', '\u00fa', 'Y', '=', '\u1ebc', '\u00c8', '\u1ea7', '\u00ea', 'j', '\u1ed0', '\u00f9', 'z', '\'',
			'\u1ec5', '\u00c8', '\u1ead', '\u1ebf', 'J', '\u1ed2', '\u1ee5', 'Z', '"', '\u1ec4', '\u00c8', '\u1ea9',
			'\u1ec1', 'k', '\u1ed8', '\u1ee7', '0', '?', '\u0169', '\u00c8', '\u00c2', '\u1ec7', 'K', '\u1ed4', 'U',
			'1', '/', '\u0168', '\u00c8'};
	/**
	 * Per glyph, the first row inside its 17-row cell that is copied and drawn; pixelBuffer rows
	 * above it are left untouched.
	 */
	private static final int[] topTable = new int[]{7, 2, 2, 5, 6, 2, 5, 6, 4, 4, 2, 2, 5, 4, 2, 5, 6, 2, 4, 2, 2, 7, 4, 5, 5, 3, 4,
			7, 0, 2, 5, 6, 1, 5, 3, 2, 3, 5, 2, 7, 3, 6, 5, 4, 2, 5, 5, 0, 5, 4, 4, 5, 4, 0, 2, 7, 5, 7, 2, 4, 5, 6, 4,
			2, 5, 5, 4, 2, 6, 5, 6, 2, 5, 5, 7, 4, 4, 3, 5, 12, 4, 1, 5, 5, 7, 1, 4, 16, 11, 2, 4, 4, 5, 3, 7, 2, 3, 3,
			7, 2, 5, 5, 5, 5, 2, 4, 3, 4, 2, 7, 5, 2, 7, 4, 3, 3, 4, 4, 4, 4, 2, 4, 1, 7, 9, 3, 2, 4, 4, 5, 7, 7, 2, 4,
			4, 2, 7, 5, 1, 5, 5, 7, 2, 5, 0, 3, 3, 4, 7, 7, 5, 2, 2, 0, 5, 5, 4, 5, 5, 5, 0, 2, 2, 2, 2, 4, 5, 7, 10, 2,
			1, 0, 2, 2, 4, 5, 5, 12, 0, 2, 4, 5, 5, 2, 7, 7, 7, 4, 100, 4, 1, 1, 2, 4, 5, 6, 2, 100, 4, 4, 5, 2, 4, 7,
			0, 2, 100, 4, 4, 5, 2, 7, 5, 0, 0, 100, 2, 4, 5, 2, 3, 5, 5, 4, 100, 2, 4, 5, 0, 5, 5, 3, 2, 100};
	/**
	 * 16x16 bitmap, row-major with index row << 4 | column, read only for glyph 87. Here 1 paints
	 * color2 and 2 paints color1, the reverse of the atlas bytes; 0 stays transparent.
	 */
	private static final int[] flagTable = new int[]{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 2, 2, 2, 1,
			1, 0, 0, 0, 0, 0, 0, 1, 2, 2, 1, 1, 1, 1, 1, 2, 2, 1, 0, 0, 0, 0, 1, 2, 1, 1, 0, 1, 1, 1, 0, 1, 1, 2, 1, 0,
			0, 1, 2, 1, 0, 1, 1, 2, 2, 2, 1, 2, 1, 2, 2, 1, 0, 1, 2, 1, 1, 2, 2, 1, 1, 1, 2, 2, 1, 1, 2, 1, 1, 2, 1, 0,
			1, 2, 1, 0, 0, 0, 1, 2, 1, 1, 2, 1, 1, 2, 1, 1, 2, 1, 0, 0, 0, 1, 2, 1, 0, 1, 2, 1, 1, 2, 1, 1, 2, 1, 0, 0,
			0, 1, 2, 1, 0, 1, 2, 1, 1, 2, 1, 1, 2, 1, 0, 0, 0, 1, 2, 1, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 1, 1, 2, 2, 1,
			1, 2, 1, 0, 0, 1, 2, 1, 0, 1, 2, 2, 2, 1, 2, 2, 2, 1, 1, 0, 0, 1, 2, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1, 1, 2, 1,
			0, 0, 1, 2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 0, 0, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0, 0, 0, 0,
			0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0};
	/**
	 * Scratch ARGB pixels for that 16x16 glyph, refilled on each draw of it and passed to drawRuns
	 * with a scan of 16.
	 */
	private static int[] colorBuffer = new int[256];
	/**
	 * Rows copied per glyph, counted from its topTable row; top plus height has to stay within 17
	 * so that row * 11 + column stays inside pixelBuffer.
	 */
	private static final int[] heightTable = new int[]{8, 13, 13, 10, 9, 13, 10, 10, 11, 11, 13, 13, 10, 11, 13, 10, 11, 13, 11, 15, 13, 8,
			11, 12, 10, 14, 11, 10, 15, 13, 10, 11, 14, 10, 14, 13, 12, 10, 15, 8, 12, 9, 10, 13, 13, 10, 10, 15, 10,
			11, 11, 10, 13, 15, 13, 8, 10, 8, 13, 11, 10, 7, 11, 13, 10, 10, 11, 13, 11, 10, 7, 13, 12, 10, 10, 11, 13,
			12, 10, 5, 11, 14, 10, 10, 10, 14, 11, -99, 4, 13, 11, 11, 10, 12, 10, 13, 13, 14, 10, 13, 10, 10, 10, 10,
			13, 12, 12, 13, 13, 8, 10, 13, 10, 13, 12, 4, 13, 13, 11, 11, 13, 11, 14, 8, 4, 14, 13, 11, 11, 12, 8, 8,
			13, 11, 13, 13, 10, 12, 14, 10, 10, 7, 13, 12, 15, 12, 12, 11, 8, 8, 11, 13, 13, 15, 10, 10, 11, 10, 10, 11,
			15, 13, 15, 13, 13, 11, 10, 8, 3, 13, 14, 15, 13, 13, 13, 10, 10, 3, 15, 13, 11, 12, 12, 13, 8, 10, 7, 11,
			-99, 11, 14, 14, 13, 11, 10, 7, 13, -99, 11, 11, 12, 13, 11, 8, 5, 13, -99, 13, 11, 10, 13, 10, 10, 5, 15,
			-99, 13, 11, 10, 15, 12, 10, 10, 11, -99, 13, 13, 10, 15, 10, 10, 12, 13, -99};
	/**
	 * Columns read from each 11-byte row of a glyph's cell; also the pen advance, which is one
	 * less when color1 has zero alpha.
	 */
	private static final int[] widthTable = new int[]{7, 8, 8, 4, 8, 8, 7, 3, 9, 7, 8, 7, 7, 8, 8, 7, 3, 9, 7, 8, 8, 10, 8, 8, 8, 5, 8, 7,
			8, 7, 11, 8, 8, 7, 5, 8, 7, 8, 7, 8, 8, 9, 7, 4, 8, 8, 8, 8, 9, 8, 9, 7, 4, 8, 8, 6, 6, 8, 8, 9, 7, 8, 8, 8,
			8, 7, 8, 8, 9, 7, 8, 8, 8, 8, 8, 8, 8, 9, 4, 4, 6, 8, 8, 8, 8, 8, 9, 16, 4, 6, 7, 9, 8, 8, 8, 9, 10, 3, 8,
			7, 9, 8, 8, 8, 9, 7, 7, 7, 7, 7, 4, 8, 8, 9, 11, 4, 7, 7, 7, 4, 8, 8, 9, 7, 10, 7, 7, 7, 4, 8, 6, 7, 11, 7,
			7, 8, 7, 4, 8, 8, 8, 7, 8, 8, 8, 7, 4, 8, 6, 10, 5, 8, 8, 8, 7, 4, 8, 8, 10, 5, 8, 8, 8, 7, 4, 8, 5, 7, 7,
			7, 8, 8, 7, 4, 8, 8, 8, 8, 8, 8, 7, 7, 4, 8, 8, 7, 7, 7, 1, 8, 7, 4, 8, 8, 8, 8, 7, 1, 7, 7, 5, 8, 8, 7, 3,
			7, 1, 7, 8, 6, 8, 8, 9, 5, 7, 1, 8, 7, 7, 8, 8, 7, 6, 8, 1, 8, 7, 8, 8, 8, 6, 7, 8, 1};
	/**
	 * Number of glyphs. It is also the index encodeText gives a character missing from charTable,
	 * which drawText treats as a 3-pixel gap with nothing drawn and drawWrappedText treats as a
	 * word break.
	 */
	private static final int charCount;
	/**
	 * One 11x17 cell of ARGB pixels, indexed row * 11 + column; each glyph refreshes only its rows
	 * top to h, and drawRuns reads no others.
	 */
	private static int[] pixelBuffer;

	/**
	 * Reads the resource with a single read into an array sized by available(), then asks the
	 * runtime to collect garbage. An IOException is printed and not passed on.
	 */
	private static final void loadFontData() {
		InputStream ins = PixelFont.class.getResourceAsStream("fonts.pipo");
		try {
			PixelFont.fontData = new byte[ins.available()];
			ins.read(PixelFont.fontData);
			ins.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Runtime.getRuntime().gc();
	}

	/**
	 * Runs drawText with no Graphics, so nothing is drawn and only the advance is summed. A line
	 * break resets the sum, so the result is the width of the last line in the range.
	 */
	public static final int measureText(byte[] text, int color1, int color2, int start, int count) {
		return drawText(null, 0, 0, text, color1, color2, start, count);
	}

	/**
	 * Places each glyph at x plus the advance so far and returns that advance after the last byte.
	 * For example, with opaque color1, glyphs of width 7 and 4 return 11; a 127 between them
	 * restarts the count at 0 and moves y down 17.
	 */
	public static final int drawText(Graphics graphics, int x, int y, byte[] text, int color1, int color2, int start, int count) {
		int j = 0;
		int end = start + count;
		if (PixelFont.fontData == null) {
			loadFontData();
		}
		for (int i = start; i < end; i++) {
			// 127 marks a line break
			if (text[i] != 127) {
				int ch = text[i] + 127;
				// The default advance of 3 survives only for the unmapped-character index, which
				// draws nothing.
				int k = 3;
				if (ch != PixelFont.charCount) {
					if (ch != 87) {
						// h is the row just past the last one copied. ss starts at the glyph's
						// cell: column ch % 9, then cell row ch / 9, then topTable rows down. For
						// example, ch 10 with top 2 gives 11 + 1683 + 198 = 1892. A glyph with top
						// 100 and height -99 gets h = 1, so no row is filled or drawn, yet its
						// width still moves the pen.
						int h = PixelFont.heightTable[ch] + PixelFont.topTable[ch];
						// atlas rows are 99 bytes wide: 9 glyph cells of 11x17 pixels
						int ss = ch % 9 * 11 + ch / 9 * 9 * (11 * 17) + PixelFont.topTable[ch] * 9 * 11;
						// When measuring, both the fill and the drawing are skipped and only the
						// advance below is computed.
						if (graphics != null)
						for (int m = PixelFont.topTable[ch]; m < h; m++) {
							for (int n = 0; n < PixelFont.widthTable[ch]; n++) {
								// Writes 0 for every other byte so that drawRuns sees a
								// transparent pixel rather than one left from the previous glyph.
								switch (PixelFont.fontData[ss + n]) {
									case 1:
										PixelFont.pixelBuffer[m * 11 + n] = color1;
										break;
									case 2:
										PixelFont.pixelBuffer[m * 11 + n] = color2;
										break;
									default:
										PixelFont.pixelBuffer[m * 11 + n] = 0;
										break;
								}
							}
							// Moves to the same columns one atlas row down.
							ss += 99;
						}
						if (graphics != null)
						drawRuns(graphics, PixelFont.pixelBuffer, 11, x + j, y, PixelFont.topTable[ch], h, PixelFont.widthTable[ch]);
					} else if (graphics != null) {
						// Glyph 87 comes from flagTable instead of the atlas and is drawn as a
						// full 16x16 block from row 0.
						for (int i1 = 0; i1 < 16; i1++) {
							for (int l2 = 0; l2 < 16; l2++) {
								switch (PixelFont.flagTable[i1 << 4 | l2]) {
									case 1:
										PixelFont.colorBuffer[i1 << 4 | l2] = color2;
										break;
									case 2:
										PixelFont.colorBuffer[i1 << 4 | l2] = color1;
										break;
									default:
										PixelFont.colorBuffer[i1 << 4 | l2] = 0;
										break;
								}
							}
						}
						drawRuns(graphics, PixelFont.colorBuffer, 16, x + j, y, 0, 16, 16);
					}
					// When color1 has zero alpha, glyphs sit one pixel closer. measureText is
					// given the same color1, so its widths match the drawing.
					if ((color1 & 0xFF000000) == 0) {
						k = PixelFont.widthTable[ch] - 1;
					} else {
						k = PixelFont.widthTable[ch];
					}
				}
				j += k;
			} else {
				// Byte 127 is a line break: the pen returns to x and y moves down one 17-pixel
				// cell.
				j = 0;
				y += 17;
			}
		}
		return j;
	}

	/**
	 * MicroEmulator's drawRGB neither clips nor blends: it copies each pixel's alpha and throws past
	 * the screen's edge. So each row of a glyph is drawn as its runs of non-transparent pixels,
	 * cut to the clip.
	 */
	private static void drawRuns(Graphics graphics, int[] buffer, int scan, int x, int y, int top, int bottom, int width) {
		// left and right bound the clip in glyph-local columns. For example, clip x 0, clip width
		// 240 and glyph x -3 give 3 and 243, so a run over columns 1 to 5 is drawn from column 3,
		// at screen x 0, for 2 pixels.
		int left = graphics.getClipX() - x;
		int right = graphics.getClipX() + graphics.getClipWidth() - x;
		for (int m = top; m < bottom; m++) {
			// Rows outside the vertical clip are skipped whole.
			if (y + m < graphics.getClipY() || y + m >= graphics.getClipY() + graphics.getClipHeight()) {
				continue;
			}
			for (int n = 0; n < width; n++) {
				// Skips pixels equal to 0 up to the start of the next run; a colour whose value is
				// exactly 0 is therefore never drawn either.
				while (n < width && buffer[m * scan + n] == 0) {
					n++;
				}
				int start = n;
				while (n < width && buffer[m * scan + n] != 0) {
					n++;
				}
				int from = Math.max(start, left);
				int to = Math.min(n, right);
				// A run wholly outside the clip gives to <= from and is dropped.
				if (to > from) {
					// Draws one row per call: offset m * scan + from picks the run's first pixel,
					// and scan lets the same code serve 11- and 16-wide buffers.
					graphics.drawRGB(buffer, m * scan + from, scan, x + from, y + m, to - from, 1, true);
				}
			}
		}
	}

	/**
	 * Lays out words, breaking at the unmapped-character byte or at 127, and starts a 17-pixel
	 * line when a word would pass wrapWidth. It scans from index 0 to end and returns the y
	 * reached. color2 is always -1, so atlas pixels of value 2 draw opaque white.
	 */
	public static final int drawWrappedText(Graphics g, int x, int y, byte[] text, int color1, int color2, int start, int end, int wrapWidth) {
		int currentX = 0;
		int lastSpaceIndex = -1;
		if (PixelFont.fontData == null) {
			loadFontData();
		}

		for (int i = 0; i < end; ++i) {
			// At each separator the word runs from just after lastSpaceIndex to i - 1.
			// lastSpaceIndex then becomes i - 1, so the next word starts on this separator and
			// carries its 3-pixel gap in front.
			if (text[i] == PixelFont.charCount - 127 || text[i] == '\u007f') {
				int wordStart = lastSpaceIndex + 1;
				int wordEnd = i - 1;
				lastSpaceIndex = wordEnd;

				int wordWidth = measureText(text, color1, -1, wordStart, wordEnd - wordStart + 1);
				// A word that fits follows the line's content. After a separator, currentX grows
				// by the word's width. After a line break a new line starts and lastSpaceIndex
				// becomes i, so the break byte is left out of the next word.
				if (wordWidth + currentX <= wrapWidth) {
					drawText(g, x + currentX, y, text, color1, -1, wordStart,
							wordEnd - wordStart + 1);
					if (text[i] == PixelFont.charCount - 127) {
						currentX += wordWidth;
					} else {
						currentX = 0;
						y += 17;
						lastSpaceIndex = wordEnd + 1;
					}
				} else {
					// The word is too wide, so it moves down a line and drops its first byte, the
					// separator carried from before, which lets the new line start flush at x.
					// currentX takes the width measured with that byte included.
					y += 17;
					++wordStart;
					drawText(g, x, y, text, color1, -1, wordStart,
							wordEnd - wordStart + 1);
					if (text[i] == PixelFont.charCount - 127) {
						currentX = wordWidth;
					} else {
						currentX = 0;
						y += 17;
						lastSpaceIndex = wordEnd + 1;
					}
				}
			}
		}

		// Unless lastSpaceIndex equals end - 2, lays out the text after the last separator the
		// same way, then moves y down once more.
		if (lastSpaceIndex != end - 2) {
			int wordStart = lastSpaceIndex + 1;
			int wordEnd = end - 1;
			int wordWidth = measureText(text, color1, -1, wordStart, wordEnd - wordStart + 1);
			if (wordWidth + currentX <= wrapWidth) {
				drawText(g, x + currentX, y, text, color1, -1, wordStart,
						wordEnd - wordStart + 1);
				y += 17;
			} else {
				y += 17;
				++wordStart;
				drawText(g, x, y, text, color1, -1, wordStart,
						wordEnd - wordStart + 1);
				y += 17;
			}
		}

		return y;
	}

	/**
	 * Maps '\n' to 127 and every other char to its charTable index minus 127. A char not in the
	 * table, such as a space, runs the linear search to its end and becomes charCount - 127.
	 */
	public static final byte[] encodeText(String text) {
		byte[] buffer = new byte[text.length()];
		for (int i = 0; i < buffer.length; ++i) {
			if (text.charAt(i) == '\n') {
				buffer[i] = '\u007f';
			} else {
				int charValue = text.charAt(i);

				int charIndex;
				for (charIndex = 0; charIndex < PixelFont.charCount && charValue != PixelFont.charTable[charIndex]; ++charIndex) {
				}

				buffer[i] = (byte) (charIndex - 127);
			}
		}
		return buffer;
	}

	/**
	 * Shifts the text left by half its measured width, using integer division. The span always
	 * starts at index 0, and measureText returns the last line's width, so every line of
	 * multi-line text starts from the position that line sets.
	 */
	public static int drawCenteredText(Graphics g, int x, int y, byte[] text, int color1, int color2, int start, int end) {
		int textWidth = measureText(text, color1, color2, 0, end);
		return drawText(g, x - textWidth / 2, y, text, color1, color2, 0, end);
	}

	static {
		// Runs at class initialisation, so charCount and pixelBuffer are ready before any encode
		// or draw.
		charCount = PixelFont.charTable.length;
		pixelBuffer = new int[187];
	}

}
