/*
 * Subclasses the AndroidX FileProvider and adds no behavior of its own.
 */
package com.lp.lpsdk.provider;

import androidx.core.content.FileProvider;

public class LPFileProvider extends FileProvider {


    public LPFileProvider() {
        super();
    }
}
