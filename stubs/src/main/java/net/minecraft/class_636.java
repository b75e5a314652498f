// Stand-in for Minecraft's ClientPlayerInteractionManager (net.minecraft.client.network.ClientPlayerInteractionManager):
// sends the player's interactions to the server. MixinClientPlayerInteractionManager injects at the head of
// interactEntity.
package net.minecraft;

public class class_636 {
    /**
     * interactEntity: tells the server (printed as "[interact] ...") and lets the player interact; a plain entity
     * answers PASS, as in Minecraft.
     */
    public class_1269 method_2905(class_1657 player, class_1297 entity, class_1268 hand) {
        System.out.println("[interact] " + entity.method_5477().getString() + " (" + entity.method_5864() + ") "
                + (hand == class_1268.field_5808 ? "main_hand" : "off_hand") + (player.method_5715() ? " sneaking" : ""));
        return class_1269.field_5811;
    }
}
