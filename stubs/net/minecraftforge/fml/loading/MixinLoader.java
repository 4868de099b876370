// Stand-in for Forge's mixin boot: starts the real Mixin once in this JVM with dbmb.mixins.json
// and weaves each class as it first loads. A mixin that fails to apply stops the JVM.
package net.minecraftforge.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;

import net.bytebuddy.agent.ByteBuddyAgent;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinLoader {
    private static boolean booted;

    public static synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        MixinBootstrap.init();
        Mixins.addConfiguration("dbmb.mixins.json");
        IMixinTransformer transformer = ((MixinHostService) MixinService.getService()).createTransformer();
        ThreadLocal<Boolean> weaving = ThreadLocal.withInitial(() -> false);
        // Weaves through a Java agent on the system class loader, where Forge applies mixins in
        // ModLauncher's transforming class loader; classes loaded before boot() stay unwoven.
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || weaving.get()) {
                    return null;
                }
                weaving.set(true);
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable t) {
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                } finally {
                    weaving.set(false);
                }
            }
        });
    }
}
