package com.misaria.console.command.output.base;

/**
 * Supertype of Commands results
 */
public abstract class BaseCommandOutput {
}
