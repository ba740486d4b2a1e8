package com.dralatix.core;

/**
 * Context handed to logging and data access; it carries nothing yet.
 */
public class QMContext {
}
