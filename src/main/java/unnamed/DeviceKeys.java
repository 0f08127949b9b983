/*
 * Works out once, when the class is loaded, which handset family the code runs on and which raw
 * key codes its soft, middle, clear and side keys send, then translates raw codes into the game's
 * own codes. The eager static instance creates a probe Canvas and picks a platform tag. Each
 * detect method then branches on that tag, some of them matching substrings in the probe's key
 * names. mapGameAction compares incoming codes against the stored results, and callers reach it
 * through getInstance.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

// ============================================================
// DeviceKeys - singleton nhận diện phím theo hãng ĐIỆN THOẠI
// và ánh xạ mã phím sang mã nội bộ (mapGameAction).
// ============================================================
public final class DeviceKeys {
	private static final DeviceKeys instance = new DeviceKeys();
	/**
	 * Must be created before the detect initializers below, which run in textual order and read
	 * it.
	 */
	private final Canvas probeCanvas = new EmptyCanvas();
	/**
	 * Must stay above the key fields: their initializers compare this tag, and a still-null tag
	 * would throw and drop every method to its catch default.
	 */
	private final String platform = detectPlatform();
	private int softKeyLeft = detectLeftSoftKey();
	private int softKeyRight = detectRightSoftKey();
	private int middleKey = detectMiddleKey();
	private int clearKey = detectClearKey();
	private int sideKey = detectSideKey();

	private DeviceKeys() {
	}

	/**
	 * A null platform property makes indexOf throw, and the catch lets detection go on to the
	 * class probes. Each Class.forName checks for a vendor-specific API class, and the first one
	 * that loads decides the tag. Any failure moves on to the next probe, and the tag is NA when
	 * none loads.
	 */
	private static String detectPlatform() {
		try {
			String property;
			if ((property = System.getProperty("microedition.platform")).indexOf("Nokia") != -1) {
				return "nokia";
			} else if (property.indexOf("SonyEricsson") != -1) {
				return "SE";
			}
		} catch (Throwable e) {
		}

		try {
			Class.forName("com.samsung.util.Vibration");
			return "samsung";
		} catch (Throwable e) {
			try {
				Class.forName("com.motorola.multimedia.Vibrator");
				return "motorola";
			} catch (Throwable e1) {
				try {
					Class.forName("com.motorola.graphics.j3d.Effect3D");
					return "motorola";
				} catch (Throwable e2) {
					try {
						Class.forName("com.motorola.multimedia.Lighting");
						return "motorola";
					} catch (Throwable e3) {
						try {
							Class.forName("com.motorola.multimedia.FunLight");
							return "motorola";
						} catch (Throwable e4) {
							try {
								Class.forName("com.siemens.mp.io.File");
								return "siemens";
							} catch (Throwable e5) {
								try {
									Class.forName("mmpp.media.MediaPlayer");
									return "LG";
								} catch (Throwable e6) {
									try {
										Class.forName("mmpp.phone.Phone");
										return "LG";
									} catch (Throwable e7) {
										try {
											Class.forName("mmpp.lang.MathFP");
											return "LG";
										} catch (Throwable e8) {
											try {
												Class.forName("mmpp.media.BackLight");
												return "LG";
											} catch (Throwable e9) {
												return "NA";
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * For the probing tag, reads the upper-cased names of -21, 21 and -20, and an
	 * IllegalArgumentException leaves that name empty. SOFT with 1 beats SOFT with LEFT, and
	 * within each rule the codes are tried in that order. For example, if -20 reads SOFT1 and 21
	 * reads LEFT SOFT, the result is -20. With no match it returns -21.
	 */
	private int detectLeftSoftKey() {
		try {
			if (this.platform.equals("motorola")) {
				String nameMinus21 = "";

				try {
					nameMinus21 = this.probeCanvas.getKeyName(-21).toUpperCase();
				} catch (IllegalArgumentException e) {
				}

				String name21 = "";

				try {
					name21 = this.probeCanvas.getKeyName(21).toUpperCase();
				} catch (IllegalArgumentException e) {
				}

				String nameMinus20 = "";

				try {
					nameMinus20 = this.probeCanvas.getKeyName(-20).toUpperCase();
				} catch (IllegalArgumentException e) {
				}

				if (nameMinus21.indexOf("SOFT") >= 0 && nameMinus21.indexOf("1") >= 0) {
					return -21;
				} else if (name21.indexOf("SOFT") >= 0 && name21.indexOf("1") >= 0) {
					return 21;
				} else if (nameMinus20.indexOf("SOFT") >= 0 && nameMinus20.indexOf("1") >= 0) {
					return -20;
				} else if (nameMinus21.indexOf("SOFT") >= 0 && nameMinus21.indexOf("LEFT") >= 0) {
					return -21;
				} else if (name21.indexOf("SOFT") >= 0 && name21.indexOf("LEFT") >= 0) {
					return 21;
				} else if (nameMinus20.indexOf("SOFT") >= 0 && nameMinus20.indexOf("LEFT") >= 0) {
					return -20;
				}

				return -21;
			} else if (this.platform.equals("nokia")) {
				return -6;
			} else if (this.platform.equals("samsung")) {
				return -6;
			} else if (this.platform.equals("siemens")) {
				return -1;
			} else if (this.platform.equals("SE")) {
				return -6;
			} else if (this.platform.equals("NA")) {
				return -6;
			} else {
				return -6;
			}
		} catch (Throwable e) {
			return -6;
		}
	}

	/**
	 * Follows detectLeftSoftKey, using 2 or RIGHT as markers in place of 1 or LEFT, and each
	 * probing branch falls back to -7, as do the catch and the remaining tags.
	 */
	private int detectRightSoftKey() {
		try {
			if (this.platform.equals("motorola")) {
				String name21 = "";

				try {
					name21 = this.probeCanvas.getKeyName(21).toUpperCase();
				} catch (IllegalArgumentException e) {
				}

				String nameMinus22 = "";

				try {
					nameMinus22 = this.probeCanvas.getKeyName(-22).toUpperCase();
				} catch (IllegalArgumentException e) {
				}

				String name22 = "";

				try {
					name22 = this.probeCanvas.getKeyName(22).toUpperCase();
				} catch (IllegalArgumentException e) {
				}

				if (nameMinus22.indexOf("SOFT") >= 0 && nameMinus22.indexOf("2") >= 0) {
					return -22;
				} else if (name21.indexOf("SOFT") >= 0 && name21.indexOf("2") >= 0) {
					return -22;
				} else if (name22.indexOf("SOFT") >= 0 && name22.indexOf("2") >= 0) {
					return 22;
				} else if (nameMinus22.indexOf("SOFT") >= 0 && nameMinus22.indexOf("RIGHT") >= 0) {
					return -21;
				} else if (name21.indexOf("SOFT") >= 0 && name21.indexOf("RIGHT") >= 0) {
					return 22;
				} else if (name22.indexOf("SOFT") >= 0 && name22.indexOf("RIGHT") >= 0) {
					return -22;
				}

				return -7;
			} else if (this.platform.equals("nokia")) {
				return -7;
			} else if (this.platform.equals("samsung")) {
				return -7;
			} else if (this.platform.equals("siemens")) {
				// This tag reads only code -4 and accepts it when its name holds SOFT together
				// with 4 or RIGHT.
				String keyName;
				if ((keyName = this.probeCanvas.getKeyName(-4).toUpperCase()).indexOf("SOFT") >= 0) {
					if (keyName.indexOf("4") >= 0) {
						return -4;
					}

					if (keyName.indexOf("RIGHT") >= 0) {
						return -4;
					}
				}

				return -7;
			} else if (this.platform.equals("SE")) {
				return -7;
			} else if (this.platform.equals("NA")) {
				// Scans -125 to 125 and returns the first code whose name holds SOFT plus 2, 4 or
				// RIGHT. The extra increment steps over 0, so the scan goes from -1 straight to 1.
				for(int code = -125; code <= 125; ++code) {
					if (code == 0) {
						++code;
					}

					String keyName;
					if ((keyName = this.probeCanvas.getKeyName(code).toUpperCase()).indexOf("SOFT") >= 0
							&& (keyName.indexOf("2") >= 0 || keyName.indexOf("4") >= 0 || keyName.indexOf("RIGHT") >= 0)) {
						return code;
					}
				}

				return -7;
			} else {
				return -7;
			}
		} catch (Throwable e) {
			return -7;
		}
	}

	/**
	 * Two tags each test a single code's name for SOFT, and one tag always gives -10. Every other
	 * outcome, the catch included, is 0.
	 */
	private int detectMiddleKey() {
		try {
			if (this.platform.equals("motorola")) {
				if (this.probeCanvas.getKeyName(-23).toUpperCase().indexOf("SOFT") >= 0) {
					return -23;
				}

				return 0;
			} else if (this.platform.equals("nokia")) {
				if (this.probeCanvas.getKeyName(-5).toUpperCase().indexOf("SOFT") >= 0) {
					return -5;
				}

				return 0;
			} else if (this.platform.equals("samsung")) {
				return 0;
			} else if (this.platform.equals("siemens")) {
				return 0;
			} else if (this.platform.equals("SE")) {
				return -10;
			} else {
				return 0;
			}
		} catch (Throwable e) {
			return 0;
		}
	}

	/**
	 * Gives -8 or 0 depending on the tag, with some tags first checking whether code -8 is named
	 * CLEAR. An exception gives -8, not 0.
	 */
	private int detectClearKey() {
		try {
			if (this.platform.equals("motorola")) {
				return 0;
			} else if (this.platform.equals("nokia")) {
				if (this.probeCanvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0) {
					return -8;
				} else {
					return -8;
				}
			} else if (this.platform.equals("samsung")) {
				if (this.probeCanvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0) {
					return -8;
				} else {
					return 0;
				}
			} else if (this.platform.equals("siemens")) {
				return 0;
			} else if (this.platform.equals("SE")) {
				if (this.probeCanvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0) {
					return -8;
				} else {
					return this.probeCanvas.getKeyName(-8).toUpperCase().indexOf("C") >= 0 ? -8 : -8;
				}
			} else {
				return 0;
			}
		} catch (Throwable e) {
			return -8;
		}
	}

	// Phím phụ: chỉ SE trả -11, các hãng khác trả 0
	private int detectSideKey() {
		try {
			if (this.platform.equals("motorola")) return 0;
			if (this.platform.equals("nokia")) return 0;
			if (this.platform.equals("samsung")) return 0;
			if (this.platform.equals("siemens")) return 0;
			if (this.platform.equals("SE")) return -11;
			return 0;
		} catch(Throwable e) {
			return 0;
		}
	}

	/**
	 * Java matches case labels before default wherever default sits, so the digit keys give 200 to
	 * 209, star gives 212 and pound gives 211, even when a detected key shares the code. Other
	 * codes go down the default chain, and the first stored key that is equal wins. So with clear,
	 * side and middle all 0, a keyCode of 0 yields -204.
	 */
	public final int mapGameAction(int keyCode) {
		switch(keyCode) {

			default:
				if (keyCode == this.softKeyLeft) {
					return -201;
				} else if (keyCode == this.softKeyRight) {
					return -202;
				} else if (keyCode == this.clearKey) {
					return -204;
				} else if (keyCode == this.sideKey) {
					return -205;
				} else if (keyCode == this.middleKey) {
					return -203;
				} else if (keyCode == -50) {
					return -207;
				} else {
					int gameAction;
					// Remaining codes use the probe's game action: UP 221, DOWN 222, LEFT 223,
					// RIGHT 224, FIRE 225. Any other action, or an IllegalArgumentException, gives
					// 254.
					try {
						if ((gameAction = this.probeCanvas.getGameAction(keyCode)) == Canvas.UP) {
							return 221;
						}
					} catch (IllegalArgumentException ex) {
						// Mã phím không hợp lệ
						return 254;
					}

					if (gameAction == Canvas.DOWN) {
						return 222;
					} else if (gameAction == Canvas.LEFT) {
						return 223;
					} else if (gameAction == Canvas.RIGHT) {
						return 224;
					} else {
						return gameAction == Canvas.FIRE ? 225 : 254;
					}
				}
			case Canvas.KEY_POUND:
				return 211;
			case Canvas.KEY_STAR:
				return 212;
			case Canvas.KEY_NUM0:
				return 200;
			case Canvas.KEY_NUM1:
				return 201;
			case Canvas.KEY_NUM2:
				return 202;
			case Canvas.KEY_NUM3:
				return 203;
			case Canvas.KEY_NUM4:
				return 204;
			case Canvas.KEY_NUM5:
				return 205;
			case Canvas.KEY_NUM6:
				return 206;
			case Canvas.KEY_NUM7:
				return 207;
			case Canvas.KEY_NUM8:
				return 208;
			case Canvas.KEY_NUM9:
				return 209;
		}
	}

	/**
	 * Detection ran once at class initialization, and every caller shares these results.
	 */
	public static DeviceKeys getInstance() {
		return instance;
	}
}
