// Stand-in host: applies the mod's mixins to the built classes at build time, as the game's loader does at load.
package standin;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinWeaver {
    public static void main(String[] args) throws Exception {
        System.setProperty("mixin.service", MixinService.class.getName());
        // A missing @Mixin target fails the build too.
        System.setProperty("mixin.debug.strict.targets", "true");
        MixinBootstrap.init();
        // The side is fixed to client here, where a game loader uses the side it is running on.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Mixins.addConfiguration("compressedbloodmagic.mixins.json");
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);

        Path root = Path.of(args[0]);
        // Written only once all are woven, since the service reads the original bytes.
        Map<Path, byte[]> woven = new HashMap<>();
        List<Path> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(path -> path.toString().endsWith(".class")).toList();
        }
        for (Path file : classes) {
            String name = root.relativize(file).toString().replace('\\', '/');
            byte[] bytes = Files.readAllBytes(file);
            // Unlike a loader, which weaves each class as it loads, this skips the mod's mixin
            // classes, these host classes and any class whose bytes already name MixinMerged.
            if (name.startsWith("com/minelix/compressedbloodmagic/mixin/") || name.startsWith("standin/")
                    || new String(bytes, StandardCharsets.ISO_8859_1).contains("mixin/transformer/meta/MixinMerged")) {
                continue;
            }
            name = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            byte[] out = MixinService.transformer.transformClassBytes(name, name, bytes);
            if (!Arrays.equals(out, bytes)) {
                woven.put(file, out);
            }
        }
        for (var entry : woven.entrySet()) {
            Files.write(entry.getKey(), entry.getValue());
        }
    }
}
