// Stand-in for Bukkit: README.md
package org.bukkit;

import java.util.Date;

public interface BanList {
    /**
     * Bukkit also has an IP type; only NAME exists here.
     */
    enum Type { NAME }

    BanEntry getBanEntry(String target);
    BanEntry addBan(String target, String reason, Date expires, String source);
}
