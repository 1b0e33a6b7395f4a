/*
 * Subclasses FileProvider only to expose the authority that IconUriResolver uses for icon URIs.
 */
package com.braratia.customchannels.data.channels;

import androidx.core.content.FileProvider;

public class ImageProvider extends FileProvider {

    public static String AUTHORITY = "com.braratia.customchannels.data.channels";
}
