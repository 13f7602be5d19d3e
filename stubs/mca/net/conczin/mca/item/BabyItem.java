// Réplica de MCA: bebé en forma de ítem; crece en el inventario y, ya crecido, nace como aldeano hijo de sus padres.
package net.conczin.mca.item;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.VillagerLike;
import net.conczin.mca.entity.ai.relationship.AgeState;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.conczin.mca.item.components.BabyParentsComponent;
import net.conczin.mca.registry.DataComponentsMCA;
import net.conczin.mca.registry.EntitiesMCA;
import net.conczin.mca.resources.Names;
import net.conczin.mca.server.world.data.FamilyTree;
import net.conczin.mca.server.world.data.FamilyTreeNode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class BabyItem extends Item {
    public static final int GROW_TICKS = 24000;
    private final Gender gender;

    public BabyItem(Gender gender, Properties properties) {
        super(properties);
        this.gender = gender;
    }

    public static boolean isReady(ItemStack stack) { return stack.getOrDefault(DataComponentsMCA.BABY_AGE, 0) >= GROW_TICKS; }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!level.isClientSide && !isReady(stack)) stack.set(DataComponentsMCA.BABY_AGE, stack.getOrDefault(DataComponentsMCA.BABY_AGE, 0) + 1);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        ItemStack stack = ctx.getItemInHand();
        if (!isReady(stack)) return InteractionResult.PASS;
        if (ctx.getLevel() instanceof ServerLevel sl) {
            VillagerEntityMCA child = EntitiesMCA.byGender(gender).create(sl);
            if (child == null) return InteractionResult.FAIL;
            BlockPos pos = ctx.getClickedPos().relative(ctx.getClickedFace());
            child.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
            child.finalizeSpawn(sl, sl.getCurrentDifficultyAt(pos), MobSpawnType.BREEDING, null);
            child.setAge(-AgeState.MAX_AGE);
            if (stack.has(DataComponents.CUSTOM_NAME)) child.setCustomName(stack.getHoverName());
            BabyParentsComponent parents = stack.get(DataComponentsMCA.BABY_PARENTS);
            if (parents != null) {
                Entity f = sl.getEntity(parents.father()), m = sl.getEntity(parents.mother());
                VillagerLike<?> vf = f instanceof VillagerLike<?> v ? v : null, vm = m instanceof VillagerLike<?> v ? v : null;
                // Genes: mezcla de los padres conocidos; si solo se conoce uno, ese hace de ambos
                if (vf != null || vm != null) child.getGenetics().combine((vf != null ? vf : vm).getGenetics(), (vm != null ? vm : vf).getGenetics());
                if (vf != null) child.getTraits().inherit(vf.getTraits(), child.getRandom());
                if (vm != null) child.getTraits().inherit(vm.getTraits(), child.getRandom());
                FamilyTree tree = FamilyTree.get(sl);
                FamilyTreeNode node = tree.getOrCreate(child);
                node.setFather(tree.getOrCreate(parents.father(), f != null ? f.getName().getString() : Names.pickCitizenName(Gender.MALE), Gender.MALE));
                node.setMother(tree.getOrCreate(parents.mother(), m != null ? m.getName().getString() : Names.pickCitizenName(Gender.FEMALE), Gender.FEMALE));
            }
            sl.addFreshEntity(child);
            stack.shrink(1);
        }
        return InteractionResult.sidedSuccess(ctx.getLevel().isClientSide);
    }
}
