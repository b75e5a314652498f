// Stand-in for Fabric Loader's Mixin service bootstrap: names the service, nothing to prepare.
package net.fabricmc.loader.impl.launch;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class MixinBootstrapStandIn implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "Falatia stand-in";
    }

    @Override
    public String getServiceClassName() {
        return MixinServiceStandIn.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
