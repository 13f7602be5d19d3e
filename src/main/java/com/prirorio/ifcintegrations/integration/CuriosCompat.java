/*
 * Ties an amulet item to the Curios slot system and to the player's pixie binding, reaching the
 * Curios API only through reflection. registerCuriosCapability attaches a proxy ICurio to each
 * stack of the item. The proxy's canEquip consults hasBoundPixie, and its curioTick writes the
 * current game time into the player's persistent data under RoyalAmuletCuriosTick.
 * isAmuletInCurios reads that stamp back, so it reports true only while Curios keeps ticking the
 * worn amulet.
 */
package com.prirorio.ifcintegrations.integration;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public class CuriosCompat {

    /**
     * Returns true when the stamp is at most 2 game ticks old. For example, a stamp written at
     * tick 100 holds at ticks 100 to 102 and turns false at 103, a few ticks after the amulet
     * stops being ticked. With no stamp the answer is false.
     */
    public static boolean isAmuletInCurios(Player player, net.minecraft.world.item.ItemStack stack) {
        if (player.getPersistentData().contains("RoyalAmuletCuriosTick")) {
            long lastTick = player.getPersistentData().getLong("RoyalAmuletCuriosTick");
            long currentTick = player.level().getGameTime();
            // Si ese tag existe y se actualizo hace 2 ticks o menos, significa que está puesto.
            return (currentTick - lastTick) <= 2;
        }
        return false;
    }

    /**
     * Scans every entity loaded in the player's own level and returns true at the first royal
     * pixie whose bound player id equals the player's UUID. On the client it answers true without
     * scanning, so only the server side can refuse.
     */
    public static boolean hasBoundPixie(Player player) {
        if (player.level().isClientSide()) return true;

        if (player.level() instanceof ServerLevel serverLevel) {
            java.util.UUID playerUUID = player.getUUID();
            for (net.minecraft.world.entity.Entity entity : serverLevel.getAllEntities()) {
                if (entity instanceof com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntity royalPixie) {
                    if (playerUUID.equals(royalPixie.getBoundPlayerId())) return true;
                }
                // For RoyalPixieEntityMCA the binding is read from its declared boundPlayerId
                // field by reflection. Any failure there, such as a missing field or a non-UUID
                // value, is swallowed, and that entity simply does not match.
                if (entity instanceof com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntityMCA mcaPixie) {
                    try {
                        java.lang.reflect.Field field = com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntityMCA.class.getDeclaredField("boundPlayerId");
                        field.setAccessible(true);
                        java.util.UUID boundId = (java.util.UUID) field.get(mcaPixie);
                        if (playerUUID.equals(boundId)) return true;
                    } catch (Throwable ignored) {}
                }
            }
        }
        return false;
    }

    /**
     * Class.forName throws when Curios is absent, and the outer catch then leaves the item with no
     * curio capability at all. The provider builds a fresh proxy on each stack query, answers
     * getStack, canEquip and curioTick by method name, and delegates everything else.
     */
    public static void registerCuriosCapability(net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent event, net.minecraft.world.item.Item item) {
        try {
            Class<?> curiosCapabilityClass = Class.forName("top.theillusivec4.curios.api.CuriosCapability");
            Object capabilityInstance = curiosCapabilityClass.getField("ITEM").get(null);
            net.neoforged.neoforge.capabilities.ItemCapability<Object, Void> capability = (net.neoforged.neoforge.capabilities.ItemCapability<Object, Void>) capabilityInstance;

            Class<?> icurioClass = Class.forName("top.theillusivec4.curios.api.type.capability.ICurio");

            event.registerItem(capability, (stack, context) -> {
                try {
                    return java.lang.reflect.Proxy.newProxyInstance(
                        icurioClass.getClassLoader(),
                        new Class[]{icurioClass},
                        (proxy, method, args) -> {
                            if (method.getName().equals("getStack")) {
                                return stack;
                            }
                            if (method.getName().equals("canEquip")) {
                                try {
                                    // The wearer is taken from the first public no-argument method
                                    // of the slot context whose return type is a LivingEntity. The
                                    // loop stops at that method whatever entity it yields.
                                    Object slotContext = args[0];
                                    for (java.lang.reflect.Method m : slotContext.getClass().getMethods()) {
                                        if (m.getParameterCount() == 0 && net.minecraft.world.entity.LivingEntity.class.isAssignableFrom(m.getReturnType())) {
                                            net.minecraft.world.entity.LivingEntity livingEntity = (net.minecraft.world.entity.LivingEntity) m.invoke(slotContext);
                                            if (livingEntity instanceof Player player) {
                                                // Equipping is refused for a player without a bound
                                                // pixie, and the chat message is sent only from the
                                                // server copy of this check.
                                                if (!hasBoundPixie(player)) {
                                                    if (!player.level().isClientSide) {
                                                        player.sendSystemMessage(net.minecraft.network.chat.Component.translatable("message.ifcintegrations.royal_amulet.not_entrusted"));
                                                    }
                                                    return false;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } catch (Throwable ignored) {}
                                // A non-player wearer, a context without such a method, or any
                                // reflection error all fall through to allowing the equip.
                                return true;
                            }
                            if (method.getName().equals("curioTick")) {
                                try {
                                    Object slotContext = args[0];
                                    for (java.lang.reflect.Method m : slotContext.getClass().getMethods()) {
                                        if (m.getParameterCount() == 0 && net.minecraft.world.entity.LivingEntity.class.isAssignableFrom(m.getReturnType())) {
                                            net.minecraft.world.entity.LivingEntity livingEntity = (net.minecraft.world.entity.LivingEntity) m.invoke(slotContext);
                                            if (livingEntity instanceof Player player) {
                                                // This stamp is what isAmuletInCurios compares
                                                // against. Fall distance is cleared on every curio
                                                // tick while the amulet is worn.
                                                player.getPersistentData().putLong("RoyalAmuletCuriosTick", player.level().getGameTime());
                                                if (player.fallDistance > 0) {
                                                    player.fallDistance = 0;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } catch (Throwable ignored) {}
                            }
                            // curioTick has no return of its own and also reaches this point.
                            // Default interface methods run their ICurio implementation through
                            // invokeDefault, and abstract ones other than the three handled above
                            // get null.
                            if (method.isDefault()) {
                                return java.lang.reflect.InvocationHandler.invokeDefault(proxy, method, args);
                            }
                            return null;
                        }
                    );
                } catch (Exception e) {
                    // If the proxy cannot be built, the provider returns null, which leaves that
                    // stack without the capability.
                    return null;
                }
            }, item);
        } catch (Throwable ignored) {}
    }
}
