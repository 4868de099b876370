// Stand-in for Minecraft's SimplePreparableReloadListener: prepare, then apply, at each datapack (re)load.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> {
    /** prepare */
    protected abstract T m_5944_(ResourceManager manager, ProfilerFiller profiler);

    /** apply */
    protected abstract void m_5787_(T prepared, ResourceManager manager, ProfilerFiller profiler);

    public final void reload(ResourceManager manager) {
        m_5787_(m_5944_(manager, null), manager, null);
    }
}
