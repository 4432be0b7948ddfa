/*
 * Sets up the mod at load time. The constructor hands every deferred register in Content to the
 * mod event bus. It then hooks common setup, so the compressed blocks are declared as altar
 * components through the Blood Magic API. It also fills three existing creative tabs, keyed
 * f_256788_, f_256791_ and f_256869_, with the compressed blocks, the altar items and the two tool
 * items.
 */
package com.minelix.compressedbloodmagic;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(CompressedBloodMagic.MOD_ID)
public final class CompressedBloodMagic {
    public static final String MOD_ID = "compressedbloodmagic";

    public CompressedBloodMagic() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // This must run in the constructor, before the mod bus fires its registry events, or the
        // deferred suppliers never run.
        Content.register(modBus);
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::buildCreativeTab);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void buildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by identity. Runes and components go to one tab, altar items plus
        // builder and guide to a second, and builder and guide alone to a third; any other tab is
        // left unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_256788_) {
            Content.COMPRESSED_RUNES.values().forEach(block -> event.m_246326_(block.get()));
            Content.COMPRESSED_COMPONENTS.values().forEach(block -> event.m_246326_(block.get()));
        } else if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            Content.COMPRESSED_ALTAR_ITEMS.values().forEach(event::accept);
            event.m_246326_(Content.ALTAR_BUILDER.get());
            event.m_246326_(Content.COMPRESSION_GUIDE.get());
        } else if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(Content.ALTAR_BUILDER.get());
            event.m_246326_(Content.COMPRESSION_GUIDE.get());
        }
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the call out of the parallel setup phase, and by then every
        // RegistryObject that registerAltarComponents reads with get() is filled.
        event.enqueueWork(Content::registerAltarComponents);
    }
}
