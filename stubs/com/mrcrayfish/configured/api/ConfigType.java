// Stand-in for Configured's ConfigType: where a config lives and who may edit it.
package com.mrcrayfish.configured.api;

public enum ConfigType { CLIENT, UNIVERSAL }
