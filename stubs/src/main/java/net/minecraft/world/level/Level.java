// Stand-in for Minecraft's Level: a world's side and clock.
package net.minecraft.world.level;

public class Level {
    private final boolean clientSide;
    private long gameTime;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }
}
