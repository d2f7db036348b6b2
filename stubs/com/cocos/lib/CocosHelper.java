package com.cocos.lib;

/**
 * Stand-in for the Cocos engine's CocosHelper (the engine is not rebuilt here). There is no game
 * thread, so the task runs at once on the calling thread.
 */
public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
