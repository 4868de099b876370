// Stand-in for Minecraft's ResourceLocation: a namespace:path id, "minecraft" when no namespace is given.
package net.minecraft.resources;

/**
 * Parses and validates ids as Minecraft does, but an invalid id throws IllegalArgumentException
 * here, where Minecraft throws its own ResourceLocationException.
 */
public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        this.namespace = colon < 1 ? "minecraft" : id.substring(0, colon);
        this.path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + id);
        }
    }

    /** tryParse: null instead of an exception for an invalid id. */
    public static ResourceLocation m_135820_(String id) {
        try {
            return new ResourceLocation(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String m_135815_() {
        return path;
    }

    public String m_135827_() {
        return namespace;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
