/*
 * Splits an ARGB colour int into hex strings at construction and renders them later as #RRGGBB, so
 * the alpha part is kept but never printed.
 */
package net.brasaro.android.ui;

public final class ColorHexFormatter {
    private final String[] hexParts = new String[4];

    public ColorHexFormatter(int color) {
        // The unsigned shift leaves alpha in 0..255; unlike the other parts it is not zero-padded.
        hexParts[0] = Integer.toHexString(color >>> 24);
        hexParts[1] = twoDigitHex(color >> 16 & 0xff);
        hexParts[2] = twoDigitHex(color >> 8 & 0xff);
        hexParts[3] = twoDigitHex(color & 0xff);
    }

    /**
     * Pads to two digits, e.g. 0x0a gives "0a" rather than "a", so every colour part is exactly
     * two characters.
     */
    private static String twoDigitHex(int component) {
        String hex = Integer.toHexString(component);
        return hex.length() < 2 ? "0" + hex : hex;
    }

    /**
     * @return a #RRGGBB formatted hex string; the alpha component is left out
     */
    public String toHexString() {
        StringBuffer sb = new StringBuffer();
        sb.append("#").append(hexParts[1]).append(hexParts[2]).append(hexParts[3]);
        return sb.toString();
    }
}
