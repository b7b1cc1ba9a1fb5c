package net.dranonex.pay;

/**
 * The pay SDK's application object; the SDK needs nothing at application start beyond the
 * default hook.
 */
public class GamePayApplication extends net.dranonex.game.GamePayApplication {
}
