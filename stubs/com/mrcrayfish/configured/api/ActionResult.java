// Stand-in for Configured's ActionResult: whether an action worked.
package com.mrcrayfish.configured.api;

public record ActionResult(boolean asBoolean) {
    public static ActionResult success() { return new ActionResult(true); }
}
