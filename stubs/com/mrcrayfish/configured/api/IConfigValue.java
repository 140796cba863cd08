// Stand-in for Configured's IConfigValue: one value, as edited on the screen until the config is updated.
package com.mrcrayfish.configured.api;

import net.minecraft.network.chat.Component;

public interface IConfigValue<T> {
    T get();

    T getDefault();

    void set(T value);

    boolean isDefault();

    boolean isChanged();

    void restore();

    boolean isValid(T value);

    Component getComment();

    String getTranslationKey();

    Component getValidationHint();

    String getName();

    void cleanCache();

    boolean requiresWorldRestart();

    boolean requiresGameRestart();
}
