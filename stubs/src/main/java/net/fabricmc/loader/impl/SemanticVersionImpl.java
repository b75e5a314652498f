// Stand-in for Fabric Loader's semantic version: "1.2.3-pre.1+build". Compared by its numbers (a missing one
// counts as 0), then a release sorts after its pre-releases; build metadata is ignored.
package net.fabricmc.loader.impl;

import net.fabricmc.loader.api.SemanticVersion;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

public final class SemanticVersionImpl implements SemanticVersion {
    private final String friendly;
    private final int[] numbers;
    private final String[] preRelease;

    public SemanticVersionImpl(String s) throws VersionParsingException {
        friendly = s;
        String core = s.split("\\+", 2)[0];
        int dash = core.indexOf('-');
        preRelease = dash < 0 ? new String[0] : core.substring(dash + 1).split("\\.");
        String[] parts = (dash < 0 ? core : core.substring(0, dash)).split("\\.", -1);
        numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].matches("\\d+")) throw new VersionParsingException("Not a semantic version: " + s);
            numbers[i] = Integer.parseInt(parts[i]);
        }
        for (String id : preRelease) {
            if (id.isEmpty()) throw new VersionParsingException("Empty pre-release part in " + s);
        }
    }

    @Override
    public String getFriendlyString() {
        return friendly;
    }

    @Override
    public int compareTo(Version o) {
        if (!(o instanceof SemanticVersionImpl other)) return friendly.compareTo(o.getFriendlyString());
        for (int i = 0; i < Math.max(numbers.length, other.numbers.length); i++) {
            int c = Integer.compare(i < numbers.length ? numbers[i] : 0, i < other.numbers.length ? other.numbers[i] : 0);
            if (c != 0) return c;
        }
        if (preRelease.length == 0 || other.preRelease.length == 0) {
            return Integer.compare(other.preRelease.length, preRelease.length);
        }
        for (int i = 0; i < Math.min(preRelease.length, other.preRelease.length); i++) {
            String a = preRelease[i], b = other.preRelease[i];
            boolean na = a.matches("\\d+"), nb = b.matches("\\d+");
            int c = na && nb ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : na ? -1 : nb ? 1 : a.compareTo(b);
            if (c != 0) return c;
        }
        return Integer.compare(preRelease.length, other.preRelease.length);
    }

    @Override
    public String toString() {
        return friendly;
    }
}
