/*
 * An empty final class with no fields or methods, so its instances carry no data.
 */
package com.braratia.customchannels.presentation.ui.placeholder;

public final class PlaceholderRow {}
