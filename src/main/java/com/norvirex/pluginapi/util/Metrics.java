/*
 * Thin subclasses of bStats' Metrics and SimplePie that only pass their arguments to the parent
 * constructors, so plug-in code can use these names from this package.
 */
package com.norvirex.pluginapi.util;

import java.util.concurrent.Callable;

import org.bukkit.plugin.Plugin;

/** bStats, which the build relocates into the plugin's package */
public class Metrics extends org.bstats.bukkit.Metrics {

    public Metrics(Plugin plugin, int serviceId) {
        super(plugin, serviceId);
    }

    public static class SimplePie extends org.bstats.charts.SimplePie {

        public SimplePie(String chartId, Callable<String> callable) {
            super(chartId, callable);
        }
    }

}
