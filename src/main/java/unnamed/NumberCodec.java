/*
 * Turns integers into letter codes with a checksum and back, and unshifts text guarded by a
 * four-letter checksum. A failed check calls notifyDestroyed on the Tribe given to setGame, so
 * setGame must be called first.
 */
package unnamed;

import hello.Tribe;

public final class NumberCodec {
    private static Tribe game;

    // digits reversed, followed by a two-digit digit sum, all mapped to letters
    public static String encodeNumber(int value) {
        int sign = 1;
        if (value < 0) {
            sign = -1;
            value = -value;
        }

        String reversed = reverseString(String.valueOf(value));
        String code;
        String sumText;
        // An int has at most 10 digits, so the digit sum is at most 90 and always fits the
        // two-digit field.
        if ((sumText = String.valueOf(digitSum(value))).length() == 1) {
            sumText = (new StringBuffer()).append("0").append(String.valueOf(sumText)).toString();
        }

        code = (new StringBuffer()).append(reversed).append(sumText).toString();
        // Example: 123 reverses to 321 and its sum 6 becomes 06, giving 32106. buildCode then maps
        // each digit to 'A'+digit and prefixes Z, giving ZDCBAG.
        return buildCode(code, sign);
    }

    private static String buildCode(String digits, int sign) {
        char[] letter = new char[1];
        String letters = "";

        for(int i = 0; i < digits.length(); ++i) {
            letter[0] = (char)((digits.charAt(i) - 48) % 10 + 65);
            letters = (new StringBuffer()).append(letters).append(new String(letter)).toString();
        }

        String result;
        if (sign == -1) {
            // X marks negative and Z positive; decodeNumber treats any first letter other than Z
            // as negative.
            result = (new StringBuffer()).append("X").append(letters).toString();
        } else {
            result = (new StringBuffer()).append("Z").append(letters).toString();
        }

        return result;
    }

    /**
     * Reverses encodeNumber: ZDCBAG gives +32106, the last two digits 06 match digitSum(321) = 6,
     * and 321 reversed yields 123. A mismatch calls notifyDestroyed.
     */
    public static int decodeNumber(String code) {
        String digits = "";
        if (code.charAt(0) != 'Z') {
            digits = (new StringBuffer()).append(digits).append("-").toString();
        } else {
            digits = (new StringBuffer()).append(digits).append("+").toString();
        }

        for(int i = 1; i < code.length(); ++i) {
            int digit = code.charAt(i) - 65;
            digits = (new StringBuffer()).append(digits).append(String.valueOf(digit)).toString();
        }

        String signedDigits = digits;
        int sign = 1;
        if (signedDigits.charAt(0) == '-') {
            sign = -1;
        }

        int checksum;
        if ((checksum = Integer.valueOf(signedDigits.substring(signedDigits.length() - 2, signedDigits.length())).intValue()) == digitSum(Integer.valueOf(signedDigits.substring(1, signedDigits.length() - 2)).intValue())) {
            digits = reverseString(signedDigits.substring(1, signedDigits.length() - 2));
        } else {
            game.notifyDestroyed();
        }

        return sign * Integer.valueOf(digits).intValue();
    }

    private static String reverseString(String text) {
        String result = "";

        for(int i = text.length() - 1; i >= 0; --i) {
            result = (new StringBuffer()).append(result).append(text.charAt(i)).toString();
        }

        return result;
    }

    private static int digitSum(int value) {
        int sum;
        for(sum = 0; value > 0; value /= 10) {
            sum += value % 10;
        }

        return sum;
    }

    public static void setGame(Tribe tribe) {
        game = tribe;
    }

    // the last four characters hold the checksum of the shifted text
    public static String unshiftChars(String text) {
        String result = "";
        int sum = 0;

        int i;
        // Each character except the last four is lowered by 3 and summed. For dAAJH, d becomes a
        // (97), and AAJH reads as 0,0,9,7 → 97, so the check passes.
        for(i = 0; i < text.length() - 4; ++i) {
            result = (new StringBuffer()).append(result).append((char)(text.charAt(i) - 3)).toString();
            sum += (char)(text.charAt(i) - 3);
        }

        if (sum != checksumOf(text)) {
            game.notifyDestroyed();
        }

        return result;
    }

    private static int checksumOf(String text) {
        int checksum = 0;

        for(int i = text.length() - 4; i < text.length(); ++i) {
            // Each letter is one decimal digit counted from A = 0, most significant first.
            checksum = checksum * 10 + text.charAt(i) - 65;
        }

        return checksum;
    }
}
