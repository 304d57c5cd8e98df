/*
 * Keeps the opened entries in memory and saves them to Prefs under "domain_history", joined by
 * "#@#". The ready flag makes sure the saved list is read back only once per process.
 */
package app.handlers;

import android.text.TextUtils;

import java.util.ArrayList;

import common.Prefs;

// The opened entries, kept in Prefs "domain_history"; ready once MainActivity has read them back
public final class DomainHistory {

    public static final ArrayList<String> entries = new ArrayList<>();
    public static boolean ready;

    // Drops the older copies of the entry just added
    public static void flush() {
        // Needs at least one entry, because get(size - 1) on an empty list throws. The last entry
        // is always kept.
        String last = entries.get(entries.size() - 1);
        // Walks backwards so that removing an index never shifts an entry still to be checked. For
        // example, [a, b, a] becomes [b, a].
        for (int i = entries.size() - 2; i >= 0; i--) {
            if (last.equals(entries.get(i))) {
                entries.remove(i);
            }
        }
    }

    public static void save() {
        Prefs.putString("domain_history", TextUtils.join("#@#", entries));
    }
}
