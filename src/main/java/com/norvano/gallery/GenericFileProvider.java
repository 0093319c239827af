/*
 * Subclasses androidx FileProvider unchanged, so all file serving comes from the base class.
 */
package com.norvano.gallery;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
