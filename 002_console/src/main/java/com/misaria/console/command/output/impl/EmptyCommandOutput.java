package com.misaria.console.command.output.impl;

import com.misaria.console.command.output.base.BaseCommandOutput;

/**
 * Command result when no result should be printed, command succeeded
 */
public class EmptyCommandOutput extends BaseCommandOutput {
}
