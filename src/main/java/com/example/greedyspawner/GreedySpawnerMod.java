/*
 * Spawns extra mobs when a spawner block is broken on the server: it reads the entity id stored in
 * the spawner's saved data and spawns two to six of that entity at the block's centre. The
 * constructor registers the instance on the Forge event bus so onBlockBreak receives break events.
 */
package com.example.greedyspawner;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("spawnerwrath")
public class GreedySpawnerMod {

    public GreedySpawnerMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::setup);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void setup(final FMLCommonSetupEvent event) {
        // No setup needed
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only server levels continue; any other level returns before the block is inspected.
        ServerLevel level = event.getLevel() instanceof ServerLevel ? (ServerLevel) event.getLevel() : null;
        if (level == null) return;

        BlockPos pos = event.getPos();
        BlockEntity blockEntity = ((Level) level).m_7702_(pos);
        // Breaking any block that does not hold a spawner is ignored.
        if (!(blockEntity instanceof SpawnerBlockEntity spawner)) return;

        // Only act on the server side
        if (((Level) level).f_46443_) return;

        CompoundTag tag = spawner.m_187480_();
        String entityId = tag.m_128469_("SpawnData").m_128469_("entity").m_128461_("id");

        EntityType<?> entityType = EntityType.m_20632_(entityId).orElse(null);
        // An id that does not resolve to an entity type gives null, so nothing is spawned.
        if (entityType == null) return;

        // The random term is added to a base of two, so a draw of 3 spawns five mobs.
        int spawnCount = 2 + ((Level) level).f_46441_.m_188503_(5); // Spawn 2-6 entities

        for (int i = 0; i < spawnCount; i++) {
            Entity mob = entityType.m_20615_((Level) level);
            if (mob != null) {
                // Adding 0.5 to x and z centres the mob on the block, so block (10, 64, -3) places
                // it at (10.5, 64, -2.5).
                mob.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                ((Level) level).m_7967_(mob);
            }
        }
    }
}
