/*
 * Chooses the destination of written text: STD for normal output, ERR for errors.
 */
package com.misaria.console.command.io.types;

public enum CommandIOType {

    STD,
    ERR,

}
