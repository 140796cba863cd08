// Stand-in for Configured's ActionResult: whether an action worked, with a message when it did not.
package com.mrcrayfish.configured.api;

import net.minecraft.network.chat.Component;

public record ActionResult(boolean asBoolean, Component message) {
    public static ActionResult success() { return new ActionResult(true, null); }

    public static ActionResult fail(Component message) { return new ActionResult(false, message); }
}
