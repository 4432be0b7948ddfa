// Stand-in game host: loads the mods as Forge does, then plays one command a line for one player in one world.
package standin;

import com.minelix.compressedbloodmagic.CompressedBloodMagic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import wayoftime.bloodmagic.BloodMagic;
import wayoftime.bloodmagic.altar.IBloodAltar;
import wayoftime.bloodmagic.common.block.BlockAltar;
import wayoftime.bloodmagic.common.tile.TileAltar;

public final class Game {
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static final Map<String, ResourceKey<CreativeModeTab>> VANILLA_TABS = Map.of(
            "building_blocks", CreativeModeTabs.f_256788_, "functional_blocks", CreativeModeTabs.f_256791_,
            "tools_and_utilities", CreativeModeTabs.f_256869_);
    public final ServerLevel level = new ServerLevel();
    public final Player player = new Player("Player");

    public Game() {
        load();
    }

    private static synchronized void load() {
        if (!MOD_BUSES.isEmpty()) {
            return;
        }
        Language.load("minecraft");
        ForgeRegistries.BLOCKS.register("minecraft:air", Blocks.f_50016_);
        ForgeRegistries.ITEMS.register("minecraft:air", Items.f_41852_);
        vanillaBlock("glowstone", Blocks.f_50141_);
        vanillaBlock("sea_lantern", Blocks.f_50386_);
        vanillaBlock("shroomlight", Blocks.f_50701_);
        vanillaBlock("ochre_froglight", Blocks.f_220859_);
        vanillaBlock("verdant_froglight", Blocks.f_220860_);
        vanillaBlock("pearlescent_froglight", Blocks.f_220861_);
        vanillaBlock("redstone_lamp", new RedstoneLampBlock(new BlockBehaviour.Properties()));
        vanillaBlock("stone", new Block(new BlockBehaviour.Properties()));
        ForgeRegistries.ITEMS.register("minecraft:diamond", new Item(new Item.Properties()));
        for (Class<?> mod : List.of(BloodMagic.class, CompressedBloodMagic.class)) {
            IEventBus bus = new EventBus();
            FMLJavaModLoadingContext.begin(bus);
            try {
                mod.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct " + mod.getName(), e);
            }
            MOD_BUSES.put(mod.getAnnotation(Mod.class).value(), bus);
            Language.load(mod.getAnnotation(Mod.class).value());
        }
        for (ResourceKey<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
                ForgeRegistries.BLOCK_ENTITY_TYPES, Registries.f_279569_)) {
            MOD_BUSES.values().forEach(bus -> bus.post(new RegisterEvent(registry)));
        }
        // Each mod's enqueued work runs right after its own setup event, so Blood Magic's work is
        // done before the next mod sees setup. Forge runs enqueued work only after every mod has
        // handled the event.
        for (IEventBus bus : MOD_BUSES.values()) {
            var setup = new FMLCommonSetupEvent();
            bus.post(setup);
            setup.runEnqueuedWork();
        }
    }

    private static void vanillaBlock(String name, Block block) {
        ForgeRegistries.BLOCKS.register("minecraft:" + name, block);
        ForgeRegistries.ITEMS.register("minecraft:" + name, new BlockItem(block, new Item.Properties()));
    }

    public static void main(String[] args) throws IOException {
        Game game = new Game();
        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                game.execute(line).forEach(System.out::println);
            }
        }
    }

    public List<String> execute(String line) {
        List<String> out = new ArrayList<>();
        String[] args = line.trim().split("\\s+");
        try {
            switch (args[0]) {
                case "give" -> {
                    var stack = new ItemStack(item(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 1);
                    out.add("Gave " + stack);
                    player.m_150109_().m_36054_(stack);
                }
                case "inventory" -> {
                    for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
                        if (!player.m_150109_().m_8020_(slot).m_41619_()) {
                            out.add(slot + ": " + player.m_150109_().m_8020_(slot));
                        }
                    }
                }
                case "creative", "survival" -> {
                    player.m_150110_().f_35937_ = args[0].equals("creative");
                    out.add("Game mode: " + args[0]);
                }
                case "place" -> level.m_7731_(pos(args, 1), block(args[4]).m_49966_(), 3);
                case "use" -> use(item(args[1]), args.length > 4 ? pos(args, 2) : null, out);
                case "put" -> put(pos(args, 1), item(args[4]), out);
                case "sacrifice" -> {
                    if (level.m_7702_(pos(args, 1)) instanceof IBloodAltar altar) {
                        altar.sacrificialDaggerCall(Integer.parseInt(args[4]), !(args.length > 5
                                && args[5].equals("self")));
                    } else {
                        out.add("No altar there");
                    }
                }
                case "tick" -> {
                    for (int i = args.length > 1 ? Integer.parseInt(args[1]) : 1; i > 0; i--) {
                        level.tickBlockEntities();
                    }
                }
                case "tooltip" -> {
                    var stack = new ItemStack(item(args[1]));
                    List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
                    stack.m_41720_().m_7373_(stack, level, lines, null);
                    lines.forEach(component -> out.add(component.getString()));
                }
                case "tab" -> tab(args[1], out);
                case "signal" -> {
                    var state = level.m_8055_(pos(args, 1));
                    out.add("Signal: " + (state.m_60734_() instanceof BlockAltar altar
                            ? altar.m_6782_(state, level, pos(args, 1)) : 0));
                }
                case "data" -> {
                    var blockEntity = level.m_7702_(pos(args, 1));
                    out.add(blockEntity == null ? "No block entity there" : blockEntity.m_187482_().toString());
                }
                case "reload" -> {
                    level.reloadBlockEntities();
                    out.add("Reloaded");
                }
                default -> out.add("Unknown command: " + args[0]);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.add(e instanceof NumberFormatException || e instanceof IndexOutOfBoundsException
                    ? "Bad arguments: " + line.trim() : e.getMessage());
        }
        flushChat(out);
        return out;
    }

    private void flushChat(List<String> out) {
        player.chat.forEach(message -> out.add(message.getString()));
        player.chat.clear();
    }

    private static <T> T lookup(ResourceKey<T> registry, String kind, String id) {
        T entry = registry.get(id);
        if (entry == null) {
            throw new IllegalArgumentException("Unknown " + kind + ": " + id);
        }
        return entry;
    }

    private static Item item(String id) {
        return lookup(ForgeRegistries.ITEMS, "item", id);
    }

    private static Block block(String id) {
        return lookup(ForgeRegistries.BLOCKS, "block", id);
    }

    private static BlockPos pos(String[] args, int from) {
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]),
                Integer.parseInt(args[from + 2]));
    }

    // Selects the first stack of the item, or in creative a new one; there being none is reported as an error.
    private void hold(Item item) {
        var inventory = player.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (inventory.m_8020_(slot).m_150930_(item)) {
                inventory.f_35977_ = slot;
                return;
            }
        }
        for (int slot = 0; slot < inventory.m_6643_() && player.m_150110_().f_35937_; slot++) {
            if (inventory.m_8020_(slot).m_41619_()) {
                inventory.m_6836_(slot, new ItemStack(item));
                inventory.f_35977_ = slot;
                return;
            }
        }
        throw new IllegalArgumentException("No " + new ItemStack(item).m_41786_().getString() + " in the inventory");
    }

    private void use(Item item, BlockPos pos, List<String> out) {
        hold(item);
        InteractionResult result = InteractionResult.PASS;
        if (pos != null) {
            // Only the item's on-block use runs here. The game first offers the click to the
            // clicked block, and this host skips that step.
            result = item.m_6225_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, pos));
        }
        if (result == InteractionResult.PASS) {
            player.lookingAt = pos;
            result = item.m_7203_(level, player, InteractionHand.MAIN_HAND).m_19089_();
            player.lookingAt = null;
        }
        flushChat(out);
        out.add("Result: " + result);
    }

    // Blood Magic's altar right-click: the held stack goes into the altar, what was there comes back.
    private void put(BlockPos pos, Item item, List<String> out) {
        if (!(level.m_7702_(pos) instanceof TileAltar altar)) {
            out.add("No altar there");
        } else {
            hold(item);
            var inventory = player.m_150109_();
            var stack = inventory.m_36056_();
            inventory.m_6836_(inventory.f_35977_, altar.m_8020_(0));
            altar.m_6836_(0, stack);
            altar.startCycle();
            out.add("Put " + stack + " in the altar");
        }
    }

    private void tab(String key, List<String> out) {
        CreativeModeTab tab = Registries.f_279569_.get(key);
        var tabKey = VANILLA_TABS.getOrDefault(key, ResourceKey.create(key));
        if (tab == null && !VANILLA_TABS.containsKey(key)) {
            throw new IllegalArgumentException("Unknown tab: " + key);
        }
        // A vanilla tab key with no registered tab starts empty, so only what the mods add is
        // listed, where the game would also list its own items. Such a tab prints under its key
        // rather than a title.
        List<ItemStack> contents = new ArrayList<>(tab == null ? List.of() : tab.m_261235_());
        var event = new BuildCreativeModeTabContentsEvent(tabKey);
        MOD_BUSES.values().forEach(bus -> bus.post(event));
        contents.addAll(event.getEntries());
        out.add(tab == null ? key : tab.m_40786_().getString() + " (icon: " + tab.m_40787_().m_41786_().getString() + ")");
        contents.forEach(stack -> out.add("  " + stack.m_41786_().getString()));
    }
}
