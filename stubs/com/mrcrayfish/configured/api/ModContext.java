// Stand-in for Configured's ModContext: the mod whose configs are asked for.
package com.mrcrayfish.configured.api;

public record ModContext(String modId) {}
