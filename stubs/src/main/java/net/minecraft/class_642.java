// Stand-in for Minecraft's ServerInfo (net.minecraft.client.network.ServerInfo): a server entry (name, address,
// type, resource-pack policy). ServerInfoMixin injects at the head of getResourcePackPolicy.
package net.minecraft;

public class class_642 {
    /** name */
    public String field_3752;
    /** address */
    public String field_3761;
    private final class_8678 serverType;
    private class_643 resourcePackPolicy = class_643.field_3767;

    public class_642(String name, String address, class_8678 serverType) {
        this.field_3752 = name;
        this.field_3761 = address;
        this.serverType = serverType;
    }

    /** getResourcePackPolicy */
    public class_643 method_2990() {
        return this.resourcePackPolicy;
    }

    // Stand-in for ServerInfo.ResourcePackPolicy (net.minecraft.client.network.ServerInfo$ResourcePackPolicy).
    public enum class_643 {
        /** ENABLED */
        field_3768,
        /** DISABLED */
        field_3769,
        /** PROMPT */
        field_3767
    }

    // Stand-in for ServerInfo.ServerType (net.minecraft.client.network.ServerInfo$ServerType).
    public enum class_8678 {
        /** LAN */
        field_45609,
        /** REALM */
        field_45610,
        /** OTHER */
        field_45611
    }
}
