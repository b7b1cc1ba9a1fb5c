package net.dranonex.game.xiYouDouShen.igame;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
