// Stand-in for Forge's FMLJavaModLoadingContext: constructs a mod with a mod event bus of its own.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Constructs the mod class as FML does and returns its mod event bus. */
    public static IEventBus construct(Class<?> mod) throws ReflectiveOperationException {
        current = new FMLJavaModLoadingContext();
        mod.getConstructor().newInstance();
        return current.modEventBus;
    }
}
