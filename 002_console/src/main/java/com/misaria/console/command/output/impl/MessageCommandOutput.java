/*
 * Holds one message string as a command result, fixed at construction and returned unchanged.
 */
package com.misaria.console.command.output.impl;

import com.misaria.console.command.output.base.BaseCommandOutput;

/**
 * Single message Command result
 */
public class MessageCommandOutput extends BaseCommandOutput {
    private final String message;

    public MessageCommandOutput(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
