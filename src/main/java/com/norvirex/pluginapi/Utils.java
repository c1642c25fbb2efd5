/*
 * Static helpers for the plug-in: console output, '&' colour-code translation, and a blocking
 * fetch of a URL's body that uses one timeout for both connecting and reading.
 */
package com.norvirex.pluginapi;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public final class Utils {

    /** Sends a message to the console */
    public static void log(String message) {
        Bukkit.getConsoleSender().sendMessage(message);
    }

    /** Translates '&' colour codes */
    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /** Gets a URL's body, or null when the request fails */
    public static String fetch(String url, int timeoutMillis) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one token; an empty body has no token, hence the empty string.
                Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A");
                return body.hasNext() ? body.next() : "";
            }
        } catch (IOException e) {
            return null;
        }
    }

}
