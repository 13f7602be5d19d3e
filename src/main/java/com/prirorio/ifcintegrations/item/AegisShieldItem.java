/*
 * A shield that, when used while sneaking, turns the living entity in the player's line of sight
 * into a stone statue, limited by a per-stack cooldown kept in the stack's custom data. use checks
 * and writes the LastPetrifyTime stamp and calls petrifyTarget. petrifyTarget picks the nearest
 * eligible entity along a 32-block ray, kills or removes it, and spawns a StoneStatueEntity in its
 * place. Ordinary shield use still runs on every press.
 */
package com.prirorio.ifcintegrations.item;

import com.iafenvoy.iceandfire.entity.StoneStatueEntity;
import com.iafenvoy.iceandfire.entity.util.BlacklistedFromStatues;
import com.iafenvoy.iceandfire.entity.util.dragon.DragonUtils;
import com.iafenvoy.iceandfire.registry.IafDamageTypes;
import com.iafenvoy.iceandfire.registry.IafSounds;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AegisShieldItem extends ShieldItem {

    /**
     * Measured in game ticks; the remaining-time message divides by 20 to show seconds.
     */
    private static final int COOLDOWN_TICKS = 6000; // 5 minutos

    public AegisShieldItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Si el jugador aprieta SHIFT y apunta a algo, se activa la habilidad
        if (player.isShiftKeyDown()) {
            long currentTime = level.getGameTime();
            long lastUseTime = 0;
            
            // Leemos cuándo fue la última vez que se usó la habilidad
            net.minecraft.world.item.component.CustomData customData = stack.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY);
            if (customData.copyTag().contains("LastPetrifyTime")) {
                lastUseTime = customData.copyTag().getLong("LastPetrifyTime");
            }

            // Si el tiempo actual - el último uso es menor al cooldown, avisamos que sigue en espera
            if (currentTime - lastUseTime < COOLDOWN_TICKS && lastUseTime != 0) {
                if (!level.isClientSide) {
                    long ticksRestantes = COOLDOWN_TICKS - (currentTime - lastUseTime);
                    int segundosRestantes = (int) (ticksRestantes / 20);
                    player.displayClientMessage(Component.translatable("text.ifcintegrations.aegis_shield.cooldown", segundosRestantes), true);
                }
            } else {
                // Intentamos convertir al objetivo
                boolean success = petrifyTarget(level, player);
                if (success) {
                    // Guardamos el nuevo tiempo de cooldown
                    net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA, stack, tag -> {
                        tag.putLong("LastPetrifyTime", currentTime);
                    });
                    if (!level.isClientSide) {
                        player.displayClientMessage(Component.translatable("text.ifcintegrations.aegis_shield.success"), true);
                    }
                } else if (!level.isClientSide) {
                    player.displayClientMessage(Component.translatable("text.ifcintegrations.aegis_shield.no_target"), true);
                }
            }
        }

        // Reached on every path, including after a petrification or a refusal, so the vanilla
        // shield use still runs.
        return super.use(level, player, hand);
    }

    /**
     * Returns true only when an entity was chosen and it was either a non-player or a player that
     * accepted the damage.
     */
    private boolean petrifyTarget(Level level, Player player) {
        double dist = 32.0;
        Vec3 eyePos = player.getEyePosition(1.0F);
        Vec3 viewVec = player.getViewVector(1.0F);
        Vec3 endPos = eyePos.add(viewVec.x * dist, viewVec.y * dist, viewVec.z * dist);
        
        Entity pointedEntity = null;
        // The search box is the player's box stretched 32 blocks along the view and grown by 1, so
        // anything the ray could touch lies inside it. The filter keeps living, pickable,
        // not-dying targets that are not blinded, not tagged immune and not opted out through
        // BlacklistedFromStatues. Each kept target must also be a player or pass
        // DragonUtils.isAlive.
        java.util.List<Entity> candidates = level.getEntities(player, player.getBoundingBox().expandTowards(viewVec.x * dist, viewVec.y * dist, viewVec.z * dist).inflate(1.0D), (entity) -> {
            if (entity instanceof LivingEntity livingEntity) {
                if (livingEntity instanceof BlacklistedFromStatues blacklist) {
                    if (!blacklist.canBeTurnedToStone()) {
                        return false;
                    }
                }
                if (!entity.getType().is(com.iafenvoy.iceandfire.registry.tag.IafEntityTags.IMMUNE_TO_GORGON_STONE) && !livingEntity.hasEffect(MobEffects.BLINDNESS)) {
                    return entity.isPickable() && !livingEntity.isDeadOrDying() && (entity instanceof Player || DragonUtils.isAlive(livingEntity));
                }
            }
            return false;
        });
        
        // Selection keeps the nearest ray hit. A candidate whose grown box contains the eyes takes
        // distance 0, and once at 0 any later hit replaces it. Hits on anything sharing the
        // player's root vehicle are skipped.
        double closestDist = dist;
        for (Entity candidate : candidates) {
            AABB aabb = candidate.getBoundingBox().inflate(candidate.getPickRadius());
            Optional<Vec3> hit = aabb.clip(eyePos, endPos);
            if (aabb.contains(eyePos)) {
                if (closestDist >= 0.0D) {
                    closestDist = 0.0D;
                    pointedEntity = candidate;
                }
            } else if (hit.isPresent()) {
                double hitDist = eyePos.distanceTo(hit.get());
                if (hitDist < closestDist || closestDist == 0.0D) {
                    if (candidate.getRootVehicle() == player.getRootVehicle()) continue;
                    pointedEntity = candidate;
                    closestDist = hitDist;
                }
            }
        }

        if (pointedEntity instanceof LivingEntity livingEntity) {
            boolean wasSuccessful = true;
            if (pointedEntity instanceof Player targetPlayer) {
                // Players are hit with gorgon damage of Float.MAX_VALUE. If hurt reports that no
                // damage was applied, nothing else happens and false is returned.
                wasSuccessful = pointedEntity.hurt(IafDamageTypes.causeGorgonDamage(pointedEntity), Float.MAX_VALUE);
            } else {
                // Other targets are removed outright, only on the server. On the client
                // wasSuccessful stays true, so the client also reports success and stamps its copy
                // of the cooldown.
                if (!level.isClientSide) {
                    pointedEntity.remove(Entity.RemovalReason.KILLED);
                }
            }
            if (wasSuccessful) {
                pointedEntity.playSound(IafSounds.TURN_STONE.get(), 1.0F, 1.0F);
                if (!level.isClientSide) {
                    // The statue is built from the target and placed at its position and rotation,
                    // with its body yaw copied from the target's yaw.
                    StoneStatueEntity statue = StoneStatueEntity.buildStatueEntity(livingEntity);
                    statue.absMoveTo(pointedEntity.getX(), pointedEntity.getY(), pointedEntity.getZ(), pointedEntity.getYRot(), pointedEntity.getXRot());
                    statue.yBodyRot = pointedEntity.getYRot();
                    level.addFreshEntity(statue);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, java.util.List<Component> tooltip, net.minecraft.world.item.TooltipFlag type) {
        super.appendHoverText(stack, context, tooltip, type);
        // These three lines follow whatever the shield's own tooltip adds.
        tooltip.add(Component.translatable("item.iceandfire.legendary_weapon.desc").withStyle(net.minecraft.ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.ifcintegrations.aegis_shield.ability").withStyle(net.minecraft.ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.translatable("item.ifcintegrations.aegis_shield.cooldown_desc").withStyle(net.minecraft.ChatFormatting.RED));
    }


}
