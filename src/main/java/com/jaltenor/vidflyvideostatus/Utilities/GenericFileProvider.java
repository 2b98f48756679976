/*
 * Adds nothing to FileProvider; it exists as a distinct provider class name.
 */
package com.jaltenor.vidflyvideostatus.Utilities;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
