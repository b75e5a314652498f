// Stand-in for Fabric Loader's net.fabricmc.loader.api.SemanticVersion: "1.2.3-pre+build", compared by its
// numbers, then a pre-release sorts before the release.
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.SemanticVersionImpl;

public interface SemanticVersion extends Version {
    static SemanticVersion parse(String s) throws VersionParsingException {
        return new SemanticVersionImpl(s);
    }
}
