package com.anythink.core.api;

/**
 * Stand-in for the TopOn ad SDK (not served by any registry): only the members ToponAD calls.
 * The facts of a shown ad; the listeners get one, and ToponAD reads none of it.
 */
public class ATAdInfo {
}
