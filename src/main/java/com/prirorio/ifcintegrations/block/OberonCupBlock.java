package com.prirorio.ifcintegrations.block;

import com.mojang.serialization.MapCodec;
import com.prirorio.ifcintegrations.block.entity.OberonCupBlockEntity;
import com.prirorio.ifcintegrations.menu.OberonCupMenu;
import com.prirorio.ifcintegrations.registry.ModBlockEntities;
import com.prirorio.ifcintegrations.registry.ModBlocks;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Bloque principal de la Copa de Oberon.
 * Implementa la lógica de:
 *
 *  - Placement con asignación de dueño
 *  - Protección contra destrucción no autorizada
 *  - Prevención de drops del loot table
 *  - Velocidad de minado según el material de la herramienta
 */
public class OberonCupBlock extends BaseEntityBlock {

    /**
     * Codec necesario para la serialización del bloque por parte de Minecraft.
     */
    public static final MapCodec<OberonCupBlock> CODEC = simpleCodec(OberonCupBlock::new);

    /**
     * Propiedad visual del bloque.
     * false → vacío
     * true  → lleno
     */
    public static final BooleanProperty FILLED = BooleanProperty.create("filled");

    /**
     * Returned from codec() so the game can rebuild this block from its properties; the codec and
     * the constructor must keep the same single Properties parameter.
     */
    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Constructor del bloque.
     */
    public OberonCupBlock(BlockBehaviour.Properties properties) {

        // The default state sets FILLED to false, so a freshly placed cup always starts out empty.
        super(properties);

        // Estado por defecto del bloque
        this.registerDefaultState(
                this.stateDefinition.any().setValue(FILLED, false)
        );
    }

    /**
     * Define cómo se renderiza el bloque.
     *
     * MODEL usa el modelo normal del bloque.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Crea la instancia de BlockEntity asociada.
     */
    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new OberonCupBlockEntity(pos, state);
    }

    /**
     * Se ejecuta cuando el bloque es colocado.
     *
     * Se registra automáticamente el UUID y nombre del jugador
     * propietario dentro del BlockEntity.
     */
    @Override
    public void setPlacedBy(
            Level level,
            BlockPos pos,
            BlockState state,
            @Nullable LivingEntity placer,
            ItemStack stack
    ) {

        super.setPlacedBy(level, pos, state, placer, stack);

        // Ownership is only written on the server and only when a Player placed the block; a cup
        // placed any other way keeps the entity's default owner.
        if (!level.isClientSide
                && placer instanceof Player player
                && level.getBlockEntity(pos) instanceof OberonCupBlockEntity cup) {

            cup.setOwner(
                    player.getUUID(),
                    player.getGameProfile().getName()
            );
        }
    }

    /**
     * Controla la interacción básica con el bloque (clic derecho).
     *
     * Solo el dueño o un creative pueden abrir el inventario.
     */
    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hitResult
    ) {

        // Without the cup entity there is no owner to check or inventory to show, so the click
        // passes on to other handlers.
        if (!(level.getBlockEntity(pos) instanceof OberonCupBlockEntity cup)) {
            return InteractionResult.PASS;
        }

        /*
         * Validación de propietario.
         *
         * Si la copa pertenece a alguien, solo ese jugador puede abrirla.
         */

        boolean isRealOwner =
                !cup.getOwnerName().equals("Ninguno")
                        && player.getUUID().equals(cup.getOwnerUUID());

        // El dueño se reconoce por su UUID, no por el nombre: otro jugador que tome más tarde el
        // nombre del dueño es un extraño. El nombre "Ninguno" es copa sin dueño, que solo se abre
        // en creativo.
        if (!isRealOwner && !player.isCreative()) {
            // The denial message goes out only from the server so it is shown once; FAIL is still
            // returned on both sides so the client does not predict an open.
            if (!level.isClientSide) {
                player.displayClientMessage(
                        Component.translatable(
                                "message.ifcintegrations.oberon_cup.not_owner",
                                cup.getOwnerName()
                        ),
                        true
                );
            }
            // FAIL rather than PASS stops the click from falling through to other interactions.
            return InteractionResult.FAIL;
        }

        // Apertura del menú de inventario
        if (!level.isClientSide) {

            // Passing pos to openMenu lets the client-side menu find the same block entity.
            player.openMenu(new MenuProvider() {

                @Override
                public Component getDisplayName() {
                    return Component.literal("Copa de Oberon");
                }

                @Override
                public AbstractContainerMenu createMenu(
                        int containerId,
                        Inventory playerInventory,
                        Player playerEntity
                ) {

                    // The menu holds the live cup entity, so changes in the menu write straight
                    // into the block's inventory.
                    return new OberonCupMenu(containerId, playerInventory, cup);
                }

            }, pos);
        }

        // SUCCESS is returned on both sides so the client plays the hand swing while the server
        // opens the menu.
        return InteractionResult.SUCCESS;
    }

    /**
     * Controla qué ocurre cuando el jugador rompe el bloque.
     *
     * Condiciones:
     *  - Si es creative → puede romperlo.
     *  - Si no es dueño → se reenvía el estado del bloque al cliente.
     *  - Si es dueño →
     *      * con pico de hierro o superior cae el item
     *      * con herramienta inferior el contenedor se vacía.
     */
    @Override
    public BlockState playerWillDestroy(
            Level level,
            BlockPos pos,
            BlockState state,
            Player player
    ) {

        // All break rules run only on the server; the client always goes straight to the default
        // handling at the end.
        if (!level.isClientSide
                && level.getBlockEntity(pos) instanceof OberonCupBlockEntity cup) {

            boolean isRealOwner =
                    !cup.getOwnerName().equals("Ninguno")
                            && player.getUUID().equals(cup.getOwnerUUID());

            // jugador sin permisos
            if (!isRealOwner && !player.isCreative()) {

                // Resending the unchanged state with Block.UPDATE_ALL redraws the block for a client that
                // already predicted it gone. Returning early skips the owner branches for this
                // player.
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
                return state;
            }

            // Creative breaking neither drops the item nor clears the contents.
            if (!player.isCreative()) {

                // acá agarro la mano del player para ver que tiene
                ItemStack tool = player.getMainHandItem();
                // Only iron, diamond and netherite tiers count; any other DiggerItem tier, or a
                // hand or non-digger item, takes the emptying branch.
                boolean esPicoHierroOSuperior = false;

                // calculamos el nivel del material
                if (tool.getItem() instanceof DiggerItem digger) {

                    Tier tier = digger.getTier();

                    if (tier == Tiers.IRON
                            || tier == Tiers.DIAMOND
                            || tier == Tiers.NETHERITE) {

                        esPicoHierroOSuperior = true;
                    }
                }

                // The item is dropped here by hand because getDrops always returns an empty list.
                if (esPicoHierroOSuperior) {

                    /*
                     * Caso recompensa.
                     *
                     * Cuando el dueño usa pico de hierro o superior
                     * el bloque cae como item.
                     */

                    popResource(
                            level,
                            pos,
                            new ItemStack(ModBlocks.OBERON_CUP_ITEM.get())
                    );

                } else {

                    /*
                     * Caso castigo.
                     *
                     * Si el dueño rompe con una herramienta inferior:
                     *
                     *  - El bloque se pierde para siempre (no cae item).
                     *  - El contenido se elimina.
                     */

                    cup.clearContent();
                }
            }
        }

        // Called in every case, including after the protection branch has already returned.
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * Evita los drops normales del loot table.
     *
     * El bloque solo cae mediante la lógica personalizada
     * dentro de playerWillDestroy().
     */
    @Override
    protected List<ItemStack> getDrops(
            BlockState state,
            LootParams.Builder builder
    ) {
        // An empty drop list keeps the loot table from ever dropping anything, so the only drop is
        // the one in playerWillDestroy.
        return Collections.emptyList();
    }

    /**
     * Evita que un jugador no autorizado rompa el bloque.
     */
    @Override
    protected float getDestroyProgress(
            BlockState state,
            Player player,
            BlockGetter level,
            BlockPos pos
    ) {

        // Read through BlockGetter, so this runs on both client and server and both see the same
        // zero progress for strangers.
        if (level.getBlockEntity(pos) instanceof OberonCupBlockEntity cup) {

            boolean isRealOwner =
                    !cup.getOwnerName().equals("Ninguno")
                            && player.getUUID().equals(cup.getOwnerUUID());

            /*
             * Jugador no autorizado → sin progreso de minado.
             *
             * En modo survival el proceso de minado no puede
             * completarse si el progreso es cero.
             */
            if (!isRealOwner && !player.isCreative()) {
                // Zero progress per tick means the block can never finish breaking for a non-owner
                // in survival.
                return 0.0F;
            }
        }

        /*
         * Sistema dinámico de minado.
         * * hardness fija de 3.0
         * Fórmula final en survival: velocidad / hardness / 30.
         */

        ItemStack tool = player.getMainHandItem();
        // 1.0 covers an empty hand, a non-digger item, and any tier other than the five listed.
        float speedMultiplier = 1.0F;

        if (tool.getItem() instanceof DiggerItem digger) {

            Tier tier = digger.getTier();

            // velocidad según el material de la herramienta
            if (tier == Tiers.WOOD) {
                speedMultiplier = 2.0F;

            } else if (tier == Tiers.STONE) {
                speedMultiplier = 4.0F;

            } else if (tier == Tiers.IRON) {
                speedMultiplier = 6.0F;

            } else if (tier == Tiers.DIAMOND) {
                speedMultiplier = 8.0F;

            } else if (tier == Tiers.NETHERITE) {
                speedMultiplier = 9.0F;
            }
        }

        // define la resistencia del bloque
        float blockHardness = 3.0F;

        // Progress per tick: iron gives 6 / 3 / 30 ≈ 0.0667, about 15 ticks; bare hand gives 1 / 3
        // / 30 ≈ 0.0111, about 90 ticks.
        return speedMultiplier / blockHardness / 30.0F;
    }

    /**
     * Registra el ticker del BlockEntity.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level,
            BlockState state,
            BlockEntityType<T> type
    ) {

        // The ticker is only returned when the requested type matches OBERON_CUP; otherwise no
        // ticker is created.
        return createTickerHelper(
                type,
                ModBlockEntities.OBERON_CUP.get(),
                (tickLevel, tickPos, tickState, tickEntity) ->
                        OberonCupBlockEntity.tick(
                                tickLevel,
                                tickPos,
                                tickState,
                                tickEntity
                        )
        );
    }

    /**
     * Registra las propiedades del bloque en el sistema de estados.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FILLED must be added here or the setValue call in the constructor fails.
        builder.add(FILLED);
    }
}
