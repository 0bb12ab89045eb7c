// Stand-in for Forge's FMLLoader.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLLoader {
    public static Dist getDist() {
        // Always CLIENT here.
        return FMLEnvironment.dist;
    }
}
