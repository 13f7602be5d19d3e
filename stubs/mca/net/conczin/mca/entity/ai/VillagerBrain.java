// Réplica de MCA: cerebro de aldeano: corazones por jugador, estado de movimiento, personalidad y ánimo.
package net.conczin.mca.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.player.Player;

public class VillagerBrain {
    static final String[] PERSONALITIES = {"friendly", "grumpy", "shy", "flirty", "lazy", "confident", "peaceful", "athletic"};

    private final VillagerEntityMCA entity;
    private final Map<UUID, Memories> memories = new HashMap<>();
    private MoveState moveState = MoveState.MOVE;
    private UUID leader;
    private String personality = PERSONALITIES[0];
    private int mood;

    public VillagerBrain(VillagerEntityMCA entity) { this.entity = entity; }

    public Memories getMemoriesForPlayer(Player player) {
        return memories.computeIfAbsent(player.getUUID(), k -> new Memories());
    }

    public MoveState getMoveState() { return moveState; }

    /** FOLLOW necesita al jugador al que seguir; los otros estados lo olvidan. */
    public void setMoveState(MoveState state, Player player) {
        this.moveState = state;
        this.leader = state == MoveState.FOLLOW && player != null ? player.getUUID() : null;
    }

    public void randomize() {
        personality = PERSONALITIES[entity.getRandom().nextInt(PERSONALITIES.length)];
        mood = entity.getRandom().nextInt(31) - 15;
    }

    /** Un paso del cerebro (servidor): fija o borra WALK_TARGET según el estado y mueve hacia él. */
    public void tick() {
        var brain = entity.getBrain();
        switch (moveState) {
            case STAY -> {
                brain.eraseMemory(MemoryModuleType.WALK_TARGET);
                entity.getNavigation().stop();
            }
            case FOLLOW -> {
                Player p = leader == null ? null : entity.level().getPlayerByUUID(leader);
                if (p != null && entity.distanceToSqr(p) > 9) {
                    brain.setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(p, 1.0F, 2));
                    entity.getNavigation().moveTo(p, 1.0);
                } else brain.eraseMemory(MemoryModuleType.WALK_TARGET);
            }
            case MOVE -> {
                var target = brain.getMemory(MemoryModuleType.WALK_TARGET);
                if (target.isPresent()) {
                    if (entity.distanceToSqr(target.get().getTarget().currentPosition()) < 2.25 || entity.getNavigation().isDone())
                        brain.eraseMemory(MemoryModuleType.WALK_TARGET);
                } else if (entity.getRandom().nextInt(120) == 0) {
                    BlockPos pos = entity.blockPosition().offset(entity.getRandom().nextInt(17) - 8, 0, entity.getRandom().nextInt(17) - 8);
                    brain.setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(pos, 0.6F, 1));
                    entity.getNavigation().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.6);
                }
            }
        }
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag(), mem = new CompoundTag();
        memories.forEach((id, m) -> mem.put(id.toString(), m.save()));
        t.put("memories", mem);
        t.putString("moveState", moveState.name());
        if (leader != null) t.putUUID("leader", leader);
        t.putString("personality", personality);
        t.putInt("mood", mood);
        return t;
    }

    public void load(CompoundTag t) {
        memories.clear();
        CompoundTag mem = t.getCompound("memories");
        for (String k : mem.getAllKeys()) memories.put(UUID.fromString(k), Memories.load(mem.getCompound(k)));
        if (t.contains("moveState")) moveState = MoveState.valueOf(t.getString("moveState"));
        leader = t.hasUUID("leader") ? t.getUUID("leader") : null;
        if (t.contains("personality")) personality = t.getString("personality");
        mood = t.getInt("mood");
    }
}
