package com.dralatix.quickstart.localization;

/**
 * Localised texts of a quick event.
 */
public class Localer {
}
