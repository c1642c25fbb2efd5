// Stand-in for Bukkit: README.md
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    GREEN('a');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Bukkit also lowercases the code letter; this keeps its case.
        return textToTranslate.replaceAll(Pattern.quote("" + altColorChar) + "(?=[0-9a-fk-orxA-FK-ORX])", "\u00a7");
    }
}
